/*
 * Checks that each call to CrossPromotionService.RequestVendorID sends one OnVendorIDReceived
 * message to CrossPromotionBridge. The message body is a non-empty vendor id, a '|' and the tag
 * passed in, and the id is the same for both calls.
 */
package com.soldelin.crosspromotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionServiceTest {
    @Test
    public void vendorIdReachesTheBridgeAndStaysTheSame() {
        UnityPlayer.messages.clear();
        CrossPromotionService service = CrossPromotionService.getInstance(RuntimeEnvironment.getApplication());
        service.RequestVendorID("shop");
        service.RequestVendorID("news");

        assertEquals(2, UnityPlayer.messages.size());
        String[] first = UnityPlayer.messages.get(0);
        assertEquals("CrossPromotionBridge", first[0]);
        assertEquals("OnVendorIDReceived", first[1]);
        // The id is the text before the first '|', so a body of "abc|shop" gives "abc".
        String id = first[2].substring(0, first[2].indexOf('|'));
        assertTrue(id.length() > 0);
        assertArrayEquals(new String[]{"CrossPromotionBridge", "OnVendorIDReceived", id + "|shop"}, first);
        assertEquals(id + "|news", UnityPlayer.messages.get(1)[2]);
    }
}
