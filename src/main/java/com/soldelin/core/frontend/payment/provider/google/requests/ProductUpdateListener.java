/*
 * Receives both results of a successful product query: converted products as a list, and raw
 * details keyed by product id.
 */
package com.soldelin.core.frontend.payment.provider.google.requests;

import com.android.billingclient.api.ProductDetails;
import com.soldelin.core.frontend.payment.data.PaymentProduct;

import java.util.ArrayList;
import java.util.Map;

public interface ProductUpdateListener {

    void onProductListUpdate(ArrayList<PaymentProduct> available);

    void onProductDetailsUpdate(Map<String, ProductDetails> records);
}
