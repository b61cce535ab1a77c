/*
 * Holds the fields of a created payment session as public final values, copied one to one from the
 * constructor arguments with no checks or conversion. It carries the same 26 values as
 * SessionGetResponse, but names the premium count premiumAmount instead of amount and orders the
 * parameters differently. toString builds a labelled text of the fields by string concatenation.
 */
package com.soldelin.core.frontend.payment.sessionapi.data;

public class SessionCreationResponse {
    /**
     * sessionId, playerId, price and premiumAmount are primitives, so they are never null and hold
     * zero when the caller passes zero.
     */
    public final int sessionId;
    public final String status;
    public final String game;
    public final String market;
    public final int playerId;
    public final String provider;
    public final int premiumAmount;
    public final String country;
    public final String worldId;
    public final String productId;
    public final int price;
    public final String currency;
    public final String payload;
    public final String ipAddress;
    public final String marketingReferrer;
    public final String paymentSessionTrackingId;
    public final String crmTargetId;
    public final String locale;
    /**
     * created and updated are kept as plain strings exactly as passed; nothing here parses them or
     * checks them as times.
     */
    public final String created;
    public final String updated;
    public final String message;
    /**
     * token and signature are held as given and also appear in the toString text.
     */
    public final String token;
    public final String featureMainType;
    public final String featureSubType;
    public final String signature;
    public final boolean isSubscription;

    /**
     * The parameter order differs from SessionGetResponse: status is second here but seventh
     * there. Values copied between the two must therefore be matched by name, not by position.
     */
    public SessionCreationResponse(
        int sessionId,
        String status,
        String game,
        String market,
        int playerId,
        String provider,
        int premiumAmount,
        String country,
        String worldId,
        String productId,
        int price,
        String currency,
        String payload,
        String ipAddress,
        String marketingReferrer,
        String paymentSessionTrackingId,
        String crmTargetId,
        String locale,
        String created,
        String updated,
        String message,
        String token,
        String featureMainType,
        String featureSubType,
        String signature,
        boolean isSubscription
    ) {
        this.sessionId = sessionId;
        this.status = status;
        this.game = game;
        this.market = market;
        this.playerId = playerId;
        this.provider = provider;
        this.premiumAmount = premiumAmount;
        this.country = country;
        this.worldId = worldId;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.payload = payload;
        this.ipAddress = ipAddress;
        this.marketingReferrer = marketingReferrer;
        this.paymentSessionTrackingId = paymentSessionTrackingId;
        this.crmTargetId = crmTargetId;
        this.locale = locale;
        this.created = created;
        this.updated = updated;
        this.message = message;
        this.token = token;
        this.featureMainType = featureMainType;
        this.featureSubType = featureSubType;
        this.signature = signature;
        this.isSubscription = isSubscription;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null ones print as 'null'; numeric fields
        // print bare, so a zero premiumAmount shows as premiumAmount=0.
        return "PaymentSessionCreateSessionResponsePayload{" +
                "sessionId=" + sessionId +
                ", status='" + status + '\'' +
                ", game='" + game + '\'' +
                ", market='" + market + '\'' +
                ", playerId=" + playerId +
                ", provider='" + provider + '\'' +
                ", premiumAmount=" + premiumAmount +
                ", country='" + country + '\'' +
                ", productId='" + productId + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", payload='" + payload + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", marketingReferrer='" + marketingReferrer + '\'' +
                ", paymentSessionTrackingId='" + paymentSessionTrackingId + '\'' +
                ", crmTargetId='" + crmTargetId + '\'' +
                ", locale='" + locale + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", message='" + message + '\'' +
                ", token='" + token + '\'' +
                ", featureMainType='" + featureMainType + '\'' +
                ", featureSubType='" + featureSubType + '\'' +
                ", signature='" + signature + '\'' +
                ", isSubscription='" + isSubscription + '\'' +
                '}';
    }
}
