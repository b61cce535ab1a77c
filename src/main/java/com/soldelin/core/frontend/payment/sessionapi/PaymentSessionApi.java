/*
 * Sends purchase sessions and store receipts to the payment-session backend as JSON.
 * setEnvironment picks the base URL and builds the network request that every other call uses, so
 * it must run first. Each call wraps its outcome in a Callback tied to one error code, and any
 * exception thrown while handling the response becomes a failure. createSession, getSession and
 * sendProviderReceipt post their results to the main thread. updateSession only logs its result.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.soldelin.core.frontend.payment.R;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;
import com.soldelin.core.frontend.payment.network.CorporateSystemsNetworkRequest;
import com.soldelin.core.frontend.payment.network.ICorporateSystemsNetworkRequest;
import com.soldelin.core.frontend.payment.network.ICorporateSystemsNetworkRequestCallback;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationRequest;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionUpdateRequest;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the payment-session backend. The base url of each environment is a string resource
 * (payment_session_api_url_sandbox, payment_session_api_url_production) that the app can override.
 * Results reach the callbacks on the main thread.
 */
public class PaymentSessionApi implements IPaymentSessionApi {
    /**
     * One shared Gson with default settings parses every response and writes every request body.
     */
    private static final Gson GSON = new Gson();

    /**
     * Bound to the main looper explicitly, so the API can be constructed on any thread and still
     * deliver results on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only inside the posted runnables, so it must be set before a result arrives; a null
     * value there throws NullPointerException on the main thread.
     */
    private IPaymentSessionApiCallbacks callbacks;
    /**
     * Null until setEnvironment runs; the request methods call it without checking.
     */
    private ICorporateSystemsNetworkRequest request;

    @Override
    public void setCallbacks(IPaymentSessionApiCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void setEnvironment(PaymentEnvironment environment) {
        // UnityPlayer.currentActivity must already be set; the example host sets it before any
        // plug-in call.
        Context context = UnityPlayer.currentActivity;
        // Only PRODUCTION picks the production URL; SANDBOX and NONE both use the sandbox URL, and
        // so does a null environment.
        String baseUrl = context.getString(environment == PaymentEnvironment.PRODUCTION
                ? R.string.payment_session_api_url_production
                : R.string.payment_session_api_url_sandbox);
        Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::setEnvironment - " + environment + ": " + baseUrl);
        // Each call replaces the request, so later calls go to the newly chosen base URL.
        request = new CorporateSystemsNetworkRequest(baseUrl);
    }

    @Override
    public void createSession(final PaymentConfig config, final PaymentPurchase purchase, String providerName) {
        // The constructor takes its arguments by position, so this order must match its
        // parameters. purchase.Product must be non-null for the price and currency.
        SessionCreationRequest body = new SessionCreationRequest(
                purchase.FeatureMainType,
                purchase.FeatureSubType,
                purchase.isSubscription(),
                config.GameName,
                config.Market,
                config.WorldId,
                config.PlayerId,
                purchase.Product.PriceInCents,
                purchase.getProductIdentifier(),
                config.MarketReferrer,
                purchase.MarketBonusPercental,
                purchase.MarketBonusAbsolute,
                purchase.CrmTrackingId,
                config.UserAgent,
                purchase.Signature,
                purchase.Locale,
                config.getPaymentSessionTrackingId(),
                purchase.DeveloperPayload,
                purchase.OneTimeBonusApplicable,
                purchase.Product.CurrencyCode,
                providerName);

        // Failures here carry PaymentWalletCreateSessionError.
        request.createSession(GSON.toJson(body), jsonHeaders(), new Callback(ErrorCodes.PaymentWalletCreateSessionError) {
            @Override
            void success(String response) {
                final SessionCreationResponse session = GSON.fromJson(response, SessionCreationResponse.class);
                // Gson returns null for an empty body; throwing here lets Callback.execute turn
                // that into a failure with this call's error code.
                if (session == null) {
                    throw new IllegalStateException("empty response");
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onSessionCreatedSuccess(session, purchase);
                    }
                });
            }

            @Override
            void failed(final PaymentError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onSessionCreatedFailed(error, purchase);
                    }
                });
            }
        });
    }

    @Override
    public void getSession(final PendingPurchase pendingPurchase) {
        // Needs the pending purchase's Session to be present; its SessionId selects the session to
        // fetch.
        request.getSession(jsonHeaders(), pendingPurchase.Session.SessionId, new Callback(ErrorCodes.PaymentWalletGetSessionError) {
            @Override
            void success(String response) {
                final SessionGetResponse session = GSON.fromJson(response, SessionGetResponse.class);
                if (session == null) {
                    throw new IllegalStateException("empty response");
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onGetSessionSuccess(session, pendingPurchase);
                    }
                });
            }

            @Override
            void failed(final PaymentError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onGetSessionFailed(error, pendingPurchase);
                    }
                });
            }
        });
    }

    @Override
    public void updateSession(PaymentPurchase purchase, final String state) {
        // A purchase without a valid session is skipped with a warning, and no request is sent.
        if (!PaymentSession.isValid(purchase.Session)) {
            Logger.warning(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - no session to set to " + state);
            return;
        }
        request.updateSession(GSON.toJson(new SessionUpdateRequest(state)), jsonHeaders(), purchase.Session.SessionId,
                new Callback(ErrorCodes.PaymentWalletUpdateSessionError) {
                    @Override
                    void success(String response) {
                        Logger.debug(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - session set to " + state);
                    }

                    @Override
                    void failed(PaymentError error) {
                        Logger.error(LoggerTag.CorporateSystems, "PaymentSessionApi::updateSession - failed: " + error);
                    }
                });
    }

    @Override
    public void sendProviderReceipt(final PaymentPurchase purchase, String providerName, String jsonPayload) {
        // The response body is not parsed: reaching success is enough to report the receipt as
        // sent.
        request.sendProviderReceipt(jsonPayload, jsonHeaders(), providerName, new Callback(ErrorCodes.PaymentWalletReceiptValidationError) {
            @Override
            void success(String response) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onProviderReceiptSentSuccess(purchase);
                    }
                });
            }

            @Override
            void failed(final PaymentError error) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.onProviderReceiptSentFailed(error, purchase);
                    }
                });
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * A new map on each call, so requests never share or change each other's headers.
     */
    private static Map<String, String> jsonHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Turns the network outcome into success or a failure with the operation's error code.
     */
    private abstract static class Callback implements ICorporateSystemsNetworkRequestCallback {
        private final ErrorCodes errorCode;

        Callback(ErrorCodes errorCode) {
            this.errorCode = errorCode;
        }

        abstract void success(String response);

        abstract void failed(PaymentError error);

        /**
         * Any RuntimeException thrown by success, such as a JSON parse error or the empty-response
         * check, becomes a failure. For example, with PaymentWalletGetSessionError and the message
         * "empty response", the failure reads "Invalid response: empty response".
         */
        @Override
        public void execute(String response) {
            try {
                success(response);
            } catch (RuntimeException e) {
                failed(new PaymentError(errorCode, "Invalid response: " + e.getMessage()));
            }
        }

        @Override
        public void onIoException(String errorMessage) {
            failed(new PaymentError(errorCode, "IO error: " + errorMessage));
        }

        @Override
        public void onUnexpectedResponseCode(int httpCode, String error) {
            // For example, a 404 with error "not found" becomes the message "HTTP 404: not found"
            // with this callback's error code.
            failed(new PaymentError(errorCode, "HTTP " + httpCode + ": " + error));
        }
    }
}
