/*
 * Singleton that connects a FirebaseMessagingHandler to the game callbacks. init registers the
 * service as the handler's listener, initializes the app, attaches a NotificationsFragment to the
 * current Unity activity and requests a device token. Token results come back through the listener
 * methods, which store the token and report init success or failure. Received and opened
 * notifications are passed on only when both the notification and the callbacks are non-null.
 * Because the callbacks start as null, events that arrive before init are logged but not
 * forwarded.
 */
package com.soldelin.core.frontend.notifications;

import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;
import com.soldelin.core.frontend.notifications.wrapper.IFirebaseMessagingListener;
import com.unity3d.player.UnityPlayer;

/**
 * Service for handling push notification registration and in game notification.
 */
public class NotificationsService implements INotificationsService, IFirebaseMessagingListener {

    /**
     * Compared with BuildInfo's manufacturer by exact, case-sensitive equals; a match skips the
     * token request.
     */
    private static final String MANUFACTURER_AMAZON = "Amazon";

    /**
     * Tag that init adds the fragment under.
     */
    private static final String FRAGMENT_TAG = "SoldeLin_NotificationsFragment";

    private FirebaseMessagingHandler firebaseMessagingHandler;

    /**
     * Starts empty, so getDeviceToken returns "" until a token arrives or setDeviceToken is
     * called.
     */
    private String deviceToken = "";

    /**
     * Created lazily by getInstance under the class lock, or replaced directly by setInstance.
     */
    private static NotificationsService instance;

    private INotificationsGameCallbacks gameCallbacks;

    private NotificationsService() {
    }

    /**
     * Gets the singleton instance of the NotificationsService. Creates one if it does not exist.
     *
     * @return An instance of NotificationsService.
     */
    public static synchronized NotificationsService getInstance() {
        if (instance == null) {
            instance = new NotificationsService();
        }

        return instance;
    }

    /**
     * Sets the singleton instance of the NotificationsService.
     *
     * @param instance don't create a new one but use the given one when calling getInstance().
     */
    public static void setInstance(NotificationsService instance) {
        // Passing null makes the next getInstance call create a new instance.
        NotificationsService.instance = instance;
    }

    @Override
    public void init(INotificationsGameCallbacks gameCallbacks, FirebaseMessagingHandler firebaseMessagingHandler,
                     BuildInfo buildInfo) {
        Logger.debug("NotificationsService::init");
        this.firebaseMessagingHandler = firebaseMessagingHandler;
        this.gameCallbacks = gameCallbacks;
        // The listener is registered before initializeApp and getToken, so token results reach
        // this service.
        firebaseMessagingHandler.setListener(this);
        // Without a current activity, nothing is initialized or attached, and init fails with
        // InitializationFailed.
        if (UnityPlayer.currentActivity != null) {
            firebaseMessagingHandler.initializeApp();
            // commitAllowingStateLoss lets the transaction commit even after the activity has
            // saved its state.
            UnityPlayer.currentActivity.getFragmentManager()
                    .beginTransaction().
                    add(new NotificationsFragment(), FRAGMENT_TAG).
                    commitAllowingStateLoss();
            // no push support on amazon devices
            if (!buildInfo.getManufacturer().equals(MANUFACTURER_AMAZON)) {
                // Success or failure is reported later through onTokenReceivedSuccessful or
                // onTokenReceivedFailure, not here.
                firebaseMessagingHandler.getToken();
                return;
            }
            // On Amazon devices the app is still initialized and the fragment attached, but no
            // token is requested and init fails with DeviceNotSupported.
            NotificationError notificationError = new NotificationError(
                    NotificationError.DeviceNotSupported,
                    "Push notifications are not supported on Amazon devices.");
            if (gameCallbacks != null) {
                this.gameCallbacks.onInitFailed(notificationError);
            }
        } else {
            NotificationError notificationError = new NotificationError(
                    NotificationError.InitializationFailed, "UnityPlayer.currentActivity is null");
            if (gameCallbacks != null) {
                this.gameCallbacks.onInitFailed(notificationError);
            }
        }
    }

    @Override
    public String getDeviceToken() {
        Logger.debug("NotificationsService::getDeviceToken deviceToken: " + deviceToken);
        return deviceToken;
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public void onNotificationReceived(ReceivedNotification receivedNotification) {
        Logger.debug(
                "NotificationsService::onNotificationReceived receivedNotification: "
                        + (receivedNotification != null ? receivedNotification.toString() : "null"));
        if (receivedNotification != null && gameCallbacks != null) {
            gameCallbacks.onNotificationReceived(receivedNotification);
        }
    }

    @Override
    public void onOpenedFromNotification(ReceivedNotification receivedNotification) {
        Logger.debug(
                "NotificationsService::onOpenedFromNotification receivedNotification: "
                        + (receivedNotification != null ? receivedNotification.toString() : "null"));
        if (receivedNotification != null && gameCallbacks != null) {
            gameCallbacks.onOpenedFromNotification(receivedNotification);
        }
    }

    @Override
    public void onTokenReceivedSuccessful(String token) {
        Logger.debug("NotificationsService::onTokenReceivedSuccessful token: " + token);
        // The token is stored even when no callbacks are set.
        deviceToken = token;
        if (gameCallbacks != null) {
            gameCallbacks.onInitSuccessful();
        }
    }

    @Override
    public void onTokenReceivedFailure() {
        Logger.debug("NotificationsService::onTokenReceivedFailure");
        NotificationError notificationError = new NotificationError(
                NotificationError.CouldNotRetrieveDeviceToken, "Could not retrieve device token.");
        if (gameCallbacks != null) {
            gameCallbacks.onInitFailed(notificationError);
        }
    }
}
