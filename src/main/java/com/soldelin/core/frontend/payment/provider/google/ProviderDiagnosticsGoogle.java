/*
 * Builds diagnostic text and localized user hints for Google Play billing failures, and records
 * device billing facts as custom keys on the current error reporter. getErrorMessage and
 * getUserSuggestionLocaKey turn a response code into readable text or a LocaKey.
 * verifyGoogleBillingSetupBeforeConnect records Play Services availability.
 * verifyGoogleBillingSetupAfterConnect stores the connected wrapper and records which billing
 * features it supports. Availability checks run against the inherited mainActivity.
 */
package com.soldelin.core.frontend.payment.provider.google;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.soldelin.core.frontend.payment.ErrorReporter;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocaKey;
import com.soldelin.core.frontend.payment.provider.ProviderDiagnostics;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;

/**
 * Google diagnostics provider.
 */
public class ProviderDiagnosticsGoogle extends ProviderDiagnostics {

    /**
     * A null value makes verifyGoogleBillingSetupBeforeConnect skip all of its reporting.
     */
    private final GoogleApiAvailability apiAvailability;
    /**
     * Set only by verifyGoogleBillingSetupAfterConnect and read only by reportFeature.
     */
    private BillingClientWrapper billingClientWrapper;

    public ProviderDiagnosticsGoogle(Activity activity, GoogleApiAvailability apiAvailability) {
        super(activity);
        this.apiAvailability = apiAvailability;
    }

    /**
     * Each call queries Play Services availability again, so the message shows the status at the
     * time of the failure.
     */
    public String getErrorMessage(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();

        return "BillingResult: " + BillingClientUtility.getBillingResponseCodeName(responseCode)
                + " |Message: " + billingResult.getDebugMessage()
                + " |Suggestion: " + getUserSuggestion(responseCode)
                + " |Play Services available: " + getGooglePlayServiceStatusMessage()
                + billingResult.getResponseCode();
    }

    /**
     * The three connectivity codes share one suggestion, BILLING_UNAVAILABLE gets a setup
     * checklist, and every other code gets "<None>".
     */
    private String getUserSuggestion(int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Check your internet connection and try again.";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Are you logged into the Play Store? Is the Play Store enabled and up-to-date? Are you in a supported country? Do you have a valid payment method registered with Google Play?";
            default:
                return "<None>";
        }
    }

    @Nullable
    LocaKey getUserSuggestionLocaKey(int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return LocaKey.Google_StoreConnectFailed_CheckNetwork;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return LocaKey.Google_StoreConnectFailed_CheckSetup;
            default:
                return null;
        }
    }

    /**
     * Produces "<availability text> (<code>)", with both parts taken from GoogleApiAvailability.
     */
    private String getGooglePlayServiceStatusMessage() {
        int googlePlayServiceCode = apiAvailability.isGooglePlayServicesAvailable(mainActivity);
        String googlePlayServiceString = apiAvailability.getErrorString(googlePlayServiceCode);

        return googlePlayServiceString + " (" + googlePlayServiceCode + ")";
    }

    /**
     * Perform checks before calling connect.
     */
    public void verifyGoogleBillingSetupBeforeConnect() {
        if (apiAvailability == null) {
            return;
        }

        final ErrorReporter errorReporter = ErrorReporting.getCurrent();
        // Records the billing library version as a fixed string, not one read from the library, so
        // it only changes when this line is edited.
        errorReporter.setCustomKey("Google Billing Client Version", "7.1.1");
        errorReporter.setCustomKey("Google Play Services Version Code", String.valueOf(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE));

        // The raw result decides whether to also record if the user can resolve the problem; the
        // status message helper runs the availability check a second time.
        final int googlePlayResult = apiAvailability.isGooglePlayServicesAvailable(mainActivity);
        errorReporter.setCustomKey("GoogleApiAvailabilityPlayServicesStatus", getGooglePlayServiceStatusMessage());

        // Resolvability is recorded only when Play Services is not fully available.
        if (googlePlayResult != ConnectionResult.SUCCESS) {
            errorReporter.setCustomKey("GoogleApiAvailabilityUserResolvable", String.valueOf(apiAvailability.isUserResolvableError(googlePlayResult)));
        }
    }

    /**
     * Perform checks after Google Play Billing client connect.
     */
    public void verifyGoogleBillingSetupAfterConnect(BillingClientWrapper billingClient) {
        // Stored before the feature reports below, which read this field.
        billingClientWrapper = billingClient;

        reportFeature("Subs", BillingClient.FeatureType.SUBSCRIPTIONS);
        reportFeature("SubsUpdate", BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE);
        reportFeature("ProductDetails", BillingClient.FeatureType.PRODUCT_DETAILS);
    }

    /**
     * Records the code name, e.g. key "BillingClientFeature_Subs" set to the name of the code
     * returned for SUBSCRIPTIONS.
     */
    private void reportFeature(final String key, final String feature) {
        final ErrorReporter errorReporter = ErrorReporting.getCurrent();
        final int responseCode = billingClientWrapper.isFeatureSupported(feature);

        errorReporter.setCustomKey("BillingClientFeature_" + key, BillingClientUtility.getBillingResponseCodeName(responseCode));
    }
}
