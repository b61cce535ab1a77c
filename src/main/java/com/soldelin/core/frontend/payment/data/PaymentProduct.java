/*
 * Immutable description of a store product: identifier, type, integer price in cents, currency and
 * localized texts. isSubscription derives the subscription flag from ProductType. equals and
 * hashCode cover all seven fields and compare strings null-safely.
 */
package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.payment.enums.PaymentProductType;

import java.util.Arrays;

public class PaymentProduct
{
    public final String ProductIdentifier;
    public final String LocalizedTitle;
    public final String Description;
    public final int PriceInCents;
    public final String LocalizedPrice;
    public final String CurrencyCode;
    public final PaymentProductType ProductType;

    /**
     * Package-private default: a Consumable with price 0 and every string empty.
     */
    PaymentProduct(){
        this("", PaymentProductType.Consumable, 0, "", "", "", "");
    }

    /**
     * The parameter order differs from the field order: the currency code comes before the
     * localized price, and the title and description come last, so positional arguments must
     * follow this signature.
     */
    public PaymentProduct(final String productIdentifier,
                          final PaymentProductType productType,
                          final int priceInCents,
                          final String currencyCode,
                          final String localizedPrice,
                          final String localizedTitle,
                          final String description)
    {
        this.PriceInCents = priceInCents;
        this.ProductIdentifier = productIdentifier;
        this.LocalizedTitle = localizedTitle;
        this.Description = description;
        this.LocalizedPrice = localizedPrice;
        this.CurrencyCode = currencyCode;
        this.ProductType = productType;
    }

    public boolean isSubscription(){
        // Only the Subscription type counts; any other type, or a null ProductType, returns false.
        return ProductType == PaymentProductType.Subscription;
    }

    @Override
    public String toString() {
        return "PaymentProduct{" +
            "ProductIdentifier='" + ProductIdentifier + '\'' +
            ", LocalizedTitle='" + LocalizedTitle + '\'' +
            ", Description='" + Description + '\'' +
            ", PriceInCents=" + PriceInCents +
            ", LocalizedPrice='" + LocalizedPrice + '\'' +
            ", CurrencyCode='" + CurrencyCode + '\'' +
            ", PaymentProductType=" + ProductType +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        PaymentProduct that = (PaymentProduct) o;

        // PriceInCents and ProductType compare with ==, and the five strings go through the
        // null-safe helper, so two null strings count as equal.
        return PriceInCents == that.PriceInCents &&
                equals(ProductIdentifier, that.ProductIdentifier) &&
                equals(LocalizedTitle, that.LocalizedTitle) &&
                equals(Description, that.Description) &&
                equals(LocalizedPrice, that.LocalizedPrice) &&
                equals(CurrencyCode, that.CurrencyCode) &&
                ProductType == that.ProductType;
    }

    private boolean equals(Object a, Object b){
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal products get equal hashes.
        return Arrays.hashCode(
            new Object[]{
                ProductIdentifier,
                LocalizedTitle,
                Description,
                PriceInCents,
                LocalizedPrice,
                CurrencyCode,
                ProductType
            });
    }
}
