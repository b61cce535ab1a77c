/*
 * Forwards each log level to the matching CoreLogger method, tagging every message with
 * Logger.LOGGER_ENUM_NAME and Logger.LOGGER_TAG.
 */
package com.soldelin.core.frontend.notifications.logger;

import com.soldelin.core.corelogger.CoreLogger;

public class UnityLogger implements ILogger {

    @Override
    public void verbose(String format) {

        CoreLogger.Verbose(Logger.LOGGER_ENUM_NAME,
                Logger.LOGGER_TAG,
                format);
    }

    @Override
    public void debug(String format) {

        // Debug messages go through CoreLogger.Log rather than a method named for the debug level.
        CoreLogger.Log(Logger.LOGGER_ENUM_NAME,
                Logger.LOGGER_TAG,
                format);
    }

    @Override
    public void warning(String format) {

        CoreLogger.Warning(Logger.LOGGER_ENUM_NAME,
                Logger.LOGGER_TAG,
                format);
    }

    @Override
    public void error(String format) {

        CoreLogger.Error(Logger.LOGGER_ENUM_NAME,
                Logger.LOGGER_TAG,
                format);
    }
}
