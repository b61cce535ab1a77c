/*
 * Receives the results of the payment session API. Each pair of methods answers one request:
 * creating a session, sending a receipt, or getting a session.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;

/**
 * Results of the payment session api, delivered on the main thread.
 */
public interface IPaymentSessionApiCallbacks {

    void onSessionCreatedSuccess(SessionCreationResponse response, PaymentPurchase purchase);

    /**
     * The purchase passed in is handed back, so the service can tell which purchase the answer
     * belongs to.
     */
    void onSessionCreatedFailed(PaymentError error, PaymentPurchase purchase);

    void onProviderReceiptSentSuccess(PaymentPurchase purchase);

    void onProviderReceiptSentFailed(PaymentError error, PaymentPurchase purchase);

    /**
     * Carries the pending purchase whose session id was looked up.
     */
    void onGetSessionSuccess(SessionGetResponse response, PendingPurchase pendingPurchase);

    void onGetSessionFailed(PaymentError error, PendingPurchase pendingPurchase);
}
