package com.soldelin.core.corelogger;

/**
 * Implementation of Logger that does nothing.
 */
class NoopLogger implements Logger {
    /**
     * Empty method.
     */
    @Override
    public void verbose(String classTag, String message) {}

    /**
     * Empty method.
     */
    @Override
    public void log(String classTag, String message) {}

    /**
     * Empty method.
     */
    @Override
    public void warning(String classTag, String message) {}

    /**
     * Empty method.
     */
    @Override
    public void error(String classTag, String message) {}

    /**
     * Empty method.
     */
    @Override
    public void info(String classTag, String message) {}
}
