package com.soldelin.core.frontend.payment.provider.callbacks;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PendingPurchase;

import java.util.List;

/**
 * onProviderPurchasePending carries a PaymentPurchase; the other methods carry PendingPurchase
 * objects found by, or returned from, a pending-purchases request.
 */
public interface ProviderPendingPurchaseCallbacks {

    /**
     * Called when a purchase is pending.
     *
     * @param purchase The pending purchase.
     */
    void onProviderPurchasePending(PaymentPurchase purchase);

    /** Called when a pending purchase is found. */
    void onProviderPendingPurchaseFound(PendingPurchase pendingPurchase);

    /** Called when a pending purchases request fails. */
    void onProviderPendingPurchasesRequestFailed(PaymentError paymentError);

    /** Called when a pending purchases request succeeded. */
    void onProviderPendingPurchasesRequestSuccess(List<PendingPurchase> pendingPurchases);
}
