/*
 * Creates a new BillingClientWrapper on each call from an activity and a purchase update listener.
 */
package com.soldelin.core.frontend.payment.provider.google.requests;

import android.app.Activity;

import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingClientWrapperFactory {

    public BillingClientWrapper create(Activity activity, PurchasesUpdatedListener listener) {
        return new BillingClientWrapper(activity, listener);
    }
}
