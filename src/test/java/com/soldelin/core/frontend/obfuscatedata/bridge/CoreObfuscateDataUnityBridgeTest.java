/*
 * Saves, reads and deletes one value through the bridge, checking that the preferences file holds
 * it only in encoded form and that each save asks for a backup.
 */
package com.soldelin.core.frontend.obfuscatedata.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupManager;

import com.soldelin.core.frontend.obfuscatedata.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreObfuscateDataUnityBridgeTest {
    @Test
    public void valuesRoundTripEncrypted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        CoreObfuscateDataUnityBridge bridge = new CoreObfuscateDataUnityBridge();

        assertTrue(bridge.save("coins", "1250"));
        assertTrue(bridge.contains("coins"));
        assertEquals("1250", bridge.load("coins"));
        // One save so far, so one data-changed notice to the backup manager.
        assertEquals(1, shadowOf(new BackupManager(activity)).getDataChangedCount());

        // The file name comes from a resource; one saved value gives exactly one entry, and
        // neither its key nor its value shows "coins" or "1250" as plain text.
        Map<String, ?> stored = activity.getSharedPreferences(activity.getString(R.string.file_name), 0).getAll();
        assertEquals(1, stored.size());
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            assertFalse(entry.getKey().contains("coins"));
            assertFalse(entry.getValue().toString().contains("1250"));
        }

        assertTrue(bridge.delete("coins"));
        assertFalse(bridge.contains("coins"));
        assertNull(bridge.load("coins"));

        // A null value is accepted and reads back as an empty string, not null.
        assertTrue(bridge.save("empty", null));
        assertEquals("", bridge.load("empty"));
    }
}
