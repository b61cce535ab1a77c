/*
 * Entry point that Unity calls into: a lazily created singleton that, on the first setListener
 * call, builds the SingleSignOnNativeToUnity callback bridge and a SingleSignOnService initialised
 * with it. Every later query or command takes the provider as an int ordinal from Unity, converts
 * it back to the enum and delegates to that service. setListener must run before any other
 * instance method, because both fields stay null until then.
 */
package com.soldelin.core.singlesignon.unity;

import com.soldelin.core.singlesignon.ISingleSignOnService;
import com.soldelin.core.singlesignon.SingleSignOnService;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;

public class SingleSignOnUnityToNative
{
    //=============================================================================== 
    // Variables 
    //=============================================================================== 

    ISingleSignOnService _signOnService;
    SingleSignOnNativeToUnity _unityCallbacks;

    //=============================================================================== 
    // Static 
    //=============================================================================== 

    static SingleSignOnUnityToNative _singleton;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized SingleSignOnUnityToNative sharedInstance()
    {
        if( _singleton == null )
        {
            _singleton = new SingleSignOnUnityToNative();
        }
        return _singleton;
    }

    /**
     * Reverses the ordinal encoding used toward Unity, e.g. 2 gives GooglePlayGames; an index
     * below 0 or above 4 throws ArrayIndexOutOfBoundsException.
     */
    private static SingleSignOnProvider intToProvider( int index )
    {
        return SingleSignOnProvider.values()[index];
    }

    public void setListener( String listener )
    {
        // Only the first call sets things up; later calls, even with another listener name, leave
        // the existing service and listener in place.
        if( _signOnService == null )
        {
            _unityCallbacks = new SingleSignOnNativeToUnity( listener );
            _signOnService = new SingleSignOnService();
            _signOnService.init( _unityCallbacks );
        }
    }

    public String getListener()
    {
        return _unityCallbacks.getListener();
    }

    public String getVerificationSignature( int ssoProvider )
    {
        return _signOnService.getVerificationSignature( intToProvider( ssoProvider ) );
    }

    public String getPlayerId( int ssoProvider )
    {
        return _signOnService.getPlayerId( intToProvider( ssoProvider ) );
    }

    public String getPlayerDisplayName( int ssoProvider )
    {
        return _signOnService.getPlayerDisplayName( intToProvider( ssoProvider ) );
    }

    public String getPlayerEmail( int ssoProvider )
    {
        return _signOnService.getPlayerEmail( intToProvider( ssoProvider ) );
    }

    public boolean isAuthenticated( int ssoProvider )
    {
        return _signOnService.isAuthenticated( intToProvider( ssoProvider ) );
    }

    public boolean isProviderAvailable( int ssoProvider )
    {
        return _signOnService.isProviderAvailable( intToProvider( ssoProvider ) );
    }

    public void signOut( int ssoProvider )
    {
        _signOnService.signOut( intToProvider( ssoProvider ) );
    }

    public void authenticate( int ssoProvider, boolean forceAuthentication, boolean requestEmail, String webClientId )
    {
        _signOnService.authenticate( intToProvider( ssoProvider ), forceAuthentication, requestEmail, webClientId );
    }
}
