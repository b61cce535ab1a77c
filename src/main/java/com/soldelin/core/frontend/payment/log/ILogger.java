/*
 * Four log levels, each taking a category tag and a message; Logger forwards to one
 * implementation.
 */
package com.soldelin.core.frontend.payment.log;

public interface ILogger {
    public void verbose(LoggerTag tag, String msg);

    public void debug(LoggerTag tag, String msg);

    public void warning(LoggerTag tag, String msg);

    public void error(LoggerTag tag, String msg);
}
