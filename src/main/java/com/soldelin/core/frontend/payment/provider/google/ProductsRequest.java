package com.soldelin.core.frontend.payment.provider.google;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The products request in progress: the ids asked for, the product type queried now and the products found so far.
 */
class ProductsRequest {
	final List<String> requestedProductIds = new ArrayList<>();
	final List<SkuDetails> receivedSkuDetails = new ArrayList<>();
	private boolean allowPartialResults;
	private String type;

	boolean isInProgress() {
		return type != null;
	}

	void setup(final List<String> productIds, final boolean allowPartialResults) {
		reset();
		requestedProductIds.addAll(productIds);
		this.allowPartialResults = allowPartialResults;
	}

	void setCurrentRequest(final String type) {
		this.type = type;
	}

	String getType() {
		return type;
	}

	boolean isAllowPartialResults() {
		return allowPartialResults;
	}

	void reset() {
		requestedProductIds.clear();
		receivedSkuDetails.clear();
		allowPartialResults = false;
		type = null;
	}
}
