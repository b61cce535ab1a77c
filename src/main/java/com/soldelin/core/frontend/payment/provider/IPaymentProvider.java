package com.soldelin.core.frontend.payment.provider;

import android.app.Activity;

import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store that sells the products (Google Play, ...), as the payment service drives it.
 */
public interface IPaymentProvider {

    void initialize(Activity activity, IPaymentProviderCallbacks callbacks);

    boolean isServiceAvailable();

    void connect();

    void disconnect();

    boolean isConnected();

    boolean isSubscriptionsSupported();

    void requestProducts(List<String> productIds);

    void requestProducts(List<String> productIds, boolean allowPartialResults);

    PaymentProduct getProduct(String productIdentifier);

    int getProductsAmount();

    void requestPendingPurchases();

    void purchase(PaymentPurchase purchase);

    void purchase(PaymentPurchase purchase, PaymentProduct replaceActiveSubscriptionProduct);

    void consume(PaymentPurchase purchase);

    boolean canConsumePurchase(PaymentPurchase purchase);

    /**
     * The store's part of the receipt sent to the payment session api.
     */
    JSONObject createReceiptPayloadJson(PaymentPurchase purchase) throws JSONException;

    String getProviderName();
}
