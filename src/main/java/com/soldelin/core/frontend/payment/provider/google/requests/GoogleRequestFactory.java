/*
 * Builds a new request object for each call, chosen by request type, and injects the billing
 * client wrapper and the shared request handler into it. The store package version goes only to
 * the product query, and the diagnostics go only to the pending purchase query. PurchaseRequest is
 * the same type that PurchaseHandler keeps as its active request.
 */
package com.soldelin.core.frontend.payment.provider.google.requests;

import com.soldelin.core.frontend.payment.provider.google.ProviderDiagnosticsGoogle;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.GoogleRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.ConsumeRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.PendingPurchasesRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.PurchaseRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.RequestProductsRequest;

public class GoogleRequestFactory {

    private final GoogleRequestHandler googleRequestCallbacks;
    private final String storePackageVersion;
    private final ProviderDiagnosticsGoogle diagnostics;

    public GoogleRequestFactory(GoogleRequestHandler googleRequestCallbacks, String storePackageVersion, ProviderDiagnosticsGoogle diagnostics) {
        this.googleRequestCallbacks = googleRequestCallbacks;
        this.storePackageVersion = storePackageVersion;
        this.diagnostics = diagnostics;
    }

    /**
     * Every call returns a fresh instance, so no request state is shared between calls. The
     * default branch is reached only by an enum value that has no case here.
     */
    public GoogleRequest create(GoogleRequestType requestType, BillingClientWrapper billingClient) {
        switch (requestType) {
            case GET_PRODUCTS:
                return new RequestProductsRequest(billingClient, googleRequestCallbacks, storePackageVersion);
            case GET_PENDING:
                return new PendingPurchasesRequest(billingClient, googleRequestCallbacks, diagnostics);
            case PURCHASE:
                return new PurchaseRequest(billingClient, googleRequestCallbacks);
            case CONSUME:
                return new ConsumeRequest(billingClient, googleRequestCallbacks);
            default:
                throw new IllegalArgumentException(requestType.toString());
        }
    }

    public enum GoogleRequestType {
        PURCHASE, CONSUME, GET_PRODUCTS, GET_PENDING
    }
}
