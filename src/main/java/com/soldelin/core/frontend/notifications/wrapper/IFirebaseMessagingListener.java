/*
 * Callbacks through which FirebaseMessagingHandler reports the outcome of a token request.
 */
package com.soldelin.core.frontend.notifications.wrapper;

public interface IFirebaseMessagingListener {
    void onTokenReceivedSuccessful(String token);
    void onTokenReceivedFailure();
}
