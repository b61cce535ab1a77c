/*
 * Fills the Amazon-specific fields of a receipt payload from a purchase. The receipt id comes from
 * the provider receipt, and userId, sku, itemType and purchaseDate come from the purchase response
 * JSON stored in providerPurchaseData. The constructor hands purchase and config to the
 * ReceiptPayload base class, and assignProviderUniqueFields, overriding its hook, sets these
 * fields.
 */
package com.soldelin.core.frontend.payment.provider.amazon;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.sessionapi.data.ReceiptPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptPayloadAmazon extends ReceiptPayload {

	String receiptId; // the provider receipt id
	String userData;
	String userId; // returned from jsonUserData.getString(userId)
	String receipt;
	String sku; // json.getString(sku)
	String itemType; // json.getString(itemType)
	String purchaseDate; // json.getString(purchaseDate)

	public String getReceiptId() {
		return receiptId;
	}

	public String getUserData() {
		return userData;
	}

	public String getUserId() {
		return userId;
	}

	public String getReceipt() {
		return receipt;
	}

	public String getSku() {
		return sku;
	}

	public String getItemType() {
		return itemType;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	protected ReceiptPayloadAmazon(PaymentPurchase purchase, PaymentConfig config) throws JSONException {
		super(purchase, config);
	}

	@Override
	protected void assignProviderUniqueFields(PaymentPurchase purchase) throws JSONException {
		// With no provider receipt, signature keeps whatever value it already had, and receiptId
		// copies that value.
		if (purchase.providerReceipt != null) {
			signature = purchase.providerReceipt.id;
		}
		receiptId = signature;

		// providerPurchaseData must be JSON with "userData" and "receipt" objects, as
		// ProviderAmazon stores it. A missing key or bad JSON throws JSONException to the caller.
		JSONObject jsonPurchaseResponse = new JSONObject(purchase.providerPurchaseData);
		JSONObject jsonUserData = jsonPurchaseResponse.getJSONObject("userData");
		userId = jsonUserData.getString("userId");

		JSONObject jsonReceipt = jsonPurchaseResponse.getJSONObject("receipt");
		sku = jsonReceipt.getString(Fields.sku);
		itemType = jsonReceipt.getString(Fields.itemType);
		purchaseDate = jsonReceipt.getString(Fields.purchaseDate);
	}

	/**
	 * JSON key names for the payload fields; only sku, itemType and purchaseDate are read here
	 * through these constants.
	 */
	public static final class Fields {
		public static final String receiptId = "receiptId";
		public static final String userData = "userData";
		public static final String userId = "userId";
		public static final String receipt = "receipt";
		public static final String sku = "sku";
		public static final String itemType = "itemType";
		public static final String purchaseDate = "purchaseDate";
	}
}
