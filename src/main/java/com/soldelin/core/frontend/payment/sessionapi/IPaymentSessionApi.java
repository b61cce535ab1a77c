/*
 * Defines the client of the payment-session backend, which keeps one session per purchase. Results
 * come back through the callbacks given to setCallbacks.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;

/**
 * Client of the payment-session backend, which keeps a session for each purchase.
 */
public interface IPaymentSessionApi {

    void setCallbacks(IPaymentSessionApiCallbacks callbacks);

    /**
     * In PaymentSessionApi this call creates the network request, so it must come before any
     * session call.
     */
    void setEnvironment(PaymentEnvironment environment);

    void createSession(PaymentConfig config, PaymentPurchase purchase, String providerName);

    void getSession(PendingPurchase pendingPurchase);

    void updateSession(PaymentPurchase purchase, String state);

    void sendProviderReceipt(PaymentPurchase purchase, String providerName, String jsonPayload);
}
