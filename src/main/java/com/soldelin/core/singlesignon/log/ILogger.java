/*
 * Four-level logging contract taking a tag and a message, implemented by AndroidLogger and
 * UnityLogger.
 */
package com.soldelin.core.singlesignon.log;

public interface ILogger {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);
}
