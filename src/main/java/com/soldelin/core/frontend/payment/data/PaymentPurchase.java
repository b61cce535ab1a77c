/*
 * Extends PendingPurchase with the immutable details of a purchase request: signature, feature
 * types, developer payload, locale, tracking id and market bonus values. The constructors chain
 * down to the ten-argument one, which fills these final fields and the inherited product
 * identifier; the inherited Product, Session, ProviderReceipt and ProviderPurchaseData stay public
 * and mutable. The copy constructor turns a PendingPurchase into a PaymentPurchase. Equality first
 * applies the base comparison and then compares the fields added here.
 */
package com.soldelin.core.frontend.payment.data;

import java.util.Arrays;

public class PaymentPurchase extends PendingPurchase
{
    public final String Signature;
    public final String FeatureMainType;
    public final String FeatureSubType;
    public final String DeveloperPayload;
    public final String Locale;
    public final String CrmTrackingId;
    public final int MarketBonusAbsolute;
    public final int MarketBonusPercental;
    public final boolean OneTimeBonusApplicable;

    public PaymentPurchase() {
        // All strings are empty, both bonuses are 0 and OneTimeBonusApplicable is false; inherited
        // references stay null.
        this("", "", "", "");
    }

    public PaymentPurchase(PendingPurchase pendingPurchase){
        // Only the product identifier goes through the constructor chain, so the new final fields
        // become empty or zero.
        this(
            pendingPurchase.productIdentifier,
            "",
            "",
            "");

        // Copies references, so this purchase and the source share the same Product, Session and
        // ProviderReceipt objects. IsValidationRequested is not copied and keeps its default of
        // false.
        this.Product = pendingPurchase.Product;
        this.Session = pendingPurchase.Session;
        this.ProviderReceipt = pendingPurchase.ProviderReceipt;
        this.ProviderPurchaseData = pendingPurchase.ProviderPurchaseData;
    }

    public PaymentPurchase(final String productIdentifier,
                           final String signature,
                           final String featureMainType,
                           final String featureSubType) {

        this(
            productIdentifier,
            signature,
            featureMainType,
            featureSubType,
            "",
            "",
            "",
            0,
            0,
            false);

    }

    public PaymentPurchase(final String productIdentifier,
                           final String signature,
                           final String featureMainType,
                           final String featureSubType,
                           final String developerPayload,
                           final String locale,
                           final String crmTrackingId,
                           final int marketBonusAbsolute,
                           final int marketBonusPercental,
                           final boolean oneTimeBonusApplicable) {
        // The protected field is set directly because the implicit super() call uses
        // PendingPurchase's empty constructor, which sets nothing.
        this.productIdentifier = productIdentifier;
        this.Signature = signature;
        this.FeatureMainType = featureMainType;
        this.FeatureSubType = featureSubType;
        this.DeveloperPayload = developerPayload;
        this.Locale = locale;
        this.CrmTrackingId = crmTrackingId;
        this.MarketBonusAbsolute = marketBonusAbsolute;
        this.MarketBonusPercental = marketBonusPercental;
        this.OneTimeBonusApplicable = oneTimeBonusApplicable;
    }

    @Override
    public String toString() {
        return "PaymentPurchase{\n" +
            "Product=" + Product +
            ",\nProductIdentifier=" + productIdentifier +
            ",\nDeveloperPayload='" + DeveloperPayload + '\'' +
            ",\nCrmTrackingId='" + CrmTrackingId + '\'' +
            ",\nOneTimeBonusApplicable=" + OneTimeBonusApplicable +
            ",\nMarketBonusPercental=" + MarketBonusPercental +
            ",\nMarketBonusAbsolute=" + MarketBonusAbsolute +
            ",\nLocale='" + Locale + '\'' +
            ",\nSession=" + Session +
            ",\nProviderReceipt=" + ProviderReceipt +
            ",\nSignature=" + Signature +
            ",\nFeatureMainType=" + FeatureMainType +
            ",\nFeatureSubType=" + FeatureSubType +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        // The class check above guarantees that super.equals sees the same runtime class, so the
        // base fields are compared before the fields added here.
        if (!super.equals(o))
            return false;

        PaymentPurchase that = (PaymentPurchase) o;

        return MarketBonusAbsolute == that.MarketBonusAbsolute &&
            MarketBonusPercental == that.MarketBonusPercental &&
            OneTimeBonusApplicable == that.OneTimeBonusApplicable &&
            equals(Signature, that.Signature) &&
            equals(FeatureMainType, that.FeatureMainType) &&
            equals(FeatureSubType, that.FeatureSubType) &&
            equals(DeveloperPayload, that.DeveloperPayload) &&
            equals(Locale, that.Locale) &&
            equals(CrmTrackingId, that.CrmTrackingId);

    }

    @Override
    public int hashCode() {
        // Adds a hash of the new fields to the base hash. Product, ProviderReceipt and Session are
        // hashed a second time, but super.equals also compares them, so equal purchases still hash
        // equal. Integer overflow in the sum simply wraps.
        return super.hashCode() + Arrays.hashCode(
            new Object[]{
                OneTimeBonusApplicable,
                MarketBonusPercental,
                MarketBonusAbsolute,
                DeveloperPayload,
                CrmTrackingId,
                Locale,
                Signature,
                FeatureMainType,
                FeatureSubType,
                Product,
                ProviderReceipt,
                Session
            });
    }

    private boolean equals(Object a, Object b){
        return a == b || (a != null && a.equals(b));
    }
}
