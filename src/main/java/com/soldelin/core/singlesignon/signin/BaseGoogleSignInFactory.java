/*
 * Picks the sign-in implementation that matches the given provider, handing it the game callbacks
 * and the UI fragment.
 */
package com.soldelin.core.singlesignon.signin;

import android.app.Fragment;

import com.soldelin.core.singlesignon.IGameCallbacks;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;
import com.soldelin.core.singlesignon.wrapper.GoogleMobileServicesWrapper;

public class BaseGoogleSignInFactory
{
    public static BaseGoogleSignIn createSignInMethod(SingleSignOnProvider provider, Fragment androidUIRoot, IGameCallbacks callbacks, GoogleMobileServicesWrapper googleMobileServicesWrapper)
    {
        switch (provider)
        {
        case GooglePlayGames:
            return new PlayGamesSignIn(callbacks, androidUIRoot);
        case Google:
            return new GoogleAccountSignIn(callbacks, androidUIRoot);
        // Any provider other than the two handled above returns null, so callers must check the
        // result before using it.
        default:
            break;
        }
        return null;
    }
}
