package com.soldelin.core.frontend.payment.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;

/**
 * Callback methods related to connection to the payment framework and its provider.
 */
public interface PaymentConnectionCallbacks {

  /** Connection to the provider or the framework was successfully established. */
  void onConnectSuccess();

  /** Connection to the provider or the framework could not be established. */
  void onConnectFailed(PaymentError paymentError);
}
