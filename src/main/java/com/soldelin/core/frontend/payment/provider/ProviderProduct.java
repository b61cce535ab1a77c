/*
 * Contract for requesting store products by id and reading back the received ones.
 */
package com.soldelin.core.frontend.payment.provider;

import com.soldelin.core.frontend.payment.data.PaymentProduct;

import java.util.List;

public interface ProviderProduct {

  int getReceivedProductsCount();

  PaymentProduct getProduct(String productId);

  void requestProducts(List<String> idList);
}
