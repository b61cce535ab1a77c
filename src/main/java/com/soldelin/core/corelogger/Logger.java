package com.soldelin.core.corelogger;

/**
 * Logger outputting log messages to console.
 */
interface Logger {
    /**
     * Logs a verbose message.
     */
    void verbose(String classTag, String message);

    /**
     * Logs a log message.
     */
    void log(String classTag, String message);

    /**
     * Logs a warning message.
     */
    void warning(String classTag, String message);

    /**
     * Logs an error message.
     */
    void error(String classTag, String message);

    /**
     * Logs an info message.
     */
    void info(String classTag, String message);
}
