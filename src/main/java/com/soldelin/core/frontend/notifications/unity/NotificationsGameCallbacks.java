/*
 * Implements the notification service callbacks by sending messages through UnityMessageSender to
 * one listener game object, named at construction. Each callback sends a fixed method name and a
 * payload. Successful init sends an empty string. Errors, received notifications and opened
 * notifications send JSON built with a shared Gson instance. When serialization throws or the
 * notification is null, the payload falls back to "{}" and the failure is logged, so these
 * callbacks still send a message.
 */
package com.soldelin.core.frontend.notifications.unity;

import com.google.gson.Gson;
import com.soldelin.core.frontend.notifications.INotificationsGameCallbacks;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.UnityMessageSender;

public class NotificationsGameCallbacks implements INotificationsGameCallbacks {

    /**
     * Fallback payload sent when a notification is null or JSON conversion throws.
     */
    private static final String Empty_Json_String = "{}";
    /**
     * Each string is passed as the second argument of unityMessageSender.send by exactly one
     * callback below, together with its payload.
     */
    public static final String Notifications_Native_OnInitSuccessful = "OnInitializationSuccessful";
    public static final String Notifications_Native_OnInitFailed = "Native_OnInitializationFailed";
    public static final String Notifications_Native_OnNotificationReceived = "Native_OnNotificationReceived";
    public static final String Notifications_Native_OnOpenedFromNotification = "Native_OnOpenedFromNotification";

    private final String listenerGameObject;
    private final UnityMessageSender unityMessageSender;
    /**
     * Shared by every instance; Gson uses ReceivedNotification's SerializedName keys, so its JSON
     * uses Title, Content and Data.
     */
    private static final Gson GSON = new Gson();

    /**
     * Package-private, so only classes in this package can read the listener name.
     */
    String getListenerGameObject() {
        return listenerGameObject;
    }

    public NotificationsGameCallbacks(String gameObjectName, UnityMessageSender unityMessageSender){
        listenerGameObject = gameObjectName;
        this.unityMessageSender = unityMessageSender;
    }

    // NotificationsService callbacks
    @Override
    public void onInitSuccessful(){
        // Success carries no payload, so an empty string is sent rather than the empty JSON
        // object.
        unityMessageSender.send(this.listenerGameObject,
                                Notifications_Native_OnInitSuccessful,
                                "");
    }

    @Override
    public void onInitFailed(NotificationError errorMessage){
        // errorMessage must not be null, because its Message field is read before serialization.
        Logger.debug("NotificationsNativeToUnity::onInitFailed errorMessage: " + errorMessage.Message);

        // Starts as "{}" so a Gson failure still sends the failure callback; normally
        // NotificationError(3, "x") serializes to {"ErrorCode":3,"Message":"x"}.
        String errorJson = Empty_Json_String;
        try {
            errorJson = GSON.toJson(errorMessage);
        } catch (Exception e) {
            Logger.error("NotificationsNativeToUnity::onInitFailed notification error cannot be converted to json. Error: " + e.getLocalizedMessage());
        }

        unityMessageSender.send(this.listenerGameObject,
                                Notifications_Native_OnInitFailed,
                                errorJson);
    }
    @Override
    public void onNotificationReceived(ReceivedNotification receivedNotification){
        Logger.debug("NotificationsNativeToUnity::onNotificationReceived receivedNotification: " + (receivedNotification != null ? receivedNotification.toString() : "null"));

        // A null notification skips serialization and sends "{}", so the listener is still told a
        // notification arrived.
        String notificationJson = Empty_Json_String;
        if(receivedNotification != null){
            try {
                notificationJson = GSON.toJson(receivedNotification);
            } catch (Exception e) {
                Logger.error("NotificationsNativeToUnity::onNotificationReceived notification data cannot be converted to json : " + e.getLocalizedMessage());
            }

            Logger.verbose("NotificationsNativeToUnity::onNotificationReceived json: " + notificationJson);
        }
        unityMessageSender.send(this.listenerGameObject,
                                Notifications_Native_OnNotificationReceived,
                                notificationJson);
    }

    @Override
    public void onOpenedFromNotification(ReceivedNotification receivedNotification){
        Logger.debug("NotificationsNativeToUnity::onOpenedFromNotification receivedNotification: " + (receivedNotification != null ? receivedNotification.toString() : "null"));

        // Same null and failure handling as onNotificationReceived, but sent under the
        // opened-from-notification method name.
        String notificationJson = Empty_Json_String;
        if(receivedNotification != null){
            try {
                notificationJson = GSON.toJson(receivedNotification);
            } catch (Exception e) {
                Logger.error("NotificationsNativeToUnity::onOpenedFromNotification notification data cannot be converted to json : " + e.getLocalizedMessage());
            }

            Logger.verbose("NotificationsNativeToUnity::onOpenedFromNotification json: " + notificationJson);
        }
        unityMessageSender.send(this.listenerGameObject,
                                Notifications_Native_OnOpenedFromNotification,
                                notificationJson);
    }

}
