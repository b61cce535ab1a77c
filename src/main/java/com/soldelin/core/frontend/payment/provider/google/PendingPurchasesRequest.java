package com.soldelin.core.frontend.payment.provider.google;

import com.android.billingclient.api.Purchase;
import com.soldelin.core.frontend.payment.data.PaymentError;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending purchases request in progress: the product type queried now, the purchases found so far,
 * and who hears the outcome.
 */
class PendingPurchasesRequest {
	/**
	 * Hears the outcome of a pending purchases request.
	 */
	interface IPendingPurchasesRequestCallbacks {
		void success(List<Purchase> foundedPendingPurchases);

		void failed(PaymentError error);
	}

	final List<Purchase> pendingPurchases = new ArrayList<>();
	private IPendingPurchasesRequestCallbacks callbacks;
	private String type;

	boolean isInProgress() {
		return type != null;
	}

	void setCallbacks(final IPendingPurchasesRequestCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	void setCurrentRequest(final String type) {
		this.type = type;
	}

	String getType() {
		return type;
	}

	void raiseSuccess(final List<Purchase> purchases) {
		if (callbacks != null) {
			callbacks.success(purchases);
		}
	}

	void raiseFailed(final PaymentError error) {
		if (callbacks != null) {
			callbacks.failed(error);
		}
	}

	void reset() {
		pendingPurchases.clear();
		type = null;
	}
}
