/*
 * Receives a product-details lookup outcome: the details found, an error, or a list of product
 * identifiers reported as a mismatch.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks;

import com.android.billingclient.api.ProductDetails;
import com.soldelin.core.frontend.payment.data.PaymentError;

import java.util.List;

public interface ProductRequestCallbacks {
    void productsRequestSuccess(List<ProductDetails> result);

    void productsRequestFailed(PaymentError error);

    void productsRequestMismatch(final List<String> invalidProductIds);
}
