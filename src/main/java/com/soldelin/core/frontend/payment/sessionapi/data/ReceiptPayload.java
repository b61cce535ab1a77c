/*
 * Base for the receipt payload built from a purchase and the payment configuration, all in the
 * constructor. Shared fields are filled first, then the abstract hook lets each provider subclass
 * add its own. Lombok makes the fields public and generates getters, which equals and hashCode use
 * across all eight shared fields. An invalid session does not stop construction: sessionId and
 * token keep their defaults of 0 and null, and a non-fatal report is logged.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;

import org.json.JSONException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = AccessLevel.PUBLIC)
public abstract class ReceiptPayload {

    /**
     * Session identifier
     */
    int sessionId;

    /**
     * Player ID
     */
    int playerId;

    /**
     * Name of the game the payment session is for
     */
    String gameName;

    /**
     * Token of the payment session
     */
    String token;

    /**
     * ID the product was purchased with
     */
    String productId;

    /**
     * Market of the purchase
     */
    String market;

    /**
     * Whole provider purchase data
     */
    String data;

    /**
     * Signature of the purchase
     */
    String signature;

    /**
     * The fields defined here are shared by the receipt payloads of different payment providers and always assigned
     */
    protected ReceiptPayload(PaymentPurchase purchase, PaymentConfig paymentConfig) throws JSONException {
        // The hook runs inside the base constructor, before the subclass's field initializers. A
        // subclass field that has an explicit initializer would therefore overwrite whatever the
        // hook assigned to it.
        assignProviderSharedFields(purchase, paymentConfig);
        assignProviderUniqueFields(purchase);
    }

    protected boolean canEqual(Object other) {
        return other instanceof ReceiptPayload;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ReceiptPayload)) {
            return false;
        }
        final ReceiptPayload payload = (ReceiptPayload) other;
        // Since canEqual accepts any ReceiptPayload, payloads of different subclasses with equal
        // shared fields compare equal unless a subclass overrides canEqual. Subclass-only fields
        // are not compared here.
        if (!payload.canEqual(this)) {
            return false;
        }
        if (getSessionId() != payload.getSessionId()) {
            return false;
        }
        if (getPlayerId() != payload.getPlayerId()) {
            return false;
        }
        if (getSignature() == null ? payload.getSignature() != null : !getSignature().equals(payload.getSignature())) {
            return false;
        }
        if (getData() == null ? payload.getData() != null : !getData().equals(payload.getData())) {
            return false;
        }
        if (getToken() == null ? payload.getToken() != null : !getToken().equals(payload.getToken())) {
            return false;
        }
        if (getProductId() == null ? payload.getProductId() != null : !getProductId().equals(payload.getProductId())) {
            return false;
        }
        if (getGameName() == null ? payload.getGameName() != null : !getGameName().equals(payload.getGameName())) {
            return false;
        }
        return getMarket() == null ? payload.getMarket() == null : getMarket().equals(payload.getMarket());
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Overflow during this multiply-and-add simply wraps, which only affects the hash value.
        result = result * 59 + getSessionId();
        result = result * 59 + getPlayerId();
        result = result * 59 + (getSignature() == null ? 43 : getSignature().hashCode());
        result = result * 59 + (getData() == null ? 43 : getData().hashCode());
        result = result * 59 + (getToken() == null ? 43 : getToken().hashCode());
        result = result * 59 + (getProductId() == null ? 43 : getProductId().hashCode());
        result = result * 59 + (getGameName() == null ? 43 : getGameName().hashCode());
        result = result * 59 + (getMarket() == null ? 43 : getMarket().hashCode());
        return result;
    }

    private void assignProviderSharedFields(PaymentPurchase purchase, PaymentConfig paymentConfig) {
        // These fields are assigned on every path; only sessionId and token depend on the session
        // check.
        data = purchase.providerPurchaseData;
        productId = purchase.getProductIdentifier();
        playerId = paymentConfig.getPlayerId();
        gameName = paymentConfig.getGameName();
        market = paymentConfig.getMarket();

        // When the session is invalid, the payload is still built, with sessionId 0 and token
        // null, which the receiver gets as is.
        if (PaymentSession.isValid(purchase.session)) {
            sessionId = purchase.session.sessionId;
            token = purchase.session.token;
        } else {
            sendInvalidSessionErrorReport(purchase);
        }
    }

    private static void sendInvalidSessionErrorReport(PaymentPurchase purchase) {
        final StringBuilder callStack = new StringBuilder();

        // Keeps only the frames whose class name starts with com.soldelin, one per line, so the
        // report shows which code sent a receipt without session data.
        @SuppressWarnings("CallToThreadDumpStack") final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            if (element.getClassName().startsWith("com.soldelin")) {
                callStack.append(element);
                callStack.append("\n");
            }
        }
        final String message = "Sending receipt without session data. Purchase: " + purchase + "\nStacktrace:\n" + callStack;

        // Logged as non-fatal, so construction continues and the subclass hook still runs.
        ErrorReporting.getCurrent().logNonFatalEvent(message);
    }

    /**
     * Unique fields for the specific provider
     */
    protected abstract void assignProviderUniqueFields(PaymentPurchase purchase) throws JSONException;
}
