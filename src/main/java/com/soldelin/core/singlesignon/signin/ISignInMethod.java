/*
 * Contract for one sign-in provider. It covers starting sign-in and sign-out, receiving the
 * interactive flow's activity result under the code from getRcSignIn, and then reading the player
 * id, name, email and verification signature.
 */
package com.soldelin.core.singlesignon.signin;

import android.content.Intent;

import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;

public interface ISignInMethod
{
	boolean isAuthenticated();

	void signIn(boolean forceAuthentication, boolean requestEmail, String webClientId);

	void signOut();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	String getPlayerId();

	String getPlayerDisplayName();

	String getPlayerEmail();

	SingleSignOnProvider getProvider();

	int getRcSignIn();

	String getVerificationSignature();
}
