/*
 * Static facade that routes log calls to a replaceable ILogger, creating an AndroidLogger lazily
 * when none has been set.
 */
package com.soldelin.core.frontend.notifications.logger;

public class Logger {

    public final static String NEW_LINE = "\n";
    public final static String COLON_SEPARATOR = " : ";
    public final static String LOGGER_TAG = "Notifications_Native";
    public final static String LOGGER_ENUM_NAME = "Com.Soldelin.Core.Frontend.Logger.NotificationsLogger";

    /**
     * Shared by all callers; setLogger replaces it for every later call.
     */
    private static ILogger _logger;

    public static ILogger getLogger() {
        if (_logger != null) return _logger;
        _logger = new AndroidLogger();
        return _logger;
    }

    /**
     * Passing null makes the next getLogger call fall back to a new AndroidLogger.
     */
    public static void setLogger(ILogger logger) {
        _logger = logger;
    }

    public static void verbose(String format) {
        getLogger().verbose(format);
    }

    public static void debug(String format) {
        getLogger().debug(format);
    }

    public static void error(String format) {
        getLogger().error(format);
    }

    public static void warning(String format) {
        getLogger().warning(format);
    }
}
