/*
 * Google variant of the receipt payload sent for validation; the superclass constructor handles
 * the shared fields, and the override copies the provider receipt's signature only when the
 * purchase carries a provider receipt.
 */
package com.soldelin.core.frontend.payment.provider.google;

import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.sessionapi.data.ReceiptPayload;

import org.json.JSONException;

/**
 * IAP purchase model for validation.
 */
public class ReceiptPayloadGoogle extends ReceiptPayload {
    public ReceiptPayloadGoogle(PaymentPurchase purchase, PaymentConfig config) throws JSONException {
        super(purchase, config);
    }

    @Override
    protected void assignProviderUniqueFields(PaymentPurchase purchase) {
        if (purchase.providerReceipt != null) {
            this.signature = purchase.providerReceipt.signature;
        }
    }
}
