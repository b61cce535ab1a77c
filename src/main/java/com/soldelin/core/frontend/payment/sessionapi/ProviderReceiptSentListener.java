/*
 * Callbacks for the result of sending a purchase's provider receipt, with the error added on
 * failure.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

public interface ProviderReceiptSentListener {

    void onProviderReceiptSentSuccess(PaymentPurchase purchase);

    void onProviderReceiptSentFailure(PaymentPurchase purchase, PaymentError error);
}
