/*
 * Stand-in for Google Play Billing (the store), in the form ProviderGoogle calls it.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
