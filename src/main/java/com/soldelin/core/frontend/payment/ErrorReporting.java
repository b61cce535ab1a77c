/*
 * Holds one process-wide ErrorReporter for the payment code. configure wraps the given reporter so
 * that each log and non-fatal message gains a "[Payment] " prefix, while custom keys pass through
 * unchanged. getCurrent returns that reporter. If configure was never called, it installs a
 * reporter that does nothing.
 */
package com.soldelin.core.frontend.payment;

/**
 * A simple implementation of reporting errors.
 */
public class ErrorReporting {

	private static final LocalLogger logger = new LocalLogger("ErrorReporting");

	/**
	 * null until configure runs or getCurrent first falls back to the no-op reporter.
	 */
	private static ErrorReporter current;

	private ErrorReporting() {

	}

	/**
	 * If this method is not called at all, an internal "noop error reporter"
	 * will be used.
	 *
	 * @param reporter An instance of some class that implements {@link ErrorReporter}.
	 */
	public static void configure(ErrorReporter reporter) {
		// Null is rejected rather than treated as disabling reporting. Leaving configure uncalled
		// is how reporting is disabled.
		if (reporter == null) {
			throw new IllegalArgumentException("Reporter must not be null.\n" +
					"If you don't want to use error reporting, do not configure it.");
		}

		// Replaces any earlier reporter, including a no-op one set by getCurrent. Later getCurrent
		// calls see the new one, but references already handed out keep the old one.
		current = new PrefixedReporter("[Payment] ", reporter);

		logger.debug("Error reporting is enabled.");
	}

	public static ErrorReporter getCurrent() {
		if (current == null) {
			current = new NoopErrorReporter();
			logger.debug("Error reporting is disabled.");
		}

		return current;
	}

	static class PrefixedReporter implements ErrorReporter {

		private final String prefix;
		private final ErrorReporter wrappedReporter;

		PrefixedReporter(String prefix, ErrorReporter wrappedReporter) {
			this.prefix = prefix;
			this.wrappedReporter = wrappedReporter;
		}

		@Override
		public void setCustomKey(String key, String value) {
			this.wrappedReporter.setCustomKey(key, value);
		}

		@Override
		public void log(String msg) {
			// Example: log("x") reaches the wrapped reporter as "[Payment] x".
			this.wrappedReporter.log(this.prefix + msg);
		}

		@Override
		public void logNonFatalEvent(String msg) {
			this.wrappedReporter.logNonFatalEvent(this.prefix + msg);
		}
	}

	static class NoopErrorReporter implements ErrorReporter {

		private NoopErrorReporter() {

		}

		@Override
		public void setCustomKey(String key, String value) {

		}

		@Override
		public void log(String msg) {

		}

		@Override
		public void logNonFatalEvent(String msg) {
		}
	}
}
