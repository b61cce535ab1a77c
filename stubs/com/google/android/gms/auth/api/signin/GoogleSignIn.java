/*
 * Stand-in for Google's sign-in service: remembers the signed-in account (for this process, as the device's
 * Google account store would) until sign-out, and hands out sign-in clients.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {
    private static GoogleSignInAccount remembered;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return remembered;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope scope) {
        return account != null;
    }

    static synchronized GoogleSignInAccount signedInAccount(GoogleSignInOptions options) {
        return remembered == null ? null : new GoogleSignInAccount(remembered.getAccountName(), remembered.getDisplayName(), options);
    }

    static synchronized void remember(GoogleSignInAccount account) {
        remembered = account;
    }
}
