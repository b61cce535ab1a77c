/*
 * Holds a list of product id strings in one public field that starts empty, so the list can be
 * passed and printed as a single object.
 */
package com.soldelin.core.frontend.payment.unity.data;

import java.util.ArrayList;
import java.util.List;

/**
 * <summary>
 * Wrapped PaymentProductIds list
 * </summary>
 */
public class PaymentProductIdList
{
    public List<String> ProductIds = new ArrayList<String>();

    @Override
    public String toString()
    {
        return "PaymentProductIdList{" +
                "ProductIds=" + ProductIds +
                '}';
    }
}
