/*
 * Stand-in for Google Play Games services' GamesClient: keeps the view that its pop-ups would be shown over.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View viewForPopups;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
