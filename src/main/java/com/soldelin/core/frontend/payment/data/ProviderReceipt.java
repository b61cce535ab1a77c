/*
 * Immutable receipt from a payment provider holding an id, a token and a signature, compared and
 * hashed by all three fields.
 */
package com.soldelin.core.frontend.payment.data;

import java.util.Arrays;

public class ProviderReceipt
{
    public final String Id;
    public final String Token;
    public final String Signature;

    ProviderReceipt(){
        // Package-private default with all three fields empty.
        this("", "", "");
    }

    public ProviderReceipt(String id){
        // Token and signature become empty, so PendingPurchase.isReceiptValid rejects this receipt
        // whenever it requires either one.
        this(id, "", "");
    }

    public ProviderReceipt(String id, String token, String signature)
    {
        Id = id;
        Token = token;
        Signature = signature;
    }

    @Override
    public String toString() {
        return "ProviderReceipt{" +
                " Id='" + Id + '\'' +
                ", Token='" + Token + '\'' +
                ", Signature='" + Signature + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        ProviderReceipt that = (ProviderReceipt) o;

        // All three fields must match, and two nulls count as equal.
        return equals(Token, that.Token) &&
                equals(Id, that.Id) &&
                equals(Signature, that.Signature);
    }

    private boolean equals(Object a, Object b){
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {

        // Uses the same three fields as equals, so equal receipts hash equal.
        return Arrays.hashCode(
            new Object[]
            {
                Id,
                Token,
                Signature
            });
    }
}
