/*
 * Runs single sign-on for Google and Google Play Games through one active ISignInMethod at a time.
 * init stores the game callbacks and attaches this object as a retained fragment to the current
 * Unity activity. That must happen before authenticate, so that failures reach the callbacks and
 * activity results reach this fragment. authenticate picks or reuses a sign-in method for the
 * provider, and the query methods answer only for the provider of that current method.
 * onActivityResult hands sign-in results back to the method whose request code matches.
 */
package com.soldelin.core.singlesignon;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.soldelin.core.singlesignon.signin.GoogleAccountSignIn;
import com.soldelin.core.singlesignon.signin.ISignInMethod;
import com.soldelin.core.singlesignon.signin.PlayGamesSignIn;
import com.soldelin.core.singlesignon.vos.SingleSignOnError;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;
import com.unity3d.player.UnityPlayer;

public class SingleSignOnService extends Fragment implements ISingleSignOnService
{
    private static final String FRAGMENT_TAG = "SOLDELIN_SSO_FRAGMENT";
    /**
     * Set by init; used to report failures here and handed to each new sign-in method.
     */
    IGameCallbacks _gameCallbacks;
    /**
     * The one active sign-in method; null before any sign-in, after signOut, or while being
     * replaced.
     */
    ISignInMethod _signInMethod;

    @Override
    public void init(IGameCallbacks gameCallbacks)
    {
        _gameCallbacks = gameCallbacks;
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(this, FRAGMENT_TAG).commit();
    }

    private boolean isCurrentMethodValidForProvider(SingleSignOnProvider provider)
    {
        // Guards every query: a null method or a different provider means there is nothing to
        // report for the provider asked about.
        return _signInMethod != null && _signInMethod.getProvider() == provider;
    }

    @Override
    public String getVerificationSignature(SingleSignOnProvider singleSignOnProvider)
    {
        if (!isCurrentMethodValidForProvider(singleSignOnProvider))
        {
            // Empty string rather than null when the provider has no active method.
            return "";
        }

        return _signInMethod.getVerificationSignature();
    }

    @Override
    public String getPlayerId(SingleSignOnProvider singleSignOnProvider)
    {
        if (!isCurrentMethodValidForProvider(singleSignOnProvider))
        {
            return "";
        }

        return _signInMethod.getPlayerId();
    }

    @Override
    public String getPlayerDisplayName(SingleSignOnProvider singleSignOnProvider)
    {
        if (!isCurrentMethodValidForProvider(singleSignOnProvider))
        {
            return "";
        }

        return _signInMethod.getPlayerDisplayName();
    }

    @Override
    public String getPlayerEmail(SingleSignOnProvider singleSignOnProvider)
    {
        if (!isCurrentMethodValidForProvider(singleSignOnProvider))
        {
            return "";
        }

        return _signInMethod.getPlayerEmail();
    }

    @Override
    public boolean isAuthenticated(SingleSignOnProvider singleSignOnProvider)
    {
        if (!isCurrentMethodValidForProvider(singleSignOnProvider))
        {
            return false;
        }

        return _signInMethod.isAuthenticated();
    }

    @Override
    public boolean isProviderAvailable(SingleSignOnProvider singleSignOnProvider)
    {
        // Availability is decided by provider type alone; nothing on the device is checked.
        switch (singleSignOnProvider)
        {
            case GooglePlayGames:
            case Google:
                return true;
        }

        return false;
    }

    @Override
    public void signOut(SingleSignOnProvider singleSignOnProvider)
    {
        if (!isCurrentMethodValidForProvider(singleSignOnProvider))
        {
            return;
        }

        _signInMethod.signOut();
        // Clearing the method lets the next authenticate create a fresh one for any provider.
        _signInMethod = null;
    }


    @Override
    public void authenticate(SingleSignOnProvider provider, boolean forceAuthentication, boolean requestEmail, String webClientId)
    {
        signInWithMethod(provider, forceAuthentication, requestEmail, webClientId);
    }

    void signInWithMethod(SingleSignOnProvider provider, boolean forceAuthentication, boolean requestEmail, String webClientId)
    {
        // Switching providers is refused while the other method is signed in. For example, a
        // Google attempt while Play Games is authenticated fails with SsoSignOutNeeded and leaves
        // Play Games untouched.
        if (_signInMethod != null && _signInMethod.getProvider() != provider)
        {
            if (_signInMethod.isAuthenticated())
            {
                SingleSignOnError error = new SingleSignOnError(SingleSignOnError.SsoSignOutNeeded, -1, "Trying to SignIn with Google Account without signing out the Play Services (or vice-versa)");
                _gameCallbacks.onAuthenticationFailed(provider, error);
                return;
            }

            // the other method is not authenticated, so it can be replaced
            _signInMethod = null;
        }

        // For the same provider the existing method is reused, so repeated authenticate calls go
        // through one object.
        if (_signInMethod == null)
        {
            switch (provider)
            {
                case Google :
                    _signInMethod = new GoogleAccountSignIn(_gameCallbacks, this);
                    break;
                case GooglePlayGames :
                    _signInMethod = new PlayGamesSignIn(_gameCallbacks, this);
                    break;
                default: {
                    SingleSignOnError error = new SingleSignOnError(SingleSignOnError.SsoErrorAppMisconfigured, -1, "Trying to SignIn with invalid provider. Or provider that is not available on Android: " + provider);
                    // No method is created here, so the null check below skips signIn after the
                    // error is reported.
                    _gameCallbacks.onAuthenticationFailed(provider, error);
                }
            }
        }

        if (_signInMethod != null)
        {
            _signInMethod.signIn(forceAuthentication, requestEmail, webClientId);
        }



    }


    //Events
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (_signInMethod == null)
        {
            return;
        }

        // Only results whose request code equals the current method's getRcSignIn are forwarded;
        // others are ignored.
        if (_signInMethod.getRcSignIn() == requestCode)
        {
            _signInMethod.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the fragment keeps _signInMethod and _gameCallbacks across activity
        // recreation.
        setRetainInstance(true);
    }

}
