/*
 * Turns billing-library purchases into PendingPurchase records for the payment layer and keeps a
 * local list of purchases still awaiting payment. A purchase update is first offered to the single
 * active PurchaseRequest. Pending purchases are added to the local list, and when one later
 * arrives as purchased it is removed from that list, rebuilt and reported through the provider
 * callbacks. Rebuilding reads product data from the shared ProductsStorage and recovers the
 * payment session from the account id string set when the billing flow was launched.
 */
package com.soldelin.core.frontend.payment.provider.google.purchases;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.data.ProviderReceipt;
import com.soldelin.core.frontend.payment.provider.callbacks.PaymentProviderCallbacks;
import com.soldelin.core.frontend.payment.provider.google.products.ProductsStorage;
import com.soldelin.core.frontend.payment.provider.google.requests.implementation.PurchaseRequest;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHandler {

	private final ArrayList<Purchase> pendingPurchases = new ArrayList<>();
	private final LocalLogger logger = new LocalLogger("ProviderGoogle");
	private final ProductsStorage productsStorage;
	private final PaymentProviderCallbacks callbacks;

	/**
	 * Holds at most one in-flight purchase request; null when no purchase flow is waiting for its
	 * result.
	 */
	private PurchaseRequest activePurchaseRequest;

	public PurchaseHandler(ProductsStorage productsStorage, PaymentProviderCallbacks callbacks) {
		this.productsStorage = productsStorage;
		this.callbacks = callbacks;
	}

	public void setActivePurchaseRequest(PurchaseRequest purchaseRequest) {
		activePurchaseRequest = purchaseRequest;
	}

	public PurchaseRequest getActivePurchaseRequest() {
		return activePurchaseRequest;
	}

	/**
	 * Delivers the update to the active request once and then clears it, so a second update
	 * returns false and is left to the caller.
	 */
	public boolean updateActivePurchaseRequest(BillingResult billingResult, List<Purchase> purchases) {
		if (activePurchaseRequest != null) {
			activePurchaseRequest.onPurchaseUpdated(billingResult, purchases);
			activePurchaseRequest = null;
			return true;
		}

		return false;
	}

	public void resetActivePurchaseRequest() {
		activePurchaseRequest = null;
	}

	public void addPendingPurchase(Purchase purchase) {
		pendingPurchases.add(purchase);
	}

	public List<PendingPurchase> getPendingPurchases(List<Purchase> purchases) {
		final List<PendingPurchase> pendingPurchases = new ArrayList<>();
		for (Purchase purchase : purchases) {
			logger.debug("pending purchase found: " + purchase.getOriginalJson());
			pendingPurchases.addAll(recreatePaymentPendingPurchase(purchase));
		}

		return pendingPurchases;
	}

	/**
	 * Like getPendingPurchases, but leaves out purchases whose state is still PENDING, so only
	 * purchases in any other state are rebuilt.
	 */
	public List<PendingPurchase> getPurchasedPendingPurchases(List<Purchase> purchases) {
		final List<PendingPurchase> pendingPurchases = new ArrayList<>();
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
				logger.debug("skipping not yet paid purchase: " + purchase.getOriginalJson());
			} else {
				logger.debug("new pending purchase found: " + purchase.getOriginalJson());
				pendingPurchases.addAll(recreatePaymentPendingPurchase(purchase));
			}
		}

		return pendingPurchases;
	}

	/**
	 * Only a PURCHASED update is acted on: the matching local entry is dropped, then each rebuilt
	 * record is reported. Returns false when nothing was reported, which also happens when every
	 * product was skipped as an already acknowledged subscription.
	 */
	public boolean handlePendingPurchaseUpdate(final Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			logger.verbose("onPurchasesUpdated - pending purchase is finished and it will be processed");
			pendingPurchases.removeIf(p -> isSamePurchase(p, purchase));

			List<PendingPurchase> pendingPurchases = new ArrayList<>(recreatePaymentPendingPurchase(purchase));
			for (PendingPurchase p : pendingPurchases) {
				callbacks.onProviderPendingPurchaseFound(p);
			}

			return !pendingPurchases.isEmpty();
		} else {
			return false;
		}
	}

	public boolean pendingPurchasesContains(Purchase purchase) {
		for (Purchase p : pendingPurchases) {
			if (isSamePurchase(p, purchase)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two purchases count as the same only when both the token and the purchase time match.
	 */
	private static boolean isSamePurchase(Purchase p, Purchase purchase) {
		return p.getPurchaseToken().equals(purchase.getPurchaseToken())
				&& p.getPurchaseTime() == purchase.getPurchaseTime();
	}

	/**
	 * Builds one record per product id in the purchase, all sharing one receipt of order id, token
	 * and signature. For products [a, b] where b is a known, already acknowledged subscription,
	 * only a's record is returned; a product missing from storage is never skipped, and its
	 * product field stays null.
	 */
	private List<PendingPurchase> recreatePaymentPendingPurchase(Purchase purchase) {
		final List<PendingPurchase> pendingPurchases = new ArrayList<>();
		final ProviderReceipt receipt = new ProviderReceipt(purchase.getOrderId(), purchase.getPurchaseToken(), purchase.getSignature());
		for (String productId : purchase.getProducts()) {
			final PaymentProduct paymentProduct = productsStorage.getPaymentProduct(productId);
			if (purchase.isAcknowledged() && paymentProduct != null && paymentProduct.isSubscription()) {
				logger.debug("skipping already acknowledged purchase: " + purchase.getOriginalJson());
				continue;
			}

			final PendingPurchase pendingPurchase = new PendingPurchase(productId, receipt);
			pendingPurchase.providerPurchaseData = purchase.getOriginalJson();

			pendingPurchase.session = recreateSession(purchase.getAccountIdentifiers());
			pendingPurchase.product = paymentProduct;
			pendingPurchase.purchased = purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
			// With no order id and no recoverable session, the purchase is marked external.
			if (com.soldelin.core.frontend.commons.StringUtils.isEmpty(purchase.getOrderId()) && pendingPurchase.session == null) {
				pendingPurchase.isExternalPurchase = true;
			}

			pendingPurchases.add(pendingPurchase);
		}

		return pendingPurchases;
	}

	/**
	 * Uses the fourth comma-separated part as the session id when there are four or more parts,
	 * otherwise the whole string. For example, "game,market,player,42" gives session 42, while the
	 * three-part string written for a subscription update has no session part, so the whole string
	 * is parsed, fails and null is returned. Null identifiers, an empty string or an empty session
	 * id also give null.
	 */
	private PaymentSession recreateSession(final AccountIdentifiers accountIdentifiers) {
		if (accountIdentifiers == null) {
			return null;
		}

		final String payload = accountIdentifiers.getObfuscatedAccountId();

		ErrorReporting.getCurrent().log("Recreating session from account identifiers. Payload: " + payload);

		if (com.soldelin.core.frontend.commons.StringUtils.isEmpty(payload)) {
			reportRecreateSessionFailure("No payload set. This purchase may have been started with an MPL version older than 14.0.1 or" +
					" Google dropped support for the obfuscatedAccountId API.");
			return null;
		}
		final String[] payloadParts = payload.split(",");
		final String sessionId;
		if (payloadParts.length >= 4) {
			// the payload is in the format `gamename,market,playerid,sessionid`, so take the session id
			sessionId = payloadParts[3];
		} else {
			// otherwise the payload consists of the session id only
			sessionId = payload;
		}
		if (com.soldelin.core.frontend.commons.StringUtils.isEmpty(sessionId)) {
			reportRecreateSessionFailure("No session id found in payload: " + payload);
			return null;
		}

		try {
			ErrorReporting.getCurrent().log("Recreated session id: " + sessionId);
			// Only the numeric session id is recovered; the other two constructor values are fixed
			// here.
			return new PaymentSession(Integer.parseInt(sessionId), "", "open");
		} catch (NumberFormatException e) {
			reportRecreateSessionFailure("Failed to parse session id: " + sessionId + ". This is likely an updated subscription.");
		}

		return null;
	}

	private static void reportRecreateSessionFailure(String logMessage) {
		ErrorReporting.getCurrent().logNonFatalEvent("Failed to recreate session from account " +
				"identifiers. " + logMessage);
	}


}
