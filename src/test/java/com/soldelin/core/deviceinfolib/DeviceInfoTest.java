/*
 * Checks that DeviceInfo reports the model, brand, OS version, language, country and screen scale
 * of the running device and its locale.
 */
package com.soldelin.core.deviceinfolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    @Config(qualifiers = "fr-rCA-xhdpi")
    public void returnsTheDeviceValues() {
        // Gives DeviceInfo a live activity built with the fr-rCA-xhdpi configuration.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Language and country follow the default locale: Canadian French gives "fr_CA" and "CA".
        Locale.setDefault(Locale.CANADA_FRENCH);

        assertFalse(DeviceInfo.GetUserAgent().isEmpty());
        assertEquals(Build.MODEL, DeviceInfo.GetDeviceModel());
        assertEquals("35", DeviceInfo.GetOsVersion());
        assertEquals(Build.BRAND, DeviceInfo.GetDeviceBrand());
        assertEquals("fr_CA", DeviceInfo.GetOsLanguage());
        assertEquals("CA", DeviceInfo.GetOsCountryCode());
        // The xhdpi qualifier is 320 dpi, twice the 160 dpi baseline, hence 2.0.
        assertEquals(2.0f, DeviceInfo.GetScreenScaleFactor(), 0.001f);
    }
}
