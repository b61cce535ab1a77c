/*
 * Adapts the Google Play Billing client to the app's payment-provider interface by turning
 * asynchronous billing callbacks into calls on one IPaymentProviderCallbacks instance. The
 * expected order is initialize, which stores the activity and callbacks and checks that the Play
 * Store is installed, then connect, requestProducts, and then purchase and consume; pending
 * purchases can be fetched once connected. The class is itself the listener for connection,
 * purchase updates, SKU details, consume and acknowledge replies, so the fields currentPurchase
 * and currentConsume and the three request objects link each call to its later reply. Product
 * details are cached after a product request and reused to launch purchases and to attach products
 * to pending purchases.
 */
package com.soldelin.core.frontend.payment.provider.google;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.data.ProviderReceipt;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.enums.PaymentProductType;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;
import com.soldelin.core.frontend.payment.provider.IPaymentProvider;
import com.soldelin.core.frontend.payment.provider.IPaymentProviderCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one purchase and one consume are tracked at a time, because currentPurchase and
 * currentConsume each hold a single object and a new call overwrites whatever was stored.
 */
public class ProviderGoogle implements IPaymentProvider,
	BillingClientStateListener,
	PurchasesUpdatedListener,
	ConsumeResponseListener,
	SkuDetailsResponseListener,
	AcknowledgePurchaseResponseListener
{
	/**
	 * Divides Play's micro-unit prices, where 1,000,000 micros make one currency unit, into
	 * hundredths of a unit, so 1,990,000 micros becomes 199.
	 */
	private static final long MICRO_DIVIDER = 10000;
	public static final String PROVIDER_NAME = "google-play";
	/**
	 * Builds each new BillingClient in connect; the package-private constructor lets another
	 * factory be supplied instead of the default one.
	 */
	private final IBillingClientFactory billingClientFactory;

	/**
	 * Replaced on every connect and set to null by resetProvider; isConnected and
	 * onBillingSetupFinished check it for null, but the request, purchase and consume paths call
	 * it directly, so connect must have run first.
	 */
	BillingClient billingClient;
	private IPaymentProviderCallbacks callbacks;
	private Activity mainActivity;
	/**
	 * The purchase whose billing flow is open; onPurchasesUpdated reports against it and clears it
	 * once the purchase is resolved.
	 */
	private PaymentPurchase currentPurchase;
	/**
	 * The purchase awaiting a consume or acknowledge reply; handleConsumeResponse reports against
	 * it and then clears it.
	 */
	private PaymentPurchase currentConsume;
	/**
	 * Set true only by an OK setup result and cleared on service disconnect or disconnect();
	 * isConnected() additionally requires a ready client.
	 */
	private boolean isConnected;

	/**
	 * These track the in-flight connection, product and pending-purchase requests, so a second
	 * request of the same kind is rejected while one is still running.
	 */
	private final ConnectionRequest connectionRequest = new ConnectionRequest();
	private final ProductsRequest productsRequest = new ProductsRequest();
	private final PendingPurchasesRequest pendingPurchasesRequest = new PendingPurchasesRequest();

	/**
	 * SKU details from the last successful product request, keyed by SKU; purchase() takes the
	 * billing-flow details from here.
	 */
	private final Map<String, SkuDetails> skuReceivedCache = new HashMap<>();
	/**
	 * The same products converted to PaymentProduct, read by getProduct and getProductsAmount.
	 */
	private final ArrayList<PaymentProduct> productsReceivedCache = new ArrayList<>();
	/**
	 * Purchases that came back in PENDING state during a purchase flow, kept so a later PURCHASED
	 * update for them is reported as a found pending purchase rather than as a regular purchase.
	 */
	private final ArrayList<Purchase> pendingPurchases = new ArrayList<>();
	private final GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();

	public ProviderGoogle() {
		billingClientFactory = new BillingClientFactory();
	}

	ProviderGoogle(IBillingClientFactory billingClientFactory)
	{
		this.billingClientFactory = billingClientFactory;
	}

	@VisibleForTesting
	Activity getMainActivity() {
		return mainActivity;
	}

	@VisibleForTesting
	IPaymentProviderCallbacks getCallbacks() {
		return callbacks;
	}

	@Override
	public boolean isConnected() {
		// All three conditions must hold: a client exists, the client reports ready, and the
		// latest setup result was OK with no disconnect since then.
		return billingClient != null
			&& billingClient.isReady()
			&& isConnected;
	}

	@Override
	public boolean isSubscriptionsSupported() {
		// Queries the current client, so this needs connect to have created one.
		BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
		return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
	}

	@Override
	public JSONObject createReceiptPayloadJson(final PaymentPurchase purchase) throws JSONException {
		final JSONObject json = new JSONObject();
		json.put("signature", purchase.ProviderReceipt.Signature);
		json.put("data", purchase.ProviderPurchaseData);
		return json;
	}

	@Override
	public void initialize(
		final Activity _activity,
		final IPaymentProviderCallbacks _callbacks)
	{
		Logger.debug(LoggerTag.Provider, "initialize");

		// Without callbacks nothing can be reported, so the activity and callbacks are left unset
		// and no result is raised.
		if (_callbacks == null) {
			Logger.error(LoggerTag.Provider, "initialize - callback not provided!");
			return;
		}

		// The activity must be stored before isServiceAvailable runs, because that method reads
		// the package manager through it.
		callbacks = _callbacks;
		mainActivity = _activity;

		if (!isServiceAvailable()) {
			final PaymentError error = new PaymentError(ErrorCodes.PaymentStoreUnavailableError,
				"Google Play not installed and therefore cannot initialize Google Payment!");
			callbacks.onProviderInitializationFailed(error);
			return;
		}
		callbacks.onProviderInitializationSuccess();
	}

	@Override
	public boolean isServiceAvailable() {
		try {
			final PackageManager pm = mainActivity.getApplicationContext().getPackageManager();
			// Looks up the Play Store package; a NameNotFoundException means it is not installed,
			// and the service is then treated as unavailable.
			pm.getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void connect() {
		Logger.debug(LoggerTag.Provider, "connecting");

		// allow only one connection request at the time
		if (connectionRequest.isInProgress()) {
			callbacks.onProviderConnectFailed(new PaymentError(
				ErrorCodes.PaymentStoreConnectionRequestInProgressError,
				"Cannot start a connection request with another in progress."));
			return;
		}

		// Ends any ready connection from an earlier client and clears all request state and
		// tracked pending purchases before a fresh client is built.
		resetProvider();

		billingClient = billingClientFactory.create(getMainActivity(), this);
		Logger.verbose(LoggerTag.Provider, "connect - new billing client: " + billingClient);
		// The client reference is recorded so onBillingSetupFinished can tell this client's reply
		// apart from replies to clients created by earlier connects.
		connectionRequest.setCurrentRequest(billingClient);

		Logger.verbose(LoggerTag.Provider, "connect - starting connection");
		billingClient.startConnection(this);
	}

	@Override
	public void onBillingSetupFinished(
		@NonNull final BillingResult _billingResult)
	{
		int response = _billingResult.getResponseCode();
		Logger.verbose(LoggerTag.Provider, "onBillingSetupFinished - " + billingClient + " | response: " + response);
		// The flag is updated from every setup result, before the check below decides whether the
		// result belongs to the current request.
		isConnected = (response == BillingClient.BillingResponseCode.OK);

		// A reply is reported only for the client stored by the current connect while its request
		// is still open; a reply from an older client, or one that arrives after the request was
		// reset, produces no callback.
		if (billingClient == null || !connectionRequest.isInProgress() || !billingClient.equals(connectionRequest.getClientReference()))
			return;

		if (isConnected) {
			callbacks.onProviderConnectSuccess();
		} else {
			callbacks.onProviderConnectFailed(new PaymentError(
				getErrorCode(response),
				"Could not connect to the Store: " + _billingResult.getResponseCode() + " :: " + _billingResult.getDebugMessage()));
		}

		// we finished the "current" connection
		connectionRequest.reset();
	}

	@Override
	public void onBillingServiceDisconnected() {
		Logger.verbose(LoggerTag.Provider, "onBillingServiceDisconnected - " + billingClient);
		// Only the flag is cleared and nothing reconnects here, so callers must call connect
		// again.
		isConnected = false;
	}

	@Override
	public void disconnect() {
		// Does not end the billing connection; it only makes isConnected() return false until the
		// next successful setup.
		isConnected = false;
	}

	private void resetProvider() {
		// endConnection is called only on a ready client; a client that is still connecting is
		// simply dropped when billingClient is set to null.
		if (billingClient != null && billingClient.isReady()) {
			billingClient.endConnection();
		}
		pendingPurchasesRequest.reset();
		connectionRequest.reset();
		productsRequest.reset();
		pendingPurchases.clear();
		billingClient = null;
	}

	/*
	===================
	PRODUCTS REQUEST
	===================
	*/

	@Override
	public void requestProducts(List<String> productIds) {
		// Partial results are not accepted by default, so every requested id must be found.
		requestProducts(productIds, false);
	}

	@Override
	public void requestProducts(List<String> productIds, boolean allowPartialResults) {
		Logger.debug(LoggerTag.Provider, "requestProducts - amount: " + productIds.size());

		if (productsRequest.isInProgress()) {
			PaymentError error = new PaymentError(ErrorCodes.PaymentProductRequestInProgressError,
				"Cannot start a product request with another in progress.");
			callbacks.onProviderProductsRequestFailed(error);
			return;
		}

		// Records the ids and the partial flag; in-app SKUs are queried first and subscriptions,
		// if needed, only after that reply arrives.
		productsRequest.setup(productIds, allowPartialResults);

		requestProductsByType(BillingClient.SkuType.INAPP);
	}

	void requestProductsByType(final String type) {
		Logger.debug(LoggerTag.Provider, "requestProductsByType - type: " + type);
		// The type is stored so processSkuDetailsResponse knows which round has just finished.
		productsRequest.setCurrentRequest(type);
		SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
		builder.setType(productsRequest.getType());
		builder.setSkusList(productsRequest.requestedProductIds);
		billingClient.querySkuDetailsAsync(builder.build(), this);
	}

	@Override
	public void onSkuDetailsResponse(
		@NonNull final BillingResult billingResult,
		@Nullable final List<SkuDetails> _skuDetailsList)
	{
		final boolean billingResultSuccess = (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);

		Logger.debug(LoggerTag.Provider, "onSkuDetailsResponse - success: " + billingResultSuccess);

		if (billingResultSuccess) {
			if (_skuDetailsList != null) {
				// Results from the in-app and subscription rounds accumulate in the same list.
				productsRequest.receivedSkuDetails.addAll(_skuDetailsList);
			} else {
				Logger.warning(LoggerTag.Provider, "onSkuDetailsResponse - no products found!");
			}
		} else {
			Logger.warning(LoggerTag.Provider,
				"onSkuDetailsResponse - failed with: " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage());
		}
		// A failed round still goes through the count check and simply adds zero products.
		processSkuDetailsResponse();
	}

	private void processSkuDetailsResponse() {
		final int foundAmount = productsRequest.receivedSkuDetails.size();
		final int requestedAmount = productsRequest.requestedProductIds.size();

		final boolean foundAll = (foundAmount == requestedAmount);
		// The subscription round runs only after the in-app round, only when subscriptions are
		// supported and some ids are missing; in that round the type check is false, so the
		// queries stop there. Example: 3 ids are asked, 2 in-app are found, then the subscription
		// query finds the third, giving 3 of 3.
		final boolean askSubsNow = isSubscriptionsSupported()
			&& !foundAll
			&& (productsRequest.getType().equals(BillingClient.SkuType.INAPP));

		// try to query the subscription products to see if they have actual valid products!
		if (askSubsNow) {
			requestProductsByType(BillingClient.SkuType.SUBS);
			return;
		}

		// did we not found something to sell?
		if (!foundAll
			&& !(foundAmount > 0 && productsRequest.isAllowPartialResults())) {
			PaymentError error = new PaymentError(ErrorCodes.PaymentProductRequestError,
				"Miss-matched amount of products requested. \nRequested: " + productsRequest.requestedProductIds + "\nReceived: " + Arrays.toString(productsRequest.receivedSkuDetails.toArray()));
			callbacks.onProviderProductsRequestFailed(error);
		} else {
			// populate the caches with the products found
			skuReceivedCache.clear();
			productsReceivedCache.clear();

			for (SkuDetails skuDetail : productsRequest.receivedSkuDetails) {
				String identifier = skuDetail.getSku();
				skuReceivedCache.put(identifier, skuDetail);
				final PaymentProduct product = convertSkuDetailsToPaymentProducts(skuDetail);
				productsReceivedCache.add(product);
			}


			// The listener receives a new list, so changes made to it do not alter the cache.
			callbacks.onProviderProductsRequestSuccess(new ArrayList<>(productsReceivedCache));
		}


		// Reset on both success and failure so another request can start; the early return above
		// skips this because the request is still running.
		productsRequest.reset();
	}


	@Override
	public PaymentProduct getProduct(String productIdentifier) {
		// Returns null when no products are cached or the id is not among them; the comparison is
		// exact and case-sensitive.
		if (productsReceivedCache.isEmpty()) {
			return null;
		}

		for (PaymentProduct product : productsReceivedCache) {
			if (product.ProductIdentifier.equals(productIdentifier)) {
				return product;
			}
		}
		return null;
	}

	@Override
	public int getProductsAmount() {
		return productsReceivedCache.size();
	}

	PaymentProduct convertSkuDetailsToPaymentProducts(final SkuDetails _skuDetail) {

		//Price amount in micros: 1000000 micros == 1 unit of the currency.
		final String id = _skuDetail.getSku();
		final String title = _skuDetail.getTitle();
		final String description = _skuDetail.getDescription();
		final String priceFormatted = _skuDetail.getPrice();
		final String priceCurrencyCode = _skuDetail.getPriceCurrencyCode();
		// Integer division drops anything below a hundredth, so 1,999,999 micros becomes 199.
		final int price = (int) (_skuDetail.getPriceAmountMicros() / MICRO_DIVIDER);

		// In-app SKUs are all mapped to Consumable, and every other SKU type is treated as a
		// subscription.
		PaymentProductType type = (_skuDetail.getType().equals(BillingClient.SkuType.INAPP))
			? PaymentProductType.Consumable
			: PaymentProductType.Subscription;

		return new PaymentProduct(
			id,
			type,
			price,
			priceCurrencyCode,
			priceFormatted,
			title,
			description);
	}

	/*
	===================
	PENDING PURCHASES
	===================
	 */

	@Override
	public void requestPendingPurchases() {
		Logger.debug(LoggerTag.Provider, "requesting pending purchases");
		if (pendingPurchasesRequest.isInProgress()) {
			PaymentError error = new PaymentError(
				ErrorCodes.PaymentPendingPurchaseRequestInProgressError,
				"Cannot start a pending request with another in progress.");

			callbacks.onProviderPendingPurchasesRequestFailed(error);
			return;
		}

		// Clears the previous result list before the new callbacks are attached.
		pendingPurchasesRequest.reset();


		// create new Listener that will be used by PendingPurchasesRequest to retrieve its
		// "replies"
		pendingPurchasesRequest.setCallbacks(new PendingPurchasesRequest.IPendingPurchasesRequestCallbacks() {
			@Override
			public void success(final List<Purchase> foundedPendingPurchases) {
				final List<PendingPurchase> detectedPendingPurchases = new ArrayList<>();
				for (Purchase p : foundedPendingPurchases) {
					// skip purchases that were already acknowledged
					if (p.isAcknowledged()) {
						Logger.debug(LoggerTag.Provider, "skipping already acknowledged purchase: " + p.getOriginalJson());
						continue;
					}

					Logger.debug(LoggerTag.Provider, "new pending purchase found: " + p.getOriginalJson());
					final PendingPurchase pendingPurchase = recreatePaymentPendingPurchase(p);
					// The product is null when the SKU was not part of the last product request's
					// cache.
					pendingPurchase.Product = getProduct(p.getSku());
					detectedPendingPurchases.add(pendingPurchase);
				}
				callbacks.onProviderPendingPurchasesRequestSuccess(detectedPendingPurchases);
			}

			@Override
			public void failed(final PaymentError error) {
				callbacks.onProviderPendingPurchasesRequestFailed(error);
			}
		});

		requestPendingPurchasesInternal(BillingClient.SkuType.INAPP);
	}


	/**
	 * Runs synchronously because queryPurchases returns its result directly; the in-app call
	 * recurses once into the subscription call before success is raised.
	 */
	void requestPendingPurchasesInternal(final String _type) {
		pendingPurchasesRequest.setCurrentRequest(_type);
		final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(pendingPurchasesRequest.getType());

		final int response = purchasesResult.getResponseCode();
		Logger.debug(LoggerTag.Provider, "requesting pending purchases - queryPurchases responseCode: " + response);

		if (response != BillingClient.BillingResponseCode.OK) {
			final PaymentError error = new PaymentError(
				getErrorCode(response),
				"Error requesting pending purchases."
					+ " NativeErrorCode: " + purchasesResult.getBillingResult().getResponseCode()
					+ " Native Message: " + purchasesResult.getBillingResult().getDebugMessage());
			// A failure in either round ends the whole request, and purchases already found in the
			// in-app round are not reported.
			pendingPurchasesRequest.raiseFailed(error);
			pendingPurchasesRequest.reset();
			return;
		}

		List<Purchase> pendingPurchases = purchasesResult.getPurchasesList();
		// A null list counts as zero purchases for that type.
		if (pendingPurchases != null) {
			Logger.debug(LoggerTag.Provider, _type + " pending purchases found: " + pendingPurchases.size());
			pendingPurchasesRequest.pendingPurchases.addAll(pendingPurchases);
		} else {
			Logger.debug(LoggerTag.Provider, _type + " pending purchases found: 0");
		}

		if (_type.equals(BillingClient.SkuType.INAPP)) {
			// after the in-app purchases, query the subscription ones
			requestPendingPurchasesInternal(BillingClient.SkuType.SUBS);
		} else {
			// Success is raised with both rounds' purchases combined, then the request is reset so
			// another can start.
			pendingPurchasesRequest.raiseSuccess(pendingPurchasesRequest.pendingPurchases);
			pendingPurchasesRequest.reset();
		}
	}


	private PendingPurchase recreatePaymentPendingPurchase(Purchase p) {
		final ProviderReceipt receipt = new ProviderReceipt(
			p.getOrderId(),
			p.getPurchaseToken(),
			p.getSignature());

		// Rebuilds the pending purchase from the receipt fields (order id, token and signature),
		// the raw JSON, and a session restored from the developer payload when one is present.
		final PendingPurchase pendingPurchase = new PendingPurchase(p.getSku(), receipt);
		pendingPurchase.ProviderPurchaseData = p.getOriginalJson();
		pendingPurchase.Session = restoreSessionFromDeveloperPayloadIfPossible(p.getDeveloperPayload());

		return pendingPurchase;
	}

	PaymentSession restoreSessionFromDeveloperPayloadIfPossible(final String developerPayload) {
		// A null or empty payload gives no session, and so does a parsed session that fails
		// PaymentSession.isValid.
		if (developerPayload != null
			&& developerPayload.length() > 0)
		{
			final Gson gson = gsonBuilder.create();
			final PaymentSession paymentSession = gson.fromJson(developerPayload, PaymentSession.class);
			if (PaymentSession.isValid(paymentSession)) {
				Logger.verbose(LoggerTag.Provider, "session found within old developer payload: " + paymentSession.toString());
				return paymentSession;
			}
		}

		return null;
	}

	/*
	===================
	PURCHASE
	===================
	 */

	@Override
	public void purchase(final PaymentPurchase _purchase) {
		purchase(_purchase, null);
	}

	@Override
	public void purchase(final PaymentPurchase _purchase, final PaymentProduct _replaceActiveSubscriptionProduct) {
		Logger.debug(LoggerTag.Provider, "purchase - purchasing: " + _purchase.toString());

		final String id = _purchase.getProductIdentifier();

		final BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
		// Needs the SKU details cached by a successful requestProducts call that included this id.
		flowParams.setSkuDetails(skuReceivedCache.get(id));

		// With no product to replace, the flow launches directly; otherwise the old subscription
		// is looked up in the purchase history first.
		if (_replaceActiveSubscriptionProduct == null) {
			purchaseInternal(_purchase, flowParams);
		} else {
			replaceSubscription(_purchase, _replaceActiveSubscriptionProduct, flowParams);
		}
	}

	void replaceSubscription(
		final PaymentPurchase _purchase,
		final PaymentProduct _replaceActiveSubscriptionProduct,
		final BillingFlowParams.Builder _flowParams)
	{
		Logger.verbose(LoggerTag.Provider, "purchase - searching replacing product: " + _replaceActiveSubscriptionProduct.toString());

		// Validation runs before any history query, so invalid input fails without querying
		// purchase history.
		PaymentError error = getReplaceSubscriptionError(_purchase, _replaceActiveSubscriptionProduct);
		if (error != null) { // if validation error then trigger failure
			callbacks.onProviderPurchaseFailed(error, _purchase);
			return;
		}
		// check in history for a possible subscription product that can match the one being passed in
		billingClient.queryPurchaseHistoryAsync(
			BillingClient.SkuType.SUBS,
			new PurchaseHistoryResponseListener() {
				@Override
				public void onPurchaseHistoryResponse(
					@NonNull final BillingResult _billingResult,
					@Nullable final List<PurchaseHistoryRecord> _purchasesHistoryList)
				{

					final boolean isSubscription = (_billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);

					// A non-OK result or a missing list fails the purchase, because the old
					// subscription must appear in the history to be replaced.
					if (!isSubscription || _purchasesHistoryList == null) {
						callbacks.onProviderPurchaseFailed(new PaymentError(
							ErrorCodes.PaymentProductNotCachedError,
							"Cannot find replacement products for the subscription (id: " + _replaceActiveSubscriptionProduct.ProductIdentifier + ") "
								+ "to be replaced is not a subscription product!"), _purchase);
						return;
					}

					Logger.verbose(LoggerTag.Provider, "purchase history request succeeded and found: " + _purchasesHistoryList.size());

					replaceSubscriptionInternal(
						_purchase,
						_replaceActiveSubscriptionProduct,
						_purchasesHistoryList,
						_flowParams);
				}
			});
	}

	private PaymentError getReplaceSubscriptionError(
		final PaymentPurchase _purchase,
		final PaymentProduct _replaceActiveSubscriptionProduct)
	{
		// check if the input subscription are consistent (check the method name!)
		if (_purchase.Product.ProductIdentifier.equals(_replaceActiveSubscriptionProduct.ProductIdentifier)) {
			return new PaymentError(ErrorCodes.PaymentProductInvalidError,
				"The replacement product cannot have the same product id as from the product being purchased!");
		} else if (_purchase.Product.ProductType != PaymentProductType.Subscription) {
			return new PaymentError(ErrorCodes.PaymentProductInvalidError,
				"The replacement product from the purchase is not a subscription product!");
		} else if (_replaceActiveSubscriptionProduct.ProductType != PaymentProductType.Subscription) {
			return new PaymentError(ErrorCodes.PaymentProductInvalidError,
				"The product (id: " + _replaceActiveSubscriptionProduct.ProductIdentifier + ") "
					+ "to be replaced is not a subscription product!");
		} else if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE).getResponseCode() != BillingClient.BillingResponseCode.OK){
			return new PaymentError(ErrorCodes.PaymentProviderFeatureNotSupportedError,
				"The feature subscriptions update is not available.");
		}

		return null;
	}

	void replaceSubscriptionInternal(
		final PaymentPurchase _purchase,
		final PaymentProduct _replaceActiveSubscriptionProduct,
		final List<PurchaseHistoryRecord> _purchasesHistoryList,
		final BillingFlowParams.Builder _flowParams)
	{
		// looking for the product to replace that has the right Id
		PurchaseHistoryRecord subscriptionToBeReplaced = null;
		// The first history record whose SKU matches the replaced product's id is used, and its
		// purchase token identifies the old subscription.
		for (final PurchaseHistoryRecord subscriptionToSearch : _purchasesHistoryList) {
			if (_replaceActiveSubscriptionProduct.ProductIdentifier.equals(subscriptionToSearch.getSku())) {
				subscriptionToBeReplaced = subscriptionToSearch;
				break;
			}
		}

		// if not one is found, we won't be able to replace the subscription
		if (subscriptionToBeReplaced == null) {
			callbacks.onProviderPurchaseFailed(new PaymentError(
				ErrorCodes.PaymentProductNotCachedError,
				"Subscription to be replaced not found in history. Wanted: " + _replaceActiveSubscriptionProduct.ProductIdentifier),
				_purchase);
			return;
		}

		_flowParams.setOldSku(
			subscriptionToBeReplaced.getSku(),
			subscriptionToBeReplaced.getPurchaseToken());

		// The switch uses the IMMEDIATE_WITHOUT_PRORATION mode.
		_flowParams.setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION);
		purchaseInternal(_purchase, _flowParams);
	}

	void purchaseInternal(final PaymentPurchase _purchase, final BillingFlowParams.Builder _flowParams) {
		// Stored before launching so that onPurchasesUpdated can match the result to this
		// purchase.
		currentPurchase = _purchase;
		Logger.verbose(LoggerTag.Provider, "purchase - launching billing flow...");
		BillingResult billingFlowResult = billingClient.launchBillingFlow(getMainActivity(), _flowParams.build());
		int billingFlowResponseCode = billingFlowResult.getResponseCode();
		Logger.verbose(LoggerTag.Provider, "purchase - direct billing result: " + billingFlowResponseCode);

		// If onPurchasesUpdated has already resolved and cleared the purchase, nothing is reported
		// here. An OK launch result leaves currentPurchase set, and the outcome arrives later
		// through onPurchasesUpdated.
		if (currentPurchase != null) {
			if (billingFlowResponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
				callbacks.onProviderPurchaseCancelled(_purchase);
				currentPurchase = null;
			} else if (billingFlowResponseCode != BillingClient.BillingResponseCode.OK) {
				callbacks.onProviderPurchaseFailed(new PaymentError(
					getErrorCode(billingFlowResponseCode),
					"Failed to purchase: " + billingFlowResult.getDebugMessage()),
					_purchase);
				currentPurchase = null;
			}
		}
	}

	@Override
	public void onPurchasesUpdated(
		@NonNull final BillingResult _billingResult,
		@Nullable final List<Purchase> _purchases)
	{
		final int response = _billingResult.getResponseCode();
		Logger.debug(LoggerTag.Provider, "onPurchasesUpdated - Billing result: " + response);

		// A non-OK result is reported against the open purchase, if there is one: as cancelled for
		// USER_CANCELED and as failed otherwise.
		if (response != BillingClient.BillingResponseCode.OK) {
			if (currentPurchase != null) {
				if (response == BillingClient.BillingResponseCode.USER_CANCELED) {
					callbacks.onProviderPurchaseCancelled(currentPurchase);
				} else {
					callbacks.onProviderPurchaseFailed(new PaymentError(
						getErrorCode(response),
						"Failed to purchase: " + _billingResult.getDebugMessage() + "; Response code: " + response),
						currentPurchase);
				}
				currentPurchase = null;
			} else {
				Logger.warning(LoggerTag.Provider, "onPurchasesUpdated - not ok but no current purchase " + response);
			}
		} else {
			// An OK result with no purchases fails the open purchase, since there is no receipt to
			// attach.
			if (_purchases == null || _purchases.size() == 0) {
				if (currentPurchase != null) {
					callbacks.onProviderPurchaseFailed(new PaymentError(
						ErrorCodes.PaymentProductInvalidError,
						"Purchase call succeeded but no purchase found for purchase"),
						currentPurchase);
					currentPurchase = null;
				} else {
					Logger.warning(LoggerTag.Provider, "onPurchasesUpdated - ok but no purchases or current purchases available");
				}
			} else {
				Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - purchase found amount: " + _purchases.size());

				StringBuilder purchasesFoundBuilder = new StringBuilder();
				for (Purchase purchase : _purchases) {
					Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - resolving purchase for: " + purchase.toString());
					String sku = purchase.getSku();

					// A purchase is handled only if its SKU matches the open purchase or it was
					// seen earlier as pending; any other SKU is collected for the mismatch
					// message.
					boolean sameProduct = currentPurchase != null
						&& sku.equals(currentPurchase.getProductIdentifier());
					boolean containedInPendingPurchases = pendingPurchasesContains(purchase);

					// if we are not dealing with the current purchase / pending purchase, do not process it!
					if (!sameProduct && !containedInPendingPurchases) {
						Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - mismatched purchase found");
						purchasesFoundBuilder.append(sku).append(",");
						continue;
					}

					Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - resolving the current purchase");

					// The first matching purchase ends the loop through the return below, so
					// currentPurchase is resolved only once.
					if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
						Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - current purchase state: PURCHASED");
						// A purchase seen earlier as pending is removed from the tracked list and
						// reported through onProviderPendingPurchaseFound.
						if (containedInPendingPurchases) {
							Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - pending purchase is finished and it will be processed");
							pendingPurchases.remove(purchase);
							PendingPurchase pendingPurchase = recreatePaymentPendingPurchase(purchase);
							pendingPurchase.Product = getProduct(purchase.getSku());

							callbacks.onProviderPendingPurchaseFound(pendingPurchase);
						} else {
							// Reaching this branch means the SKU matched, so currentPurchase is
							// set; it receives the receipt and the raw JSON before success is
							// reported.
							currentPurchase.ProviderReceipt = new ProviderReceipt(
								purchase.getOrderId(),
								purchase.getPurchaseToken(),
								purchase.getSignature());

							currentPurchase.ProviderPurchaseData = purchase.getOriginalJson();
							callbacks.onProviderPurchaseSuccess(currentPurchase);
						}
					} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
						Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - pending purchase is received");

						// Remembered so that the later PURCHASED update is recognised by
						// pendingPurchasesContains; in the meantime the open purchase fails with a
						// pending-purchase error.
						pendingPurchases.add(purchase);
						callbacks.onProviderPurchaseFailed(new PaymentError(
							ErrorCodes.PaymentProviderPendingPurchaseError,
							"Pending purchase found."),
							currentPurchase);
					} else {
						Logger.verbose(LoggerTag.Provider, "onPurchasesUpdated - purchase failed");
						callbacks.onProviderPurchaseFailed(new PaymentError(
							ErrorCodes.PaymentProviderItemNotOwnedError,
							"Purchase found but in wrong state: " + purchase.getPurchaseState()),
							currentPurchase);
					}
					currentPurchase = null;
					return;
				}

				// When no purchase matched, the open purchase fails with the SKUs that were
				// received, for example "a,b,".
				if (currentPurchase != null) {
					callbacks.onProviderPurchaseFailed(new PaymentError(
						ErrorCodes.PaymentProductInvalidError,
						"The purchases being finalised (" + purchasesFoundBuilder.toString() + ") don't match with the one started."),
						currentPurchase);
					currentPurchase = null;
				}
			}
		}
	}

	private boolean pendingPurchasesContains(final Purchase _purchase) {
		for (Purchase p : pendingPurchases) {
			// Matches by order id plus purchase time rather than by object identity, so a new
			// Purchase object for the same order is still recognised.
			if (p.getOrderId().equals(_purchase.getOrderId())
				&& p.getPurchaseTime() == _purchase.getPurchaseTime()) {
				return true;
			}
		}
		return false;
	}

	/*
	===================
	CONSUME
	===================
	 */

	@Override
	public void consume(
		final PaymentPurchase _currentPurchase)
	{
		Logger.debug(LoggerTag.Provider, "consuming: " + _currentPurchase.toString());

		currentConsume = _currentPurchase;

		// The receipt token must already be set, either from onPurchasesUpdated or from a pending
		// purchase.
		final String token = currentConsume.ProviderReceipt.Token;

		// Subscriptions are acknowledged and one-time products are consumed; both replies end in
		// handleConsumeResponse.
		if (_currentPurchase.isSubscription()) {
			acknowledgePurchase(token);
		} else {
			consumePurchase(token);
		}
	}

	@Override
	public boolean canConsumePurchase(final PaymentPurchase _purchase) {
		// Delegates to the purchase's own receipt check with both flags set to true.
		return _purchase.isReceiptValid(true, true);
	}

	void acknowledgePurchase(final String _token) {
		final AcknowledgePurchaseParams acknowledgePurchaseParams =
			AcknowledgePurchaseParams.newBuilder()
				.setPurchaseToken(_token)
				.build();
		billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
	}

	@Override
	public void onAcknowledgePurchaseResponse(
		@NonNull BillingResult _billingResponse)
	{
		handleConsumeResponse(_billingResponse);
	}

	void consumePurchase(final String _token) {
		final ConsumeParams consumeParams =
			ConsumeParams.newBuilder()
				.setPurchaseToken(_token)
				.build();
		billingClient.consumeAsync(consumeParams, this);
	}

	@Override
	public void onConsumeResponse(
		@NonNull BillingResult _billingResult,
		@NonNull String _purchaseToken)
	{
		handleConsumeResponse(_billingResult);
	}

	void handleConsumeResponse(@NonNull final BillingResult _billingResult) {
		// nothing to report when no consume is in progress
		if (currentConsume == null) {
			Logger.warning(LoggerTag.Provider, "silently not consuming since current purchase is null");
			return;
		}

		int response = _billingResult.getResponseCode();
		// An OK result counts as success for both the acknowledge and the consume path; the
		// purchase is cleared in either outcome, so each consume call gets one report.
		if (response == BillingClient.BillingResponseCode.OK) {
			callbacks.onProviderPurchaseConsumeSuccess(currentConsume);
		} else {
			callbacks.onProviderPurchaseConsumeFailed(
				new PaymentError(getErrorCode(response), "Failed consume purchase: " + _billingResult.getDebugMessage()),
				currentConsume);
		}
		currentConsume = null;
	}

	/*
	===================
	CONSTANT MAPPER
	===================
	 */

	ErrorCodes getErrorCode(int _errorCode) {
		ErrorCodes p;
		// SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, SERVICE_TIMEOUT and SERVICE_DISCONNECTED all
		// map to PaymentStoreNotReachableError, and any unlisted code, including OK, maps to
		// PaymentUnknownError.
		switch (_errorCode) {
			case BillingClient.BillingResponseCode.USER_CANCELED:
				p = ErrorCodes.PaymentProviderUserCancelledError;
				break;
			case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
				p = ErrorCodes.PaymentStoreNotReachableError;
				break;
			case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
				p = ErrorCodes.PaymentStoreNotReachableError;
				break;
			case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
				p = ErrorCodes.PaymentProductUnavailableError;
				break;
			case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
			case BillingClient.BillingResponseCode.ERROR:
				p = ErrorCodes.PaymentProviderDeveloperError;
				break;
			case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
				p = ErrorCodes.PaymentProviderItemNotOwnedError;
				break;
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
				p = ErrorCodes.PaymentProviderItemAlreadyOwnedError;
				break;
			case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
				p = ErrorCodes.PaymentProviderFeatureNotSupportedError;
				break;
			case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
			case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
				p = ErrorCodes.PaymentStoreNotReachableError;
				break;
			default:
				p = ErrorCodes.PaymentUnknownError;
				break;
		}
		return p;
	}

	@Override
	public String getProviderName() {
		return PROVIDER_NAME;
	}
}
