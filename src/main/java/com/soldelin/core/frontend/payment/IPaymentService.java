package com.soldelin.core.frontend.payment;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

import java.util.List;

/**
 * Provider-independent payment API. Operations return nothing, and their outcomes correspond to
 * the paired methods in IPaymentCallbacks.
 */
public interface IPaymentService {

    void initialize();

    /**
     * This will continue all pending payments, pending purchases
     * are requested in a previous call: requestPendingPurchases
     */
    void continuePendingPurchases();

    /**
     * This will activate the user interface of the payment provider for a product
     *
     * @param purchase with information gathered in the initialisation steps of the shop ui's.
     *                 When: the user selects a product
     */
    void purchase(PaymentPurchase purchase);

    /**
     * This will activate the user interface of the payment provider for a product
     *
     * @param purchase with information gathered in the initialisation steps of the shop ui's.
     *                 When: the user selects a product
     * @param replacementProductId  id of the subscription product this purchase replaces
     */
    void purchase(PaymentPurchase purchase, String replacementProductId);

    /**
     * Will consume an existing purchase.
     * So it could be purchased again.
     *
     * @param existingPurchase: Purchase returned by a previous call => onPendingPurchasesRequestSuccess
     */
    void consume(final PaymentPurchase existingPurchase);

    /**
     * Will request the pending (finished but not consumed) purchases of the user.
     *
     * @param autoResolve: continues the pending purchases once they are received.
     */
    void requestPendingPurchases(boolean autoResolve);

    /**
     * Will connect to the backend of the payment provider
     *
     * @param config model that contains all necessary
     *               data for the payment service
     */
    void connect(PaymentConfig config);
    /**
     * Closes the provider connection opened by connect.
     */
    void disconnect();
    /**
     * Reports whether the connection from connect is currently open.
     */
    boolean isConnected();

    /**
     * Identifiers of the products to look up. The outcome corresponds to onProductsRequestSuccess
     * or onProductsRequestFailed.
     */
    void requestProducts(List<String> productIdentifiers);

    /**
     * Identifies which payment provider this implementation talks to.
     */
    String getProviderName();

    /**
     * This ensures that the tracking data gathered for this shop session is correct.
     * Additionally you should call this everytime your shop is completely reset.
     * (Do not call it to change the ui or layout of the same shop session)
     */
    String createPaymentSessionTrackingId();
}
