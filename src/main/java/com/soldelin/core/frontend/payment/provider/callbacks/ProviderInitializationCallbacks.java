package com.soldelin.core.frontend.payment.provider.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;

/**
 * These methods are regarding the provider initialization.
 */
public interface ProviderInitializationCallbacks {

    /** Callback for fail in the payment provider initialization. */
    void onProviderInitializationFailed(PaymentError paymentError);

    /** Callback for success in the payment provider initialization. */
    void onProviderInitializationSuccess();
}
