/*
 * Coordinates one payment flow across three collaborators: a store provider, a remote session API
 * and a local session storage. The provider and the session API report back through the callback
 * methods this class implements, and those callbacks move the flow on. A purchase goes through
 * creating a remote session, the provider purchase, sending the receipt and then a caller-driven
 * consume. Pending purchases are fetched from the provider and rebuilt one by one with their
 * session data. They are then worked off from the head of a list, with each callback advancing to
 * the next entry. A set of boolean flags and the single in-flight purchase field keep purchases,
 * session creation and pending-purchase work from overlapping.
 */
package com.soldelin.core.frontend.payment;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.enums.PaymentProductType;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;
import com.soldelin.core.frontend.payment.provider.IPaymentProvider;
import com.soldelin.core.frontend.payment.provider.IPaymentProviderCallbacks;
import com.soldelin.core.frontend.payment.sessionapi.IPaymentSessionApi;
import com.soldelin.core.frontend.payment.sessionapi.IPaymentSessionApiCallbacks;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;
import com.soldelin.core.frontend.payment.storage.ISessionStorage;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orchestrator for payment.
 */
public class PaymentService implements IPaymentService, IPaymentProviderCallbacks, IPaymentSessionApiCallbacks {

    /**
     * Store provider; besides purchasing, it owns the connection state and the product cache that
     * purchase() reads through getProduct.
     */
    private final IPaymentProvider mProvider;
    private final ISessionStorage mSessionStorage;
    private final IPaymentCallbacks mCallbacks;
    /**
     * Queue of pending purchases from the provider that have not been rebuilt yet;
     * processPendingProducts drains it from the front, one entry per call.
     */
    private final List<PendingPurchase> mPendingPurchases = new ArrayList<>();
    // pending purchases rebuilt with their session data, waiting to be continued
    private final List<PaymentPurchase> mRebuiltPendingPurchasesWithData = new ArrayList<>();
    private final Activity mMainActivity;
    private final IPaymentSessionApi mPaymentSessionApi;
    /**
     * Set only by the two provider initialization callbacks; connect refuses to run until it is
     * true.
     */
    private boolean mProviderInitialized;
    /**
     * True while continuePendingPurchases is working through the rebuilt list; it blocks new
     * purchases and pending requests, and makes receipt and consume callbacks advance the loop
     * instead of notifying the caller.
     */
    private boolean mIsResolvingPendingPurchases;
    /**
     * Holds the replacement product between purchase() and the session-creation result; both
     * session callbacks clear it.
     */
    private PaymentProduct mProductToBeReplaced;
    /**
     * The single in-flight purchase; set in purchase(), cleared by a matching public consume, by
     * raisePurchaseFailed and by cancellation.
     */
    private PaymentPurchase mPurchasingPurchase;
    /**
     * Set only after validation passes; purchase() and sendProviderReceipt read player, game and
     * market from it, and disconnect clears it.
     */
    private PaymentConfig mCachedConfiguration;
    /**
     * True from requestPendingPurchases until the rebuild finishes or the provider reports the
     * request failed.
     */
    private boolean mRequestingPendingPurchases;
    /**
     * Chooses whether the rebuilt list is continued automatically once it has been reported to the
     * caller.
     */
    private boolean mAutoResolvePendingPurchases;
    /**
     * True between the createSession call and either of its session callbacks, so a second
     * purchase cannot start in that gap.
     */
    private boolean mCreatingSession;

    /**
     * Only stores the collaborators; no provider, storage or API work happens until initialize()
     * is called.
     */
    public PaymentService(Activity mainActivity, IPaymentCallbacks callbacks, IPaymentSessionApi paymentSessionApi,
                          IPaymentProvider paymentProvider, ISessionStorage sessionStorage) {
        Logger.debug(LoggerTag.Initialization,
                "PaymentService::constructor - creating instance of payment service; getting instance for provider"
        );
        mMainActivity = mainActivity;
        mCallbacks = callbacks;
        mProvider = paymentProvider;
        mPaymentSessionApi = paymentSessionApi;
        mSessionStorage = sessionStorage;
    }

    @Override
    public void initialize() {
        // A missing provider or activity is reported through the same path as a provider failure,
        // so the caller gets onInitializationFailed and the initialized flag stays false.
        if (mProvider == null) {
            this.onProviderInitializationFailed(new PaymentError(
                    ErrorCodes.PaymentStoreUnavailableError,
                    "Provider not found!"));
            return;
        }
        if (mMainActivity == null) {
            this.onProviderInitializationFailed(new PaymentError(
                    ErrorCodes.PaymentProviderActivityError,
                    "Activity null"));
            return;
        }

        // The provider receives this object as its callbacks, so the initialized flag is set
        // later, in onProviderInitializationSuccess, rather than here.
        mProvider.initialize(mMainActivity, this);
        mSessionStorage.initialize(mMainActivity);
        mPaymentSessionApi.setCallbacks(this);
    }

    @Override
    public String getProviderName() {
        return mProvider.getProviderName();
    }

    @Override
    public void onProviderInitializationSuccess() {
        mProviderInitialized = true;
        mCallbacks.onInitializationSuccess();
    }

    @Override
    public void onProviderInitializationFailed(PaymentError error) {
        mProviderInitialized = false;
        mCallbacks.onInitializationFailed(error);
    }

    @Override
    public void connect(PaymentConfig config) {
        Logger.debug(LoggerTag.Connection,
                "PaymentService::connect - connecting to provider with config: " + config.toString()
        );

        // Connecting before the provider reported a successful initialization fails at once,
        // without validating the config.
        if (!mProviderInitialized) {
            PaymentError error = new PaymentError(
                    ErrorCodes.PaymentStoreUnavailableError,
                    "Provider not initialized.");
            Logger.warning(LoggerTag.Connection, "PaymentService::connect - failed. Error: " + error.toString());
            onProviderConnectFailed(
                    error
            );
            return;
        }

        // config has changed?
        if (isConnected()) {
            // Calling connect again with an equal config reports success without contacting the
            // provider; a different config is rejected until disconnect is called.
            if (mCachedConfiguration != null && mCachedConfiguration.equals(config)) {
                onProviderConnectSuccess();
            } else {
                onProviderConnectFailed(new PaymentError(
                        ErrorCodes.PaymentStoreAlreadyConnectedError,
                        "You are trying to call connect (with another config) but you are already connected. Call Disconnect first!"
                ));
            }
            return;
        }
        try {
            // Any validation exception becomes the error message; for example, an empty Market
            // yields PaymentConfigurationInvalidError with "market empty or null", and the
            // provider is never asked to connect.
            setConfigurationInternal(config);
        } catch (Exception e) {
            PaymentError error = new PaymentError(
                    ErrorCodes.PaymentConfigurationInvalidError,
                    e.getMessage());
            Logger.warning(LoggerTag.Connection,
                    "PaymentService::connect - configuration validation failed. Error: " + error.toString()
            );
            onProviderConnectFailed(error);
            return;
        }

        // The outcome arrives asynchronously through onProviderConnectSuccess or
        // onProviderConnectFailed.
        mProvider.connect();
    }

    @VisibleForTesting
    void setConfigurationInternal(@NonNull PaymentConfig configuration) throws Exception {
        Logger.debug(LoggerTag.Initialization, "PaymentService::setConfigurationInternal - set configuration");
        // Validation runs before anything is changed, so a rejected config leaves the API
        // environment and the cached configuration as they were.
        validateConfiguration(configuration);

        mPaymentSessionApi.setEnvironment(configuration.Environment);
        mCachedConfiguration = configuration;
    }

    @VisibleForTesting
    void validateConfiguration(@NonNull PaymentConfig configuration) throws Exception {
        if (configuration == null) {
            throw new NullPointerException("configuration is null");
        }
        // The checks run in order and the first failure throws, so only one problem is reported
        // per attempt; a player id of zero passes, a negative one fails.
        if (!(configuration.PlayerId >= 0)) {
            throw new Exception("player id invalid");
        }
        if (configuration.Market == null || configuration.Market.isEmpty()) {
            throw new Exception("market empty or null");
        }
        if (configuration.GameName == null || configuration.GameName.isEmpty()) {
            throw new Exception("game name empty or null");
        }
        if (configuration.WorldId == null || configuration.WorldId.isEmpty()) {
            throw new Exception("world empty or null");
        }
        if (configuration.UserAgent == null || configuration.UserAgent.isEmpty()) {
            throw new Exception("user agent empty or null");
        }
        if (configuration.Environment == PaymentEnvironment.NONE) {
            throw new Exception("The Environment is None (was not set)");
        }
    }

    @Override
    public void disconnect() {
        Logger.debug(LoggerTag.Connection, "PaymentService::disconnect - disconnecting from provider");
        // The cache is cleared even when not connected, so any later purchase fails with the
        // configuration error until connect succeeds again.
        mCachedConfiguration = null;

        if (!isConnected()) {
            Logger.warning(LoggerTag.Connection,
                    "PaymentService::disconnect - not calling disconnect once not yet connected"
            );
            return;
        }

        mProvider.disconnect();
    }

    @Override
    public boolean isConnected() {
        // Connection state lives only in the provider; this class keeps no copy of it.
        return mProvider.isConnected();
    }

    @Override
    public void requestProducts(@NonNull List<String> productIds) {
        Logger.debug(LoggerTag.ProductsRequest,
                "PaymentService::requestProducts - requesting products: " + Arrays.toString(productIds.toArray())
        );

        if (!isConnected()) {
            // Both early rejections go through onProviderProductsRequestFailed, so the caller sees
            // them exactly as it would see a provider failure.
            onProviderProductsRequestFailed(new PaymentError(
                    ErrorCodes.PaymentStoreNotConnectedError,
                    "You cannot start a purchase before calling init and setting a valid configuration. (Did you call Connect?)"
            ));
            return;
        }
        if (productIds.isEmpty()) {
            onProviderProductsRequestFailed(new PaymentError(
                    ErrorCodes.PaymentProductRequestError,
                    "Cannot request products with empty productId list"));
            return;
        }

        mProvider.requestProducts(productIds, true);
    }

    @Override
    public void onProviderProductsRequestSuccess(List<PaymentProduct> products) {
        Logger.debug(LoggerTag.ProductsRequest,
                "PaymentService::onProviderProductsRequestSuccess - products amount received: " + products.size()
        );

        mCallbacks.onProductsRequestSuccess(products);
    }

    @Override
    public void onProviderProductsRequestFailed(PaymentError error) {
        Logger.debug(LoggerTag.ProductsRequest,
                "PaymentService::onProviderProductsRequestFailed - error: " + error.toString()
        );

        mCallbacks.onProductsRequestFailed(error);
    }

    @Override
    public void purchase(PaymentPurchase purchase) {
        // A plain purchase is the replacement overload with no product to replace.
        purchase(purchase, null);
    }

    @Override
    public void purchase(PaymentPurchase purchase, String replacementProductId) {
        Logger.debug(LoggerTag.Purchase, "PaymentService::purchase - starting purchase");

        // Check states
        if (!isConnected()) {
            Logger.error(LoggerTag.Purchase,
                    "PaymentService::purchase - You cannot start a purchase before calling init and setting a valid configuration. (Did you call Connect?)");
            // These first two rejections notify the caller directly instead of using
            // raisePurchaseFailed, so session storage and the in-flight purchase are left
            // untouched.
            mCallbacks.onPurchaseFailed(new PaymentError(
                    ErrorCodes.PaymentStoreNotConnectedError,
                    "You cannot start a purchase before calling init and setting a valid configuration. (Did you call Connect?)"
            ), purchase);
            return;
        }

        if (mCachedConfiguration == null) {
            Logger.error(LoggerTag.Purchase,
                    "PaymentService::purchase - You cannot start a new purchase without a valid configuration. (Did you call Connect?)");
            mCallbacks.onPurchaseFailed(new PaymentError(
                    ErrorCodes.PaymentConfigurationInvalidError,
                    "You cannot start a new purchase without a valid configuration. (Did you call Connect?)"
            ), purchase);
            return;
        }

        // Only one purchase may run at a time, and none while a session is being created or
        // pending purchases are being resolved; when only a flag blocks it, the message shows
        // "unknown".
        if (mPurchasingPurchase != null || mCreatingSession || mIsResolvingPendingPurchases) {
            String msg = "You cannot start a new purchase since there is already another purchase (or pending purchase) in progress: " +
                    (mPurchasingPurchase != null ? mPurchasingPurchase.toString() : "unknown");
            Logger.error(LoggerTag.Purchase, "PaymentService::purchase - " + msg);
            mCallbacks.onPurchaseFailed(new PaymentError(
                    ErrorCodes.PaymentPurchaseAlreadyInProgressError,
                    msg
            ), purchase);
            return;
        }

        // product
        final PaymentProduct product = mProvider.getProduct(purchase.getProductIdentifier());
        if (product == null) {
            String msg = "Product not cached. Have you requested this product yet?. Product: " + purchase;
            raisePurchaseFailed(
                    new PaymentError(
                            ErrorCodes.PaymentProductNotCachedError,
                            msg
                    ), purchase);
            return;
        }
        if (product.isSubscription() && !mProvider.isSubscriptionsSupported()) {
            raisePurchaseFailed(
                    new PaymentError(
                            ErrorCodes.PaymentProviderFeatureNotSupportedError,
                            "A subscriptions product was requested to be bought but subscriptions as a feature is not available."
                    ), purchase);
            return;
        }
        // The replacement goes through the same cache and subscription checks, and it is stored
        // only once both pass.
        if (replacementProductId != null) {
            PaymentProduct replacementProduct = mProvider.getProduct(replacementProductId);
            if (replacementProduct == null) {
                String msg = "Replacement Product not cached. Have you requested this product yet?. Replacement Product Id: " + replacementProductId;
                Logger.error(LoggerTag.Purchase, "PaymentService::purchase - " + msg);
                raisePurchaseFailed(
                        new PaymentError(
                                ErrorCodes.PaymentProductNotCachedError,
                                msg
                        ), purchase);
                return;
            }

            if (replacementProduct.isSubscription() && !mProvider.isSubscriptionsSupported()) {
                raisePurchaseFailed(
                        new PaymentError(
                                ErrorCodes.PaymentProviderFeatureNotSupportedError,
                                "A subscriptions product was requested to be replaced but subscriptions as a feature is not available."
                        ), purchase);
                return;
            }
            mProductToBeReplaced = replacementProduct;
        }

        // State is set before createSession so that a re-entrant purchase() is rejected; the flow
        // continues in onSessionCreatedSuccess or onSessionCreatedFailed.
        purchase.Product = product;
        mPurchasingPurchase = purchase;
        mCreatingSession = true;
        mPaymentSessionApi.createSession(mCachedConfiguration, purchase, mProvider.getProviderName());
    }

    @Override
    public void consume(PaymentPurchase purchase) {
        // The public consume insists that the purchase matches the in-flight one; pending
        // purchases use the private overload with that check turned off.
        consume(purchase, true);
    }

    private void consume(PaymentPurchase purchase, boolean shouldEnsureMatchingPurchase) {
        Logger.debug(LoggerTag.Purchase, "PaymentService::consume - completing purchase");

        // Check States
        if (!isConnected()) {
            Logger.error(LoggerTag.Purchase,
                    "PaymentService::consume - You cannot complete a purchase before calling init and setting a valid configuration. (Did you call Connect?)");

            // Consume failures go through onProviderPurchaseConsumeFailed, which also drops the
            // purchase from the rebuilt list and advances the pending loop when it is active.
            onProviderPurchaseConsumeFailed(new PaymentError(
                    ErrorCodes.PaymentStoreNotConnectedError,
                    "You cannot complete a purchase before calling init and setting a valid configuration. (Did you call Connect?)"
            ), purchase);
            return;
        }

        // Check required data
        if (!mProvider.canConsumePurchase(purchase)) {
            String msg = "Invalid Receipt: " + (purchase.ProviderReceipt == null ? "null" : purchase.ProviderReceipt.toString()) + ".\n" +
                    "Was this item ever purchased?";
            onProviderPurchaseConsumeFailed(new PaymentError(
                    ErrorCodes.PaymentProviderItemNotOwnedError,
                    msg
            ), purchase);
            return;
        }

        if (shouldEnsureMatchingPurchase) {
            if (mPurchasingPurchase == null) {
                Logger.error(LoggerTag.Purchase,
                        "PaymentService::consume - " + "Cannot complete purchase once no current purchase found."
                );
                onProviderPurchaseConsumeFailed(new PaymentError(
                        ErrorCodes.PaymentProviderItemNotOwnedError,
                        "Cannot complete purchase once no current purchase found."
                ), purchase);
                return;
            }
            // Only the product identifier is compared, so any purchase of the same product id
            // counts as the started one.
            if (!mPurchasingPurchase.getProductIdentifier().equals(purchase.getProductIdentifier())) {
                String msg = "You cannot consume a purchase that was not started: " + purchase.toString();
                Logger.error(LoggerTag.Purchase, "PaymentService::consume - " + msg);
                onProviderPurchaseConsumeFailed(new PaymentError(
                        ErrorCodes.PaymentProviderItemNotOwnedError,
                        msg
                ), purchase);
                return;
            }
            // The slot is freed before the provider call, so it stays free even if the consume
            // later fails.
            mPurchasingPurchase = null;
        }
        // The result comes back through onProviderPurchaseConsumeSuccess or
        // onProviderPurchaseConsumeFailed.
        mProvider.consume(purchase);
    }

    @Override
    public void requestPendingPurchases(boolean autoResolve) {
        Logger.debug(LoggerTag.PendingPurchase,
                "PaymentService::requestPendingPurchases - requesting pending purchases"
        );

        // Checks
        if (!isConnected()) {
            Logger.error(LoggerTag.PendingPurchase,
                    "PaymentService::requestPendingPurchases - You cannot request pending purchases before calling init and setting a valid configuration. (Did you call Connect?)");

            mCallbacks.onPendingPurchasesRequestFailed(new PaymentError(
                    ErrorCodes.PaymentStoreNotConnectedError,
                    "You cannot request pending purchases before calling init and setting a valid configuration. (Did you call Connect?)"
            ));
            return;
        }

        // A pending request cannot start while a purchase is in flight, nor while a previous
        // request or resolution is still running.
        if (mPurchasingPurchase != null) {
            Logger.error(LoggerTag.PendingPurchase,
                    "PaymentService::requestPendingPurchases - You cannot request pending purchases while another purchase is being processed."
            );

            mCallbacks.onPendingPurchasesRequestFailed(new PaymentError(
                    ErrorCodes.PaymentPurchaseAlreadyInProgressError,
                    "You cannot request pending purchases while another purchase is being processed."
            ));
            return;
        }

        if (mRequestingPendingPurchases || mIsResolvingPendingPurchases) {
            Logger.error(LoggerTag.PendingPurchase,
                    "PaymentService::requestPendingPurchases - Cannot start a pending request with another in progress."
            );

            mCallbacks.onPendingPurchasesRequestFailed(new PaymentError(
                    ErrorCodes.PaymentPendingPurchaseRequestInProgressError,
                    "Cannot start a pending request with another in progress."
            ));
            return;
        }

        // Remembered here and read at the end of processPendingProducts, once every pending
        // purchase has been rebuilt.
        mAutoResolvePendingPurchases = autoResolve;
        mRequestingPendingPurchases = true;
        // Results arrive through onProviderPendingPurchasesRequestSuccess or Failed, and single
        // purchases can also arrive through onProviderPendingPurchaseFound.
        mProvider.requestPendingPurchases();
    }

    private boolean hasPendingPurchasesToBeProcessed() {
        return !mRebuiltPendingPurchasesWithData.isEmpty();
    }

    /**
     * Runs after each consume result; it does nothing unless the pending loop is active, so normal
     * purchases are not affected.
     */
    private void continueProcessingPendingPurchasesIfNeeded() {
        if (mIsResolvingPendingPurchases) {
            if (hasPendingPurchasesToBeProcessed()) {
                continuePendingPurchases();
            } else {
                continuePendingPurchaseFinished();
            }
        }
    }

    private void continuePendingPurchaseFinished() {
        Logger.debug(LoggerTag.PendingPurchase,
                "PaymentService::continuePendingPurchaseFinished - Finished continuing pending purchases."
        );

        // Clearing the flag here lets new purchases and pending requests start again.
        mIsResolvingPendingPurchases = false;
        mCallbacks.onContinuePendingPurchasesFinished();
    }

    @Override
    public void continuePendingPurchases() {
        if (!hasPendingPurchasesToBeProcessed()) {
            continuePendingPurchaseFinished();
            return;
        }

        mIsResolvingPendingPurchases = true;
        PaymentPurchase currentPendingPurchase = mRebuiltPendingPurchasesWithData.get(0);

        // Check States
        if (!isConnected()) {
            onProviderPurchaseConsumeFailed(new PaymentError(
                    ErrorCodes.PaymentStoreNotConnectedError,
                    "You cannot continue pending purchases before calling init and setting a valid configuration. (Did you call Connect?)"
            ), currentPendingPurchase);
            return;
        }

        // A purchase whose receipt was already sent during this run, or whose session is "done",
        // is consumed; any other purchase has its receipt sent first.
        if (currentPendingPurchase.IsValidationRequested) {
            consume(currentPendingPurchase, false);
        } else if (PaymentSession.isValid(currentPendingPurchase.Session) &&
                currentPendingPurchase.Session.State.equals("done")) {
            Logger.verbose(LoggerTag.PendingPurchase,
                    "PaymentService::continuePendingPurchases - consume pending purchase " + currentPendingPurchase
            );
            consume(currentPendingPurchase, false);
        } else {
            Logger.verbose(LoggerTag.PendingPurchase,
                    "PaymentService::continuePendingPurchases - sendProviderReceipt from pending game purchases " + currentPendingPurchase
            );
            // The flag is set before sending, so when onProviderReceiptSentSuccess re-enters, the
            // same head takes the first branch and is consumed instead of being sent again.
            currentPendingPurchase.IsValidationRequested = true;
            sendProviderReceipt(currentPendingPurchase);
        }
    }

    @Override
    public String createPaymentSessionTrackingId() {
        // Without a cached configuration, for example after disconnect, no tracking id can be
        // built and an empty string is returned.
        if (mCachedConfiguration == null) {
            return "";
        }
        return mCachedConfiguration.createPaymentSessionTrackingId();
    }

    @Override
    public void onProviderConnectSuccess() {
        Logger.debug(LoggerTag.Connection, "PaymentService::onProviderConnectSuccess - on connect success");
        mCallbacks.onConnectSuccess();
    }

    @Override
    public void onProviderConnectFailed(PaymentError error) {
        Logger.debug(LoggerTag.Connection,
                "PaymentService::onProviderConnectFailed - on connection failure: " + error.toString()
        );
        mCallbacks.onConnectFailed(error);
    }

    @Override
    public void onProviderPendingPurchasesRequestSuccess(List<PendingPurchase> allPendingPurchases) {
        Logger.debug(LoggerTag.PendingPurchase,
                "PaymentService::onProviderPendingPurchasesRequestSuccess - pending purchases requested successfully; received " +
                        allPendingPurchases.size() + " pendings"
        );
        // Both lists are reset so a new request never mixes with leftovers from an earlier one,
        // and then the queue is drained.
        mRebuiltPendingPurchasesWithData.clear();

        mPendingPurchases.clear();
        mPendingPurchases.addAll(allPendingPurchases);

        processPendingProducts();
    }

    @Override
    public void onProviderPendingPurchaseFound(PendingPurchase pendingPurchase) {
        // A single found purchase has its session filled from storage if missing, is appended and
        // is continued straight away, whatever autoResolve was set to.
        if (pendingPurchase.Session == null) {
            pendingPurchase.Session = mSessionStorage.get(pendingPurchase);
        }
        PaymentPurchase purchase = new PaymentPurchase(pendingPurchase);
        mRebuiltPendingPurchasesWithData.add(purchase);

        continuePendingPurchases();
    }

    @Override
    public void onProviderPendingPurchasesRequestFailed(PaymentError error) {
        Logger.debug(LoggerTag.PendingPurchase,
                "PaymentService::onProviderPendingPurchasesRequestFailed - Error: " + error.toString()
        );

        // Clearing the flag allows a retry; the rebuilt list is left as it was.
        mRequestingPendingPurchases = false;
        mCallbacks.onPendingPurchasesRequestFailed(error);
    }

    @Override
    public void onProviderPurchaseSuccess(PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::onProviderPurchaseSuccess - on product purchased successfully; " + purchase.toString()
        );

        // when the purchase is successful we add it to session storage.
        mSessionStorage.add(purchase);
        // The purchase is stored again at this point, and it stays in storage until a consume
        // success or a purchase failure removes it.
        sendProviderReceipt(purchase);
    }

    /**
     * The payload is the provider's receipt JSON extended with product, player, game and market;
     * session id and token are added only when the session is valid.
     */
    private void sendProviderReceipt(PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::sendProviderReceipt - giving payment the provider receipt; " + purchase.toString()
        );

        String jsonPayload;
        try {
            JSONObject json = mProvider.createReceiptPayloadJson(purchase);
            json.put("productId", purchase.getProductIdentifier());
            json.put("playerId", mCachedConfiguration.PlayerId);
            json.put("gameName", mCachedConfiguration.GameName);
            json.put("market", mCachedConfiguration.Market);
            if (PaymentSession.isValid(purchase.Session)) {
                json.put("sessionId", purchase.Session.SessionId);
                json.put("token", purchase.Session.Token);
            }
            jsonPayload = json.toString();
            // the payload carries the session token, so it is not logged
            Logger.debug(LoggerTag.Provider, "createReceiptPayloadJson - json built");
        } catch (JSONException e) {
            // A build failure takes the same path as a failed send, so a pending-loop entry is
            // skipped and a normal purchase is failed.
            onProviderReceiptSentFailed(new PaymentError(
                    ErrorCodes.PaymentJsonSerializationError,
                    "getReceiptPayloadJson failed to build the payload"
            ), purchase);
            return;
        }

        // send to session api
        mPaymentSessionApi.sendProviderReceipt(purchase, mProvider.getProviderName(), jsonPayload);
    }

    @Override
    public void onProviderPurchaseFailed(PaymentError error, PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::onProviderPurchaseFailed - Error: " + error.toString() + ", Purchase: " + purchase
        );

        // The remote session is marked "failed" before local cleanup and before the caller is
        // notified.
        mPaymentSessionApi.updateSession(purchase, "failed");

        raisePurchaseFailed(error, purchase);
    }

    /**
     * Shared failure exit: it frees the purchase slot, drops the stored session and notifies the
     * caller.
     */
    private void raisePurchaseFailed(PaymentError error, PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::raisePurchaseFailed - Error: " + error.toString() + ", Purchase: " + purchase
        );

        // Clear data
        mPurchasingPurchase = null;
        mSessionStorage.remove(purchase);

        mCallbacks.onPurchaseFailed(error, purchase);
    }

    @Override
    public void onProviderPurchaseCancelled(PaymentPurchase purchase) {
        Logger.verbose(LoggerTag.Purchase,
                "PaymentService::onProviderPurchaseCancelled - on purchase cancelled by user; " + purchase.toString()
        );

        // Clear data
        mPurchasingPurchase = null;
        // The remote session is marked "cancel"; unlike the failure path, session storage is not
        // touched here.
        mPaymentSessionApi.updateSession(purchase, "cancel");

        mCallbacks.onPurchaseCancelled(purchase);
    }

    @Override
    public void onProviderPurchaseConsumeSuccess(PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::onProviderPurchaseConsumeSuccess - purchase completed; " + purchase.toString()
        );

        // Storage is cleared and the caller notified first; removing the purchase from the rebuilt
        // list does nothing for a normal purchase, and the pending loop advances only if it is
        // active.
        mSessionStorage.remove(purchase);
        mCallbacks.onConsumeSuccess(purchase);
        mRebuiltPendingPurchasesWithData.remove(purchase);
        continueProcessingPendingPurchasesIfNeeded();
    }

    @Override
    public void onProviderPurchaseConsumeFailed(PaymentError error, PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::onProviderPurchaseConsumeFailed - Error: " + error.toString() + ", Purchase: " + purchase
        );

        mCallbacks.onConsumeFailed(error, purchase);
        mRebuiltPendingPurchasesWithData.remove(purchase);
        continueProcessingPendingPurchasesIfNeeded();
    }

    @Override
    public void onSessionCreatedSuccess(SessionCreationResponse response, PaymentPurchase purchase) {
        Logger.debug(LoggerTag.CorporateSystems,
                "PaymentService::onSessionCreatedSuccess - on session created with purchase data " + purchase.toString()
        );

        // The server's session id, token and status become the purchase session, which is stored
        // before the provider purchase starts.
        PaymentSession session = new PaymentSession(response.sessionId, response.token, response.status);

        purchase.Session = session;
        mSessionStorage.add(purchase);

        // Only the session flag is cleared; mPurchasingPurchase stays set until consume, failure
        // or cancellation.
        mCreatingSession = false;
        // now we really purchase the product
        if (mProductToBeReplaced == null) {
            mProvider.purchase(purchase);
        } else {
            // The replacement is read and cleared before the provider call, so a later purchase
            // cannot reuse it.
            PaymentProduct replacementProduct = mProductToBeReplaced;
            mProductToBeReplaced = null;
            mProvider.purchase(purchase, replacementProduct);
        }
    }

    @Override
    public void onSessionCreatedFailed(PaymentError error, PaymentPurchase purchase) {
        Logger.debug(LoggerTag.CorporateSystems,
                "PaymentService::onSessionCreatedFailed - on session not created with error " + error.toString()
        );

        mCreatingSession = false;
        // the replacement belonged to the failed purchase only
        mProductToBeReplaced = null;
        // Session failure ends the purchase through the shared failure exit, before the provider
        // was ever involved.
        raisePurchaseFailed(error, purchase);
    }

    @Override
    public void onProviderReceiptSentSuccess(PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::onProviderReceiptSentSuccess - on provider receipt sent; " + purchase.toString()
        );

        // During pending resolution the head is now marked as validated, so continuing consumes
        // it; otherwise the caller is told the purchase was submitted and is expected to call
        // consume.
        if (mIsResolvingPendingPurchases) {
            continuePendingPurchases();
        } else {
            mCallbacks.onPurchaseSubmittedToWallet(purchase);
        }
    }

    @Override
    public void onProviderReceiptSentFailed(PaymentError error, PaymentPurchase purchase) {
        Logger.debug(LoggerTag.Purchase,
                "PaymentService::onProviderReceiptSentFailed - on provider receipt not sent with error " + error.toString()
        );

        if (mIsResolvingPendingPurchases) {
            // not validated, so it is not consumed: it stays with the store and comes back as pending
            mRebuiltPendingPurchasesWithData.remove(purchase);
            continuePendingPurchases();   // to not hold all the pending purchases when one fails.
        } else {
            // For a normal purchase, a receipt failure counts as a purchase failure: the session
            // is updated to "failed", the slot is freed and storage is cleared.
            onProviderPurchaseFailed(error, purchase);
        }
    }

    @Override
    public void onGetSessionSuccess(SessionGetResponse response, PendingPurchase pendingPurchase) {
        Logger.debug(LoggerTag.CorporateSystems,
                "PaymentService::onGetSessionSuccess - on session for purchase received " + response.toString()
        );

        // The purchase is rebuilt from the server's session data, not from the provider's pending
        // record.
        PaymentPurchase paymentPurchase = new PaymentPurchase(response.productId, response.signature,
                response.featureMainType, response.featureSubType, response.payload,
                response.locale, response.crmTargetId,
                0, 0, false);

        // When the pending record carries no product, one is built from the response's id,
        // subscription flag, price and currency.
        if (pendingPurchase.Product == null) {
            paymentPurchase.Product = new PaymentProduct(
                    response.productId,
                    response.isSubscription ? PaymentProductType.Subscription : PaymentProductType.Consumable,
                    response.price, response.currency,
                    getLocalizedPrice(response.price, response.locale, response.currency),
                    response.productId,
                    "");
        } else {
            paymentPurchase.Product = pendingPurchase.Product;
        }

        paymentPurchase.Session = new PaymentSession(response.sessionId, response.token, response.status);
        // Receipt and purchase data still come from the provider, because consuming needs them.
        paymentPurchase.ProviderReceipt = pendingPurchase.ProviderReceipt;
        paymentPurchase.ProviderPurchaseData = pendingPurchase.ProviderPurchaseData;

        // Appending re-enters the drain, which moves on to the next queued pending purchase.
        processPendingProducts(paymentPurchase);
    }

    // falls back to the price in its minimum unit, without currency, when locale or currency are unusable.
    String getLocalizedPrice(long price, String locale, String currency) {
        BigDecimal priceDecimal = new BigDecimal(price);
        String[] splitLocale = locale.split("_");
        if (splitLocale.length != 2 || currency.isEmpty()) {
            return String.valueOf(price);
        }
        priceDecimal = priceDecimal.movePointLeft(Currency.getInstance(currency).getDefaultFractionDigits());
        return NumberFormat.getCurrencyInstance(new Locale(splitLocale[0], splitLocale[1])).format(priceDecimal);
    }

    @Override
    public void onGetSessionFailed(PaymentError error, PendingPurchase pendingPurchase) {
        Logger.debug(LoggerTag.CorporateSystems,
                "PaymentService::onGetSessionFailed - on session for purchase failed with error " + error.toString()
        );

        // the session could not be fetched, so we clear it and the receipt gets resent later
        PaymentPurchase paymentPurchase = new PaymentPurchase(pendingPurchase);
        paymentPurchase.Session = null;

        // With no session, the purchase later goes through the receipt-sending branch of
        // continuePendingPurchases.
        processPendingProducts(paymentPurchase);
    }

    /**
     * Recursive drain: each call takes one queued purchase and either waits for getSession, whose
     * callbacks re-enter through the overload below, or wraps it and recurses at once. For
     * example, with A (stored session) and B (none), A triggers getSession; the callback adds A
     * and re-enters, then B is added, and the empty queue ends the run.
     */
    private void processPendingProducts() {
        Logger.debug(LoggerTag.PendingPurchase,
                "PaymentService::processPendingPurchases - processing pending purchases"
        );

        if (!mPendingPurchases.isEmpty()) {
            // take the first and iterate it.
            PendingPurchase pendingPurchase = mPendingPurchases.remove(0);
            Logger.debug(LoggerTag.PendingPurchase,
                    "PaymentService::processPendingPurchasesWithoutState - set current purchase from pending purchase; " + pendingPurchase.toString()
            );

            if (pendingPurchase.Session == null) {
                pendingPurchase.Session = mSessionStorage.get(pendingPurchase);
            }

            if (PaymentSession.isValid(pendingPurchase.Session)) {
                mPaymentSessionApi.getSession(pendingPurchase);
            } else {
                PaymentPurchase paymentPurchase = new PaymentPurchase(pendingPurchase);
                processPendingProducts(paymentPurchase);
            }
            return;
        }

        // The live rebuilt list itself is passed, not a copy, and the continuation that follows
        // then removes entries from it.
        mRequestingPendingPurchases = false;

        mCallbacks.onPendingPurchasesRequestSuccess(mRebuiltPendingPurchasesWithData);
        if (mAutoResolvePendingPurchases) {
            continuePendingPurchases();
        }
    }

    @VisibleForTesting
    void processPendingProducts(PaymentPurchase paymentPurchase) {
        mRebuiltPendingPurchasesWithData.add(paymentPurchase);
        processPendingProducts();
    }
}
