/*
 * Wraps Firebase Cloud Messaging token retrieval for a caller that registers an
 * IFirebaseMessagingListener. setListener has to be called before getToken. Without a listener,
 * getToken only logs an error and requests no token. The token request is asynchronous, so its
 * outcome reaches the listener later through one of the two callbacks. initializeApp sets up the
 * default FirebaseApp with the current Unity activity as its context.
 */
package com.soldelin.core.frontend.notifications.wrapper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.unity3d.player.UnityPlayer;

public class FirebaseMessagingHandler {
    /**
     * The completion callback reads this field when the task finishes, so a listener set after
     * getToken but before completion is the one that gets the result.
     */
    private IFirebaseMessagingListener listener;

    public void setListener(IFirebaseMessagingListener listener) {
        this.listener = listener;
    }

    public void getToken(){
        if(listener == null){
            Logger.error("FirebaseMessagingHandler::getToken Listener is not set for FirebaseMessagingHandler");
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // On failure the listener gets only a signal with no detail. On
                            // success it gets the token string held by the task.
                            if (!task.isSuccessful()) {
                                listener.onTokenReceivedFailure();
                            } else {
                                listener.onTokenReceivedSuccessful(task.getResult());
                            }
                        }
                    });
        }


    }
    public void initializeApp(){
        FirebaseApp.initializeApp(UnityPlayer.currentActivity);
    }
}
