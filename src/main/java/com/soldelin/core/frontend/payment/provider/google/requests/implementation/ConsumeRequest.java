/*
 * Finishes a completed purchase with the billing client: subscriptions are acknowledged and every
 * other purchase is consumed, and both asynchronous answers flow into one handler that reports to
 * ConsumeRequestCallbacks. The purchase must be set with setCurrentConsume before execute, and it
 * must carry a provider receipt whose token identifies the purchase to the billing client. The
 * request runs once; calling execute again while it is marked executed is aborted instead of
 * sending another call.
 */
package com.soldelin.core.frontend.payment.provider.google.requests.implementation;

import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentConsumeAlreadyInProgressError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentProductInvalidError;
import static com.soldelin.core.frontend.payment.enums.ErrorCodes.PaymentProviderDeveloperError;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.AbstractGoogleRequest;
import com.soldelin.core.frontend.payment.provider.google.requests.abstraction.callbacks.ConsumeRequestCallbacks;
import com.soldelin.core.frontend.payment.provider.google.utils.ProviderGoogleUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@SuppressWarnings("PMD.AvoidUsingHardCodedIP")
public class ConsumeRequest extends AbstractGoogleRequest implements ConsumeResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Purchase to finish; raiseFailed passes it to consumeRequestFailed, so the callback receives
     * null when execute failed because no purchase was set.
     */
    private PaymentPurchase currentConsume;
    private final ConsumeRequestCallbacks callbacks;

    public ConsumeRequest(BillingClientWrapper billingClientWrapper, ConsumeRequestCallbacks callbacks) {
        super(billingClientWrapper);
        this.callbacks = callbacks;
    }

    public void setCurrentConsume(PaymentPurchase currentConsume) {
        this.currentConsume = currentConsume;
    }

    @Override
    public void execute() {
        if (isExecuted()) {
            abort(PaymentConsumeAlreadyInProgressError, "Consume request is already in progress");
            return;
        }
        // Validation runs before setExecuted, so a request rejected here is not marked executed
        // and can be executed again once a purchase with a receipt is set.
        if (currentConsume == null || currentConsume.providerReceipt == null) {
            raiseFailed(new PaymentError(PaymentProviderDeveloperError, "Purchase to consume is empty or does not have a receipt!"));
            return;
        }

        setExecuted();
        final String purchaseToken = currentConsume.providerReceipt.token;

        // Both branches register this object as the listener, so either answer ends up in
        // handleConsumeResponse.
        if (currentConsume.isSubscription()) {
            acknowledgePurchase(purchaseToken);
        } else {
            consumePurchase(purchaseToken);
        }
    }

    private void acknowledgePurchase(String purchaseToken) {
        billingClientWrapper.acknowledgePurchase(purchaseToken, this);
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        handleConsumeResponse(billingResult);
    }

    private void consumePurchase(String purchaseToken) {
        billingClientWrapper.consumePurchase(purchaseToken, this);
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
        handleConsumeResponse(billingResult);
    }

    /**
     * Shared by both listeners. A response code of OK reports currentConsume as succeeded; any
     * other code is mapped to an error code through ProviderGoogleUtils.getErrorCode, with a
     * message holding the debug text, the product id and the raw response code.
     */
    private void handleConsumeResponse(BillingResult billingResult) {
        if (currentConsume == null) {
            logger.warning("Unexpected consume response as purchase is null.");
            raiseFailed(new PaymentError(PaymentProductInvalidError, "unexpected consume response as purchase is null."));
            return;
        }

        final int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            raiseSuccess(currentConsume);
        } else {
            // Locale.ENGLISH keeps the %d digits in ASCII whatever the device locale, and %n
            // inserts the platform line separator.
            final String errorString = String.format(Locale.ENGLISH,
                    "Failed consume purchase: %s. %nProduct ID: %s %nResponse code: %d ",
                    billingResult.getDebugMessage(),
                    currentConsume.getProductIdentifier(),
                    responseCode);
            raiseFailed(new PaymentError(ProviderGoogleUtils.getErrorCode(responseCode), errorString));
        }
    }

    @NotNull
    @Override
    public String getName() {
        return "ConsumeRequest";
    }

    private void raiseSuccess(PaymentPurchase purchase) {
        callbacks.consumeRequestSuccess(purchase);
    }

    /**
     * Failures raised through the base hook reach the consume callbacks together with the current
     * purchase.
     */
    @Override
    protected void raiseFailed(PaymentError error) {
        callbacks.consumeRequestFailed(error, currentConsume);
    }
}
