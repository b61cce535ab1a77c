/*
 * Keeps and looks up the payment session of each pending purchase; SessionStorage reads saved
 * sessions only in initialize, so get finds nothing from earlier runs until initialize has been
 * called.
 */
package com.soldelin.core.frontend.payment.storage;

import android.app.Activity;

import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;

public interface ISessionStorage {
    void initialize(Activity activity);
    PaymentSession get(PendingPurchase purchase);
    void add(PendingPurchase purchase);
    void remove(PendingPurchase purchase);
}
