package com.soldelin.core.frontend.payment.callbacks;

/**
 * Base interface combining the callback methods of the payment framework, which are covered by
 * sub-interfaces.
 */
public interface PaymentCallbacks
        extends PaymentInitializationCallbacks,
        PaymentConnectionCallbacks,
                PaymentProductsRequestCallbacks,
                PaymentPurchaseCallbacks,
                PaymentPendingPurchaseCallbacks {
}
