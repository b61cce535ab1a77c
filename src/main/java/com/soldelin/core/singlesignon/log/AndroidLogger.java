/*
 * Writes log messages to Android logcat, splitting any message longer than 4000 characters into
 * consecutive 4000-character chunks under the same tag and level. Each of the four levels repeats
 * this pattern with its own Log call.
 */
package com.soldelin.core.singlesignon.log;

import android.util.Log;

public class AndroidLogger implements ILogger {
    private static final int MAX_LOGCAT_LINE_OUTPUT = 4000;

    @Override
    public void verbose(String tag, String message) {
        // Recurses on the remainder: a 9000-character message logs chunks of 4000, 4000 and 1000
        // characters. A null message throws at length().
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.v(tag, message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            verbose(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.v(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.d(tag, message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            debug(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.d(tag, message);
        }
    }

    @Override
    public void warning(String tag, String message) {
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.w(tag, message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            warning(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.w(tag, message);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.e(tag, message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            error(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.e(tag, message);
        }
    }
}
