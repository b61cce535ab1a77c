/*
 * Receives the outcomes of payment operations. Initialization, connecting, product requests,
 * pending-purchase requests and consuming each report through a success method and a failure
 * method that carries a PaymentError. A purchase ends in failure, cancellation or submission to
 * the wallet, each with the affected PaymentPurchase, and continuing pending purchases reports
 * only that it finished.
 */
package com.soldelin.core.frontend.payment;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

import java.util.List;

public interface IPaymentCallbacks {

    void onInitializationSuccess();
    void onInitializationFailed(PaymentError error);

    void onConnectSuccess();
    void onConnectFailed(PaymentError error);

    void onProductsRequestSuccess(List<PaymentProduct> products);
    void onProductsRequestFailed(PaymentError error);

    void onPurchaseFailed(PaymentError error, PaymentPurchase purchase);
    void onPurchaseCancelled(PaymentPurchase purchase);
    void onPurchaseSubmittedToWallet(PaymentPurchase submittedPurchase);

    void onPendingPurchasesRequestSuccess(List<PaymentPurchase> pendingPurchases);
    void onPendingPurchasesRequestFailed(PaymentError error);

    void onConsumeSuccess(PaymentPurchase consumedPurchase);
    void onConsumeFailed(PaymentError error, PaymentPurchase purchase);

    void onContinuePendingPurchasesFinished();
}
