/*
 * Runs PaymentSessionApi against a PaymentSessionBackend started on the port of the sandbox URL,
 * with the test itself as the callbacks. Each callback stores its response or error in a field,
 * and await or awaitError polls until one is set, so every api call is followed by exactly one
 * wait. The tests create, read, update and close a session with a receipt, then check not-found,
 * validation, wrong-token and unreachable-server failures.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soldelin.core.frontend.payment.R;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.data.ProviderReceipt;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.enums.PaymentProductType;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import paymentbackend.PaymentSessionBackend;

@RunWith(RobolectricTestRunner.class)
public class PaymentSessionApiTest implements IPaymentSessionApiCallbacks {
    /**
     * Sandbox config for player 42 of "sunrisevillage" on the "google" market; the created session
     * echoes the player id, as the first test checks.
     */
    private static final PaymentConfig CONFIG = new PaymentConfig(PaymentEnvironment.SANDBOX, 42, "sunrisevillage", "w1", "google", "ua");

    private PaymentSessionBackend backend;
    private final PaymentSessionApi api = new PaymentSessionApi();
    /**
     * Whichever callback fires last wins; await and awaitError clear the field they read, so the
     * next wait needs a fresh callback.
     */
    private Object result;
    private PaymentError error;

    @Before
    public void startBackend() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The port comes from the sandbox URL resource, so the api, switched to SANDBOX below,
        // sends its requests to this backend.
        backend = PaymentSessionBackend.start(new URL(activity.getString(R.string.payment_session_api_url_sandbox)).getPort());
        backend.trustItsCertificate();
        api.setCallbacks(this);
        api.setEnvironment(PaymentEnvironment.SANDBOX);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void createGetUpdateAndReceiptReachTheBackend() throws Exception {
        PaymentPurchase purchase = purchase();
        // The session is opened for provider "google-play", which comes back in created.provider.
        api.createSession(CONFIG, purchase, "google-play");
        SessionCreationResponse created = (SessionCreationResponse) await();
        assertEquals("open", created.status);
        assertEquals("gems_100", created.productId);
        assertEquals(42, created.playerId);
        assertEquals(199, created.price);
        assertEquals("google-play", created.provider);
        // The token returned to the client is the one the backend stored for the session.
        assertEquals(created.token, backend.session(created.sessionId).get("token").getAsString());

        // getSession, updateSession and the receipt read the session from the purchase, so it is
        // filled from the creation response first.
        purchase.Session = new PaymentSession(created.sessionId, created.token, created.status);
        api.getSession(purchase);
        SessionGetResponse read = (SessionGetResponse) await();
        assertEquals(created.sessionId, read.sessionId);
        assertEquals("sunrisevillage", read.game);

        // The callbacks have no update outcome, so the test polls the stored status for up to 500
        // rounds of 10 ms, about 5 seconds.
        api.updateSession(purchase, "used");
        for (int i = 0; i < 500 && !"used".equals(backend.session(created.sessionId).get("status").getAsString()); i++) {
            Thread.sleep(10);
        }
        assertEquals("used", backend.session(created.sessionId).get("status").getAsString());

        // The receipt names the session and its token; on success the callback hands back the same
        // purchase and the backend marks the session "done".
        api.sendProviderReceipt(purchase, "google-play", "{\"sessionId\":" + created.sessionId + ",\"token\":\"" + created.token + "\",\"data\":\"x\"}");
        assertEquals(purchase, await());
        assertEquals("done", backend.session(created.sessionId).get("status").getAsString());
        assertEquals("google-play", backend.receipts().get(0).get("provider").getAsString());
    }

    @Test
    public void unknownSessionsAndWrongTokensFail() throws Exception {
        // Session 999 was never created, so the read fails with the get-session error and the 404
        // status in its message.
        PendingPurchase unknown = new PendingPurchase("gems_100", new ProviderReceipt("order"));
        unknown.Session = new PaymentSession(999, "token", "open");
        api.getSession(unknown);
        PaymentError notFound = awaitError();
        assertEquals(ErrorCodes.PaymentWalletGetSessionError, notFound.ErrorCode);
        assertTrue(notFound.Message.contains("404"));

        // A receipt for an unknown session fails validation.
        api.sendProviderReceipt(purchase(), "google-play", "{\"sessionId\":999,\"token\":\"token\"}");
        assertEquals(ErrorCodes.PaymentWalletReceiptValidationError, awaitError().ErrorCode);

        api.createSession(CONFIG, purchase(), "google-play");
        SessionCreationResponse created = (SessionCreationResponse) await();
        // A real session with a forged token is refused with 403 and stays "open".
        api.sendProviderReceipt(purchase(), "google-play", "{\"sessionId\":" + created.sessionId + ",\"token\":\"forged\"}");
        assertTrue(awaitError().Message.contains("403"));
        assertEquals("open", backend.session(created.sessionId).get("status").getAsString());
    }

    @Test
    public void backendNotListeningFailsTheSession() throws Exception {
        // With the backend stopped the create request cannot connect, so the create-session error
        // is reported.
        backend.stop();
        api.createSession(CONFIG, purchase(), "google-play");
        assertEquals(ErrorCodes.PaymentWalletCreateSessionError, awaitError().ErrorCode);
    }

    /**
     * A consumable gems_100 purchase priced 199 cents in EUR; the created session echoes this
     * product id and price.
     */
    private static PaymentPurchase purchase() {
        PaymentPurchase purchase = new PaymentPurchase("gems_100", "sig", "premium", "shop");
        purchase.Product = new PaymentProduct("gems_100", PaymentProductType.Consumable, 199, "EUR", "1,99 €", "Gems", "100 gems");
        return purchase;
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 seconds, idling the main looper each round so
     * callbacks posted to it can run; it stops as soon as either field is set.
     */
    private void waitForOutcome() throws InterruptedException {
        for (int i = 0; i < 1000 && result == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * If a failure came instead of a success, the assertion message shows that error.
     */
    private Object await() throws InterruptedException {
        waitForOutcome();
        assertNotNull("no success: " + error, result);
        Object value = result;
        result = null;
        return value;
    }

    /**
     * The failure counterpart of await: it asserts an error arrived and clears it.
     */
    private PaymentError awaitError() throws InterruptedException {
        waitForOutcome();
        assertNotNull("no failure: " + result, error);
        PaymentError value = error;
        error = null;
        return value;
    }

    /**
     * The purchase passed back to each callback is ignored; only the response or error is kept.
     */
    @Override
    public void onSessionCreatedSuccess(SessionCreationResponse response, PaymentPurchase purchase) {
        result = response;
    }

    @Override
    public void onSessionCreatedFailed(PaymentError error, PaymentPurchase purchase) {
        this.error = error;
    }

    @Override
    public void onProviderReceiptSentSuccess(PaymentPurchase purchase) {
        result = purchase;
    }

    @Override
    public void onProviderReceiptSentFailed(PaymentError error, PaymentPurchase purchase) {
        this.error = error;
    }

    @Override
    public void onGetSessionSuccess(SessionGetResponse response, PendingPurchase pendingPurchase) {
        result = response;
    }

    @Override
    public void onGetSessionFailed(PaymentError error, PendingPurchase pendingPurchase) {
        this.error = error;
    }
}
