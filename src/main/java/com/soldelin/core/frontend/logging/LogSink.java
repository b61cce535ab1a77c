package com.soldelin.core.frontend.logging;

/**
 * Base interface which all log sink have to implement which are used for logging.
 */
public interface LogSink {
    /**
     * Verbose logging.
     */
    public void verbose(Object tag, String message);

    /**
     * Debug / normal logging.
     */
    public void debug(Object tag, String message);

    /**
     * Warn logging.
     */
    public void warning(Object tag, String message);

    /**
     * Error logging.
     */
    public void error(Object tag, String message);
}
