/*
 * Wraps a list of PaymentPurchase objects in one public field; unlike the product wrappers it
 * starts null, so toString prints PurchaseList=null until the list is set.
 */
package com.soldelin.core.frontend.payment.unity.data;

import com.soldelin.core.frontend.payment.data.PaymentPurchase;

import java.util.List;

/**
 * <summary>
 * Wrapped PaymentPurchase list
 * </summary>
 */
public class PaymentPurchaseList
{
    public List<PaymentPurchase> PurchaseList;

    @Override
    public String toString()
    {
        return "PaymentPurchaseList{" +
                "PurchaseList=" + PurchaseList +
                '}';
    }
}
