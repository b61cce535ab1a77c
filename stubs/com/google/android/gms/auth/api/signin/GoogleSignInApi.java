/*
 * Stand-in for Google's sign-in service: reads the sign-in screen's result intent. An intent naming an account
 * signs it in (and remembers it); one without an account is the user backing out (12501); no intent gives no result.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String name = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return new GoogleSignInResult(new Status(12501, "Sign in cancelled"), null);
        }
        String displayName = data.getStringExtra("displayName");
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(data.getBooleanExtra(GoogleSignInClient.EXTRA_GAMES, false)
                ? GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN : GoogleSignInOptions.DEFAULT_SIGN_IN);
        if (data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID) != null) {
            options.requestIdToken(data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID));
        }
        if (data.getBooleanExtra(GoogleSignInClient.EXTRA_EMAIL, false)) {
            options.requestEmail();
        }
        GoogleSignInAccount account = new GoogleSignInAccount(name, displayName != null ? displayName : name.split("@")[0], options.build());
        GoogleSignIn.remember(account);
        return new GoogleSignInResult(new Status(0, null), account);
    }
}
