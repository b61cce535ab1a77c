/*
 * Maps a Google Play ProductDetails to the app's PaymentProduct, choosing the price source by
 * product type. INAPP products use the one-time offer and become CONSUMABLE. SUBS products use the
 * first pricing phase of the last subscription offer. Both paths feed a shared builder that copies
 * id, title and description and converts the micros price to cents. An unknown type, missing offer
 * data or a price below one cent throws IllegalArgumentException instead of yielding a product.
 */
package com.soldelin.core.frontend.payment.provider.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.enums.PaymentProductType;
import com.soldelin.core.frontend.payment.provider.google.utils.MathExtension;

import java.util.List;

/**
 * Utility class for converting {@link ProductDetails} objects to {@link PaymentProduct}.
 * This class cannot be instantiated.
 */
public final class ProductConverter {

    // Private constructor to prevent instantiation of this utility class
    private ProductConverter() {
        // Throwing here also blocks instantiation through reflection, not only through ordinary
        // calls.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // Method to convert ProductDetails to PaymentProduct
    public static PaymentProduct toPaymentProduct(ProductDetails productDetails) {
        // Product types are strings, so the switch compares them with equals; any type other than
        // INAPP or SUBS throws.
        switch (productDetails.getProductType()) {
            case BillingClient.ProductType.INAPP:
                // Every INAPP product becomes CONSUMABLE; there is no separate non-consumable
                // mapping.
                return createConsumable(productDetails);

            case BillingClient.ProductType.SUBS:
                return createSubscription(productDetails);

            default:
                throw new IllegalArgumentException("Unknown product type: " + productDetails.getProductType());
        }
    }

    private static PaymentProduct createConsumable(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails offerDetails =
                productDetails.getOneTimePurchaseOfferDetails();

        if (offerDetails == null) {
            throw new IllegalArgumentException("OneTimePurchaseOfferDetails should never be null when the product type is INAPP.");
        }

        String formattedPrice = offerDetails.getFormattedPrice();
        String priceCurrencyCode = offerDetails.getPriceCurrencyCode();

        return createPaymentProductWithCommonData(productDetails,
                offerDetails.getPriceAmountMicros(),
                PaymentProductType.CONSUMABLE,
                priceCurrencyCode,
                formattedPrice);
    }

    private static PaymentProduct createSubscription(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptions =
                productDetails.getSubscriptionOfferDetails();

        // Validation runs first so the indexing below cannot fail on a null or empty list; it
        // inspects the same last offer and phase list read here.
        validateSubscriptionOffers(subscriptions);

        /* To get the current price of the most recent subscription, we use the index
            subscriptions.size() - 1 within the getSubscriptionOfferDetails list.
        */
        List<ProductDetails.PricingPhase> pricingPhases = subscriptions
                .get(subscriptions.size() - 1)
                .getPricingPhases()
                .getPricingPhaseList();

        // Phase 0 is the earliest phase in that offer's schedule, and its price is the one stored.
        ProductDetails.PricingPhase pricingPhase = pricingPhases.get(0);

        String formattedPrice = pricingPhase.getFormattedPrice();
        String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();

        return createPaymentProductWithCommonData(productDetails,
                pricingPhase.getPriceAmountMicros(),
                PaymentProductType.SUBSCRIPTION,
                priceCurrencyCode,
                formattedPrice);
    }

    private static void validateSubscriptionOffers(List<ProductDetails.SubscriptionOfferDetails> subscriptions) {
        if (subscriptions == null) {
            throw new IllegalArgumentException("SubscriptionOfferDetails should never be null when the product type is SUBS.");
        }

        if (subscriptions.isEmpty()) {
            throw new IllegalArgumentException("SubscriptionOfferDetails should never be empty when the product type is SUBS.");
        }

        ProductDetails.SubscriptionOfferDetails subscription =
                subscriptions.get(subscriptions.size() - 1);

        List<ProductDetails.PricingPhase> pricingPhases = subscription.getPricingPhases().getPricingPhaseList();

        // Only the last offer's phase list is checked, since it is the only one read.
        if (pricingPhases.isEmpty()) {
            throw new IllegalArgumentException("PricingPhaseList should never be empty when the product type is SUBS.");
        }
    }

    private static PaymentProduct createPaymentProductWithCommonData(ProductDetails productDetails,
                                                                     long priceAmountMicros,
                                                                     PaymentProductType productType,
                                                                     String priceCurrencyCode,
                                                                     String formattedPrice) {
        int priceInCents = microsToCents(priceAmountMicros);
        String packageId = productDetails.getProductId();
        String packageTitle = productDetails.getTitle();
        String packageDescription = productDetails.getDescription();

        return new PaymentProduct(packageId,
                productType,
                priceInCents,
                priceCurrencyCode,
                formattedPrice,
                packageTitle,
                packageDescription
        );
    }

    /**
     * One cent is 10,000 micros, and integer division drops the remainder: 1,999,999 micros gives
     * 199 cents, 990,000 gives 99.
     */
    public static int microsToCents(long microPrice) {
        // Zero and negative micros are rejected too, so a free product cannot be converted.
        if (microPrice < 10000) {
            // minimum non-zero price is 1 cent = 1% of the currency's basic monetary unit = $0.01 = 10,000 µ$
            throw new IllegalArgumentException("Price in micros must be at least 10,000");
        }

        return MathExtension.toIntExact(microPrice / 10000L);
    }
}
