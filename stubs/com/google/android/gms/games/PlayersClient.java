/*
 * Stand-in for Google Play Games services' PlayersClient: the current player is the Play Games profile of the
 * signed-in account.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (account == null) {
            return Tasks.forException(new Exception("4: SIGN_IN_REQUIRED"));
        }
        return Tasks.forResult(new Player("g" + account.getId(), account.getDisplayName()));
    }
}
