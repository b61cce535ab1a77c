package com.soldelin.core.frontend.payment.provider.google.requests.abstraction;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;

/**
 * Generic interface for all the purchase provider requests
 */
public interface GoogleRequest {

    /**
     * Execute the request
     */
    void execute();

    /**
     * The handler compares requests with equals and this flag to decide whether to run, skip or
     * reject a request.
     */
    boolean isExecuted();

    void setBillingClientWrapper(BillingClientWrapper billingClientWrapper);

    void abort(PaymentError error);

    String getName();
    
}
