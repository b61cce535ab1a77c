package com.soldelin.core.singlesignon;

import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;

/**
 * authenticate returns nothing; its outcome is delivered through the IGameCallbacks passed to
 * init, so init must be called first. The queries take a provider so that an answer is only given
 * for the provider that is currently signed in.
 */
public interface ISingleSignOnService
{
    /**
     * Initializes the Single Sign On service.
     * @param gameCallbacks IGameCallbacks that receive the authentication results
     * */
    void init(IGameCallbacks gameCallbacks);

    /**
     * Starts the sign in with the given provider.
     */
    void authenticate(SingleSignOnProvider singleSignOnProvider, boolean forceAuthentication, boolean requestEmail, String webClientId);

    /**
     * To be used when the server requests a signature to verify if the credentials are indeed
     * real on the server side.
     * **/
    String getVerificationSignature(SingleSignOnProvider singleSignOnProvider);

    /**
     * To be used when unity app requests user credentials
     * **/
    String getPlayerId(SingleSignOnProvider singleSignOnProvider);

    /**
     * To be used if unity app requests users display name
     * **/
    String getPlayerDisplayName(SingleSignOnProvider singleSignOnProvider);

    /**
     * To be used if unity app requests users email
     * **/
    String getPlayerEmail(SingleSignOnProvider singleSignOnProvider);

    /**To be used to verify is user is authenticated
     * If yes then user can be authenticated silently.
     * If not then make sure you verify credentials with
     * a server or check if credentials can be retrieved
     * into the app.
     * */
    boolean isAuthenticated(SingleSignOnProvider singleSignOnProvider);


    /**To be used to verify if provider is available or supported on the device
     * Returns true is provider is supported on device or false if it not.
     * */
    boolean isProviderAvailable(SingleSignOnProvider singleSignOnProvider);

    /**
     * Clears user credentials, used when player wants to complete sign out and
     * clear google play or google providers completely the app.
     * */
    void signOut(SingleSignOnProvider singleSignOnProvider);
}
