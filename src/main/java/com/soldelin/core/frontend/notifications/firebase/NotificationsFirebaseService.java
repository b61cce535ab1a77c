/*
 * Receives Firebase Cloud Messaging callbacks and hands them to the NotificationsService
 * singleton. An incoming message becomes a ReceivedNotification built from its notification title,
 * body and data map, which is then forwarded. A refreshed registration token is passed on as the
 * device token.
 */
package com.soldelin.core.frontend.notifications.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldelin.core.frontend.notifications.NotificationsService;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;

import java.util.Map;

public class NotificationsFirebaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        Logger.debug("NotificationsFirebaseService::onMessageReceived");
        // getData holds the message's key/value payload, which is passed on unchanged as the
        // notification's data map.
        Map<String, String> remoteMessageData = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // Data-only messages carry no notification part, so title and content fall back to empty
        // strings instead of null.
        String notificationTitle = notification != null ? notification.getTitle() : "";
        String notificationContent = notification != null ? notification.getBody() : "";

        ReceivedNotification receivedNotification = new ReceivedNotification(
                notificationTitle,
                notificationContent,
                remoteMessageData);

        Logger.verbose("NotificationsFirebaseService::onMessageReceived: receivedNotification" + receivedNotification.toString());
        NotificationsService.getInstance().onNotificationReceived(receivedNotification);
    }

    @Override
    public void onNewToken(String token) {
        Logger.debug("NotificationsFirebaseService::onNewToken new token: " + token);
        NotificationsService.getInstance().setDeviceToken(token);
    }

}
