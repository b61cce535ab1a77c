/*
 * Reads device and locale facts for Unity callers as plain values, taken from Android Build
 * fields, the default Locale and the current Unity activity.
 */
package com.soldelin.core.deviceinfolib;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class DeviceInfo {

    public static String GetUserAgent() {
        // Below API 19 the JVM http.agent property is used. From API 19 on, the WebView default
        // user agent is read, and any exception there yields an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return System.getProperty("http.agent");
        }
        else
        {
            String UserAgent = "";
            try{
                UserAgent = GetUserAgentForCurrentDevice();
            }
            catch(Exception e){
            }

            return UserAgent;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String GetUserAgentForCurrentDevice(){
        return WebSettings.getDefaultUserAgent(UnityPlayer.currentActivity);
    }

    public static String GetDeviceModel(){
        return Build.MODEL;
    }

    public static String GetOsVersion(){
        // Returns the API level as text, for example "30" when SDK_INT is 30.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String GetDeviceBrand(){
        return String.valueOf(Build.BRAND);
    }

    public static String GetOsLanguage(){
        return Locale.getDefault().toString();
    }

    public static String GetOsCountryCode(){
        return Locale.getDefault().getCountry();
    }

    public static float GetScreenScaleFactor(){
        // Needs UnityPlayer.currentActivity to be set. Density is the logical pixel scale, which
        // is 1.0 at 160 dpi.
        DisplayMetrics metrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
        return metrics.density;
    }
}
