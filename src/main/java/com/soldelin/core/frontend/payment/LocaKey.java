/*
 * Identifiers for localized payment messages. toString returns the dotted text, which Loca matches
 * against bundle key prefixes and also returns when no translation is found.
 */
package com.soldelin.core.frontend.payment;

public enum LocaKey {
	Google_PendingPurchaseStarted("MobilePaymentLibrary.Google.PendingPurchaseStarted"),
	Google_StoreConnectFailed_CheckSetup("MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup"),
	Google_StoreConnectFailed_CheckNetwork("MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork"),
	Google_StoreInitializationFailed_StoreNotInstalled("MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled");

	private final String key;

	LocaKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
