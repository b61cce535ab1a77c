/*
 * Drives PaymentServiceUnityBridge end to end, as Unity would, against a PlayStore with three
 * listed products and a PaymentSessionBackend on the sandbox port. Every outcome is read from the
 * messages sent to the "Shop" listener through await, which counts per method so each call waits
 * for the next message of that name. The helpers initialized, connected and withProducts build on
 * one another in the order the tests use: initialize, then connect, then request products. Tests
 * cover config checks, product lookup, cancelled and paid purchases, consumption, recovery of an
 * unconsumed purchase after a restart and replacing a subscription.
 */
package com.soldelin.core.frontend.payment.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldelin.core.frontend.payment.R;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import paymentbackend.PaymentSessionBackend;

@RunWith(RobolectricTestRunner.class)
public class PaymentServiceUnityBridgeTest {
    /**
     * Environment 1 and a non-empty Market are both required: connect fails with 10 when either
     * one changes.
     */
    private static final String CONFIG = "{\"Environment\":1,\"PlayerId\":42,\"GameName\":\"sunrisevillage\",\"WorldId\":\"w1\","
            + "\"Market\":\"google\",\"UserAgent\":\"ua\",\"MarketReferrer\":\"\"}";
    /**
     * The purchase request as Unity sends it; tests reuse it for another product by replacing
     * "gems_100".
     */
    private static final String GEMS = "{\"productIdentifier\":\"gems_100\",\"Signature\":\"sig\",\"FeatureMainType\":\"premium\",\"FeatureSubType\":\"shop\"}";

    private Activity activity;
    private PaymentSessionBackend backend;
    /**
     * Count of awaits per method, so the n-th await for a method returns the n-th message of that
     * name.
     */
    private final Map<String, Integer> seen = new HashMap<>();

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        // The store is reset and refilled before each test; 1_990_000 comes back as 199 cents, so
        // store amounts here are 10,000 times the cent value.
        PlayStore.reset();
        PlayStore.addProduct("gems_100", BillingClient.SkuType.INAPP, "100 Gems", "A pile of gems", 1_990_000, "EUR");
        PlayStore.addProduct("vip_monthly", BillingClient.SkuType.SUBS, "VIP", "VIP for a month", 4_990_000, "EUR");
        PlayStore.addProduct("vip_yearly", BillingClient.SkuType.SUBS, "VIP year", "VIP for a year", 39_990_000, "EUR");
        backend = PaymentSessionBackend.start(new URL(activity.getString(R.string.payment_session_api_url_sandbox)).getPort());
        backend.trustItsCertificate();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Without the Play Store package installed, initialize fails with 23; after installing it a
     * new bridge succeeds.
     */
    @Test
    public void initializeNeedsThePlayStore() {
        new PaymentServiceUnityBridge().initialize("Shop");
        assertEquals(23, errorCode(await("OnInitializationFailed")));

        installPlayStore();
        new PaymentServiceUnityBridge().initialize("Shop");
        await("OnInitializationSuccess");
    }

    @Test
    public void connectChecksTheConfig() {
        // Each rejected config leaves the bridge able to connect with the valid one afterwards.
        PaymentServiceUnityBridge bridge = initialized();
        bridge.connect(CONFIG.replace("\"Market\":\"google\"", "\"Market\":\"\""));
        assertEquals(10, errorCode(await("OnConnectFailed")));
        bridge.connect(CONFIG.replace("\"Environment\":1", "\"Environment\":0"));
        assertEquals(10, errorCode(await("OnConnectFailed")));

        bridge.connect(CONFIG);
        await("OnConnectSuccess");
        assertTrue(bridge.isConnected());
        assertEquals("google-play", bridge.getProviderName());
        // The tracking id starts with game name, market and player id joined as
        // "sunrisevillage-google-42_".
        assertTrue(bridge.createPaymentSessionTrackingId().startsWith("sunrisevillage-google-42_"));

        // Connecting again for another player while still connected fails with 21.
        bridge.connect(CONFIG.replace("\"PlayerId\":42", "\"PlayerId\":43"));
        assertEquals(21, errorCode(await("OnConnectFailed")));
        bridge.disconnect();
        assertFalse(bridge.isConnected());
    }

    @Test
    public void productsComeFromTheStore() {
        PaymentServiceUnityBridge bridge = connected();
        // Products come back in the order asked; gems_100 is type 0 and the subscription
        // vip_monthly type 1.
        bridge.requestProducts("{\"ProductIds\":[\"gems_100\",\"vip_monthly\"]}");
        JsonArray products = JsonParser.parseString(await("OnProductRequestSuccess")).getAsJsonObject().getAsJsonArray("ProductList");
        assertEquals(2, products.size());
        JsonObject gems = products.get(0).getAsJsonObject();
        assertEquals("gems_100", gems.get("ProductIdentifier").getAsString());
        // 1_990_000 from the store becomes 199 cents.
        assertEquals(199, gems.get("PriceInCents").getAsInt());
        assertEquals("EUR", gems.get("CurrencyCode").getAsString());
        assertEquals(0, gems.get("ProductType").getAsInt());
        assertEquals(1, products.get(1).getAsJsonObject().get("ProductType").getAsInt());

        // An id the store does not list fails the whole request with 50.
        bridge.requestProducts("{\"ProductIds\":[\"unknown\"]}");
        assertEquals(50, errorCode(await("OnProductRequestFailed")));
    }

    @Test
    public void unpaidPurchaseIsCancelled() throws Exception {
        PaymentServiceUnityBridge bridge = withProducts();
        // Without setBuyerPays(true) the purchase is cancelled, and the backend session moves to
        // "cancel", polled for about 5 seconds.
        bridge.purchase(GEMS);
        int sessionId = sessionId(await("OnPurchaseCancelled"));
        for (int i = 0; i < 500 && !"cancel".equals(backend.session(sessionId).get("status").getAsString()); i++) {
            Thread.sleep(10);
        }
        assertEquals("cancel", backend.session(sessionId).get("status").getAsString());
    }

    @Test
    public void paidPurchaseReachesTheWalletAndIsConsumed() {
        PaymentServiceUnityBridge bridge = withProducts();
        PlayStore.setBuyerPays(true);
        bridge.purchase(GEMS);
        // The body is the submitted purchase as JSON, later handed back to consume.
        String submitted = await("OnPurchaseSubmittedToWallet");

        // The receipt carries the session's token, the product and config values, and the
        // signature and original JSON of the store purchase; the session ends "done".
        JsonObject receipt = backend.receipts().get(0);
        JsonObject session = backend.session(receipt.get("sessionId").getAsInt());
        assertEquals(session.get("token").getAsString(), receipt.get("token").getAsString());
        assertEquals("done", session.get("status").getAsString());
        assertEquals("gems_100", receipt.get("productId").getAsString());
        assertEquals(42, receipt.get("playerId").getAsInt());
        assertEquals("sunrisevillage", receipt.get("gameName").getAsString());
        assertEquals("google", receipt.get("market").getAsString());
        assertEquals(PlayStore.listedPurchases().get(0).getSignature(), receipt.get("signature").getAsString());
        assertEquals(PlayStore.listedPurchases().get(0).getOriginalJson(), receipt.get("data").getAsString());

        bridge.consume(submitted);
        await("OnConsumeSuccess");
        // Consuming removes the purchase from the store's list.
        assertTrue(PlayStore.listedPurchases().isEmpty());
    }

    @Test
    public void purchaseAndConsumeRefuseWhatTheyCannotDo() {
        PaymentServiceUnityBridge bridge = withProducts();
        // vip_yearly was not requested in withProducts, so buying it fails with 30.
        bridge.purchase(GEMS.replace("gems_100", "vip_yearly"));
        assertEquals(30, JsonParser.parseString(await("OnPurchaseFailed")).getAsJsonObject()
                .getAsJsonObject("Error").get("ErrorCode").getAsInt());

        // A second purchase while the first is still open fails with 33; the first then ends
        // cancelled since no one pays.
        bridge.purchase(GEMS);
        bridge.purchase(GEMS);
        assertEquals(33, JsonParser.parseString(await("OnPurchaseFailed")).getAsJsonObject()
                .getAsJsonObject("Error").get("ErrorCode").getAsInt());
        await("OnPurchaseCancelled");

        // The raw request, never submitted and without a session, cannot be consumed and fails
        // with 121.
        bridge.consume(GEMS);
        assertEquals(121, JsonParser.parseString(await("OnConsumeFailed")).getAsJsonObject()
                .getAsJsonObject("Error").get("ErrorCode").getAsInt());
    }

    @Test
    public void unconsumedPurchaseIsCompletedAfterARestart() {
        // The first bridge submits the receipt but never consumes, leaving the purchase listed in
        // the store.
        PaymentServiceUnityBridge crashed = withProducts();
        PlayStore.setBuyerPays(true);
        crashed.purchase(GEMS);
        int sessionId = sessionId(await("OnPurchaseSubmittedToWallet"));

        PaymentServiceUnityBridge bridge = connected();
        // The new bridge lists the purchase with its stored session, already "done", then consumes
        // it on its own and reports that it has finished.
        bridge.requestPendingPurchases(true);
        JsonArray pending = JsonParser.parseString(await("OnRequestPendingPurchaseSuccess")).getAsJsonObject().getAsJsonArray("PurchaseList");
        assertEquals(1, pending.size());
        assertEquals("gems_100", pending.get(0).getAsJsonObject().get("productIdentifier").getAsString());
        assertEquals(sessionId, sessionId(pending.get(0).toString()));
        assertEquals("done", pending.get(0).getAsJsonObject().getAsJsonObject("Session").get("State").getAsString());
        await("OnConsumeSuccess");
        await("OnContinuePendingPurchaseFinished");
        assertTrue(PlayStore.listedPurchases().isEmpty());
    }

    @Test
    public void pendingPurchaseWhoseReceiptCannotBeSentIsNotConsumed() {
        PaymentServiceUnityBridge crashed = withProducts();
        PlayStore.setBuyerPays(true);
        crashed.purchase(GEMS);
        await("OnPurchaseSubmittedToWallet");
        // Stopping the backend after submission means the new bridge cannot send the receipt; it
        // still reports finishing but leaves the purchase in the store.
        backend.stop();

        PaymentServiceUnityBridge bridge = connected();
        bridge.requestPendingPurchases(true);
        await("OnContinuePendingPurchaseFinished");
        assertEquals(1, PlayStore.listedPurchases().size());
    }

    @Test
    public void subscriptionReplacesAnother() {
        PaymentServiceUnityBridge bridge = connected();
        // Both subscriptions are requested, so the first product JSON, vip_monthly, can be passed
        // as the one to replace.
        bridge.requestProducts("{\"ProductIds\":[\"vip_monthly\",\"vip_yearly\"]}");
        JsonArray products = JsonParser.parseString(await("OnProductRequestSuccess")).getAsJsonObject().getAsJsonArray("ProductList");
        PlayStore.setBuyerPays(true);
        bridge.purchase(GEMS.replace("gems_100", "vip_monthly"));
        bridge.consume(await("OnPurchaseSubmittedToWallet"));
        await("OnConsumeSuccess");

        // The second argument is the product being replaced; both purchases reach the wallet, the
        // second one for vip_yearly.
        bridge.purchase(GEMS.replace("gems_100", "vip_yearly"), products.get(0).toString());
        bridge.consume(await("OnPurchaseSubmittedToWallet"));
        await("OnConsumeSuccess");
        assertEquals(2, backend.receipts().size());
        assertEquals("vip_yearly", backend.receipts().get(1).get("productId").getAsString());
    }

    /**
     * Registers the Play Store package name so initialize finds the store installed.
     */
    private void installPlayStore() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
    }

    private PaymentServiceUnityBridge initialized() {
        installPlayStore();
        PaymentServiceUnityBridge bridge = new PaymentServiceUnityBridge();
        bridge.initialize("Shop");
        await("OnInitializationSuccess");
        return bridge;
    }

    private PaymentServiceUnityBridge connected() {
        PaymentServiceUnityBridge bridge = initialized();
        bridge.connect(CONFIG);
        await("OnConnectSuccess");
        return bridge;
    }

    private PaymentServiceUnityBridge withProducts() {
        PaymentServiceUnityBridge bridge = connected();
        bridge.requestProducts("{\"ProductIds\":[\"gems_100\"]}");
        await("OnProductRequestSuccess");
        return bridge;
    }

    /** Waits for the next message of this name to Unity's listener and returns its body. */
    private String await(String method) {
        // Counting this wait first makes wanted 1 on the first await of a method, 2 on the second,
        // and so on.
        int wanted = seen.merge(method, 1, Integer::sum);
        for (int i = 0; i < 1000; i++) {
            int count = 0;
            // Scans a copy taken now, so messages added during the scan do not disturb the loop.
            for (String[] message : UnityPlayer.messages.toArray(new String[0][])) {
                // Bridge messages carry the "Payment_Unity_" prefix; only the wanted-th match is
                // returned, so messages already awaited are skipped.
                if (message[0].equals("Shop") && message[1].equals("Payment_Unity_" + method) && ++count == wanted) {
                    return message[2];
                }
            }
            // Idling runs callbacks posted to the main looper, and the sleep gives network work
            // time; 1000 rounds is about 10 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("Unity never heard " + method);
    }

    private static int errorCode(String json) {
        return JsonParser.parseString(json).getAsJsonObject().get("ErrorCode").getAsInt();
    }

    /**
     * Reads the session id nested in a purchase JSON body.
     */
    private static int sessionId(String purchaseJson) {
        return JsonParser.parseString(purchaseJson).getAsJsonObject().getAsJsonObject("Session").get("SessionId").getAsInt();
    }
}
