/*
 * Stand-in for Google Play Billing (the store), in the form ProviderGoogle calls it.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
