package com.soldelin.core.frontend.payment.provider.google;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Builds the billing client that the provider connects with.
 */
interface IBillingClientFactory {
	BillingClient create(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener);
}
