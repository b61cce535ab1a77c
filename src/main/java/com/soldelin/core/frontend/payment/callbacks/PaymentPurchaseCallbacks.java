package com.soldelin.core.frontend.payment.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

/**
 * Callback methods related to purchases of the payment framework.
 */
public interface PaymentPurchaseCallbacks {

  /** Called after a purchase was processed and submitted to the user's wallet. */
  void onPurchaseSubmittedToWallet(PaymentPurchase paymentPurchase);

  /**
   * The purchase was cancelled.
   *
   * @param paymentPurchase the payment purchase which was cancelled.
   */
  void onPurchaseCancelled(PaymentPurchase paymentPurchase);

  /**
   * The purchase failed.
   *
   * @param paymentError the error information, if available.
   * @param paymentPurchase the payment purchase which failed.
   */
  void onPurchaseFailed(PaymentError paymentError, PaymentPurchase paymentPurchase);

  /** Called after a consume successfully removed the purchased product. */
  void onConsumeSuccess(PaymentPurchase paymentPurchase);

  /** Called after a consume failed. */
  void onConsumeFailed(PaymentError paymentError, PaymentPurchase paymentPurchase);
}
