/*
 * Stand-in for Google's sign-in service (Play services auth): the options a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, null, false);

    final boolean games;
    final String serverClientId;
    final boolean email;

    private GoogleSignInOptions(boolean games, String serverClientId, boolean email) {
        this.games = games;
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static final class Builder {
        private final boolean games;
        private String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            games = options.games;
            serverClientId = options.serverClientId;
            email = options.email;
        }

        /**
         * This stub takes any id, including an empty one. Play services rejects an empty id, or a
         * second different id, with IllegalArgumentException.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, serverClientId, email);
        }
    }
}
