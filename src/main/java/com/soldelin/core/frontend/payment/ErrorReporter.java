package com.soldelin.core.frontend.payment;

/**
 * Sink for error reports; ErrorReporting adds a "[Payment] " prefix to logged messages but not to
 * custom keys.
 */
public interface ErrorReporter {

	/**
	 * Define a custom key/value pair for error reports.
	 *
	 * @param key   A string identifier for the data.
	 * @param value A string that will be associated with the provided key.
	 */
	void setCustomKey(String key, String value);

	/**
	 * Log a message.
	 *
	 * @param msg The text that will be logged.
	 */
	void log(String msg);

	/**
	 * Report a non-fatal event.
	 *
	 * @param msg The text that will be logged.
	 */
	void logNonFatalEvent(String msg);
}
