/*
 * Holds the fields of a fetched payment session as public final values, each copied straight from
 * the constructor argument of the same name. The constructor takes its parameters in field
 * declaration order. toString writes them in a different order and prints amount after
 * featureSubType rather than after productId.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

public class SessionGetResponse {
    public final int sessionId;
    public final String game;
    public final String market;
    public final String country;
    public final int playerId;
    public final String provider;
    /**
     * status is a free string here; nothing limits it to fixed values.
     */
    public final String status;
    public final int price;
    public final String currency;
    public final String productId;
    /**
     * amount holds the value that SessionCreationResponse keeps in premiumAmount; as a primitive
     * int it can be zero but never null.
     */
    public final int amount;
    public final String worldId;
    public final String ipAddress;
    public final String message;
    public final String marketingReferrer;
    public final String crmTargetId;
    public final String paymentSessionTrackingId;
    public final String payload;
    public final String locale;
    /**
     * created and updated are stored as the given strings; no parsing or format check happens
     * here.
     */
    public final String created;
    public final String updated;
    public final String token;
    public final String featureMainType;
    public final String featureSubType;
    public final String signature;
    public final boolean isSubscription;

    /**
     * All 26 arguments are required and positional. Neighbouring String parameters such as market
     * and country share a type, so swapping them compiles and silently stores each value in the
     * other's field.
     */
    public SessionGetResponse(
        int sessionId,
        String game,
        String market,
        String country,
        int playerId,
        String provider,
        String status,
        int price,
        String currency,
        String productId,
        int amount,
        String worldId,
        String ipAddress,
        String message,
        String marketingReferrer,
        String crmTargetId,
        String paymentSessionTrackingId,
        String payload,
        String locale,
        String created,
        String updated,
        String token,
        String featureMainType,
        String featureSubType,
        String signature,
        boolean isSubscription
    ) {
        this.sessionId = sessionId;
        this.game = game;
        this.market = market;
        this.country = country;
        this.playerId = playerId;
        this.provider = provider;
        this.status = status;
        this.price = price;
        this.currency = currency;
        this.productId = productId;
        this.amount = amount;
        this.worldId = worldId;
        this.ipAddress = ipAddress;
        this.message = message;
        this.marketingReferrer = marketingReferrer;
        this.crmTargetId = crmTargetId;
        this.paymentSessionTrackingId = paymentSessionTrackingId;
        this.payload = payload;
        this.locale = locale;
        this.created = created;
        this.updated = updated;
        this.token = token;
        this.featureMainType = featureMainType;
        this.featureSubType = featureSubType;
        this.signature = signature;
        this.isSubscription = isSubscription;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation. String fields are quoted and nulls print as
        // 'null', and amount and isSubscription are quoted too, for example amount='500' and
        // isSubscription='true'.
        return "SessionGetResponse{" +
                "sessionId=" + sessionId +
                ", game='" + game + '\'' +
                ", market='" + market + '\'' +
                ", country='" + country + '\'' +
                ", playerId=" + playerId +
                ", provider='" + provider + '\'' +
                ", status='" + status + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", productId='" + productId + '\'' +
                ", worldId='" + worldId + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", message='" + message + '\'' +
                ", marketingReferrer='" + marketingReferrer + '\'' +
                ", crmTargetId='" + crmTargetId + '\'' +
                ", paymentSessionTrackingId='" + paymentSessionTrackingId + '\'' +
                ", payload='" + payload + '\'' +
                ", locale='" + locale + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", token='" + token + '\'' +
                ", featureMainType='" + featureMainType + '\'' +
                ", featureSubType='" + featureSubType + '\'' +
                ", amount='" + amount + '\'' +
                ", signature='" + signature + '\'' +
                ", isSubscription='" + isSubscription + '\'' +
                '}';
    }
}
