package com.soldelin.core.frontend.payment.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;

/**
 * Callback methods for initialization of the payment framework.
 */
public interface PaymentInitializationCallbacks {

  /** The initialization was successful. */
  void onInitializationSuccess();

  /** The initialization failed. */
  void onInitializationFailed(PaymentError paymentError);
}
