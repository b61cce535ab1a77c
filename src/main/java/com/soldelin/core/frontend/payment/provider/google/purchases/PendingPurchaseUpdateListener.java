package com.soldelin.core.frontend.payment.provider.google.purchases;

import com.android.billingclient.api.Purchase;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

import java.util.List;

/**
 * Receives purchases that still have to be finished or consumed outside the normal purchase flow.
 * They arrive from a query, from a failed purchase, or from an explicit add.
 */
public interface PendingPurchaseUpdateListener {
	
	/**
	 * Call when is necessary to process incoming pending purchase
	 * @param purchases list of current pending purchases
	 */
	void onReceivePendingPurchases(List<Purchase> purchases);
	
	/**
	 * Call when process of purchase is failed and it is needed to be processed
	 * as pending purchase to finish or consume
	 * @param paymentPurchase current pending purchase
	 */
	void onPurchaseFailed(PaymentPurchase paymentPurchase);

	/**
	 * Call when a purchase has to be added to the pending purchases
	 * @param purchase purchase to add
	 */
	void onAddPendingPurchase(Purchase purchase);
}
