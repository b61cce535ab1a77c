package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;

/**
 * Receives the result of reading the payment session of a pending purchase.
 */
public interface SessionReadListener {

    /**
     * Both outcomes identify the pending purchase. Success also carries the session that was read,
     * and failure carries the error.
     */
    void onSessionReadSuccess(PendingPurchase pendingPurchase, SessionGetResponse session);

    void onSessionReadFailure(PendingPurchase pendingPurchase, PaymentError error);

}
