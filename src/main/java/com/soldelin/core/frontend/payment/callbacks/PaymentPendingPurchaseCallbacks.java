package com.soldelin.core.frontend.payment.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

import java.util.List;

/**
 * Callback methods related to pending purchases of the payment framework.
 */
public interface PaymentPendingPurchaseCallbacks {

  /**
   * The purchase was received by the application, but not yet finished.
   *
   * @param paymentPurchase the payment purchase which is now pending.
   */
  void onPurchasePending(PaymentPurchase paymentPurchase);

  /**
   * Request for pending purchases was successful.
   *
   * @param paymentPurchases List of pending purchases.
   */
  void onPendingPurchasesRequestSuccess(List<PaymentPurchase> paymentPurchases);

  /**
   * Request for pending purchases failed.
   *
   * @param paymentError {@link PaymentError} describing the problem, if available
   */
  void onPendingPurchasesRequestFailed(PaymentError paymentError);

  /** Pending purchases were successfully continued */
  void onContinuePendingPurchasesFinished();
}
