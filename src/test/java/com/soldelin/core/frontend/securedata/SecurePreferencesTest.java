/*
 * Tests SecurePreferences under Robolectric: a saved value reads back through Load, the raw
 * "com.soldelin.secureData" file never shows the plain key, and Delete or saving null removes an
 * entry.
 */
package com.soldelin.core.frontend.securedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    @Test
    public void valuesRoundTripEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecurePreferences preferences = new SecurePreferences(context);

        preferences.Save("level", "12");
        assertTrue(preferences.Contains("level"));
        assertEquals("12", preferences.Load("level"));
        // The text dump of every raw entry must not contain "level", whether as a key or inside a
        // value.
        assertFalse(context.getSharedPreferences("com.soldelin.secureData", 0).getAll().toString().contains("level"));

        preferences.Delete("level");
        assertFalse(preferences.Contains("level"));
        // A missing key loads as "", not null.
        assertEquals("", preferences.Load("level"));

        preferences.Save("name", "x");
        preferences.Save("name", null);
        assertFalse(preferences.Contains("name"));
    }
}
