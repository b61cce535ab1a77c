/*
 * Writes log messages to Android logcat under Logger.LOGGER_TAG, with one method per priority
 * level. Messages longer than MAX_LOGCAT_LINE_OUTPUT characters are split into chunks, and each
 * chunk is logged in order as its own entry.
 */
package com.soldelin.core.frontend.notifications.logger;

import android.util.Log;

public class AndroidLogger implements ILogger {

    private final static int MAX_LOGCAT_LINE_OUTPUT = 4000;

    @Override
    public void verbose(String format) {
        // Logs the first 4000 characters, then recurses on the rest, so a 9000-character message
        // becomes entries of 4000, 4000 and 1000. A null message throws NullPointerException here.
        if (format.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.v(Logger.LOGGER_TAG, format.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            verbose(format.substring(MAX_LOGCAT_LINE_OUTPUT));
            return;
        }

        Log.v(Logger.LOGGER_TAG, format);
    }

    @Override
    public void debug(String format) {
        if (format.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.d(Logger.LOGGER_TAG, format.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            debug(format.substring(MAX_LOGCAT_LINE_OUTPUT));
            return;
        }

        Log.d(Logger.LOGGER_TAG, format);
    }

    @Override
    public void warning(String format) {
        if (format.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.w(Logger.LOGGER_TAG, format.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            warning(format.substring(MAX_LOGCAT_LINE_OUTPUT));
            return;
        }

        Log.w(Logger.LOGGER_TAG, format);
    }

    @Override
    public void error(String format) {
        if (format.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.e(Logger.LOGGER_TAG, format.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            error(format.substring(MAX_LOGCAT_LINE_OUTPUT));
            return;
        }

        Log.e(Logger.LOGGER_TAG, format);
    }
}
