/*
 * Is the one interface through which a store provider reports back to the payment service. It
 * joins four callback groups (initialization, connection, purchase, consume) with the results of
 * product and pending-purchase requests.
 */
package com.soldelin.core.frontend.payment.provider;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.provider.callbacks.ProviderConnectionCallbacks;
import com.soldelin.core.frontend.payment.provider.callbacks.ProviderInitializationCallbacks;
import com.soldelin.core.frontend.payment.provider.callbacks.ProviderPurchaseCallbacks;
import com.soldelin.core.frontend.payment.provider.callbacks.ProviderPurchaseConsumeCallbacks;

import java.util.List;

/**
 * What a payment provider reports back to the payment service.
 */
public interface IPaymentProviderCallbacks extends ProviderInitializationCallbacks,
        ProviderConnectionCallbacks,
        ProviderPurchaseCallbacks,
        ProviderPurchaseConsumeCallbacks {

    /**
     * Each products request ends in this method or in onProviderProductsRequestFailed.
     */
    void onProviderProductsRequestSuccess(List<PaymentProduct> products);

    void onProviderProductsRequestFailed(PaymentError error);

    /**
     * Delivers the full list at the end of the request, while onProviderPendingPurchaseFound is
     * named to report one purchase at a time.
     */
    void onProviderPendingPurchasesRequestSuccess(List<PendingPurchase> allPendingPurchases);

    void onProviderPendingPurchaseFound(PendingPurchase pendingPurchase);

    void onProviderPendingPurchasesRequestFailed(PaymentError error);
}
