package com.soldelin.core.frontend.logging;

public class Logger {
    /**
     * Static and shared by all callers; null means the default AndroidSink is created on the next
     * use.
     */
    private static LogSink logSink;

    /**
     * Private Logger constructor. Offers static access to Logging interface.
     */
    private Logger() {
        // utility class
    }

    /**
     * Returns current LogSink instance. If no log sink is set it will create an AndroidSink by default.
     *
     * @return currently set LogSink. If none set it will be an AndroidSink.
     */
    public static LogSink getLogger() {
        // Lazy default, which also means that passing null to setLogger brings back an AndroidSink
        // on the next call.
        if (logSink == null) {
            // create default log sink
            logSink = new AndroidSink();
        }
        return logSink;
    }

    /**
     * Set log sink to use as central Logging interface.
     *
     * @param logSink Log sink to be used
     */
    public static void setLogger(LogSink logSink) {
        // Applies to every later static logging call. Null is accepted and resets to the default
        // lazily.
        Logger.logSink = logSink;
    }

    /**
     * Verbose logging.
     */
    public static void verbose(Object tag, String message) {
        getLogger().verbose(tag, message);
    }

    /**
     * Debug / normal logging.
     */
    public static void debug(Object tag, String message) {
        getLogger().debug(tag, message);
    }

    /**
     * Error logging.
     */
    public static void error(Object tag, String message) {
        getLogger().error(tag, message);
    }

    /**
     * Warning logging.
     */
    public static void warning(Object tag, String message) {
        getLogger().warning(tag, message);
    }
}
