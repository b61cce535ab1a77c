/*
 * Wraps a list of PaymentProduct objects in one public field that starts empty. Equality and hash
 * code come from that list alone, so two wrappers holding equal products in the same order compare
 * equal.
 */
package com.soldelin.core.frontend.payment.unity.data;

import com.soldelin.core.frontend.payment.data.PaymentProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <summary>
 * Wrapped PaymentProduct list
 * </summary>
 */
public class PaymentProductList
{
    public List<PaymentProduct> ProductList = new ArrayList<PaymentProduct>();

    @Override
    public String toString()
    {
        return "com.soldelin.core.frontend.payment.unity.data.PaymentProductList{" +
                "ProductList=" + Arrays.toString(ProductList.toArray()) +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // plain PaymentProductList.
        if (o == null || getClass() != o.getClass())
            return false;

        PaymentProductList that = (PaymentProductList) o;

        return ProductList.equals(that.ProductList);
    }

    @Override
    public int hashCode()
    {
        return ProductList.hashCode();
    }
}
