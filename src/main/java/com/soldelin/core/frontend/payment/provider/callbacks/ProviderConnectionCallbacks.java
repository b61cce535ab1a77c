package com.soldelin.core.frontend.payment.provider.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;

/**
 * Callback methods relating to the connection to the payment providers stores.
 * After the initialization is done, typically a connection request is done.
 * Using those methods it is determined if the stores are connected or not.
 */
public interface ProviderConnectionCallbacks {
    /** Callback for fail connection to the payment provider. */
    void onProviderConnectFailed(PaymentError paymentError);

    /** Callback for success connection to the payment provider. */

    void onProviderConnectSuccess();
}
