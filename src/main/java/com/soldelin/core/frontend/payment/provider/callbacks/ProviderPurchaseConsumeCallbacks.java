package com.soldelin.core.frontend.payment.provider.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

/**
 * Both outcomes carry the purchase that was being consumed.
 */
public interface ProviderPurchaseConsumeCallbacks {

    /** Called when a purchase is consumed successfully. */
    void onProviderPurchaseConsumeSuccess(PaymentPurchase purchase);

    /** Called when a purchase consume fails. */
    void onProviderPurchaseConsumeFailed(PaymentError paymentError, PaymentPurchase purchase);
}
