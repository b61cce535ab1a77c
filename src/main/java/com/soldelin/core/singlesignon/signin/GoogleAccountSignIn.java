/*
 * Signs in with a plain Google account using the default sign-in options. Interactive results
 * arrive in onActivityResult and silent results arrive in the task listener of silentSignIn. Both
 * paths store the account and call the base success handler, or report failure through the base
 * handlers. The player id and display name are read directly from the stored account.
 */
package com.soldelin.core.singlesignon.signin;

import android.app.Fragment;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.singlesignon.IGameCallbacks;
import com.soldelin.core.singlesignon.SingleSignOnUtils;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;
import com.unity3d.player.UnityPlayer;

public class GoogleAccountSignIn extends BaseGoogleSignIn
{
	/**
	 * Request code for this provider's sign-in activity, assigned to RC_SIGN_IN in the
	 * constructor.
	 */
	private static final int RC_SIGN_IN_EMAIL = 9025;

	public GoogleAccountSignIn(IGameCallbacks gameCallback, Fragment fragment)
	{
		_gameCallbacks = gameCallback;
		_fragment = fragment;

		RC_SIGN_IN = RC_SIGN_IN_EMAIL;
		_provider = SingleSignOnProvider.Google;
	}

	@Override
	public String getPlayerId()
	{
		// Returns "" when no account is stored or its id is null or empty.
		if (_googleSignInAccount == null || SingleSignOnUtils.isNullOrEmpty(_googleSignInAccount.getId()))
			return "";
		return _googleSignInAccount.getId();
	}

	@Override
	public String getPlayerDisplayName()
	{
		// Returns "" when no account is stored or its display name is null or empty.
		if (_googleSignInAccount == null || SingleSignOnUtils.isNullOrEmpty(_googleSignInAccount.getDisplayName()))
			return "";
		return _googleSignInAccount.getDisplayName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native",String.format("OnActivityResult -> requestCode: %s, resultCode: %s", requestCode, resultCode));

		// requestCode is not checked here. The result is parsed from the returned intent, and a
		// null or unsuccessful result is treated as failure.
		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		if (result != null && result.isSuccess())
		{
			_googleSignInAccount = result.getSignInAccount();
			handleSignInSuccess();
		}
		else
		{
			CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native",String.format("sign in failed with status message %s", result == null ? null : result.getStatus().getStatusMessage()));

			// Passes a null result, so the error is built from resultCode alone.
			handleSignInFail(resultCode, null);
		}

	}

	@Override
	void createSignInClient()
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","GoogleAccountSignIn::createSignInClient");

		// Starts from the default sign-in options. An ID token and an email are added only as the
		// flags stored by signIn require, so signIn must set those flags before this runs.
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
		if (wasTokenRequested())
		{
			builder.requestIdToken(_webClientId);
		}

		if (_requestEmail)
		{
			builder.requestEmail();
		}

		GoogleSignInOptions gso = builder.build();

		_googleSignInClient = GoogleSignIn.getClient(UnityPlayer.currentActivity, gso);
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","GoogleAccountSignIn::Done");
	}

	@Override
	void silentSignIn()
	{
		if (_googleSignInClient == null)
		{
			createSignInClient();
		}

		// The listener is registered against the current activity, and the Play services task
		// library removes activity-scoped listeners when that activity stops.
		_googleSignInClient.silentSignIn().addOnCompleteListener(UnityPlayer.currentActivity,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task)
					{
						if (task.isSuccessful())
						{
							CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","GoogleAccountSignIn::silentSignIn::onComplete");
							_googleSignInAccount = task.getResult();
							handleSignInSuccess();
						}
						else
						{
							CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","GoogleAccountSignIn::silentSignIn::onFailure");
							handleSilentSignInFail();
						}
					}
				});
	}
}
