/*
 * Checks that SessionStorage starts with no sessions from an empty session file and then stores
 * and returns a session looked up by its pending purchase.
 */
package com.soldelin.core.frontend.payment.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.data.ProviderReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionStorageTest {
    @Test
    public void anEmptySessionFileHoldsNoSessions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A zero-byte file is written before initialize, which must read it as holding no sessions
        // rather than fail.
        activity.openFileOutput("ig_payment_sessions.json", Context.MODE_PRIVATE).close();
        SessionStorage storage = new SessionStorage();
        storage.initialize(activity);

        PendingPurchase purchase = new PendingPurchase("gems_100", new ProviderReceipt("order-1"));
        assertNull(storage.get(purchase));
        purchase.Session = new PaymentSession(1, "token", "open");
        // get now returns the session the added purchase carries; before Session was set it
        // returned null.
        storage.add(purchase);
        assertEquals(purchase.Session, storage.get(purchase));
    }
}
