/*
 * Stand-in for the Unity engine (com.unity3d.player.UnityPlayer), which loads these plug-ins.
 * It is not the engine: it holds the activity that Unity runs in, and keeps and prints each message
 * that the plug-ins send to a Unity game object, so that the example and the tests read what Unity would receive.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** The activity Unity runs in. */
    public static Activity currentActivity;

    /** Every message sent to Unity, in order: {gameObject, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
        System.out.println("[Unity] " + gameObject + "." + method + "(" + message + ")");
    }
}
