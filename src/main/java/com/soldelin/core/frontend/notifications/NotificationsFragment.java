/*
 * Retained fragment that checks for a pending notification on each resume. It reads the result
 * intent stored by onActivityResult, or else the current Unity activity's intent. It parses that
 * intent's extras into a ReceivedNotification and reports it to the NotificationsService
 * singleton. It then strips the listed notification keys from the intent and clears the stored
 * result intent, so a later resume reads the intent without them.
 */
package com.soldelin.core.frontend.notifications;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.soldelin.core.frontend.notifications.firebase.ReceivedNotificationParser;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * UI Fragment we attach so we get the lifecycle events e.g. onResume.
 * it's used to check if the app was opened from a notification.
 */
public class NotificationsFragment extends Fragment {

    /**
     * Extra keys removed after each check; keys not in this list stay on the intent.
     */
    private static final List<String> INTENT_EXTRAS_TO_BE_REMOVED = Arrays.asList(
            "google.message_id",
            "google.sent_time",
            "google.delivered_priority",
            "google.ttl",
            "google.original_priority",
            "from",
            "collapse_key",
            "textTitle",
            "textContent",
            "data",
            "ig");

    /**
     * Static slot shared across instances. It is set by onActivityResult and cleared after each
     * check; while it is null, the activity's own intent is used.
     */
    public static Intent newIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkIfOpenedFromNotification();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        newIntent = data;
    }

    private void checkIfOpenedFromNotification() {
        Logger.debug("NotificationsFragment::checkIfOpenedFromNotification");
        Intent intent = newIntent != null ? newIntent : UnityPlayer.currentActivity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ReceivedNotification receivedNotification = ReceivedNotificationParser.parse(bundle);
            // A null parse result means nothing is reported, but the intent is still cleared
            // below.
            if (receivedNotification != null) {
                NotificationsService.getInstance().onOpenedFromNotification(receivedNotification);
            }
        }
        clearIntent(intent);
    }

    private void clearIntent(Intent intent) {
        Logger.debug("NotificationsFragment::clearIntent");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("NotificationsFragment::clearIntent bundle key and values: ").append('\n');
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                stringBuilder.append(key).append(" : ").append(bundle.get(key)).append('\n');
            }
        }
        // Dumps every extra, at verbose level, before any are removed.
        Logger.verbose(stringBuilder.toString());
        for (String key : INTENT_EXTRAS_TO_BE_REMOVED) {
            removeExtra(intent, key);
        }
        newIntent = null;
    }

    private void removeExtra(Intent intent, String key) {
        if (intent != null && intent.hasExtra(key)) {
            intent.removeExtra(key);
        }
    }
}
