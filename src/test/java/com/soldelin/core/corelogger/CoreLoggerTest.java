/*
 * Checks that each CoreLogger level reaches Unity's listener as one message whose method name
 * carries the level and whose body joins tag, category and text with "|".
 */
package com.soldelin.core.corelogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreLoggerTest {
    @Test
    public void eachLevelReachesTheListener() {
        // Messages left by earlier tests would shift the indexes checked below.
        UnityPlayer.messages.clear();
        CoreLogger.SetListener("Logger");
        CoreLogger.verbose("t", "c", "v");
        CoreLogger.log("t", "c", "l");
        CoreLogger.info("t", "c", "i");
        CoreLogger.warning("t", "c", "w");
        CoreLogger.error("t", "c", "e");
        CoreLogger.Error("t", "c", "E");

        // Seven entries: SetListener emits its own Verbose notice first, and both error and Error
        // end up on the Error method.
        String[] methods = {"Verbose", "Verbose", "Log", "Info", "Warning", "Error", "Error"};
        String[] bodies = {"Com.Soldelin.Core.Frontend.Logger.CoreLoggerTags|CoreLogger_Native|CoreLogger Native set.",
                "t|c|v", "t|c|l", "t|c|i", "t|c|w", "t|c|e", "t|c|E"};
        assertEquals(methods.length, UnityPlayer.messages.size());
        for (int i = 0; i < methods.length; i++) {
            assertArrayEquals(new String[]{"Logger", "Native_CoreLogger_" + methods[i], bodies[i]}, UnityPlayer.messages.get(i));
        }
    }
}
