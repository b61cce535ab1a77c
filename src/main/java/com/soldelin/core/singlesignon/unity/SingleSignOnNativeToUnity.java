/*
 * Forwards sign-on events from the native service to a Unity game object by calling
 * UnityPlayer.UnitySendMessage with one of five fixed method names and a string argument. Success
 * and sign-out events send the provider's ordinal as decimal text. Both failure events send a JSON
 * object built by SingleSignOnErrorJson that holds the error and the provider. The receiving game
 * object's name is fixed at construction and shared by every callback.
 */
package com.soldelin.core.singlesignon.unity;

import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.singlesignon.IGameCallbacks;
import com.soldelin.core.singlesignon.unity.json.SingleSignOnErrorJson;
import com.soldelin.core.singlesignon.vos.SingleSignOnError;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;
import com.unity3d.player.UnityPlayer;

public class SingleSignOnNativeToUnity implements IGameCallbacks
{
    /**
     * These strings are passed as the method name to UnitySendMessage, so each must match a method
     * on the listener game object.
     */
    public static final String SSO_Unity_AuthenticationSuccess = "SSO_Unity_AuthenticationSuccess";
    public static final String SSO_Unity_AuthenticationFailed = "SSO_Unity_AuthenticationFailed";
    public static final String SSO_Unity_SignatureSuccess = "SSO_Unity_SignatureSuccess";
    public static final String SSO_Unity_SignatureFailed = "SSO_Unity_SignatureFailed";
    public static final String SSO_Unity_SignedOut = "SSO_Unity_SignedOut";

    /**
     * Name of the Unity game object that receives every message; it is null only if the
     * constructor was given null.
     */
    String _listenerGameObject = null;

    public SingleSignOnNativeToUnity( String listenerGameObject )
    {
        _listenerGameObject = listenerGameObject;
    }

    public String getListener()
    {
        return _listenerGameObject;
    }

    public void onAuthenticationSuccess( final SingleSignOnProvider ssoProvider )
    {
        String message = providerToString( ssoProvider );
        sendMessageToUnity( SSO_Unity_AuthenticationSuccess, message );
    }

    public void onAuthenticationFailed( final SingleSignOnProvider ssoProvider, final SingleSignOnError error )
    {
        String errorJsonString = SingleSignOnErrorJson.GetJson( ssoProvider, error );
        sendMessageToUnity( SSO_Unity_AuthenticationFailed, errorJsonString );
    }

    public void onVerificationSignatureSuccess( final SingleSignOnProvider ssoProvider )
    {
        String message = providerToString( ssoProvider );
        sendMessageToUnity( SSO_Unity_SignatureSuccess, message );
    }

    public void onVerificationSignatureFailed( final SingleSignOnProvider ssoProvider, final SingleSignOnError error  )
    {
        String errorJsonString = SingleSignOnErrorJson.GetJson( ssoProvider, error );
        sendMessageToUnity( SSO_Unity_SignatureFailed, errorJsonString );
    }

    public void onSignedOut( final SingleSignOnProvider ssoProvider )
    {
        String message = providerToString( ssoProvider );
        sendMessageToUnity( SSO_Unity_SignedOut, message );
    }

    /**
     * Every event goes through Unity's message system, which invokes the named method on the named
     * game object with one string argument.
     */
    private void sendMessageToUnity( final String method, final String parameter )
    {
        if( _listenerGameObject == null )
        {
            CoreLogger.Error( "Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native", "Listener is null, did you set it?" );
        }
        UnityPlayer.UnitySendMessage( _listenerGameObject, method, parameter );
    }

    /**
     * Converts a provider to its ordinal as text, e.g. GooglePlayGames becomes "2".
     * SingleSignOnUnityToNative maps the same ordinals back with values()[index], so the enum
     * order is shared with Unity.
     */
    private static String providerToString( final SingleSignOnProvider _ssoProvider )
    {
        return _ssoProvider.ordinal() + "";
    }
}
