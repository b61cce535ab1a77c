/*
 * Adapts the Amazon in-app purchasing SDK to the shared PaymentProvider contract. Requests go out
 * through the purchasing-service proxy, and the SDK answers later on the PurchasingListener
 * methods here. Each of those methods turns the response status into a PaymentError or a success
 * callback. Connection state is the cached UserData, so connect has to succeed before products,
 * purchases, consumption or pending purchases are requested. A product request fills two caches,
 * one for plain products and one for subscription group ids, which getProduct and the
 * pending-purchase handling read afterwards. One products request and one purchase are tracked
 * through the activeProductsRequest and activePurchase fields, and each is cleared once its
 * response is handled.
 */
package com.soldelin.core.frontend.payment.provider.amazon;

import android.app.Instrumentation;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.soldelin.core.frontend.commons.StringUtils;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.data.ProviderReceipt;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.enums.PaymentProductType;
import com.soldelin.core.frontend.payment.provider.PaymentProvider;
import com.soldelin.core.frontend.payment.provider.amazon.iap.AmazonPurchasingServiceProxy;
import com.soldelin.core.frontend.payment.provider.amazon.utils.AmazonLocales;
import com.soldelin.core.frontend.payment.sessionapi.data.ReceiptPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ProviderAmazon extends PaymentProvider implements PurchasingListener {

	private static final String UNKNOWN_STR = "unknown";
	private static final String NOT_SUPPORTED_ERROR_STR = "not supported error";
	/**
	 * The raw request status is appended to this prefix, so the message names the unmatched enum
	 * value.
	 */
	private static final String UNKNOWN_ERROR_STR = UNKNOWN_STR + " error. status code: ";
	private static final String DISCONNECTED_MESSAGE = "Provider is not connected. Did you call connect?";

	public static final String PROVIDER_NAME = "amazon-appstore";

	/**
	 * Non-null only after a successful user data response that carried a user id; a failed
	 * response or disconnect sets it back to null. Its marketplace picks the locale used for
	 * product prices.
	 */
	private UserData amazonUserData;
	/**
	 * The purchase waiting for onPurchaseResponse, or null when none is in flight; every response
	 * path resets it to null.
	 */
	private PaymentPurchase activePurchase;
	/**
	 * Non-null while a product data request is outstanding. It blocks new product requests and
	 * tells cacheReceivedProducts which ids are subscription groups.
	 */
	private ProductsRequest activeProductsRequest;

	private final AmazonLocales amazonLocales = new AmazonLocales();
	/**
	 * Both caches are keyed by SKU and rebuilt from scratch on each successful product data
	 * response.
	 */
	private final Map<String, PaymentProduct> paymentProductsCache = new HashMap<>();
	private final Map<String, PaymentProduct> paymentSubscriptionGroupsCache = new HashMap<>();
	// pending purchases of the pages received so far
	private final List<PendingPurchase> providerPendingPurchases = new ArrayList<>();
	private final AmazonPurchasingServiceProxy amazonPurchasingService;

	/**
	 * Takes the proxy that all SDK calls go through; the public constructor passes a new default
	 * proxy.
	 */
	ProviderAmazon(AmazonPurchasingServiceProxy amazonPurchasingService) {
		this.amazonPurchasingService = amazonPurchasingService;
	}

	public ProviderAmazon() {
		this(new AmazonPurchasingServiceProxy());
	}

	@Override
	public String getProviderName() {
		return PROVIDER_NAME;
	}

	@Override
	public ReceiptPayload createReceiptPayload(PaymentPurchase purchase, PaymentConfig config)
		throws JSONException {
		return new ReceiptPayloadAmazon(purchase, config);
	}

	@Override
	public boolean isConnected() {
		return amazonUserData != null;
	}

	@Override
	public boolean isSubscriptionsSupported() {
		return amazonPurchasingService.isSubscriptionsSupported();
	}

	/**
	 * The flag is ignored; support for subscriptions is reported only through
	 * isSubscriptionsSupported, which asks the proxy.
	 */
	@Override
	public void setShouldRequestSubscriptions(boolean useSubscriptions) {
		// no op
	}

	@Override
	public void onInitialization() {
		// Registers this object with the proxy as the listener, together with mainActivity; SDK
		// results arrive on the on*Response methods below.
		amazonPurchasingService.initialize(mainActivity, this);
	}

	@Override
	protected String getStorePackageName() {
		return "com.amazon.venezia";
	}

	@Override
	public void connect() {
		logger.debug("connecting");
		// The outcome is not reported here but later, in onUserDataResponse.
		amazonPurchasingService.requestUserData();
	}

	@Override
	public void onUserDataResponse(final UserDataResponse response) {
		logger.debug("onUserDataResponse");
		// On any error the cached user data is dropped, so isConnected turns false even if an
		// earlier connect had succeeded.
		PaymentError error = getUserDataResponseError(response);
		if (error != null) {
			amazonUserData = null;
			callbacks.onProviderConnectFailed(error);
			return;
		}
		amazonUserData = response.getUserData();
		callbacks.onProviderConnectSuccess();
	}

	private PaymentError getUserDataResponseError(UserDataResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			// check if user id exists. Without userId we can't create the receipt payload.
			UserData userData = response.getUserData();
			return userData != null && userData.getUserId() != null ? null
				: new PaymentError(ErrorCodes.PaymentStoreAccountNotFoundError, "user id not found");
		case FAILED:
			return new PaymentError(ErrorCodes.PaymentStoreNotReachableError, "connection failed");
		case NOT_SUPPORTED:
			return new PaymentError(ErrorCodes.PaymentProviderApiNotSupportedError,
				NOT_SUPPORTED_ERROR_STR);
		// Any other status value is reported as unknown, with the status text in the message.
		default:
			return new PaymentError(ErrorCodes.PaymentUnknownError,
				UNKNOWN_ERROR_STR + response.getRequestStatus());
		}
	}

	@Override
	public void disconnect() {
		logger.verbose("disconnect - disconnecting provider");
		amazonUserData = null;
	}

	@Override
	public void requestProducts(List<String> productsIds) {
		// The public entry passes no subscription group ids, so every product received for it goes
		// into paymentProductsCache.
		requestProducts(productsIds, new ArrayList<String>());
	}

	private void requestProducts(List<String> productsIds, List<String> subscriptionGroupIds) {
		logger.debug("requestProducts - requesting products");
		// The disconnected check runs first and also clears any outstanding request; only a
		// connected provider is refused for having a request in progress.
		if (!isConnected()) {
			activeProductsRequest = null;
			callbacks.onProviderProductsRequestFailed(getDisconnectedError());
			return;
		}
		if (activeProductsRequest != null) {
			callbacks.onProviderProductsRequestFailed(
				new PaymentError(ErrorCodes.PaymentProductRequestInProgressError,
					"Cannot start a product request with another in progress."));
			return;
		}
		activeProductsRequest = new ProductsRequest(productsIds, subscriptionGroupIds);
		// Plain and subscription group ids are sent as one list; the answer comes to
		// onProductDataResponse.
		amazonPurchasingService.getProductData(activeProductsRequest.getAllProductsIds());
	}

	private PaymentError getDisconnectedError() {
		return new PaymentError(ErrorCodes.PaymentStoreNotConnectedError,
			"Provider is not connected. Did you call connect?");
	}

	@Override
	public void onProductDataResponse(final ProductDataResponse response) {
		logger.debug("onProductDataResponse");

		// On error, which includes a successful status with zero products, the active request is
		// cleared so a new one can start, and the caches keep their previous content.
		PaymentError error = getProductDataResponseError(response);
		if (error != null) {
			activeProductsRequest = null;
			callbacks.onProviderProductsRequestFailed(error);
			return;
		}
		// Must run before activeProductsRequest is cleared below, because it reads the request's
		// subscription group ids.
		cacheReceivedProducts(response);

		// verify products received
		int requested = activeProductsRequest.getAmountProductsRequested();
		// Counts only what was cached, so unavailable or ENTITLED SKUs lower the total. Example:
		// three ids requested and one unavailable gives requested 3 and received 2, which means a
		// success callback with two products plus a warning. If all three were dropped, received
		// is 0 and a failure callback is sent instead.
		int received = paymentSubscriptionGroupsCache.size() + paymentProductsCache.size();
		boolean allProductsReceived = requested == received;

		if (received > 0) {
			// Only the plain-product cache is passed on; subscription group products are reachable
			// only through getProduct.
			callbacks
				.onProviderProductsRequestSuccess(new ArrayList<>(paymentProductsCache.values()));
		}

		if (!allProductsReceived) {
			String msg =
				"Miss-matched amount of products requested. \nRequested: " + requested + '\n'
					+ "Received: " + received;
			if (received > 0) {
				logger.warning(msg);
			} else {
				callbacks.onProviderProductsRequestFailed(
					new PaymentError(ErrorCodes.PaymentProductRequestError, msg));
			}
		}

		// Cleared only after the callbacks, so a requestProducts call made synchronously from
		// inside them would be refused as in progress.
		activeProductsRequest = null;

		// Cycle the activity through pause and resume once.
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(mainActivity);
		instrumentation.callActivityOnResume(mainActivity);
	}

	private PaymentError getProductDataResponseError(ProductDataResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			return response.getProductData().size() == 0 ?
				new PaymentError(ErrorCodes.PaymentProductRequestError, "no product found") : null;
		case FAILED:
			return new PaymentError(ErrorCodes.PaymentProductRequestError, "connection failed");
		case NOT_SUPPORTED:
			return new PaymentError(ErrorCodes.PaymentProviderApiNotSupportedError,
				"device not supported");
		default:
			return new PaymentError(ErrorCodes.PaymentUnknownError,
				UNKNOWN_ERROR_STR + response.getRequestStatus());
		}
	}

	private void cacheReceivedProducts(ProductDataResponse response) {
		// Clearing first means products from an earlier request are no longer found by getProduct
		// after a new response.
		paymentProductsCache.clear();
		paymentSubscriptionGroupsCache.clear();

		// Check if there are any unavailable sku requests in the response.
		final Set<String> unavailableSkus = response.getUnavailableSkus();

		for (Map.Entry<String, Product> entry : response.getProductData().entrySet()) {
			String amazonProductId = entry.getKey();
			Product amazonProduct = entry.getValue();

			// Check if product is unavailable.
			if (unavailableSkus.contains(amazonProductId)) {
				logger.warning("onProductDataResponse - unavailable product:" + amazonProduct);
				continue;
			}
			// ENTITLED products are dropped, so only consumables and subscriptions reach the
			// caches.
			if (amazonProduct.getProductType() == ProductType.ENTITLED) {
				logger.warning("onProductDataResponse - entitled not supported:" + amazonProduct);
				continue;
			}

			logger.verbose("product received. Id:" + amazonProductId + " ; Json: " + amazonProduct);
			PaymentProduct paymentProduct = createProduct(amazonProduct);
			if (activeProductsRequest.subscriptionGroupIds.contains(amazonProductId)) {
				paymentSubscriptionGroupsCache.put(amazonProductId, paymentProduct);
			} else {
				paymentProductsCache.put(amazonProductId, paymentProduct);
			}
		}
	}

	/**
	 * Anything not CONSUMABLE is typed SUBSCRIPTION, which after the ENTITLED filter means
	 * subscriptions. Currency and price in cents come from the locale of the user's marketplace,
	 * with "unknown" as the marketplace when not connected. The store's formatted price string is
	 * kept as is.
	 */
	PaymentProduct createProduct(Product amazonProduct) {
		final String id = amazonProduct.getSku();
		final String priceFormatted = amazonProduct.getPrice();
		final String title = amazonProduct.getTitle();
		final String description = amazonProduct.getDescription();
		final PaymentProductType productType =
			amazonProduct.getProductType() == ProductType.CONSUMABLE ? PaymentProductType.CONSUMABLE
				: PaymentProductType.SUBSCRIPTION;
		final String marketplace = amazonUserData != null ? amazonUserData.getMarketplace() :
			UNKNOWN_STR;
		Locale locale = amazonLocales.getLocale(marketplace);
		String currencyCode = amazonLocales.getCurrencyCode(locale);
		int priceInCents = amazonLocales.getPriceInCents(locale, amazonProduct.getPrice());
		String productPrice = amazonProduct.getPrice();
		String localeString = String.valueOf(locale);
		String defaultLocaleString = String.valueOf(Locale.getDefault());

		String logging = "\nAmazonProductId: " + id
			+ "\nproductPrice: " + productPrice
			+ "\npriceInCents: " + priceInCents
			+ "\nlocale: " + localeString
			+ "\nLocale.getDefault(): " + defaultLocaleString;

		logger.verbose(logging);
		return new PaymentProduct(id, productType, priceInCents, currencyCode, priceFormatted,
			title, description);
	}

	@Override
	public PaymentProduct getProduct(String productDeveloperId) {
		// The plain-product cache is checked first, so an id present in both caches resolves to
		// the plain product; an id in neither gives null.
		if (!paymentProductsCache.containsKey(productDeveloperId)) {
			if (paymentSubscriptionGroupsCache.containsKey(productDeveloperId)) {
				return paymentSubscriptionGroupsCache.get(productDeveloperId);
			}
			return null;
		}
		return paymentProductsCache.get(productDeveloperId);
	}

	@Override
	public int getReceivedProductsCount() {
		return paymentProductsCache.size() + paymentSubscriptionGroupsCache.size();
	}

	@Override
	public void purchase(PaymentPurchase purchase) {
		logger.debug("purchase - purchasing");
		// A plain purchase is a purchase with no product to replace.
		purchase(purchase, null);
	}

	@Override
	public void purchase(PaymentPurchase purchase, PaymentProduct replaceProduct) {
		if (!isConnected()) {
			this.activePurchase = null;
			callbacks.onProviderPurchaseFailed(getDisconnectedError(), purchase);
			return;
		}

		// Replacement is refused before activePurchase is set, so any purchase already tracked
		// stays in place.
		if (replaceProduct != null) {
			callbacks.onProviderPurchaseFailed(new PaymentError(ErrorCodes.PaymentProviderFeatureNotSupportedError,
				"Amazon doesn't support subscriptions replacement"), purchase);
			return;
		}

		// Stored before the SDK call so that onPurchaseResponse can compare the receipt SKU with
		// it.
		this.activePurchase = purchase;

		amazonPurchasingService.purchase(purchase.product.getProductIdentifier());
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {
		logger.debug("onPurchaseResponse");

		final Receipt receipt = response.getReceipt();
		// A cancelled receipt is checked before the request status, so cancellation is reported
		// whatever the status says.
		if (receipt != null && receipt.isCanceled()) {
			callbacks.onProviderPurchaseCancelled(activePurchase);
			activePurchase = null;
			return;
		}
		PaymentError error = getPurchaseResponseError(response);

		//noinspection VariableNotUsedInsideIf
		if (error == null) {
			// Even with a SUCCESSFUL status, the response is rejected when no purchase is tracked
			// or the receipt SKU differs from the started product id; a missing receipt shows as
			// "unknown" in the message.
			if (activePurchase == null) {
				String receiptSku = receipt != null ? receipt.getSku() : UNKNOWN_STR;
				error = new PaymentError(ErrorCodes.PaymentProductInvalidError,
					"Cannot complete purchase since currentPurchase == null. Received: "
						+ receiptSku);
			} else if (receipt == null || !receipt.getSku()
				.equals(activePurchase.getProductIdentifier())) {

				String receiptSku = receipt != null ? receipt.getSku() : UNKNOWN_STR;
				error = new PaymentError(ErrorCodes.PaymentProductInvalidError,
					"The purchase being finalised (" + receiptSku +
						") doesn't match with the one started.");
			}
		}
		if (error != null) {
			// The tracked purchase is reset on every outcome, so a new purchase can start
			// afterwards.
			callbacks.onProviderPurchaseFailed(error, activePurchase);
			activePurchase = null;
			return;
		}

		// The receipt id becomes the provider receipt that consume and ReceiptPayloadAmazon use.
		// The full response JSON, with its userData and receipt objects, becomes
		// providerPurchaseData.
		activePurchase.providerReceipt = new ProviderReceipt(receipt.getReceiptId());
		try {
			activePurchase.providerPurchaseData = response.toJSON().toString();
		} catch (JSONException e) {
			callbacks.onProviderPurchaseFailed(
				new PaymentError(ErrorCodes.PaymentJsonSerializationError,
					"cannot convert purchase response"), activePurchase);
			activePurchase = null;
			return;
		}
		callbacks.onProviderPurchaseSuccess(activePurchase);
		activePurchase = null;
	}

	private PaymentError getPurchaseResponseError(PurchaseResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			return null;
		case FAILED:
			// This error code covers both a failed purchase and a user cancellation that comes
			// back as FAILED.
			return new PaymentError(ErrorCodes.PaymentAmazonPurchaseFailedOrUserCancelledError,
				"Failed to purchase. Purchase Response:" + response);
		case INVALID_SKU:
			return new PaymentError(ErrorCodes.PaymentProductInvalidError, "Product id invalid");
		case ALREADY_PURCHASED:
			return new PaymentError(ErrorCodes.PaymentProviderItemAlreadyOwnedError, "Item already owned");
		case NOT_SUPPORTED:
			return new PaymentError(ErrorCodes.PaymentProviderApiNotSupportedError, NOT_SUPPORTED_ERROR_STR);
		default:
			return new PaymentError(ErrorCodes.PaymentUnknownError, UNKNOWN_ERROR_STR + response.getRequestStatus());
		}
	}

	@Override
	public void consume(PaymentPurchase purchase) {
		logger.debug("consume - consuming");
		if (!isConnected()) {
			callbacks.onProviderPurchaseConsumeFailed(getDisconnectedError(), purchase);
			return;
		}
		// Reports fulfillment by receipt id and signals success at once, without waiting for any
		// answer. providerReceipt must be non-null; canConsumePurchase tests for that.
		amazonPurchasingService.notifyFulfillment(purchase.providerReceipt.id);
		callbacks.onProviderPurchaseConsumeSuccess(purchase);
	}

	@Override
	public boolean canConsumePurchase(PaymentPurchase purchase) {
		if (purchase.providerReceipt == null) {
			return false;
		}
		// True only when a receipt exists and its id is non-empty.
		return !StringUtils.isEmpty(purchase.providerReceipt.id);
	}

	@Override
	public void requestPendingPurchases() {
		logger.debug("requestPendingPurchases - requesting pending purchases.");
		if (!isConnected()) {
			callbacks.onProviderPendingPurchasesRequestFailed(getDisconnectedError());
			return;
		}
		// Cleared only when a fresh request starts, so receipts from every page are collected
		// across repeated getPurchaseUpdates calls.
		providerPendingPurchases.clear();
		amazonPurchasingService.getPurchaseUpdates();
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		logger.debug("onPurchaseUpdatesResponse");
		PaymentError error = getPurchaseUpdatesResponseError(response);
		// An error on any page reports failure and stops paging; receipts already collected stay
		// in the list until the next request clears them.
		if (error != null) {
			callbacks.onProviderPendingPurchasesRequestFailed(error);
			return;
		}

		final UserData purchasesUserData = response.getUserData();
		final List<Receipt> purchases = response.getReceipts();

		for (final Receipt receipt : purchases) {
			String receiptSku = receipt.getSku();
			PaymentProduct product = null;
			// The product is looked up by SKU in the cache for the receipt's type. It stays null
			// when products were not requested first; the pending purchase is still recorded with
			// a null product.
			switch (receipt.getProductType()) {
			case ENTITLED:
				logger.warning("onPendingPurchaseDataReceived - unwanted case as we do not support"
					+ " entitle. Got: " + receipt);
				continue;
			case CONSUMABLE:
				product = paymentProductsCache.get(receiptSku);
				break;
			case SUBSCRIPTION:
				product = paymentSubscriptionGroupsCache.get(receiptSku);
				break;
			default:
				// no op
				break;
			}

			logger.verbose("onPendingPurchaseDataReceived - restoring: " + receipt);
			// Each receipt is wrapped as a SUCCESSFUL purchase response, so its JSON has the same
			// shape onPurchaseResponse stores and ReceiptPayloadAmazon parses.
			final String providerPurchaseRawData = recoverProviderPurchaseRawData(response, purchasesUserData, receipt);
			if (providerPurchaseRawData == null) {
				logger.warning("onPendingPurchaseDataReceived - could not recover receipt: " + receipt);
				continue;
			}
			ProviderReceipt providerReceipt = new ProviderReceipt(receipt.getReceiptId());
			final PendingPurchase pendingPurchase = new PendingPurchase(receiptSku, providerReceipt);
			pendingPurchase.providerPurchaseData = providerPurchaseRawData;
			pendingPurchase.product = product;

			providerPendingPurchases.add(pendingPurchase);
		}

		if (response.hasMore()) {
			// Repeat the call until "hasMore" changes to false.
			amazonPurchasingService.getPurchaseUpdates();
		} else {
			logger.verbose("onPendingPurchaseDataReceived - pending purchases found: "
				+ providerPendingPurchases.size());
			// A copy is handed on, so clearing the list on the next request does not change what
			// the callback received.
			callbacks.onProviderPendingPurchasesRequestSuccess(new ArrayList<>(providerPendingPurchases));
		}
	}

	private PaymentError getPurchaseUpdatesResponseError(PurchaseUpdatesResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			return null;
		case FAILED:
			return new PaymentError(ErrorCodes.PaymentStoreNotReachableError, "service request failed");
		case NOT_SUPPORTED:
			return new PaymentError(ErrorCodes.PaymentProviderApiNotSupportedError, NOT_SUPPORTED_ERROR_STR);
		default:
			return new PaymentError(ErrorCodes.PaymentUnknownError, UNKNOWN_ERROR_STR + response.getRequestStatus());
		}
	}

	/**
	 * Builds a purchase response from the update's request id, its user data and this one receipt.
	 * It returns null if JSON conversion fails, and the caller then skips that receipt.
	 */
	private String recoverProviderPurchaseRawData(PurchaseUpdatesResponse response, UserData purchasesUserData, Receipt receipt) {
		PurchaseResponseBuilder builder = new PurchaseResponseBuilder();
		builder.setReceipt(receipt);
		builder.setUserData(purchasesUserData);
		builder.setRequestId(response.getRequestId());
		builder.setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL);
		builder.build();
		try {
			return new PurchaseResponse(builder).toJSON().toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Ids of one products request. productsIds must be non-null, while a null subscription list
	 * becomes an empty one.
	 */
	static class ProductsRequest {
		final List<String> productsIds;
		final List<String> subscriptionGroupIds;

		ProductsRequest(List<String> productsIds, List<String> subscriptionGroupIds) {
			this.productsIds = productsIds;
			this.subscriptionGroupIds = subscriptionGroupIds != null ?
				subscriptionGroupIds : new ArrayList<String>();
		}

		/**
		 * Counts list entries, so an id listed twice is counted twice.
		 */
		public int getAmountProductsRequested() {
			return productsIds.size() + subscriptionGroupIds.size();
		}

		public List<String> getAllProductsIds() {
			// A new list, so the request's own lists stay unchanged when the subscription ids are
			// appended.
			final List<String> productsIds = new ArrayList<>(this.productsIds);
			productsIds.addAll(subscriptionGroupIds);
			return productsIds;
		}
	}
}
