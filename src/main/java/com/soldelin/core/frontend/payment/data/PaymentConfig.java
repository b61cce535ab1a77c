/*
 * Holds the fixed settings a payment connection needs, plus one mutable value: the tracking id for
 * the current shop session. createPaymentSessionTrackingId builds and stores that id, and
 * getPaymentSessionTrackingId returns it, creating one with a warning if none exists yet. equals,
 * hashCode and toString cover only the seven final fields, so two configs that differ only in
 * tracking id compare equal.
 */
package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;

import java.util.Arrays;

public class PaymentConfig {

    public final PaymentEnvironment Environment;
    public final int PlayerId;
    public final String GameName;
    public final String WorldId;
    public final String Market;
    public final String UserAgent;
    public final String MarketReferrer;

    /**
     * Null until createPaymentSessionTrackingId runs; it is not part of equality or hashing.
     */
    private String paymentSessionTrackingId;

    /**
     * Package-private defaults: environment NONE, PlayerId -1 and empty strings, including
     * MarketReferrer.
     */
    PaymentConfig() {
        this(PaymentEnvironment.NONE, -1, "", "", "", "");
    }

    public PaymentConfig(PaymentEnvironment environment,
                         int playerId,
                         String gameName,
                         String worldId,
                         String market,
                         String userAgent) {
        // Delegates with an empty MarketReferrer.
        this(environment, playerId, gameName, worldId, market, userAgent, "");

    }

    public PaymentConfig(PaymentEnvironment environment,
                         int playerId,
                         String gameName,
                         String worldId,
                         String market,
                         String userAgent,
                         String marketReferrer) {
        Environment = environment;
        PlayerId = playerId;
        GameName = gameName;
        WorldId = worldId;
        Market = market;
        UserAgent = userAgent;
        MarketReferrer = marketReferrer;
    }

    /**
     * Returns the current session tracking id, creating a new one if none was created yet
     */
    public String getPaymentSessionTrackingId()
    {
        if (paymentSessionTrackingId == null)
        {
            // The fallback call stores the new id, so the field is never null again and this
            // warning appears at most once per config.
            Logger.warning(LoggerTag.Tracking, "PaymentConfig::getPaymentSessionTrackingId - Fallback: creating new session tracking id. Did you call createPaymentSessionTrackingId when you opened your shop? If not, your tracking data will be wrong!");
            return createPaymentSessionTrackingId();
        }

        return paymentSessionTrackingId;
    }

    public String createPaymentSessionTrackingId()
    {
        // This creates some unique id for everytime the shop is opened
        long epochtime = System.currentTimeMillis() / 1000;
        // The time is in seconds, not milliseconds, so two calls within the same second produce
        // the same id. Example: GameName "g", Market "m", PlayerId 42 and 1000500 ms give
        // "g-m-42_1000", which replaces any previous id.
        paymentSessionTrackingId = GameName + "-" + Market + "-" + PlayerId + "_" + epochtime;

        return paymentSessionTrackingId;
    }

    @Override
    public String toString() {
        return "PaymentConfig{" +
            "Environment=" + Environment +
            ", PlayerId='" + PlayerId + '\'' +
            ", GameName='" + GameName + '\'' +
            ", World='" + WorldId + '\'' +
            ", Market='" + Market + '\'' +
            ", UserAgent='" + UserAgent + '\'' +
            ", MarketReferrer='" + MarketReferrer + '\'' +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentConfig that = (PaymentConfig) o;
        return PlayerId == that.PlayerId &&
            GameName.equals(that.GameName) &&
            WorldId.equals(that.WorldId) &&
            Market.equals(that.Market) &&
            UserAgent.equals(that.UserAgent) &&
            MarketReferrer.equals(that.MarketReferrer) &&
            Environment == that.Environment;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal configs hash equal; PlayerId is
        // boxed into the array.
        return Arrays.hashCode(
            new Object[]{
                PlayerId,
                GameName,
                WorldId,
                Market,
                UserAgent,
                MarketReferrer,
                Environment});
    }
}
