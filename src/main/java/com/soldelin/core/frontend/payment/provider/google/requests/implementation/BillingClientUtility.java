/*
 * Turns a Play Billing response code into a readable label for logging, pairing the constant's
 * name with its numeric value.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.implementation;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

class BillingClientUtility {
	/**
	 * Private so the class is used only through its static method and never instantiated.
	 */
	private BillingClientUtility() {
	}

	public static String getBillingResponseCodeName(int responseCode) {
		String name;
		switch (responseCode) {
			case BillingResponseCode.OK:
				name = "OK";
				break;
			case BillingResponseCode.ERROR:
				name = "ERROR";
				break;
			case BillingResponseCode.ITEM_ALREADY_OWNED:
				name = "ITEM_ALREADY_OWNED";
				break;
			case BillingResponseCode.BILLING_UNAVAILABLE:
				name = "BILLING_UNAVAILABLE";
				break;
			case BillingResponseCode.DEVELOPER_ERROR:
				name = "DEVELOPER_ERROR";
				break;
			case BillingResponseCode.FEATURE_NOT_SUPPORTED:
				name = "FEATURE_NOT_SUPPORTED";
				break;
			case BillingResponseCode.ITEM_UNAVAILABLE:
				name = "ITEM_UNAVAILABLE";
				break;
			case BillingResponseCode.SERVICE_DISCONNECTED:
				name = "SERVICE_DISCONNECTED";
				break;
			case BillingResponseCode.SERVICE_UNAVAILABLE:
				name = "SERVICE_UNAVAILABLE";
				break;
			case BillingResponseCode.USER_CANCELED:
				name = "USER_CANCELED";
				break;
			case BillingResponseCode.ITEM_NOT_OWNED:
				name = "ITEM_NOT_OWNED";
				break;
			// Any code not matched above falls here, so the method never fails or returns null for
			// an unexpected value.
			default:
				name = "UNKNOWN_CODE";
				break;
		}

		// The raw number is always appended, so a code of 42 gives "UNKNOWN_CODE (42)" and
		// distinct unknown codes stay distinguishable.
		return name + " (" + responseCode + ")";
	}

}
