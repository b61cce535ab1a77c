/*
 * Creates billing requests through a factory, keeps at most one as the current request, and
 * forwards each request's outcome to the provider callbacks and listeners. Each public entry point
 * (pending purchases, products, purchase, consume) builds a typed request with the current billing
 * client wrapper, configures it and passes it to execute. Execution starts immediately only while
 * the state handler reports a connection; otherwise the request stays stored until
 * executeCurrentRequest runs it. Every success, failure, cancel and pending callback clears the
 * current request before forwarding results, so a new request can be accepted; the mismatch
 * callback does not clear it.
 */
package com.soldelin.core.frontend.payment.provider.google.requests;

import android.app.Activity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.provider.callbacks.PaymentProviderCallbacks;
import com.soldelin.core.frontend.payment.provider.google.BillingClientStateHandler;
import com.soldelin.core.frontend.payment.provider.google.ProductConverter;
import com.soldelin.core.frontend.payment.provider.google.ProviderDiagnosticsGoogle;
import com.soldelin.core.frontend.payment.provider.google.purchases.PendingPurchaseUpdateListener;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.GoogleRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.ConsumeRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.PendingPurchasesRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.ProductRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.PurchaseRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.ConsumeRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.PendingPurchasesRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.PurchaseRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.RequestProductsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles requests for the Billing Client.
 * Only one request runs at a time; its results are forwarded to the provider callbacks.
 */
public class GoogleRequestHandler implements ProductRequestCallbacks, PurchaseRequestCallbacks,
        ConsumeRequestCallbacks, PendingPurchasesRequestCallbacks {

    private final LocalLogger logger = new LocalLogger("ProviderGoogle");
    private final BillingClientStateHandler billingClientStateHandler;
    private final PendingPurchaseUpdateListener pendingPurchaseUpdateCallback;
    private final Activity mainActivity;
    private final ProductUpdateListener productUpdateCallbacks;
    private final PaymentProviderCallbacks callbacks;

    /**
     * The request in flight or waiting for a connection; null when idle. It is written only inside
     * synchronized methods, and it is volatile so that the unsynchronized getCurrentRequest sees
     * the latest value.
     */
    private volatile GoogleRequest currentRequest;
    private GoogleRequestFactory googleRequestFactory;
    /**
     * Wrapper handed to every newly created request; replacing it also pushes it into a request
     * that is already stored.
     */
    private BillingClientWrapper billingClientWrapper;

    public GoogleRequestHandler(PaymentProviderCallbacks callbackHandler, Activity activity,
            ProductUpdateListener           productUpdateCallbacks,
            BillingClientWrapper billingClientWrapper, PendingPurchaseUpdateListener pendingPurchaseUpdateCallback,
            BillingClientStateHandler billingClientStateHandler, String providerId, ProviderDiagnosticsGoogle providerDiagnosticsGoogle) {
        this.googleRequestFactory = new GoogleRequestFactory(this, providerId, providerDiagnosticsGoogle);
        this.callbacks = callbackHandler;
        this.mainActivity = activity;
        this.productUpdateCallbacks = productUpdateCallbacks;
        this.billingClientWrapper = billingClientWrapper;
        this.pendingPurchaseUpdateCallback = pendingPurchaseUpdateCallback;
        this.billingClientStateHandler = billingClientStateHandler;
    }

    /**
     * Only requests created after this call use the new factory; a stored current request is left
     * as it is.
     */
    public void setGoogleRequestFactory(
            GoogleRequestFactory googleRequestFactory) {
        this.googleRequestFactory = googleRequestFactory;
    }

    public void setBillingClientWrapper(
            BillingClientWrapper billingClientWrapper) {
        this.billingClientWrapper = billingClientWrapper;
        // A request that is already stored, for example one waiting for a reconnect, gets the new
        // client before it runs.
        updateBillingClientWrapper(billingClientWrapper);
    }

    /**
     * Synchronized so currentRequest cannot be swapped or cleared by execute or
     * clearCurrentRequest between the null check and the call; this method does not change the
     * handler's own wrapper field.
     */
    public synchronized void updateBillingClientWrapper(BillingClientWrapper billingClientWrapper) {
        if (currentRequest != null) {
            logger.verbose("connectInternal - set new billing client for request: " + billingClientWrapper);
            currentRequest.setBillingClientWrapper(billingClientWrapper);
        }
    }

    public void requestPendingPurchases(boolean subscriptionReq) {
        logger.debug("requesting pending purchases");
        PendingPurchasesRequest pendingPurchasesRequest =
                (PendingPurchasesRequest) googleRequestFactory.create(
                        GoogleRequestFactory.GoogleRequestType.GET_PENDING,
                        billingClientWrapper);
        pendingPurchasesRequest.setIncludeSubscriptions(subscriptionReq);
        execute(pendingPurchasesRequest);
    }

    @Override
    public void pendingPurchaseRequestSuccess(List<Purchase> pendingPurchases) {
        // Cleared before forwarding so that a listener can start the next request from inside this
        // callback; otherwise execute would abort it as conflicting with the still-current
        // request.
        clearCurrentRequest();
        pendingPurchaseUpdateCallback.onReceivePendingPurchases(pendingPurchases);
    }

    @Override
    public void pendingPurchaseRequestFailed(PaymentError error) {
        clearCurrentRequest();
        callbacks.onProviderPendingPurchasesRequestFailed(error);
    }

    public void requestProducts(List<String> productList, boolean subscriptionReq) {
        logger.debug("requestProducts - amount: " + productList.size());
        RequestProductsRequest requestProductsRequest =
                (RequestProductsRequest) googleRequestFactory.create(
                        GoogleRequestFactory.GoogleRequestType.GET_PRODUCTS,
                        this.billingClientWrapper
                );
        requestProductsRequest.setRequestedProducts(productList);
        requestProductsRequest.setIncludeSubscriptions(subscriptionReq);
        execute(requestProductsRequest);
    }

    @Override
    public void productsRequestSuccess(List<ProductDetails> productDetails) {
        // Keyed by product id, so if two details share an id the later one replaces the earlier in
        // the map, while the list keeps both converted products.
        Map<String, ProductDetails> remainingProductsDetailsMap = new HashMap<>();
        ArrayList<PaymentProduct> paymentProducts = new ArrayList<>();
        for (ProductDetails details : productDetails) {
            remainingProductsDetailsMap.put(details.getProductId(), details);
            PaymentProduct paymentProduct = ProductConverter.toPaymentProduct(details);
            paymentProducts.add(paymentProduct);
        }
        // The request is cleared only after the whole list is converted, and before any listener
        // is notified.
        clearCurrentRequest();
        productUpdateCallbacks.onProductListUpdate(paymentProducts);
        productUpdateCallbacks.onProductDetailsUpdate(remainingProductsDetailsMap);
        // The provider callback receives a separate copy of the list that was given to
        // onProductListUpdate.
        callbacks.onProviderProductsRequestSuccess(new ArrayList<>(paymentProducts));
    }

    @Override
    public void productsRequestFailed(PaymentError error) {
        clearCurrentRequest();
        callbacks.onProviderProductsRequestFailed(error);
    }

    @Override
    public void productsRequestMismatch(List<String> requestedProductMismatches) {
        // Unlike the other callbacks, this does not clear the current request; the products
        // request stays current until its success or failure arrives.
        callbacks.onProviderProductsRequestMismatch(requestedProductMismatches);
    }

    /**
     * Purchase the PaymentProduct of type PaymentPurchase
     *
     * @param currentPurchase the payment product to purchase
     * @param details google product details of current purchase
     * @param offerInformation Product offer information for purchase
     *
     * @return purchase request wrapper
     */
    public PurchaseRequest purchase(PaymentPurchase currentPurchase, ProductDetails details, PaymentProduct offerInformation) {
        logger.debug("purchase - purchasing: " + currentPurchase.toString());
        // Missing details fail at once without creating a request, so the current request is left
        // untouched and null is returned; unlike purchaseRequestFailed, the pending purchase
        // listener is not told.
        if (details == null) {
            PaymentError error = new PaymentError(ErrorCodes.PaymentProductInvalidError,
                    "The requested product for purchase is not available.");
            callbacks.onProviderPurchaseFailed(error, currentPurchase);
            return null;
        }
        PurchaseRequest purchaseRequest =
                (PurchaseRequest) googleRequestFactory.create(
                        GoogleRequestFactory.GoogleRequestType.PURCHASE,
                        billingClientWrapper);

        purchaseRequest.setMainActivity(mainActivity);
        purchaseRequest.setupPurchase(currentPurchase, offerInformation);
        purchaseRequest.setupProductDetails(details);

        execute(purchaseRequest);
        // The returned request may not be running: execute keeps it stored without starting it
        // while disconnected, or aborts it when a different request is current.
        return purchaseRequest;
    }

    @Override
    public void purchaseRequestSuccess(PaymentPurchase purchase) {
        clearCurrentRequest();
        callbacks.onProviderPurchaseSuccess(purchase);
    }

    @Override
    public void purchaseRequestCancelled(PaymentPurchase purchase) {
        clearCurrentRequest();
        callbacks.onProviderPurchaseCancelled(purchase);
    }

    @Override
    public void purchaseRequestFailed(PaymentError error, PaymentPurchase purchase) {
        clearCurrentRequest();
        // On failure the pending purchase listener is told before the provider callback, which
        // does not happen for a cancelled purchase.
        pendingPurchaseUpdateCallback.onPurchaseFailed(purchase);
        callbacks.onProviderPurchaseFailed(error, purchase);
    }

    @Override
    public void purchaseRequestPending(PaymentPurchase purchase, Purchase googlePurchase) {
        // The pending purchase is registered first, so the listener already holds it when
        // onProviderPurchasePending runs.
        pendingPurchaseUpdateCallback.onAddPendingPurchase(googlePurchase);
        clearCurrentRequest();
        callbacks.onProviderPurchasePending(purchase);
    }

    /**
     * Consumes the given purchase.
     *
     * @param currentPurchase   purchase to be consumed
     */
    public void consume(PaymentPurchase currentPurchase) {
        logger.debug("consuming: " + currentPurchase.toString());
        ConsumeRequest consumeRequest =
                (ConsumeRequest) googleRequestFactory.create(
                        GoogleRequestFactory.GoogleRequestType.CONSUME,
                        billingClientWrapper);
        consumeRequest.setCurrentConsume(currentPurchase);
        execute(consumeRequest);
    }

    @Override
    public void consumeRequestSuccess(PaymentPurchase purchase) {
        clearCurrentRequest();
        callbacks.onProviderPurchaseConsumeSuccess(purchase);
    }

    @Override
    public void consumeRequestFailed(PaymentError error, PaymentPurchase purchase) {
        clearCurrentRequest();
        callbacks.onProviderPurchaseConsumeFailed(error, purchase);
    }

    /**
     * Unsynchronized read that relies on the volatile field.
     */
    public GoogleRequest getCurrentRequest() {
        return currentRequest;
    }

    /**
     * Runs the stored request again, for example after a reconnect. A stored request that has not
     * run takes the second branch of execute and starts; one that already ran is left alone.
     */
    public void executeCurrentRequest() {
        execute(currentRequest);
    }

    /**
     * The request reports its own failure through its abort before it is cleared, so a caller
     * cannot re-run it afterwards through executeCurrentRequest.
     */
    public synchronized void abortCurrentRequest(PaymentError error) {
        if (currentRequest != null) {
            currentRequest.abort(error);
            clearCurrentRequest();
        }
    }

    public synchronized String getCurrentRequestDebugName() {
        if (currentRequest != null) {
            return currentRequest.getName();
        } else {
            return "NO_REQUEST";
        }
    }

    /**
     * Thread safe execution of request. A different request is aborted while another one is in progress.
     * @param request to be executed.
     */
    private synchronized void execute(GoogleRequest request) {
        // Three cases when a request is already current: the same request that already ran is
        // ignored, the same request that has not run is executed again, and any other request is
        // aborted while the current one stays.
        if (currentRequest != null) {
            if (currentRequest.equals(request) && currentRequest.isExecuted()) {
                logger.debug("request already in progress: " + currentRequest.getName());
                // if the request is already in progress, we do not interrupt the running request.
                return;
            } else if (currentRequest.equals(request) && !currentRequest.isExecuted()) {
                logger.debug(
                        "executing current request after reconnecting:" + currentRequest.getName());
                // the same request is still waiting to be executed, so it is run now
            } else {
                // abort new request which is not equal to current request
                request.abort(new PaymentError(ErrorCodes.PaymentProviderRequestInProgressError,
                        "Aborting new request as another request: " + currentRequest.getName() +
                                " is already in progress"));
                // Returns without touching currentRequest, so the running request keeps its slot.
                return;
            }
        }
        // Stored even when disconnected, so executeCurrentRequest can start it once the connection
        // is back.
        currentRequest = request;
        // When this check fails, the request stays current with isExecuted false, which is the
        // state the second branch above later lets through.
        if (this.billingClientStateHandler.isConnected(true)) {
            currentRequest.execute();
        }
    }

    private synchronized void clearCurrentRequest() {
        logger.debug("clearCurrentRequest - Clearing current request.");
        // Clears without aborting; callers that need the request to report failure call abort
        // first, as abortCurrentRequest does.
        currentRequest = null;
    }
}
