package com.soldelin.core.frontend.payment.provider.google.requests.abstraction;

import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.provider.google.requests.BillingClientWrapper;

public abstract class AbstractGoogleRequest implements GoogleRequest {

    protected BillingClientWrapper billingClientWrapper;
    /**
     * This flag is never reset here, so a request that was executed once counts as in progress for
     * as long as it stays current.
     */
    protected boolean executed;
    protected final LocalLogger logger = new LocalLogger("ProviderGoogle");

    protected AbstractGoogleRequest(BillingClientWrapper billingClientWrapper) {
        this.billingClientWrapper = billingClientWrapper;
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    /**
     * Should be called by subclasses, when a implemented request has triggered execution.
     */
    protected void setExecuted() {
        this.executed = true;
    }

    @Override
    public void setBillingClientWrapper(
            BillingClientWrapper billingClientWrapper) {
        this.billingClientWrapper = billingClientWrapper;
    }

    /**
     * Called when the wrapped request fails, and needs to raise up to the callbacks
     * @param errorCode error code
     * @param errorMessage description message
     */
    public void abort(ErrorCodes errorCode, String errorMessage) {
        abort(new PaymentError(errorCode, errorMessage));
    }

    @Override
    public void abort(PaymentError error) {
        raiseFailed(error);
    }

    protected abstract void raiseFailed(PaymentError error);
}
