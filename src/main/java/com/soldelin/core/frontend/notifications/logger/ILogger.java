/*
 * Defines the four log levels that Logger forwards messages to.
 */
package com.soldelin.core.frontend.notifications.logger;

public interface ILogger {

    void verbose(String format);
    void debug(String format);
    void warning(String format);
    void error(String format);
}
