/*
 * Forwards each store operation as a direct call to Amazon's static purchasing service, so callers
 * work through an instance instead. initialize must run before the request calls so the listener
 * is registered to receive their responses. None of these methods return results themselves, and
 * isSubscriptionsSupported is a fixed answer rather than a store query.
 */
package com.soldelin.core.frontend.payment.provider.amazon.iap;

import android.app.Activity;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;

import java.util.HashSet;
import java.util.List;

public class AmazonPurchasingServiceProxy {
    public void initialize(Activity activity, PurchasingListener purchasingListener) {
        // The listener is registered on the UI thread.
        activity.runOnUiThread(() -> {
            PurchasingService.registerListener(activity, purchasingListener);
        });
    }

    public void requestUserData() {
        PurchasingService.getUserData();
    }

    public void getProductData(List<String> skus) {
        // Copies the list into a set, so duplicate SKUs collapse into one entry before the
        // request.
        PurchasingService.getProductData(new HashSet<>(skus));
    }

    public void purchase(String productID) {
        PurchasingService.purchase(productID);
    }

    public void getPurchaseUpdates() {
        // Passing false asks for updates since the last sync rather than the full purchase
        // history.
        PurchasingService.getPurchaseUpdates(false);
    }

    public void notifyFulfillment(String receiptId) {
        PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
    }

    /**
     * Always reports false, whatever the store or device supports.
     */
    public boolean isSubscriptionsSupported() { return false; }
}
