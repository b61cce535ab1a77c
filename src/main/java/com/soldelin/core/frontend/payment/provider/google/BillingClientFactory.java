package com.soldelin.core.frontend.payment.provider.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Builds Play Billing's client for the activity, with the provider as purchases listener.
 */
class BillingClientFactory implements IBillingClientFactory {
	@Override
	public BillingClient create(final Activity activity, final PurchasesUpdatedListener purchasesUpdatedListener) {
		return BillingClient.newBuilder(activity)
			.setListener(purchasesUpdatedListener)
			.enablePendingPurchases()
			.build();
	}
}
