/*
 * Declares the callbacks a game receives from single sign-on: success or failure of authentication
 * and of signature verification, each naming the provider, with failures carrying a
 * SingleSignOnError, plus notice of sign-out.
 */
package com.soldelin.core.singlesignon;

import com.soldelin.core.singlesignon.vos.SingleSignOnError;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;

public interface IGameCallbacks
{
    void onAuthenticationSuccess(SingleSignOnProvider singleSignOnProvider);

    void onAuthenticationFailed(SingleSignOnProvider singleSignOnProvider,
                                SingleSignOnError singleSignOnError);

    void onVerificationSignatureSuccess(SingleSignOnProvider singleSignOnProvider);

    void onVerificationSignatureFailed(SingleSignOnProvider singleSignOnProvider,
                                       SingleSignOnError singleSignOnError);

    void onSignedOut(SingleSignOnProvider singleSignOnProvider);
}
