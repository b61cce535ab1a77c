/*
 * Stand-in for Google Play Billing (the store), in the form ProviderGoogle calls it.
 * What a purchase buys, and the subscription it replaces.
 */
package com.android.billingclient.api;

/**
 * Only the product and the old SKU are kept; the old purchase token and the proration mode are
 * dropped here.
 */
public class BillingFlowParams {
    public static final class ProrationMode {
        public static final int IMMEDIATE_WITHOUT_PRORATION = 3;

        private ProrationMode() {
        }
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int prorationMode) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    private SkuDetails skuDetails;
    private String oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    String getOldSku() {
        return oldSku;
    }
}
