/*
 * Static entry point that forwards each level to one shared ILogger, which is created as an
 * AndroidLogger on first use unless SetLogger installed another.
 */
package com.soldelin.core.frontend.payment.log;

public class Logger {
    private static ILogger _logger;

    public static ILogger getLogger() {
        if (Logger._logger != null) {
            return Logger._logger;
        }

        Logger._logger = new AndroidLogger();

        return Logger._logger;
    }

    /**
     * Passing null makes the next call create a new AndroidLogger.
     */
    public static void SetLogger(ILogger logger) {
        Logger._logger = logger;
    }

    public static void verbose(LoggerTag tag, String msg) {
        getLogger().verbose(tag, msg);
    }

    public static void debug(LoggerTag tag, String msg) {
        getLogger().debug(tag, msg);
    }

    public static void error(LoggerTag tag, String msg) {
        getLogger().error(tag, msg);
    }

    public static void warning(LoggerTag tag, String msg) {
        getLogger().warning(tag, msg);
    }
}
