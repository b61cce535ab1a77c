/*
 * Stand-in for Google Play Billing (the store), in the form ProviderGoogle calls it.
 * The device's Play Store, which the BillingClient stand-in talks to. It keeps the catalogue of products
 * (filled by the test or the example as the store's configuration) and the purchases made: a paid purchase gets an
 * order id, a token, its JSON and the store's signature, is listed by queryPurchases until it is consumed or
 * acknowledged, and stays in the purchase history. A purchase answers unpaid (the buyer backs out) unless a test's
 * own call to setBuyerPays(true) says that the buyer pays.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> listed = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static boolean buyerPays;
    private static KeyPair signingKeys;

    private PlayStore() {
    }

    /** Adds a product to the store's catalogue (type BillingClient.SkuType.INAPP or SUBS). */
    public static synchronized void addProduct(String sku, String skuType, String title, String description,
                                               long priceAmountMicros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        catalogue.put(sku, new SkuDetails(sku, skuType, title, description, format.format(priceAmountMicros / 1_000_000.0),
                priceAmountMicros, currencyCode));
    }

    /** Whether the buyer pays at the purchase screen; only a test's own call sets it. */
    public static synchronized void setBuyerPays(boolean pays) {
        buyerPays = pays;
    }

    /** The purchases the store lists: bought, and neither consumed nor acknowledged. */
    public static synchronized List<Purchase> listedPurchases() {
        return new ArrayList<>(listed);
    }

    /** Empties the store: no products, no purchases, and the buyer doesn't pay. */
    public static synchronized void reset() {
        catalogue.clear();
        listed.clear();
        history.clear();
        buyerPays = false;
    }

    static synchronized List<SkuDetails> products(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails product = catalogue.get(sku);
            if (product != null && product.getType().equals(skuType)) {
                found.add(product);
            }
        }
        return found;
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : listed) {
            if (isOfType(purchase.getSku(), skuType)) {
                found.add(purchase);
            }
        }
        return found;
    }

    static synchronized List<PurchaseHistoryRecord> history(String skuType) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        try {
            for (int i = history.size() - 1; i >= 0; i--) {
                if (isOfType(history.get(i).getSku(), skuType)) {
                    records.add(new PurchaseHistoryRecord(history.get(i).getOriginalJson()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return records;
    }

    /** The buyer at the purchase screen: null when the buyer backs out, else the new purchase. */
    static synchronized Purchase buy(String packageName, SkuDetails product, String replacedSku) {
        if (!buyerPays) {
            return null;
        }
        try {
            String json = new JSONObject()
                    .put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                            random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)))
                    .put("packageName", packageName)
                    .put("productId", product.getSku())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString() + UUID.randomUUID().toString())
                    .put("acknowledged", false)
                    .toString();
            Purchase purchase = new Purchase(json, sign(json));
            if (replacedSku != null) {
                listed.removeIf(old -> old.getSku().equals(replacedSku));
            }
            listed.add(purchase);
            history.add(purchase);
            return purchase;
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Consumes or acknowledges the purchase with this token; false when the store lists none. */
    static synchronized boolean finish(String purchaseToken) {
        return listed.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
    }

    private static boolean isOfType(String sku, String skuType) {
        SkuDetails product = catalogue.get(sku);
        return product != null && product.getType().equals(skuType);
    }

    private static String sign(String json) throws GeneralSecurityException {
        if (signingKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            signingKeys = generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signingKeys.getPrivate());
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
