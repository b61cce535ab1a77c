package com.soldelin.core.frontend.payment.provider.google;

import com.soldelin.core.frontend.payment.data.PaymentError;

/**
 * A listener for events that will affect the state of the BillingClientWrapper.
 */
public interface BillingClientStateUpdateListener {

    /**
     * Invoked by isConnected(true) whenever the client is not connected.
     */
    void tryReconnect();

    void onBillingClientDisconnected();

    /**
     * reconnect is true when the result came from a RECONNECTING attempt.
     */
    void onBillingClientSetupFinished(boolean reconnect);

    void onBillingClientSetupFailed(
            PaymentError paymentError, boolean reconnect);

}
