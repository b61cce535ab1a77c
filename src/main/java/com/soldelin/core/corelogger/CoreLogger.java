/*
 * Forwards log messages from Java to a Unity scene object through UnityPlayer.UnitySendMessage,
 * with one Unity method name per severity. Every call targets the object named in the shared
 * static UnityListener, so changing it with SetListener redirects all later messages from any
 * caller. Each message travels as one string, with tag, category and message joined by '|',
 * because UnitySendMessage carries a single string argument.
 */
package com.soldelin.core.corelogger;

import com.unity3d.player.UnityPlayer;

public class CoreLogger {

    /**
     * Method names invoked on the Unity listener object; each severity maps to one of them.
     */
    private static final String Verbose = "Native_CoreLogger_Verbose";
    private static final String Log = "Native_CoreLogger_Log";
    private static final String Info = "Native_CoreLogger_Info";
    private static final String Warning = "Native_CoreLogger_Warning";

    private static final String Error = "Native_CoreLogger_Error";
    /**
     * Mutable and shared by every logging method; it is replaced only through SetListener.
     */
    private static String UnityListener = "(singleton) Modularity/LoggerNativeModule"; //default target

    public static void SetListener(String listener){
        // Assigned before the confirmation below, so the verbose message already goes to the new
        // listener.
        UnityListener = listener;
        verbose("Com.Soldelin.Core.Frontend.Logger.CoreLoggerTags", "CoreLogger_Native", "CoreLogger Native set.");
    }

    public static void verbose(String tag, String category, String message){
        // Example: verbose("Net", "Http", "done") sends "Net|Http|done" to the listener's
        // Native_CoreLogger_Verbose method.
        UnityPlayer.UnitySendMessage(UnityListener, Verbose, tag + "|" + category + "|" + message);
    }

    public static void log(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Log, tag + "|" + category + "|" + message);
    }

    public static void info(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Info, tag + "|" + category + "|" + message);
    }

    public static void warning(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Warning, tag + "|" + category + "|" + message);
    }

    public static void error(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Error, tag + "|" + category + "|" + message);
    }

    /**
     * The capitalized variants build the same payload and use the same target as the lowercase
     * methods above.
     */
    @Deprecated
    public static void Verbose(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Verbose, tag + "|" + category + "|" + message);
    }

    @Deprecated
    public static void Log(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Log, tag + "|" + category + "|" + message);
    }

    @Deprecated
    public static void Info(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Info, tag + "|" + category + "|" + message);
    }

    @Deprecated
    public static void Warning(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Warning, tag + "|" + category + "|" + message);
    }

    @Deprecated
    public static void Error(String tag, String category, String message){
        UnityPlayer.UnitySendMessage(UnityListener, Error, tag + "|" + category + "|" + message);
    }
}
