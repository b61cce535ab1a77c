/*
 * Contract for starting purchases, with or without a product, fetching pending purchases, and
 * checking and consuming them.
 */
package com.soldelin.core.frontend.payment.provider;

import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

public interface ProviderPurchase {

  void purchase(PaymentPurchase purchase);

  void purchase(PaymentPurchase purchase, PaymentProduct product);

  void requestPendingPurchases();

  boolean canConsumePurchase(PaymentPurchase payment);

  void consume(PaymentPurchase payment);
}
