/*
 * Receives a consume outcome: success gets the consumed purchase, and failure gets the error
 * together with the purchase that was being consumed.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

public interface ConsumeRequestCallbacks {
    void consumeRequestSuccess(PaymentPurchase purchase);

    void consumeRequestFailed(final PaymentError error, final PaymentPurchase purchase);
}
