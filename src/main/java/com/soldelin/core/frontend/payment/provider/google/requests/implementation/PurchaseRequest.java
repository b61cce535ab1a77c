/*
 * Drives one purchase through the billing client in two stages: execute launches the billing flow
 * from the set activity when no replaced subscription is set and checks the immediate launch
 * result, and onPurchaseUpdated later receives the purchase update and matches it against the
 * purchase being made. Callers set the activity, the purchase with its optional subscription to
 * replace, and the product details before execute. Outcomes go to PurchaseRequestCallbacks as
 * success, pending, cancelled or failed; failure and cancellation clear currentPurchase, so later
 * responses are then skipped or reported without a purchase.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.implementation;

import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentConfigurationInvalidError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentProductInvalidError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentProductNotCachedError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentProviderFeatureNotSupportedError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentProviderItemNotOwnedError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentPurchaseAlreadyInProgressError;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.ProviderReceipt;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.provider.google.BillingClientUtility;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.AbstractGoogleRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.PurchaseRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.utils.ProviderGoogleUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Lombok equality uses only the purchase and the subscription to replace, so two requests with the
 * same setup compare equal regardless of activity or product details.
 */
@EqualsAndHashCode(callSuper = false, of = {"currentPurchase", "activeSubscription"})
@SuppressWarnings("PMD.AvoidUsingHardCodedIP")
public class PurchaseRequest extends AbstractGoogleRequest {
    private static final LocalLogger logger = new LocalLogger("PurchaseHandler");

    private final PurchaseRequestCallbacks callbacks;

    // Activity the billing flow is launched from; set it before execute, as it is passed straight
    // to the wrapper.
    private Activity mainActivity;
    // The purchase in progress; cleared by failure and cancellation, after which direct results
    // are skipped and update failures carry a null purchase.
    private PaymentPurchase currentPurchase;
    private PaymentProduct activeSubscription;
    private ProductDetails productDetails;

    public PurchaseRequest(BillingClientWrapper billingClientWrapper, PurchaseRequestCallbacks callbacks) {
        super(billingClientWrapper);
        this.callbacks = callbacks;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    // purchasedSubscription is the subscription to be replaced; pass null for a plain purchase,
    // because execute launches the billing flow only when it is null.
    public void setupPurchase(PaymentPurchase purchase, PaymentProduct purchasedSubscription) {
        currentPurchase = purchase;
        activeSubscription = purchasedSubscription;
    }

    public void setupProductDetails(ProductDetails product) {
        productDetails = product;
    }

    @Override
    public void execute() {
        if (isExecuted()) {
            abort(PaymentPurchaseAlreadyInProgressError, "Purchase request is already in progress");
            return;
        }

        // Checked before setExecuted, so a rejected request stays unexecuted; the message embeds
        // both values, showing which one is null.
        if (currentPurchase == null || productDetails == null) {
            raiseFailed(new PaymentError(
                    PaymentConfigurationInvalidError,
                    "Purchase:" + currentPurchase + " or productDetails" + productDetails + "missing."
            ));
            return;
        }

        setExecuted();
        if (activeSubscription == null) {
            purchaseInternal(currentPurchase, productDetails);
        }
    }

    // Returns null when a subscription replacement is allowed, otherwise the error from the first
    // failing check in this order: same product id, purchased product not a subscription, replaced
    // product not a subscription, then the billing client lacking the subscriptions-update
    // feature.
    private PaymentError getReplaceSubscriptionError(PaymentPurchase purchase, PaymentProduct subscription) {
        PaymentError result = null;

        if (purchase.product.getProductIdentifier().equals(subscription.getProductIdentifier())) {
            result = new PaymentError(PaymentProductInvalidError, "The replacement product cannot have the same product id as from the product being purchased!");
        } else if (!purchase.isSubscription()) {
            result = new PaymentError(PaymentProductInvalidError, "The replacement product from the purchase is not a subscription product!");
        } else if (!subscription.isSubscription()) {
            result = new PaymentError(PaymentProductInvalidError, "The product (id: " + subscription.getProductIdentifier() + ") to be replaced is not a subscription product!");
        } else if (billingClientWrapper.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE) != BillingClient.BillingResponseCode.OK) {
            result = new PaymentError(PaymentProviderFeatureNotSupportedError, "The feature subscriptions update is not available.");
        }

        return result;
    }

    private void replaceSubscriptionInternal(PaymentPurchase currentPurchase,
                                             PaymentProduct replacedSubscription,
                                             List<PurchaseHistoryRecord> purchases,
                                             ProductDetails newSubscription) {
        // search in the purchases for the one whose oldSku matches the target one.
        PurchaseHistoryRecord oldSubscription = null;
        // Takes the first history record whose products include the replaced product id; its
        // purchase token identifies the old subscription.
        for (PurchaseHistoryRecord pPurchase : purchases) {
            if (pPurchase.getProducts().contains(replacedSubscription.getProductIdentifier())) {
                oldSubscription = pPurchase;
                break;
            }
        }

        // if not found, bail and call the failed callback.
        if (oldSubscription == null) {
            raiseFailed(new PaymentError(PaymentProductNotCachedError, "Subscription to be replaced not found in history. Wanted: " + replacedSubscription.getProductIdentifier()));
            return;
        }

        // finally, call the startUpdateSubscription method passing new SKU and old SKU purchase token.
        final BillingResult result = billingClientWrapper.startUpdateSubscription(mainActivity,
                newSubscription, oldSubscription.getPurchaseToken());
        // The update flow's immediate result is handled the same way as a normal launch result.
        handleDirectBillingResult(result, currentPurchase);
    }

    private void purchaseInternal(PaymentPurchase currentPurchase, ProductDetails pDetails) {
        // Re-stores the purchase so the direct-result check and later updates see this same
        // object.
        this.currentPurchase = currentPurchase;
        final BillingResult result;
        logger.verbose("launching billing flow...");
        // The purchase session is handed to the wrapper along with the product details.
        result = billingClientWrapper.launchBillingFlow(mainActivity, pDetails, currentPurchase.session);
        handleDirectBillingResult(result, currentPurchase);
    }

    // Handles only the synchronous launch result: USER_CANCELED reports cancellation, other non-OK
    // codes report failure, and OK reports nothing because the outcome arrives later in
    // onPurchaseUpdated. If currentPurchase was already cleared, nothing is reported at all.
    private void handleDirectBillingResult(@NonNull BillingResult result, @NonNull PaymentPurchase purchase) {
        final int responseCode = result.getResponseCode();
        logger.verbose("direct billing result: " + responseCode);
        if (currentPurchase == null) {
            return;
        }

        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            raiseCancelled(purchase);
            return;
        }

        if (responseCode != BillingClient.BillingResponseCode.OK) {
            raiseFailed(ProviderGoogleUtils.getErrorCode(responseCode), result.getDebugMessage());
        }
    }

    // Receives purchase updates. A non-OK code goes to handleFailedPurchase; OK with a null or
    // empty list is only logged as a non-fatal event and raises no callback.
    public void onPurchaseUpdated(@NonNull BillingResult result,
                                  @Nullable List<Purchase> purchases) {
        final int responseCode = result.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            handleFailedPurchase(responseCode, result.getDebugMessage());
        } else {
            if (purchases == null || purchases.isEmpty()) {
                ErrorReporting.getCurrent().logNonFatalEvent("OnPurchaseUpdated called without Google Purchases");
                return;
            }
            handleValidPurchases(purchases);
        }
    }

    // The first purchase containing the current product id decides the outcome and returns;
    // purchases before it only add their product ids to a comma-terminated list, e.g. "a,b,". If
    // none match and a purchase is in progress, that list is reported as a mismatch failure.
    private void handleValidPurchases(@NonNull List<Purchase> purchases) {
        logger.verbose("onPurchasesUpdated - purchase found amount: " + purchases.size());
        final StringBuilder invalidPurchases = new StringBuilder();

        for (Purchase purchase : purchases) {
            // only the one that was asked
            logger.verbose("onPurchasesUpdated - resolving purchase for: " + purchase.toString());
            if (currentPurchase != null && purchase.getProducts().contains(currentPurchase.getProductIdentifier())) {
                logger.verbose("onPurchasesUpdated - resolving the current purchase");
                // PURCHASED yields success and PENDING a pending report; any other state fails
                // with item-not-owned.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchasedPurchase(purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    handlePendingPurchase(purchase);
                } else {
                    logger.verbose("onPurchasesUpdated - purchase failed");
                    // Purchase failed or not done yet
                    raiseFailed(
                            new PaymentError(
                                    PaymentProviderItemNotOwnedError,
                                    "Purchase found but in wrong state: " + purchase.getPurchaseState()
                            )
                    );
                }
                return;
            } else {
                logger.verbose("onPurchasesUpdated - mismatched purchase found");
                // Purchase mismatch
                for (String productId : purchase.getProducts()) {
                    invalidPurchases.append(productId);
                    invalidPurchases.append(",");
                }
            }
        }

        // With no purchase in progress, a mismatch raises nothing.
        if (currentPurchase != null) {
            raiseFailed(
                    new PaymentError(
                            PaymentProductInvalidError,
                            "The purchases being finalised (" + invalidPurchases + ") don't match with the one started."
                    )
            );
        }
    }

    // Attaches order id, token and signature as the receipt plus the original JSON; ConsumeRequest
    // later reads the receipt token to finish the purchase.
    private void handlePurchasedPurchase(Purchase purchase) {
        logger.verbose("onPurchasesUpdated - current purchase state: PURCHASED");
        currentPurchase.providerReceipt = new ProviderReceipt(
                purchase.getOrderId(),
                purchase.getPurchaseToken(),
                purchase.getSignature()
        );
        currentPurchase.providerPurchaseData = purchase.getOriginalJson();
        raiseSuccess(currentPurchase);
    }

    // Stores the receipt but not the purchase JSON, and leaves currentPurchase set so a later
    // update for the same product can still be matched to it.
    private void handlePendingPurchase(Purchase purchase) {
        logger.verbose("onPurchasesUpdated - purchase is still pending");
        currentPurchase.providerReceipt = new ProviderReceipt(purchase.getOrderId(), purchase.getPurchaseToken(), purchase.getSignature());
        raisePending(currentPurchase, purchase);
    }

    @NotNull
    @Override
    public String getName() {
        return "PurchaseRequest";
    }

    // With a purchase in progress, USER_CANCELED becomes a cancellation, DEVELOPER_ERROR is
    // reported with PaymentProviderPendingPurchaseError and also logged as non-fatal, and other
    // codes map through ProviderGoogleUtils.getErrorCode; messages carry the debug text and the
    // response code's name. Without one, a failure is still raised, with a null purchase.
    private void handleFailedPurchase(int responseCode, String debugMessage) {
        if (currentPurchase != null) {
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                raiseCancelled(currentPurchase);
            } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                raiseFailed(ErrorCodes.PaymentProviderPendingPurchaseError,
                        debugMessage + " Response code: " + BillingClientUtility.getBillingResponseCodeName(responseCode)
                );
                ErrorReporting.getCurrent().logNonFatalEvent("Developer error: " + debugMessage);
            } else {
                raiseFailed(ProviderGoogleUtils.getErrorCode(responseCode),
                        debugMessage + " Response code: " + BillingClientUtility.getBillingResponseCodeName(responseCode)
                );
            }
        } else {
            raiseFailed(ProviderGoogleUtils.getErrorCode(responseCode),
                    "HandleFailedPurchase called with currentPurchase = null. Debug message: " + debugMessage);
            logger.warning("onPurchasesUpdated - not ok but no current purchase " + responseCode);
        }
    }

    // Wraps the billing message, e.g. debug text x becomes "Purchase failed. Google message: 'x'".
    private void raiseFailed(ErrorCodes errorCode, String errorMessage) {
        raiseFailed(new PaymentError(errorCode, "Purchase failed. Google message: '" + errorMessage + "'"));
    }

    @Override
    protected void raiseFailed(PaymentError error) {
        // The purchase is passed before it is cleared, so the callback still receives it.
        callbacks.purchaseRequestFailed(error, currentPurchase);
        currentPurchase = null;
    }

    // Success leaves currentPurchase set.
    private void raiseSuccess(PaymentPurchase purchase) {
        callbacks.purchaseRequestSuccess(purchase);
    }

    private void raiseCancelled(PaymentPurchase purchase) {
        callbacks.purchaseRequestCancelled(purchase);
        currentPurchase = null;
    }

    private void raisePending(PaymentPurchase purchase, final Purchase googlePurchase) {
        callbacks.purchaseRequestPending(purchase, googlePurchase);
    }
}
