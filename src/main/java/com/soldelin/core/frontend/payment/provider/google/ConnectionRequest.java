package com.soldelin.core.frontend.payment.provider.google;

import com.android.billingclient.api.BillingClient;

/**
 * The connection to the store in progress: the billing client that was asked to connect.
 */
class ConnectionRequest {
	private BillingClient clientReference;

	boolean isInProgress() {
		return clientReference != null;
	}

	void setCurrentRequest(final BillingClient client) {
		clientReference = client;
	}

	BillingClient getClientReference() {
		return clientReference;
	}

	void reset() {
		clientReference = null;
	}
}
