package com.soldelin.core.frontend.notifications;

import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;

/**
 * Notification service contract. init wires the game callbacks and the messaging handler. The
 * token pair stores the FCM token. The two on methods pass notifications on to the game. Init
 * failures arrive through INotificationsGameCallbacks.onInitFailed rather than as exceptions.
 */
public interface INotificationsService {

    /**
     * Initializes notifications service.
     *
     * @param gameCallbacks           INotificationsGameCallbacks
     * @param firebaseMessagingHandler FirebaseMessagingHandler
     * @param buildInfo               BuildInfo
     */
    void init(INotificationsGameCallbacks gameCallbacks, FirebaseMessagingHandler firebaseMessagingHandler,
              BuildInfo buildInfo);

    /**
     * @return FCM device token.
     */
    String getDeviceToken();

    /**
     * Set FCM device token.
     *
     * @param deviceToken String
     */
    void setDeviceToken(String deviceToken);

    /**
     * Called when a notification has been received.
     *
     * @param receivedNotification ReceivedNotification
     */
    void onNotificationReceived(ReceivedNotification receivedNotification);

    /**
     * Called by NotificationsFragment when an app has been opened from a notification.
     *
     * @param receivedNotification ReceivedNotification
     */
    void onOpenedFromNotification(ReceivedNotification receivedNotification);
}
