/*
 * Sends log text to a java.util.logging logger and, through UnityPlayer.UnitySendMessage, to the
 * SslVerifierLoggingBridge object in Unity, using OnNativeLog for info and OnNativeError for
 * errors.
 */
package com.soldelin.core.sslverifier;

import com.unity3d.player.UnityPlayer;

import java.util.logging.Logger;

public class Log
{
    private static Logger logger = Logger.getLogger("Unity.SslVerifier");

    public static void i(String msg)
    {
        logger.info(msg);
        UnityPlayer.UnitySendMessage("SslVerifierLoggingBridge", "OnNativeLog", msg);
    }

    public static void e(String msg)
    {
        // Write the message to the logger in chunks of at most 1000 characters
        for (int index = 0; index <= (msg.length() / 1000); index++)
        {
            // Errors are split only for the logger; Unity gets the whole message. For 2500
            // characters, the chunks are 0–1000, 1000–2000 and 2000–2500.
            String cutText = msg.substring(index * 1000, (((index + 1) * 1000) > msg.length()) ? msg.length() : ((index + 1) * 1000));
            logger.warning(cutText);
        }

        UnityPlayer.UnitySendMessage("SslVerifierLoggingBridge", "OnNativeError", msg);
    }
}
