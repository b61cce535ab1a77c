/*
 * Prints "[tag]message" with no separator and no length splitting. Verbose, debug and warning go
 * to standard output, and error goes to standard error.
 */
package com.soldelin.core.frontend.payment.log;

public class SystemOutLogger implements ILogger {

    @Override
    public void verbose(LoggerTag tag, String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

    @Override
    public void debug(LoggerTag tag, String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

    @Override
    public void warning(LoggerTag tag, String msg) {
        System.out.println("[" + tag + "]" + msg);
    }

    @Override
    public void error(LoggerTag tag, String msg) {
        System.err.println("[" + tag + "]" + msg);
    }
}
