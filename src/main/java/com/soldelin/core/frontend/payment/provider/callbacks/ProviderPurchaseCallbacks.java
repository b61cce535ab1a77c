package com.soldelin.core.frontend.payment.provider.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

/**
 * A failure passes the purchase along with the error, so callers know which purchase failed.
 */
public interface ProviderPurchaseCallbacks {

    /** Called when a purchase is done successfully. */
    void onProviderPurchaseSuccess(PaymentPurchase purchase);

    /** Called when a purchase fails. */
    void onProviderPurchaseFailed(PaymentError paymentError, PaymentPurchase purchase);

    /** Called when a purchase is cancelled. */
    void onProviderPurchaseCancelled(PaymentPurchase purchase);
}
