package com.soldelin.core.frontend.payment.provider.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;

import java.util.List;

/**
 * The mismatch callback passes the IDs the provider did not return, not the products it did
 * return.
 */
public interface ProviderProductsRequestCallbacks {

    /** Called when a products request fails. */
    void onProviderProductsRequestFailed(PaymentError paymentError);

    /** Called when a products request succeeded, where provider returned products. */
    void onProviderProductsRequestSuccess(List<PaymentProduct> paymentProducts);

    /**
     * Called when a products request succeeded, but the provider returned different products
     * from the ones that were requested.
     */
    void onProviderProductsRequestMismatch(List<String> skuUnavailableProductIdsList);
}
