/*
 * Holds a sign-on failure as an internal error code, the platform code it came from and a message,
 * all serialised to JSON through their JsonField annotations. CreateErrorForActivityResult builds
 * one from a sign-in activity result. It prefers the status inside a GoogleSignInResult and falls
 * back to the bare activity result code, with two switch tables mapping each kind of code to the
 * internal constants. Codes with no case map to SsoErrorUnknown.
 */
package com.soldelin.core.singlesignon.vos;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.soldelin.core.singlesignon.unity.json.IJsonConvertible;
import com.soldelin.core.singlesignon.unity.json.JsonField;

public class SingleSignOnError implements IJsonConvertible {

    /**
     * Internal codes carried in ErrorCode; these int values reach Unity unchanged through the
     * JSON.
     */
    public static final int SsoErrorNone = 0;
    public static final int SsoErrorUnknown = 1;
    public static final int SsoErrorCancelled = 2;
    public static final int SsoErrorCommunicationsFailure = 3;
    public static final int SsoErrorSignInFailed = 4;
    public static final int SsoErrorAppMisconfigured = 5;
    public static final int SsoErrorResolutionRequired = 9;
    public static final int SsoErrorSilentSignInNotPossible = 15;
    public static final int SsoSignOutNeeded = 16;

    @JsonField
    public String Message;

    @JsonField
    public int ErrorCode;

    @JsonField
    public int NativeErrorCode;

    public SingleSignOnError( int errorCode, int nativeErrorCode, String message ) {
        ErrorCode = errorCode;
        NativeErrorCode = nativeErrorCode;
        Message = message;
    }

    /**
     * When a result is present, its status code overwrites resultCode, so NativeErrorCode holds
     * the status code: status 12501 gives ErrorCode SsoErrorCancelled (2) and NativeErrorCode
     * 12501.
     */
    public static SingleSignOnError CreateErrorForActivityResult(int resultCode, GoogleSignInResult res) {
        int internalErrorCode;
        String errorMessage;
        if(res != null) {
            internalErrorCode = GoogleSignInStatusCodes2InternalErrorCode(res.getStatus().getStatusCode());
            resultCode = res.getStatus().getStatusCode();
            errorMessage = res.getStatus().getStatusMessage();
        } else {
            // Without a result, the activity result code is kept as NativeErrorCode. For example,
            // 10004 gives SsoErrorAppMisconfigured (5) with the generic failure message, while 0
            // gives SsoErrorCancelled with the cancellation message.
            internalErrorCode = GamesActivityResultCodes2InternalErrorCode(resultCode);
            if (internalErrorCode == SsoErrorCancelled) {
                errorMessage = "User Cancelled the login or permission denied. (Could also be the case that the user cancelled the google play center installation.)";
            } else {
                errorMessage = "Activity returned in a failure without a GoogleSignInResult. (Please Check the Native Error Code)";
            }
        }
        return new SingleSignOnError(internalErrorCode, resultCode, errorMessage);
    }

    // Maps activity result codes of the games sign-in activity to internal error codes
    static int GamesActivityResultCodes2InternalErrorCode(int resultCode){
        int internalErrorCode = SsoErrorUnknown;
        switch (resultCode) {
            case 10002:
                internalErrorCode = SsoErrorSignInFailed;
                break;
            case 10003:
            case 10004:
                internalErrorCode = SsoErrorAppMisconfigured;
                break;
            case 10006:
                internalErrorCode = SsoErrorCommunicationsFailure;
                break;
            case 0:
                internalErrorCode = SsoErrorCancelled;
                break;
            default:
                internalErrorCode = SsoErrorUnknown;
                break;
        }
        return internalErrorCode;
    }

    // Maps Google sign-in and common status codes to internal error codes
    static int GoogleSignInStatusCodes2InternalErrorCode(int statusCode) {
        switch (statusCode) {
            case 5:
            case 8:
            case 14:
            case 12500:
                return SsoErrorSignInFailed;

            /***
             * User cancels the login or Permission is denied
             */
            case 16:
            case 12501:
                return SsoErrorCancelled;

            case 7:
            case 15:
                return SsoErrorCommunicationsFailure;

            // Status 4 or 6 maps to SsoErrorResolutionRequired (9); any code not listed, for
            // example 13, falls to SsoErrorUnknown.
            case 4:
            case 6:
                return SsoErrorResolutionRequired;

            default:
                return SsoErrorUnknown;
        }
    }
}
