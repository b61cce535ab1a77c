package com.soldelin.core.corelogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Keeps track of the applications "Debug" status. The application is "Debug" if the apks "android:debuggable" flag is
 * set to true. The flag is typically cleared in Release builds.
 */
class UnityDebug {
    /**
     * Written once by the static block below and only read afterwards, so the value is fixed for
     * the life of the process.
     */
    private static boolean isDebugBuild;

    static {
        // Runs once, on first use of the class, and reads UnityPlayer.currentActivity, so an
        // activity must already exist by then.
        try {
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

            isDebugBuild = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            Log.d("[CoreLogger]", "UnityDebug initialized. Is debuggable: " + isDebugBuild);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("[CoreLogger]", "UnityDebug could not get application info. Assuming release build.\n" + e);

            // A failed lookup falls back to release, which keeps debug-only behaviour switched
            // off.
            isDebugBuild = false;
        }
    }

    private UnityDebug() {
    }

    public static boolean isDebugBuild() {
        return isDebugBuild;
    }
}
