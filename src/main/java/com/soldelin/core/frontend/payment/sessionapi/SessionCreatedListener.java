package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentPurchase;

/**
 * Creation of payment session has finished successfully
 */
public interface SessionCreatedListener {

    /**
     * Receives the purchase whose payment session was created.
     */
    void onSessionCreatedSuccess(PaymentPurchase purchase);
}
