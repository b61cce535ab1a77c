package com.soldelin.core.frontend.payment.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;

import java.util.List;

/**
 * Callback methods related to the request for registered products of the payment framework.
 */
public interface PaymentProductsRequestCallbacks {

  /**
   * Called after a products request finished successfully and the provider returned information
   * for these products.
   */
  void onProductsRequestSuccess(List<PaymentProduct> foundProducts);

  /**
   * Called after a products request finished but the provider could not find information for
   * these products.
   */
  void onProductsRequestMismatch(List<String> productsNotFound);

  /** Called after a products request fails. */
  void onProductsRequestFailed(PaymentError paymentError);
}
