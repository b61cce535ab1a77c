/*
 * Static facade that forwards each level to one shared ILogger. It creates an AndroidLogger on
 * first use unless SetLogger has installed another; SetLogger(null) makes the next call create the
 * default again.
 */
package com.soldelin.core.singlesignon.log;

public class Logger {
    private static ILogger _logger = null;

    public static ILogger getLogger() {
        if (_logger != null) {
            return _logger;
        } else {
            _logger = new AndroidLogger();
            return _logger;
        }
    }

    public static void SetLogger(ILogger logger) {
        _logger = logger;
    }

    public static void verbose(final String tag, final String message) {
        getLogger().verbose(tag, message);
    }

    public static void debug(final String tag, final String message) {
        getLogger().debug(tag, message);
    }

    public static void error(final String tag, final String message) {
        getLogger().error(tag, message);
    }

    public static void warning(final String tag, final String message) {
        getLogger().warning(tag, message);
    }
}
