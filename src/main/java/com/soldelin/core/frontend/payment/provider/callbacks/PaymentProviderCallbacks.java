/*
 * Joins the six provider callback groups into one interface, so one listener can receive all
 * provider events.
 */
package com.soldelin.core.frontend.payment.provider.callbacks;

public interface PaymentProviderCallbacks extends ProviderConnectionCallbacks,
        ProviderInitializationCallbacks,
        ProviderPurchaseCallbacks,
        ProviderPurchaseConsumeCallbacks,
        ProviderPendingPurchaseCallbacks,
        ProviderProductsRequestCallbacks {

}
