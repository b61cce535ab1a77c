/*
 * Runs the Google sign-in flow shared by the two subclasses. Each subclass decides how the sign-in
 * client is built and how a silent attempt runs. signIn first stores the web client id and the
 * email flag. It then either launches the interactive sign-in activity through the fragment, using
 * the RC_SIGN_IN request code, or runs the subclass's silent attempt. Subclasses store the
 * resulting account in _googleSignInAccount, which feeds the token and email getters, and report
 * the outcome through handleSignInSuccess, handleSignInFail or handleSilentSignInFail. The client
 * is built lazily from the stored flags, so a client that already exists keeps the options from
 * the call that first built it.
 */
package com.soldelin.core.singlesignon.signin;

import android.app.Fragment;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.singlesignon.IGameCallbacks;
import com.soldelin.core.singlesignon.SingleSignOnUtils;
import com.soldelin.core.singlesignon.vos.SingleSignOnError;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;
import com.unity3d.player.UnityPlayer;

public abstract class BaseGoogleSignIn implements ISignInMethod
{
	/**
	 * Each subclass constructor sets this (9025 or 9001). The same value is the request code for
	 * the sign-in activity and the value getRcSignIn returns.
	 */
	int RC_SIGN_IN;
	IGameCallbacks _gameCallbacks;
	Fragment _fragment;
	GoogleSignInClient _googleSignInClient;
	GoogleSignInAccount _googleSignInAccount;
	SingleSignOnProvider _provider;
	boolean _requestEmail;

	/**
	 * Web client id from the last signIn call. A non-empty value means an ID token is requested,
	 * as wasTokenRequested checks.
	 */
	String _webClientId;

	@Override
	public String getVerificationSignature()
	{
		// The result is "" when there is no account, no token was requested, or the account holds
		// no token. It is never null.
		String token = null;
		if (_googleSignInAccount != null && wasTokenRequested())
		{
			token = _googleSignInAccount.getIdToken();
		}

		return token == null ? "" : token;
	}

	@Override
	public String getPlayerEmail()
	{
		// The email is returned only when signIn asked for it. Otherwise, or when the account has
		// none, the result is "".
		String email = null;
		if (_googleSignInAccount != null && _requestEmail)
		{
			email = _googleSignInAccount.getEmail();
		}

		return email == null ? "" : email;
	}

	@Override
	public boolean isAuthenticated()
	{
		// Asks the platform for its last signed-in account instead of reading
		// _googleSignInAccount. It can therefore report true before signIn has run on this object.
		return GoogleSignIn.getLastSignedInAccount(UnityPlayer.currentActivity) != null;
	}

	@Override
	public void signIn(boolean forceAuthentication, boolean requestEmail, String webClientId)
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::signIn");
		_webClientId = webClientId;
		_requestEmail = requestEmail;

		// Forced authentication shows the interactive sign-in UI. Otherwise a silent attempt is
		// made, and when that fails the callbacks receive SsoErrorSilentSignInNotPossible.
		if (forceAuthentication)
		{
			activeSignIn();
		} else
		{
			silentSignIn();
		}
	}

	@Override
	public void signOut()
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::signOut");
		// With no client, nothing was signed in through this object, so sign-out is reported at
		// once.
		if (_googleSignInClient == null)
		{
			_gameCallbacks.onSignedOut(_provider);
		}
		else
		{
			_googleSignInClient.signOut().addOnCompleteListener(UnityPlayer.currentActivity,
					new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task)
						{
							CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::signOut::SignOuted");
							// Access is revoked only after the sign-out task completes. Neither
							// task's success is checked, so onSignedOut fires once revocation
							// completes, whatever the outcome.
							_googleSignInClient.revokeAccess().addOnCompleteListener(UnityPlayer.currentActivity,
									new OnCompleteListener<Void>() {
										@Override
										public void onComplete(@NonNull Task<Void> task)
										{
											CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::signOut::AccessRevoked");
											_gameCallbacks.onSignedOut(_provider);
										}
									});
						}
					});
		}
	}

	@Override
	public SingleSignOnProvider getProvider()
	{
		return _provider;
	}

	@Override
	public int getRcSignIn()
	{
		return RC_SIGN_IN;
	}

	void activeSignIn()
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::activeSignIn");
		if (_googleSignInClient == null)
		{
			createSignInClient();
		}

		// The sign-in result comes back to the fragment under RC_SIGN_IN.
		Intent intent = _googleSignInClient.getSignInIntent();
		_fragment.startActivityForResult(intent, RC_SIGN_IN);
	}

	void handleSilentSignInFail()
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::handleSilentSignInFail");
		final SingleSignOnError error = new SingleSignOnError(SingleSignOnError.SsoErrorSilentSignInNotPossible, -1, "Could not silently signIn, " +
				"please call Authenticate with FORCE option");

		_gameCallbacks.onAuthenticationFailed(_provider, error);
	}

	void handleSignInFail(int resultCode, GoogleSignInResult result)
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::handleSignInFail");

		final SingleSignOnError error = SingleSignOnError.CreateErrorForActivityResult(resultCode, result);

		_gameCallbacks.onAuthenticationFailed(_provider, error);
	}

	void handleSignInSuccess()
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","BaseGoogleSignIn::handleSignInSuccess");

		// Set the view for Play Games
		if (_googleSignInAccount != null)
		{
			// Points Play Games popups at the activity's root content view. This step is skipped
			// when no account is stored.
			Games.getGamesClient(UnityPlayer.currentActivity, _googleSignInAccount).setViewForPopups(UnityPlayer.currentActivity.findViewById(android.R.id.content));
		}

		_gameCallbacks.onAuthenticationSuccess(_provider);
		// The signature callback follows the success callback, and only when a web client id was
		// supplied.
		if (wasTokenRequested())
		{
			_gameCallbacks.onVerificationSignatureSuccess(_provider);
		}
	}

	boolean wasTokenRequested()
	{
		// A null or empty web client id means no ID token was asked for.
		return !SingleSignOnUtils.isNullOrEmpty(_webClientId);
	}

	abstract void createSignInClient();

	abstract void silentSignIn();
}
