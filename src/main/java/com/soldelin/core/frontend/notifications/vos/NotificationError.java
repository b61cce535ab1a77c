/*
 * Holds an error code and message passed to the init-failed callback; the int constants are the
 * codes, grouped in ranges 0–5, 10 and 100–102.
 */
package com.soldelin.core.frontend.notifications.vos;

public class NotificationError {
    public static final int None = 0;
    public static final int Unknown = 1;
    public static final int NotificationsNotAllowed = 2;
    public static final int GatewayRegistrationFailed = 3;
    public static final int AlreadyInitialized = 4;
    public static final int InitializationFailed = 5;

    public static final int DeviceNotSupported = 10;

    public static final int FailedToCommunicateWithNative = 100;
    public static final int FirebaseInstanceCouldNotBeCreated = 101;
    public static final int CouldNotRetrieveDeviceToken = 102;

    /**
     * Public fields with capitalized names, so Gson's default naming emits them as ErrorCode and
     * Message.
     */
    public int ErrorCode;
    public String Message;

    public NotificationError(int errorCode, String errorMessage){
        ErrorCode = errorCode;
        Message = errorMessage;
    }
}
