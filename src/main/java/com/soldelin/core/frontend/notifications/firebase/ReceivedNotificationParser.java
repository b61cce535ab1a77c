/*
 * Converts an Android Bundle into a ReceivedNotification. parse first logs every key and value,
 * then checks for the PUSH_GATEWAY_IG key. Only bundles containing that key are treated as remote
 * notifications and copied; any other bundle makes parse return null. Title and content are left
 * empty, so all content travels in the data map.
 */
package com.soldelin.core.frontend.notifications.firebase;

import android.os.Bundle;

import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReceivedNotificationParser {
    public static final String INTENT_FROM = "from";
    public static final String INTENT_COLLAPSE_KEY = "collapse_key";
    public static final String INTENT_MESSAGE_ID = "google.message_id";
    public static final String INTENT_ORIGINAL_PRIORITY = "google.original_priority";
    public static final String INTENT_DELIVERED_PRIORITY = "google.delivered_priority";
    public static final String INTENT_TTL = "google.ttl";
    public static final String INTENT_SENT_TIME = "google.sent_time";

    public static final String PUSH_GATEWAY_IG = "ig";

    public static final String TITLE = "textTitle";
    public static final String CONTENT = "textContent";
    public static final String DATA = "data";

    public static ReceivedNotification parse(Bundle bundle){
        Logger.debug("NotificationsFirebaseParser::parse(Bundle bundle)");
        // Collects every key and value into one log entry; bundle.get is used so values of any
        // type are printed through their string form.
        StringBuilder stringBuilder = new StringBuilder("NotificationsFirebaseParser::parse(Bundle bundle) bundle key and values: \n");
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            stringBuilder
                    .append(key)
                    .append(" : ")
                    .append(bundle.get(key))
                    .append("\n");
        }

        Logger.verbose(stringBuilder.toString());

        if(isRemoteNotification(bundle)) {
            ReceivedNotification receivedNotification = parseRemoteNotification(bundle);
            Logger.verbose("NotificationsFirebaseParser::parse(Bundle bundle) receivedNotification: " + receivedNotification.toString());
            return receivedNotification;
        }

        Logger.verbose("NotificationsFirebaseParser::parse(Bundle bundle) bundle is not notification.");
        return null;
    }

    private static boolean isRemoteNotification(Bundle bundle){
        // Only the key's presence is checked; its value, even null, is ignored.
        return bundle.containsKey(PUSH_GATEWAY_IG);
    }

    /**
     * Copies only String-valued entries into the data map, so an int, long or nested Bundle value
     * is dropped. For example, entries {a:"1", b:2} give data {a:"1"} because 2 is an Integer.
     */
    private static ReceivedNotification parseRemoteNotification(Bundle bundle){
        Logger.verbose("NotificationsFirebaseParser::parse(Bundle bundle) bundle is remote notification.");
        Map<String, String> data = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object value = bundle.get(key);
            if(value instanceof String){
                data.put(key, (String)value);
            }
        }

        // Title and content are empty strings rather than null, matching the fallback in
        // NotificationsFirebaseService, so default Gson output still includes both keys.
        return new ReceivedNotification("",
                                        "",
                                        data);
    }
}
