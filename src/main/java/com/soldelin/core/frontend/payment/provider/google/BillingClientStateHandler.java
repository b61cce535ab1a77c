/*
 * Keeps its own view of the Google Play billing connection and turns the library's setup and
 * disconnect callbacks into calls on a BillingClientStateUpdateListener. isConnected is true only
 * when both this local state and the wrapper's reported state say connected. For a setup result to
 * be reported as a reconnect, RECONNECTING must be set through setConnectionState before setup
 * finishes; any other state counts as a first connect. Failures become a PaymentError carrying the
 * response code, a localization key and a diagnostic message.
 */
package com.soldelin.core.frontend.payment.provider.google;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.StatusMessage;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;
import com.soldelin.core.frontend.payment.provider.google.utils.ProviderGoogleUtils;

/**
 * This class will handle the final state transition after connecting to the dedicated
 * IAB server.
 *
 * In the case the connection failed or was suspended, this class will be the entry point for
 * the reconnection phase.
 */
public class BillingClientStateHandler implements BillingClientStateListener {

    private static final LocalLogger logger = new LocalLogger("BillingClientStateHandler");

    /**
     * CONNECTING and RECONNECTING are set only from outside through setConnectionState; this class
     * itself moves only to CONNECTED or DISCONNECTED.
     */
    enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        RECONNECTING,
        CONNECTED
    }

    private final BillingClientStateUpdateListener listener;
    private final ProviderDiagnosticsGoogle diagnostics;
    /**
     * Starting at DISCONNECTED keeps isConnected false until a setup succeeds.
     */
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Not final, because setBillingClientWrapper can swap it.
     */
    private BillingClientWrapper billingClientWrapper;

    public BillingClientStateHandler(BillingClientWrapper billingClientWrapper,
                                     BillingClientStateUpdateListener listener,
                                     ProviderDiagnosticsGoogle diagnostics) {
        this.billingClientWrapper = billingClientWrapper;
        this.listener = listener;
        this.diagnostics = diagnostics;
    }

    /**
     * Return the connection state to the billing client without attempting to reconnect.
     */
    public boolean isConnected() {
        return isConnected(false);
    }

    /**
     * With reconnect true, a not-connected result also asks the listener to reconnect, but the
     * call still returns false immediately without waiting for that attempt.
     */
    public boolean isConnected(boolean reconnect) {
        if (connectionState != ConnectionState.CONNECTED || billingClientWrapper.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            if (reconnect) {
                logger.debug("isConnected - attempting to reconnect");
                listener.tryReconnect();
            }
            return false;
        }
        return billingClientWrapper.getConnectionState() == BillingClient.ConnectionState.CONNECTED;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    @Override
    public void onBillingServiceDisconnected() {
        logger.verbose("onBillingServiceDisconnected - " + connectionState);
        // Only records the state and notifies; whether and when to reconnect is decided by the
        // listener.
        connectionState = ConnectionState.DISCONNECTED;

        listener.onBillingClientDisconnected();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int billingResponseCode = billingResult.getResponseCode();
        logger.verbose("onBillingSetupFinished - " + billingClientWrapper + " | response: " + billingResponseCode);

        // Only OK counts as success; every other response code takes the failure branch.
        boolean success = billingResponseCode == BillingClient.BillingResponseCode.OK;

        if (connectionState == ConnectionState.RECONNECTING) {
            if (success) {
                // Reconnection done we are now in connected state.
                connectionState = ConnectionState.CONNECTED;
                listener.onBillingClientSetupFinished(true);
            } else {
                // Reconnection failed.
                PaymentError paymentError = new PaymentError(
                        ProviderGoogleUtils.getErrorCode(billingResponseCode),
                        new StatusMessage(billingResponseCode,
                                diagnostics.getUserSuggestionLocaKey(billingResponseCode),
                                "Store connect failed. Internal reconnect failed. "
                                        + diagnostics.getErrorMessage(billingResult)));
                // Set before notifying, so a listener that starts another attempt starts from
                // DISCONNECTED.
                connectionState = ConnectionState.DISCONNECTED;
                listener.onBillingClientSetupFailed(paymentError, true);
            }
        } else {
            if (success) {
                connectionState = ConnectionState.CONNECTED;
                listener.onBillingClientSetupFinished(false);
            } else {
                PaymentError paymentError = new PaymentError(
                        ProviderGoogleUtils.getErrorCode(billingResponseCode),
                        new StatusMessage(billingResponseCode,
                                diagnostics.getUserSuggestionLocaKey(billingResponseCode),
                                "Store connect failed. "
                                        + diagnostics.getErrorMessage(billingResult)));
                // Only first-connect failures go to error reporting as a log line and a custom
                // key; reconnect failures reach only the listener.
                ErrorReporting.getCurrent().log("BillingSetupFailed: " + paymentError.getMessage());
                ErrorReporting.getCurrent().setCustomKey("BillingSetupFailedCode", BillingClientUtility.getBillingResponseCodeName(billingResponseCode));
                connectionState = ConnectionState.DISCONNECTED;
                listener.onBillingClientSetupFailed(paymentError, false);
            }
        }
    }

    /**
     * Replaces the wrapper that isConnected queries and setup logging prints; connectionState is
     * left unchanged.
     */
    void setBillingClientWrapper(BillingClientWrapper billingClientWrapper) {
        this.billingClientWrapper = billingClientWrapper;
    }
}
