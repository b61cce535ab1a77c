/*
 * Forwards log calls to Android logcat at the matching level. Any message longer than 4000
 * characters is split into consecutive 4000-character chunks, and each chunk is written as its own
 * entry with the same tag and level.
 */
package com.soldelin.core.frontend.logging;

import android.util.Log;

/**
 * Log sink passing log calls to the android logcat system.
 */
public class AndroidSink implements LogSink {
    /**
     * Chunk size for splitting: a 9000-character message is written as chunks of 4000, 4000 and
     * 1000 characters.
     */
    private static final int MAX_LOGCAT_LINE_OUTPUT = 4000;

    @Override
    public void verbose(Object tag, String message) {
        // Writes the first chunk, then recurses on the rest, so chunks stay in order. A null
        // message or tag throws NullPointerException.
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.v(tag.toString(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            verbose(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.v(tag.toString(), message);
        }
    }

    @Override
    public void debug(Object tag, String message) {
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.d(tag.toString(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            debug(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.d(tag.toString(), message);
        }
    }

    @Override
    public void warning(Object tag, String message) {
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.w(tag.toString(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            warning(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.w(tag.toString(), message);
        }
    }

    @Override
    public void error(Object tag, String message) {
        if (message.length() > MAX_LOGCAT_LINE_OUTPUT) {
            Log.e(tag.toString(), message.substring(0, MAX_LOGCAT_LINE_OUTPUT));
            error(tag, message.substring(MAX_LOGCAT_LINE_OUTPUT));
        } else {
            Log.e(tag.toString(), message);
        }
    }
}
