package com.soldelin.core.frontend.notifications;

import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;

/**
 * Game callbacks for notification related events.
 */
public interface INotificationsGameCallbacks {

    /**
     * Called when notifications service has been initialized successfully.
     */
    void onInitSuccessful();

    /**
     * Called when notifications service initialization failed.
     *
     * @param error NotificationError
     */
    void onInitFailed(NotificationError error);

    /**
     * Called when a notification from the server has been received.
     *
     * @param receivedNotification ReceivedNotification
     */
    void onNotificationReceived(ReceivedNotification receivedNotification);

    /**
     * Called when an app has been opened from a notification.
     *
     * @param receivedNotification ReceivedNotification
     */
    void onOpenedFromNotification(ReceivedNotification receivedNotification);
}
