/*
 * Wraps the static Google Play Games and Google Sign-In entry points in instance methods. Code
 * holding one wrapper can get players, games and sign-in clients, the last signed-in account and
 * scope checks through a single object. Each method passes its arguments straight to the matching
 * static call and returns that result unchanged.
 */
package com.soldelin.core.singlesignon.wrapper;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.PlayersClient;

public class GoogleMobileServicesWrapper
{
    public PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount signInAccount)
    {
        return Games.getPlayersClient(activity, signInAccount);
    }

    public GamesClient getGamesClient(Activity activity, GoogleSignInAccount signInAccount)
    {
        return Games.getGamesClient(activity, signInAccount);
    }

    public GoogleSignInApi getGoogleSignInApi()
    {
        return Auth.GoogleSignInApi;
    }
    
    /**
     * Google Sign-In returns null here when no account has signed in on this device, so callers
     * must handle that case.
     */
    public GoogleSignInAccount getLastSignedInAccount(Activity activity)
    {
        return GoogleSignIn.getLastSignedInAccount(activity);
    }
    
    /**
     * True only when the given account has already been granted the given scope.
     */
    public boolean hasPermissions(GoogleSignInAccount signInAccount, Scope scope)
    {
        return GoogleSignIn.hasPermissions(signInAccount, scope);
    }
    
    public GoogleSignInClient getClient(Activity activity, GoogleSignInOptions googleSignInOptions)
    {
        return GoogleSignIn.getClient(activity, googleSignInOptions);
    }
}
