/*
 * Looks up Google Play product details for a set of product IDs and reports the outcome through
 * ProductRequestCallbacks. Callers fill the ID list and the subscription flag, then call execute,
 * which starts an in-app query with this object as the response listener. Each response adds its
 * details to one shared list. A second, subscription query runs only when in-app results fall
 * short. The final step raises success for any details found, then reports the IDs that no
 * response matched, as a warning when something was found and as a failure when nothing was.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.implementation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.provider.google.BillingClientUtility;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.AbstractGoogleRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.ProductRequestCallbacks;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RequestProductsRequest extends AbstractGoogleRequest implements ProductDetailsResponseListener {

    /**
     * Filled by setRequestedProducts and reused unchanged for both queries; its size, duplicates
     * included, is the target that the received count is compared against.
     */
    private final List<String> requestedProducts = new ArrayList<>();
    /**
     * Collects the details from every response, in-app and subscription alike, so later counts are
     * cumulative.
     */
    private final List<ProductDetails> receivedProductDetails = new ArrayList<>();
    /**
     * Defaults to false, which limits the request to the in-app query.
     */
    private boolean includeSubscriptions;

    private final ProductRequestCallbacks callbacks;
    private final String storePackageVersion;
    /**
     * Product type of the query in flight; it is null until the first query starts.
     */
    private String requestingType;

    public RequestProductsRequest(
            BillingClientWrapper billingClientWrapper,
            ProductRequestCallbacks callbacks
    ) {
        // The "Unknown" default only shows up in the mismatch report text.
        this(billingClientWrapper, callbacks, "Unknown");
    }

    public RequestProductsRequest(
            BillingClientWrapper billingClientWrapper,
            ProductRequestCallbacks callbacks,
            String storePackageVersion
    ) {
        super(billingClientWrapper);

        this.callbacks = callbacks;
        this.storePackageVersion = storePackageVersion;
    }

    protected boolean canEqual(Object other) {
        return other instanceof RequestProductsRequest;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RequestProductsRequest)) {
            return false;
        }
        final RequestProductsRequest request = (RequestProductsRequest) other;
        // Asks the other object's canEqual so a subclass that narrows canEqual cannot equal a
        // plain instance, which keeps equals symmetric.
        if (!request.canEqual(this)) {
            return false;
        }
        // Only the flag, the requested IDs and the store version count: the callbacks, received
        // details and requestingType are ignored.
        if (includeSubscriptions != request.includeSubscriptions) {
            return false;
        }
        if (requestedProducts == null ? request.requestedProducts != null : !requestedProducts.equals(request.requestedProducts)) {
            return false;
        }
        return storePackageVersion == null ? request.storePackageVersion == null : storePackageVersion.equals(request.storePackageVersion);
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Hashes the same three fields that equals compares; 79 and 97 encode the flag and 43
        // stands for null.
        result = result * 59 + (includeSubscriptions ? 79 : 97);
        result = result * 59 + (requestedProducts == null ? 43 : requestedProducts.hashCode());
        result = result * 59 + (storePackageVersion == null ? 43 : storePackageVersion.hashCode());
        return result;
    }

    public void setIncludeSubscriptions(boolean includeSubscriptions) {
        this.includeSubscriptions = includeSubscriptions;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate IDs; it must run before execute
     * because each query reads this list.
     */
    public void setRequestedProducts(List<String> productIdentifiers) {
        requestedProducts.addAll(productIdentifiers);
    }

    @Override
    public String getName() {
        return "RequestProductsRequest";
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean shouldRequestSubscriptionsNext(boolean amountReceivedEqualsProductsRequested) {
        return includeSubscriptions &&
                !amountReceivedEqualsProductsRequested &&
                requestingType.equals(BillingClient.ProductType.INAPP);
    }

    @Override
    public void execute() {
        // Rejects a second execute on the same instance, using the executed state kept by the base
        // class.
        if (isExecuted()) {
            abort(ErrorCodes.PaymentProductRequestInProgressError, "Product request is already in progress");
            return;
        }

        // Fails through the callbacks without touching the billing client, and before setExecuted,
        // so the instance is not marked executed.
        if (requestedProducts.isEmpty()) {
            raiseFailed(new PaymentError(ErrorCodes.PaymentProductRequestError, "No products requested. Product request aborted."));
            return;
        }

        // Marked before the asynchronous query starts, so a repeated execute while waiting is
        // rejected.
        setExecuted();

        // Every request starts with in-app products; the subscription type is only reached from
        // the response handler.
        requestProductsByType(BillingClient.ProductType.INAPP);
    }

    private void requestProductsByType(@BillingClient.ProductType String productType) {
        logger.debug("requestProductsByType - type: " + productType);
        // Set before the query so the response handler can tell which product type the answer
        // belongs to.
        requestingType = productType;
        // The result arrives asynchronously in onProductDetailsResponse.
        billingClientWrapper.queryProductDetailsAsync(requestedProducts, productType, this);
    }

    // ProductDetailsResponseListener
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
        // An OK result with a null list only logs a warning, and any failure code other than
        // FEATURE_NOT_SUPPORTED is only recorded. Both cases still go on to processing, so the
        // subscription fallback and mismatch reporting still apply.
        final boolean isResponseOk = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

        logger.debug("onProductDetailsResponse - success: " + isResponseOk);

        if (isResponseOk) {
            if (productDetailsList != null) {
                logger.debug("onProductDetailsResponse - Requested products for: " + requestingType + " Received amount: " + productDetailsList.size());
                receivedProductDetails.addAll(productDetailsList);
            } else {
                logger.warning("onProductDetailsResponse - no products found!");
            }
        } else {
            // This code ends the request at once: no subscription query, success or mismatch
            // follows, even if an earlier in-app response already added details.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                recordFailedResponse(billingResult);

                raiseFailed(new PaymentError(
                        ErrorCodes.PaymentProviderFeatureNotSupportedError,
                        "The current payment features are not supported. Please update the play store."
                ));

                return;
            }

            recordFailedResponse(billingResult);
        }
        processProductDetailsResponse(billingResult);
    }

    private void recordFailedResponse(BillingResult billingResult) {
        // Failures are sent to ErrorReporting here and not to the callbacks; the caller only hears
        // of them through the later count check.
        String message = MessageFormat.format(
                "onProductDetailsResponse - failed with: {0} - {1}",
                billingResult.getResponseCode(),
                billingResult.getDebugMessage()
        );
        ErrorReporting.getCurrent().log(message);
    }

    private void processProductDetailsResponse(@NonNull BillingResult billingResult) {
        // After a subscription query this count includes the in-app details gathered earlier.
        final int amountReceived = receivedProductDetails.size();
        final boolean amountReceivedEqualsProductsRequested = amountReceived == requestedProducts.size();

        if (shouldRequestSubscriptionsNext(amountReceivedEqualsProductsRequested)) {
            requestProductsByType(BillingClient.ProductType.SUBS);
        } else {
            // A partial result still raises success with a copy of the list. Example: 3 requested
            // and 2 received gives success with 2, then a mismatch.
            if (amountReceived > 0) {
                raiseSuccess(new ArrayList<>(receivedProductDetails));
            }

            // When nothing was found, no success is raised, and handleMismatchedProducts ends with
            // a failure instead.
            if (!amountReceivedEqualsProductsRequested) {
                handleMismatchedProducts(billingResult, amountReceived);
            }
        }
    }

    private void handleMismatchedProducts(@NonNull BillingResult billingResult, int amountReceived) {
        List<String> receivedProducts = new ArrayList<>();
        List<String> notFoundInPlay = new ArrayList<>();

        // The missing IDs are those requested IDs that match no received product ID. The check
        // does a linear contains for each requested ID.
        for (ProductDetails product : receivedProductDetails) {
            receivedProducts.add(product.getProductId());
        }

        for (String productId : requestedProducts) {
            if (!receivedProducts.contains(productId)) {
                notFoundInPlay.add(productId);
            }
        }

        // The mismatch callback always comes first, before either the warning or the failure.
        raiseMismatch(notFoundInPlay);

        // The response code and debug message come from the last response only, such as the
        // subscription query when one ran.
        final String message = String.format(
                "Mismatched amount of products received. Requested: %s, Received: %s, Google Response: %s Message: %s " +
                        "Product ids without provider counterpart: %s",
                requestedProducts.size(),
                amountReceived,
                BillingClientUtility.getBillingResponseCodeName(billingResult.getResponseCode()),
                billingResult.getDebugMessage() + " Billing ver: 7.1.1 Play ver: " + storePackageVersion,
                notFoundInPlay
        );

        // With partial results, success has already been raised, so only a warning is logged. With
        // zero results, this failure is the request's only outcome besides the mismatch.
        if (amountReceived > 0) {
            logger.warning(message);
        } else {
            // In case that there is no single item in store
            raiseFailed(new PaymentError(
                    ErrorCodes.PaymentProductRequestError,
                    message
            ));
        }
    }

    private void raiseSuccess(List<ProductDetails> productDetails) {
        callbacks.productsRequestSuccess(productDetails);
    }

    private void raiseMismatch(List<String> notFoundInPlay) {
        callbacks.productsRequestMismatch(notFoundInPlay);
    }

    /**
     * Overrides the base hook so that failures from execute, from an unsupported feature and from
     * an empty result all reach productsRequestFailed.
     */
    @Override
    protected void raiseFailed(PaymentError paymentError) {
        callbacks.productsRequestFailed(paymentError);
    }
}
