/*
 * Stand-in for Google's sign-in service: a signed-in Google account. Its id is made from the account name;
 * it carries an id token only when one was asked for (requestIdToken) and an email only when requestEmail was.
 */
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Unlike Play services, the id here is a number derived from the account name, and the id token is
 * an unsigned token whose header names alg none and whose signature part is empty.
 */
public class GoogleSignInAccount {
    private final String accountName;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String accountName, String displayName, GoogleSignInOptions options) {
        this.accountName = accountName;
        this.displayName = displayName;
        this.email = options.email ? accountName : null;
        this.idToken = options.serverClientId == null ? null : makeIdToken(options.serverClientId);
    }

    String getAccountName() {
        return accountName;
    }

    public String getId() {
        return String.valueOf(UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    private String makeIdToken(String audience) {
        try {
            JSONObject claims = new JSONObject().put("iss", "accounts.google.com").put("aud", audience).put("sub", getId())
                    .put("iat", System.currentTimeMillis() / 1000);
            if (email != null) {
                claims.put("email", email);
            }
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
