/*
 * Collects the purchases returned by the billing client's purchase query in one or two steps:
 * execute queries in-app products, and when subscriptions are included the response handler chains
 * a second query for subscriptions before reporting. Results from each step accumulate in one list
 * and are delivered to PendingPurchasesRequestCallbacks as a copy; a non-OK response at either
 * step stops the chain and reports a mapped error instead. setIncludeSubscriptions must be called
 * before the in-app response arrives to take effect, and the optional diagnostics object only
 * shapes the error text.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.implementation;

import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentPendingPurchaseRequestInProgressError;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.provider.google.ProviderDiagnosticsGoogle;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.AbstractGoogleRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.PendingPurchasesRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.utils.ProviderGoogleUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
public class PendingPurchasesRequest extends AbstractGoogleRequest implements PurchasesResponseListener {
    private boolean includeSubscriptions;
    /**
     * Product type of the query currently in flight; set just before each query so the response
     * handler knows which step answered.
     */
    private String productType;

    /**
     * Accumulates results across both steps, e.g. 2 in-app purchases plus 1 subscription purchase
     * gives 3 entries in the reported list.
     */
    private final List<Purchase> pendingPurchases = new ArrayList<>();
    private final PendingPurchasesRequestCallbacks callbacks;
    /**
     * Null when built with the two-argument constructor; error messages then use a placeholder
     * instead of diagnostic text.
     */
    @Nullable
    private final ProviderDiagnosticsGoogle diagnostics;

    public PendingPurchasesRequest(BillingClientWrapper wrapper, PendingPurchasesRequestCallbacks callbacks) {
        this(wrapper, callbacks, null);
    }

    public PendingPurchasesRequest(BillingClientWrapper wrapper, PendingPurchasesRequestCallbacks callbacks,
                                   @Nullable ProviderDiagnosticsGoogle diagnostics) {
        super(wrapper);
        this.callbacks = callbacks;
        this.diagnostics = diagnostics;
    }

    public void setIncludeSubscriptions(boolean include) {
        includeSubscriptions = include;
    }

    @Override
    public void execute() {
        if (isExecuted()) {
            abort(PaymentPendingPurchaseRequestInProgressError, "Pending purchase request is already in progress");
            return;
        }

        setExecuted();
        // Always starts with in-app products; the subscription step, if any, is chained from
        // onQueryPurchasesResponse.
        requestPendingPurchasesInternal(BillingClient.ProductType.INAPP);
    }

    /**
     * Receives the result from {@link BillingClientWrapper#queryPurchasesAsync(String, PurchasesResponseListener)}.
     * <p>
     * Collects the purchases and, if requested, continues with the subscriptions.
     *
     * @param billingResult BillingResult by BillingClient.
     * @param purchases     List of purchases.
     */
    @Override
    public void onQueryPurchasesResponse(@NotNull BillingResult billingResult,
                                         @NotNull List<Purchase> purchases) {
        final int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            // The diagnostic text is appended directly after the fixed prefix and is also logged
            // on its own to error reporting.
            final String errorMessage = getDiagnosticErrorMessage(billingResult);
            final PaymentError paymentError = new PaymentError(
                    ProviderGoogleUtils.getErrorCode(responseCode),
                    "Error requesting pending purchases." + errorMessage);
            ErrorReporting.getCurrent().log(errorMessage);
            raiseFailed(paymentError);
            return;
        }

        logger.debug(productType + " pending purchases found: " + purchases.size());
        pendingPurchases.addAll(purchases);

        // True only when subscriptions were requested and the in-app step just answered; after the
        // subscription step productType is SUBS, so this is false and the chain ends. Example:
        // with includeSubscriptions false and 2 in-app purchases, 2 are reported at once.
        final boolean finishedInApp = (includeSubscriptions && productType.equals(BillingClient.ProductType.INAPP));
        if (finishedInApp) {
            requestPendingPurchasesInternal(BillingClient.ProductType.SUBS);
        } else {
            // return a copy because the list is reused.
            raiseSuccess(new ArrayList<>(pendingPurchases));
        }
    }

    @NotNull
    private String getDiagnosticErrorMessage(@NotNull BillingResult billingResult) {
        final String errorMessage;
        if (diagnostics != null) {
            errorMessage = diagnostics.getErrorMessage(billingResult);
        } else {
            errorMessage = "<not-set-during-test>";
        }
        return errorMessage;
    }

    /**
     * Stores the type before issuing the query because the response reads it to decide the next
     * step.
     */
    private void requestPendingPurchasesInternal(String productType) {
        this.productType = productType;
        billingClientWrapper.queryPurchasesAsync(productType, this);
    }

    @NotNull
    @Override
    public String getName() {
        return "PendingPurchaseRequest";
    }

    private void raiseSuccess(List<Purchase> purchases) {
        callbacks.pendingPurchaseRequestSuccess(purchases);
    }

    @Override
    protected void raiseFailed(PaymentError error) {
        callbacks.pendingPurchaseRequestFailed(error);
    }
}
