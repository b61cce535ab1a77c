/*
 * Holds the values sent to create a payment session as public final fields, each set once by the
 * constructor. The constructor takes both marketing bonuses as plain ints and stores them as
 * nullable Integers, keeping only positive amounts. toString writes every field in declaration
 * order and quotes the String ones.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

public class SessionCreationRequest {
    public final String featureMainType;
    public final String featureSubType;
    public final boolean isSubscription;
    public final String game;
    public final String market;
    public final String worldId;
    public final int playerId;
    public final int price;
    public final String productId;
    public final String marketingReferrer;
    /**
     * Boxed so that an absent bonus can be null; the constructor stores null for any value of zero
     * or below and keeps a positive value as it is.
     */
    public final Integer marketingBonusPercental;
    public final Integer marketingBonusAbsolute;
    public final String crmTargetId;
    public final String userAgent;
    public final String signature;
    public final String locale;
    public final String paymentSessionTrackingId;
    public final String payload;
    public final boolean oneTimeBonusApplicable;
    public final String currency;
    public final String provider;

    /**
     * Arguments are positional in field order, and many String parameters sit next to each other,
     * so a swapped pair still compiles; callers must keep this order.
     */
    public SessionCreationRequest(
        String featureMainType,
        String featureSubType,
        boolean isSubscription,
        String game,
        String market,
        String worldId,
        int playerId,
        int price,
        String productId,
        String marketingReferrer,
        int marketingBonusPercental,
        int marketingBonusAbsolute,
        String crmTargetId,
        String userAgent,
        String signature,
        String locale,
        String paymentSessionTrackingId,
        String payload,
        boolean oneTimeBonusApplicable,
        String currency,
        String provider
    )
    {
        this.featureMainType = featureMainType;
        this.featureSubType = featureSubType;
        this.isSubscription = isSubscription;
        this.game = game;
        this.market = market;
        this.worldId = worldId;
        this.playerId = playerId;
        this.price = price;
        this.productId = productId;
        this.marketingReferrer = marketingReferrer;

        // Only positive bonuses are kept: 15 stays 15, while 0 or -5 becomes null; the next line
        // applies the same rule to the absolute bonus.
        this.marketingBonusPercental = marketingBonusPercental > 0 ? marketingBonusPercental : null;
        this.marketingBonusAbsolute = marketingBonusAbsolute > 0 ? marketingBonusAbsolute : null;

        this.crmTargetId = crmTargetId;
        this.userAgent = userAgent;
        this.signature = signature;
        this.locale = locale;
        this.paymentSessionTrackingId = paymentSessionTrackingId;
        this.payload = payload;
        this.oneTimeBonusApplicable = oneTimeBonusApplicable;
        this.currency = currency;
        this.provider = provider;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, inside quotes for String fields, as in game='null',
        // and a dropped bonus prints as marketingBonusPercental=null.
        return "SessionCreationRequest{" +
                "featureMainType='" + featureMainType + '\'' +
                ", featureSubType='" + featureSubType + '\'' +
                ", isSubscription=" + isSubscription +
                ", game='" + game + '\'' +
                ", market='" + market + '\'' +
                ", worldId='" + worldId + '\'' +
                ", playerId=" + playerId +
                ", price=" + price +
                ", productId='" + productId + '\'' +
                ", marketingReferrer='" + marketingReferrer + '\'' +
                ", marketingBonusPercental=" + marketingBonusPercental +
                ", marketingBonusAbsolute=" + marketingBonusAbsolute +
                ", crmTargetId='" + crmTargetId + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", signature='" + signature + '\'' +
                ", locale='" + locale + '\'' +
                ", paymentSessionTrackingId='" + paymentSessionTrackingId + '\'' +
                ", payload='" + payload + '\'' +
                ", oneTimeBonusApplicable=" + oneTimeBonusApplicable +
                ", currency='" + currency + '\'' +
                ", provider='" + provider + '\'' +
                '}';
    }
}
