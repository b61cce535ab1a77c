/*
 * Carries a PaymentError and a PaymentPurchase together as one value; the constructor stores both
 * references as given and checks neither for null.
 */
package com.soldelin.core.frontend.payment.unity.data;

import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;

/**
 * <summary>
 * Composite type for PaymentError and PaymentPurchase
 * </summary>
 */
public class PaymentPurchaseError
{
    public PaymentError Error;
    public PaymentPurchase Purchase;

    public PaymentPurchaseError(PaymentError error, PaymentPurchase purchase)
    {
        this.Error = error;
        this.Purchase = purchase;
    }
}
