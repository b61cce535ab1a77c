/*
 * Sends messages to Android logcat, using the tag constant's name as the logcat tag. Each level
 * splits text longer than 4000 characters into consecutive chunks by calling itself on the
 * remainder.
 */
package com.soldelin.core.frontend.payment.log;

import android.util.Log;

public class AndroidLogger implements ILogger {
    /**
     * Chunk length in characters used for each logcat call.
     */
    private static final int MAX_LOGCAT_LINE_OUTPUT = 4000;

    @Override
    public void verbose(LoggerTag tag, String msg) {
        // Example: a 9000-character message is logged as 4000, 4000 and then 1000 characters over
        // three calls. A null msg throws NullPointerException here.
        if (msg.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.v(tag.name(), msg.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            verbose(tag, msg.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.v(tag.name(), msg);
        }
    }

    @Override
    public void debug(LoggerTag tag, String msg) {
        if (msg.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.d(tag.name(), msg.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            debug(tag, msg.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.d(tag.name(), msg);
        }
    }

    @Override
    public void warning(LoggerTag tag, String msg) {
        if (msg.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.w(tag.name(), msg.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            warning(tag, msg.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.w(tag.name(), msg);
        }
    }

    @Override
    public void error(LoggerTag tag, String msg) {
        if (msg.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.e(tag.name(), msg.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            error(tag, msg.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.e(tag.name(), msg);
        }
    }
}
