/*
 * Receives the outcome of a pending-purchases query: either the list of billing-library purchases
 * found, or the error that stopped the query.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks;

import com.android.billingclient.api.Purchase;
import com.soldelin.core.frontend.payment.data.PaymentError;

import java.util.List;

public interface PendingPurchasesRequestCallbacks {
    void pendingPurchaseRequestSuccess(final List<Purchase> purchases);

    void pendingPurchaseRequestFailed(final PaymentError error);
}
