/*
 * Drives the notifications module through its Unity bridge and its Firebase messaging service,
 * reading what reached Unity from UnityPlayer.messages. The tests cover initialization success and
 * its failure codes, push messages and token refreshes arriving through the service, and the data
 * of a notification the game was opened from. Each test clears the service singleton first, so
 * every initialize call starts from scratch.
 */
package com.soldelin.core.frontend.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldelin.core.frontend.notifications.firebase.NotificationsFirebaseService;
import com.soldelin.core.frontend.notifications.unity.NotificationsUnityToNative;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Before
    public void freshService() {
        // Without clearing the instance, a service built by an earlier test would carry over into
        // this one.
        NotificationsService.setInstance(null);
        UnityPlayer.messages.clear();
    }

    @Test
    public void initializeReportsSuccessAndTheToken() {
        startGame(new Intent());
        NotificationsUnityToNative.initialize("Push");

        // Success is reported with an empty body.
        assertEquals(List.of(""), sent("Push", "OnInitializationSuccessful"));
        // The token the bridge hands out must be the one Firebase issued.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertFalse(token.isEmpty());
        assertEquals(token, NotificationsUnityToNative.getDeviceToken());
    }

    @Test
    public void initializeFailsOnAmazonDevicesAndWithoutActivity() {
        // A device of this manufacturer fails with code 10 even though an activity is present.
        ShadowBuild.setManufacturer("Amazon");
        startGame(new Intent());
        NotificationsUnityToNative.initialize("Push");
        assertEquals(10, error(sent("Push", "Native_OnInitializationFailed").get(0)));

        // With no current activity the failure code is 5; the failure list now holds two bodies,
        // hence index 1.
        UnityPlayer.currentActivity = null;
        NotificationsUnityToNative.initialize("Push");
        assertEquals(5, error(sent("Push", "Native_OnInitializationFailed").get(1)));
        assertTrue(sent("Push", "OnInitializationSuccessful").isEmpty());
    }

    @Test
    public void pushReachesUnityAndNewTokenReplacesTheOldOne() {
        startGame(new Intent());
        NotificationsUnityToNative.initialize("Push");

        // Extras under "gcm.notification." become Title and Content, and the remaining extras
        // other than "from" become Data, which here holds only "field".
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender")
                .putExtra("gcm.notification.title", "Harvest ready")
                .putExtra("gcm.notification.body", "Your crops are ripe")
                .putExtra("field", "3");
        // startCommand hands the intent to the service as a delivered message.
        Robolectric.buildService(NotificationsFirebaseService.class, push).create().startCommand(0, 1);

        JsonObject json = JsonParser.parseString(sent("Push", "Native_OnNotificationReceived").get(0)).getAsJsonObject();
        assertEquals("Harvest ready", json.get("Title").getAsString());
        assertEquals("Your crops are ripe", json.get("Content").getAsString());
        assertEquals("{\"field\":\"3\"}", json.get("Data").toString());

        // A second service instance still changes what getDeviceToken returns.
        Robolectric.buildService(NotificationsFirebaseService.class).create().get().onNewToken("new-token");
        assertEquals("new-token", NotificationsUnityToNative.getDeviceToken());
    }

    @Test
    public void openedFromNotificationSendsItsDataOnceAfterResume() {
        // The "ig" extra marks the launch intent as opened from a notification; its other extras
        // become Data.
        Activity activity = startGame(new Intent().putExtra("ig", "1").putExtra("reward", "gems"));
        NotificationsUnityToNative.initialize("Push");
        // The opened-from-notification message only arrives once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject json = JsonParser.parseString(sent("Push", "Native_OnOpenedFromNotification").get(0)).getAsJsonObject();
        assertEquals("gems", json.getAsJsonObject("Data").get("reward").getAsString());
        // The marker is removed from the intent, so the same data is not sent a second time.
        assertFalse(activity.getIntent().hasExtra("ig"));

        // A second launch without "ig" sends nothing, even though it carries the same reward
        // extra.
        NotificationsService.setInstance(null);
        UnityPlayer.messages.clear();
        startGame(new Intent().putExtra("reward", "gems"));
        NotificationsUnityToNative.initialize("Push");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("Push", "Native_OnOpenedFromNotification").isEmpty());
    }

    private static Activity startGame(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        UnityPlayer.currentActivity = activity;
        return activity;
    }

    /**
     * Returns, in sending order, the bodies of all messages to the given game object and method.
     */
    private static List<String> sent(String gameObject, String method) {
        List<String> bodies = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[0].equals(gameObject) && message[1].equals(method)) {
                bodies.add(message[2]);
            }
        }
        return bodies;
    }

    /**
     * Reads ErrorCode from a failure body.
     */
    private static int error(String json) {
        return JsonParser.parseString(json).getAsJsonObject().get("ErrorCode").getAsInt();
    }
}
