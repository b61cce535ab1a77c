/*
 * Stand-in for Firebase's FirebaseApp (the push service's client): initializeApp keeps the one app of the process.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /**
     * The context is ignored, and unlike Firebase this never returns null when no options are
     * configured.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
