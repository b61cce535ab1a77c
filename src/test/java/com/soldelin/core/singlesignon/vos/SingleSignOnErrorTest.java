/*
 * Checks how SingleSignOnError turns platform codes into its own error codes. Activity result
 * codes go through CreateErrorForActivityResult and sign-in status codes through
 * GoogleSignInStatusCodes2InternalErrorCode. In both tests an unmapped code gives SsoErrorUnknown.
 */
package com.soldelin.core.singlesignon.vos;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SingleSignOnErrorTest {
    @Test
    public void gamesActivityResultsMapToInternalCodes() {
        assertEquals(SingleSignOnError.SsoErrorCancelled, SingleSignOnError.CreateErrorForActivityResult(0, null).ErrorCode);
        assertEquals(SingleSignOnError.SsoErrorSignInFailed, SingleSignOnError.CreateErrorForActivityResult(10002, null).ErrorCode);
        assertEquals(SingleSignOnError.SsoErrorAppMisconfigured, SingleSignOnError.CreateErrorForActivityResult(10004, null).ErrorCode);
        assertEquals(SingleSignOnError.SsoErrorCommunicationsFailure, SingleSignOnError.CreateErrorForActivityResult(10006, null).ErrorCode);
        // An unmapped result code gives SsoErrorUnknown but keeps the raw value in
        // NativeErrorCode, here 10005.
        SingleSignOnError unknown = SingleSignOnError.CreateErrorForActivityResult(10005, null);
        assertEquals(SingleSignOnError.SsoErrorUnknown, unknown.ErrorCode);
        assertEquals(10005, unknown.NativeErrorCode);
    }

    @Test
    public void signInStatusCodesMapToInternalCodes() {
        assertEquals(SingleSignOnError.SsoErrorCancelled, SingleSignOnError.GoogleSignInStatusCodes2InternalErrorCode(12501));
        assertEquals(SingleSignOnError.SsoErrorSignInFailed, SingleSignOnError.GoogleSignInStatusCodes2InternalErrorCode(12500));
        assertEquals(SingleSignOnError.SsoErrorCommunicationsFailure, SingleSignOnError.GoogleSignInStatusCodes2InternalErrorCode(7));
        assertEquals(SingleSignOnError.SsoErrorResolutionRequired, SingleSignOnError.GoogleSignInStatusCodes2InternalErrorCode(4));
        assertEquals(SingleSignOnError.SsoErrorUnknown, SingleSignOnError.GoogleSignInStatusCodes2InternalErrorCode(13));
    }
}
