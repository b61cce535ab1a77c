/*
 * Wraps one Play Billing client and turns plain arguments such as product ids, product types and
 * purchase tokens into the library's parameter objects. The connection has to be started before
 * queries, launches, acknowledgements or consumptions are issued. Results arrive through the
 * listeners passed to each call, while purchase updates from any flow go to the
 * PurchasesUpdatedListener given at construction. Both launch methods build the account id string
 * from config, so config has to be assigned first, and that string has the format PurchaseHandler
 * splits when recovering a session.
 */
package com.soldelin.core.frontend.payment.provider.google.requests;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentSession;

import java.util.ArrayList;
import java.util.List;

public class BillingClientWrapper {

    private final BillingClient billingClient;
    /**
     * Public and read without a null check whenever a billing flow is launched; supplies the game
     * name, market and player id.
     */
    public PaymentConfig config;

    /**
     * Uses the application context rather than the activity, and enables pending purchases for
     * one-time products only, so such purchases can be reported in the PENDING state.
     */
    public BillingClientWrapper(Activity context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.billingClient = BillingClient.newBuilder(
                        context.getApplicationContext()
                )
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build()
                )
                .setListener(purchasesUpdatedListener)
                .build();
    }

    /**
     * Asynchronous: the listener reports when setup finishes or the service disconnects. The log
     * line is written right after the request is made, not after setup completes.
     */
    public void startConnection(BillingClientStateListener billingStateListener) {
        this.billingClient.startConnection(billingStateListener);
        ErrorReporting.getCurrent().log("BillingClientWrapper.startConnection()");
    }

    public void endConnection() {
        this.billingClient.endConnection();
        ErrorReporting.getCurrent().log("BillingClientWrapper.endConnection()");
    }

    public int getConnectionState() {
        return this.billingClient.getConnectionState();
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        this.billingClient.queryPurchasesAsync(queryParams, listener);
    }

    /**
     * All ids share one product type and go into a single request, so querying both in-app and
     * subscription products takes two calls.
     */
    public void queryProductDetailsAsync(List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(productType)
                            .build()
            );
        }

        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        this.billingClient.queryProductDetailsAsync(queryParams, listener);
    }

    /**
     * The returned result only says whether the flow could start; the purchase itself arrives
     * later at the listener given at construction.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails, PaymentSession session) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = createProductDetailsParams(productDetails);
        BillingFlowParams.Builder billingFlowBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams);
        setObfuscatedAccountIdWithCustomData(billingFlowBuilder, session);
        BillingFlowParams billingFlowParams = billingFlowBuilder.build();
        return this.billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Replaces the subscription identified by the old token without proration. No session is
     * passed, so the account id has only three parts and no session can later be recovered from
     * it.
     */
    public BillingResult startUpdateSubscription(Activity activity, ProductDetails productDetails, String oldPurchaseToken) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParams = createProductDetailsParams(productDetails);

        BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldPurchaseToken)
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION)
                .build();

        BillingFlowParams.Builder billingFlowBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .setSubscriptionUpdateParams(updateParams);

        setObfuscatedAccountIdWithCustomData(billingFlowBuilder, null);

        BillingFlowParams billingFlowParams = billingFlowBuilder.build();

        return this.billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Joins config values with commas and appends the session id when a session is given: game
     * "g", market "m", player "p" and session 42 give "g,m,p,42", and without a session the result
     * is "g,m,p".
     */
    private void setObfuscatedAccountIdWithCustomData(BillingFlowParams.Builder billingFlowBuilder, PaymentSession session) {
        String obfuscatedAccountId = config.getGameName() + "," + config.getMarket() + "," + config.getPlayerId();
        if (session != null) {
            obfuscatedAccountId += "," + session.sessionId;
        }
        billingFlowBuilder.setObfuscatedAccountId(obfuscatedAccountId);
    }

    /**
     * Creates a list of product details parameters for the BillingFlowParams.Builder.
     *
     * @param productDetails The product details from which the parameters are created.
     * @return A list of BillingFlowParams.ProductDetailsParams.
     */
    private List<BillingFlowParams.ProductDetailsParams> createProductDetailsParams(ProductDetails productDetails) {
        // The list holds exactly one entry, so each flow covers a single product.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams productDetailsParams = getProductDetailsBuilder(productDetails).build();
        productDetailsParamsList.add(productDetailsParams);
        return productDetailsParamsList;
    }

    /**
     * Creates a BillingFlowParams.ProductDetailsParams.Builder with the necessary product and offer token.
     *
     * @param productDetails The product details to be used in the builder.
     * @return A builder for BillingFlowParams.ProductDetailsParams.
     */
    private BillingFlowParams.ProductDetailsParams.Builder getProductDetailsBuilder(ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);

        // Only subscriptions get an offer token; in-app products are passed with their details
        // alone, and a subscription without offers is passed without a token.
        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            String offerToken = extractOfferTokenFromSubscription(productDetails);
            if (offerToken != null) {
                productDetailsParamsBuilder.setOfferToken(offerToken);
            }
        }

        return productDetailsParamsBuilder;
    }

    /**
     * Extracts the offer token from a subscription product details, if available.
     *
     * @param productDetails The subscription product details.
     * @return The offer token if available, otherwise null.
     */
    private String extractOfferTokenFromSubscription(ProductDetails productDetails) {
        // Picks the last offer in the list returned by the library, so offers [A, B, C] yield C's
        // token.
        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            return productDetails.getSubscriptionOfferDetails()
                    .get(productDetails.getSubscriptionOfferDetails().size() - 1)
                    .getOfferToken();
        } else {
            ErrorReporting.getCurrent().log("BillingClientWrapper.extractOfferTokenFromSubscription() - No subscription offers available for product: " + productDetails.getProductId());
            return null;
        }
    }


    public void requestPurchaseHistory(String productType, PurchaseHistoryResponseListener historyResponseListener) {
        QueryPurchaseHistoryParams queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(productType).build();

        billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, historyResponseListener);
    }

    /**
     * Returns only the response code and drops the debug message; callers compare it against the
     * library's response codes such as OK.
     */
    public int isFeatureSupported(String featureType) {
        return this.billingClient.isFeatureSupported(featureType).getResponseCode();
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        this.billingClient.acknowledgePurchase(params, listener);
    }

    /**
     * Consuming ends ownership so a one-time product can be bought again, whereas
     * acknowledgePurchase above only confirms the purchase.
     */
    public void consumePurchase(String purchaseToken, ConsumeResponseListener listener) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        this.billingClient.consumeAsync(consumeParams, listener);
    }

}
