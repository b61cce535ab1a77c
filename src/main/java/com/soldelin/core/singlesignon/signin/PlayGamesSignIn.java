/*
 * Signs in to Play Games. A successful Google account sign-in, interactive or silent, is followed
 * by a lookup of the current Play Games player, and success is reported only once that lookup
 * succeeds. The player id and display name therefore come from the Player, not the account.
 * activeSignIn records whether the Play Games app was installed before launching. If the app is
 * installed by the time the result returns, sign-in is restarted instead of the result being
 * parsed. Failures go through the base failure handlers.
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
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.singlesignon.IGameCallbacks;
import com.soldelin.core.singlesignon.SingleSignOnUtils;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;
import com.unity3d.player.UnityPlayer;

public class PlayGamesSignIn extends BaseGoogleSignIn
{
	/**
	 * Request code for this provider's sign-in activity, assigned to RC_SIGN_IN in the
	 * constructor.
	 */
	private static final int RC_SIGN_IN_GAMES = 9001;

	/**
	 * Set only when getCurrentPlayer succeeds. Until then both player getters return "".
	 */
	Player _player;
	PlayersClient _playersClient;
	/**
	 * Snapshot taken by activeSignIn just before the sign-in activity launches, and compared
	 * against the current state in wasPlayGamesInstalledOnBackground.
	 */
	private boolean _playGamesInstalledBeforeAuthenticate;


	public PlayGamesSignIn(IGameCallbacks gameCallback, Fragment fragment)
	{
		_gameCallbacks = gameCallback;
		_fragment = fragment;

		RC_SIGN_IN = RC_SIGN_IN_GAMES;
		_provider = SingleSignOnProvider.GooglePlayGames;
	}

	@Override
	public String getPlayerId()
	{
		if (_player == null || SingleSignOnUtils.isNullOrEmpty(_player.getPlayerId()))
			return "";
		return _player.getPlayerId();
	}

	@Override
	public String getPlayerDisplayName()
	{
		if (_player == null || SingleSignOnUtils.isNullOrEmpty(_player.getDisplayName()))
			return "";
		return _player.getDisplayName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","wasPlayGamesInstalledOnBackground:" + wasPlayGamesInstalledOnBackground());
		// Example: the app is absent at launch, so the snapshot is false. The app is installed
		// during the flow, so isPlayGamesInstalled now returns true and sign-in restarts with the
		// returned data ignored. The restart snapshots true, so its own result is parsed normally.
		if (wasPlayGamesInstalledOnBackground())
		{
			// try signIn again
			activeSignIn();
			return;
		}

		GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
		if (result != null && result.isSuccess())
		{
			_googleSignInAccount = result.getSignInAccount();
			// Account sign-in alone is not reported as success. getGooglePlayPlayer reports
			// success or failure once the player lookup ends.
			getGooglePlayPlayer();
		}
		else
		{
			CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native",String.format("sign in failed with status message %s", result == null ? null : result.getStatus().getStatusMessage()));
			handleSignInFail(resultCode, null);
		}
	}

	@Override
	void silentSignIn()
	{
		if (_googleSignInClient == null)
		{
			createSignInClient();
		}

		_googleSignInClient.silentSignIn().addOnCompleteListener(UnityPlayer.currentActivity,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task)
					{
						if (task.isSuccessful())
						{
							CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","GoogleAccountSignIn::silentSignIn::onComplete");
							_googleSignInAccount = task.getResult();
							getGooglePlayPlayer();
						}
						else
						{
							CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","GoogleAccountSignIn::silentSignIn::onFailure");
							handleSilentSignInFail();
						}
					}
				});
	}

	@Override
	void activeSignIn()
	{
		// The snapshot must be taken before the activity launches so that it reflects the state at
		// launch.
		_playGamesInstalledBeforeAuthenticate = isPlayGamesInstalled();
		super.activeSignIn();
	}

	@Override
	void createSignInClient()
	{
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","PlayGamesSignIn::createSignInClient");

		// Uses the games sign-in defaults instead of the plain account defaults. The token and
		// email are still added according to the stored flags.
		GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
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
		CoreLogger.Verbose("Com.Soldelin.Core.Frontend.Logger.LoggerSSO", "SSO_Native","PlayGamesSignIn::createSignInClient::Done");
	}

	boolean isPlayGamesInstalled()
	{
		try
		{
			// Treats Play Games as installed only when a launch intent exists for its package. A
			// null intent or any exception counts as not installed.
			Intent i = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage("com.google.android.play.games");
			if (i != null)
				return true;
		}
		catch (Exception ignored)
		{
			// ignore
		}

		return false;
	}

	boolean wasPlayGamesInstalledOnBackground()
	{
		return isPlayGamesInstalled() && !_playGamesInstalledBeforeAuthenticate;
	}

	private void getGooglePlayPlayer()
	{
		// Builds a players client for the stored account. Unlike the silent sign-in listener, this
		// listener is not tied to an activity.
		_playersClient = Games.getPlayersClient(UnityPlayer.currentActivity, _googleSignInAccount);
		_playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
			@Override
			public void onComplete(@NonNull Task<Player> task)
			{
				if (task.isSuccessful())
				{
					_player = task.getResult();
					handleSignInSuccess();
				}
				else
				{
					// A failed player lookup is reported as a sign-in failure with result code 1
					// and no result, even though the account sign-in succeeded.
					handleSignInFail(1, null);
				}
			}
		});
	}
}
