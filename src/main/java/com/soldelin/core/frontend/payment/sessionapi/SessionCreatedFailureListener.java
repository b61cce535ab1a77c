/*
 * Carries the error together with the purchase whose session creation failed.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

/**
 * Creation of payment session has failed.
 */
public interface SessionCreatedFailureListener {

    void onSessionCreatedFailure(PaymentError error, PaymentPurchase purchase);
}
