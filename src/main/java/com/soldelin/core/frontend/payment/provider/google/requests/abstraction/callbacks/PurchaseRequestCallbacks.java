/*
 * Receives the four outcomes of a purchase flow: success, failure with its error, user
 * cancellation, and a pending state that also carries the raw billing-library Purchase alongside
 * the PaymentPurchase record.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks;

import com.android.billingclient.api.Purchase;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

public interface PurchaseRequestCallbacks {
    void purchaseRequestSuccess(PaymentPurchase purchase);

    void purchaseRequestFailed(PaymentError error, PaymentPurchase failedPurchase);

    void purchaseRequestCancelled(PaymentPurchase cancelledPurchase);

    void purchaseRequestPending(PaymentPurchase pendingPurchase, final Purchase purchase);
}
