/*
 * Forwards messages to the shared Logger under the fixed tag "Payment", prefixing each one with
 * "<prefix>: ". For example, the prefix "ErrorReporting" and the message "x" produce
 * "ErrorReporting: x". A null or empty prefix adds nothing. The error overload that takes a
 * Throwable writes straight to Android's Log, together with the throwable.
 */
package com.soldelin.core.frontend.payment;

import android.util.Log;

import com.soldelin.core.frontend.logging.Logger;

public class LocalLogger {

	private final String prefix;

	private final Object tag;

	public LocalLogger(String prefix) {
		this.tag = "Payment";

		if (prefix == null) {
			prefix = "";
		}

		this.prefix = prefix.length() > 0 ? prefix + ": " : prefix;
	}

	public void verbose(String message) {
		Logger.verbose(tag, prefix + message);
	}

	public void debug(String message) {
		Logger.debug(tag, prefix + message);
	}

	public void warning(String s) {
		Logger.warning(tag, prefix + s);
	}

	public void error(String s) {
		Logger.error(tag, prefix + s);
	}

	public void error(String message, Throwable exception) {
		Log.e(tag.toString(), prefix + message, exception);
	}
}
