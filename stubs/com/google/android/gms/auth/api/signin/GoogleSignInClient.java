/*
 * Stand-in for Google's sign-in service: the client. The sign-in screen is Google's, so getSignInIntent only
 * names it and carries the options; whoever plays the user returns that intent, with the chosen account's name
 * under AccountManager.KEY_ACCOUNT_NAME (and optionally "displayName"), as the activity result.
 * A silent sign-in succeeds only with a remembered account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_GAMES = "games";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(EXTRA_EMAIL, options.email)
                .putExtra(EXTRA_GAMES, options.games);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.signedInAccount(options);
        return account != null ? Tasks.forResult(account) : Tasks.<GoogleSignInAccount>forException(new Exception("4: SIGN_IN_REQUIRED"));
    }

    public Task<Void> signOut() {
        GoogleSignIn.remember(null);
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.remember(null);
        return Tasks.forResult(null);
    }
}
