/*
 * Calls a method on a named Unity game object, passing one string message. It refuses to send and
 * logs an error when the object name is null or empty.
 */
package com.soldelin.core.frontend.notifications.wrapper;

import com.soldelin.core.frontend.notifications.logger.Logger;
import com.unity3d.player.UnityPlayer;

public class UnityMessageSender {
    public void send(String listener, String method, String message) {
        if (listener == null || listener.equals("")) {
            Logger.error("Listener is null, did you set it?");
            return;
        }

        UnityPlayer.UnitySendMessage(listener, method, message);
    }
}
