/*
 * Mutable record of a purchase that links the product, the provider receipt and the payment
 * session. getProductIdentifier and isSubscription read through the optional Product, and
 * isReceiptValid checks the receipt against what the caller requires. PaymentPurchase extends this
 * class and relies on its equals and hashCode for these base fields.
 */
package com.soldelin.core.frontend.payment.data;

import java.util.Arrays;

public class PendingPurchase
{
    public PaymentProduct Product;
    public ProviderReceipt ProviderReceipt;
    public PaymentSession Session;
    /**
     * Fallback product id, used when Product is null or carries an empty identifier; set by
     * subclasses and by the two-argument constructor.
     */
    protected String productIdentifier;
    public boolean IsValidationRequested;

    //provider specific raw data.
    public String ProviderPurchaseData;

    /**
     * Leaves every field null or false.
     */
    PendingPurchase()
    {

    }

    public PendingPurchase(String productId, ProviderReceipt providerReceipt)
    {
        this.ProviderReceipt = providerReceipt;
        this.productIdentifier = productId;
    }

    public String getProductIdentifier()
    {
        // Example: a Product with identifier "" and productIdentifier "gems" returns "gems", while
        // a Product with "gems_pack" takes precedence over productIdentifier.
        return Product != null && !Product.ProductIdentifier.isEmpty()
            ? Product.ProductIdentifier
            : productIdentifier;
    }

    public boolean isSubscription()
    {
        return Product != null && Product.isSubscription();
    }

    /**
     * Does the receipt contain the necessary information needed to
     * continue the payment and complete one.
     *
     * @param needToken whether a non-empty token is required
     * @param needSignature whether a non-empty signature is required
     * @return true if the receipt has an id and all required fields
     */
    public boolean isReceiptValid(boolean needToken, boolean needSignature){

        if (ProviderReceipt == null){
            return false;
        }

        boolean idAvailable = ProviderReceipt.Id != null && !ProviderReceipt.Id.isEmpty();
        // && binds tighter than ||, so a field that is not required always counts as available,
        // and a required field must be non-null and non-empty. Example: needToken true with Token
        // "" gives false.
        boolean tokenAvailable = !needToken || ProviderReceipt.Token != null && !ProviderReceipt.Token.isEmpty();
        boolean signatureAvailable = !needSignature || ProviderReceipt.Signature != null && !ProviderReceipt.Signature.isEmpty();

        return idAvailable && tokenAvailable && signatureAvailable;
    }

    @Override
    public String toString() {
        return "PendingPurchase{\n" +
            "\tProduct=" + Product +
            ",\n\tProductIdentifier=" + productIdentifier +
            ",\n\tProviderReceipt=" + ProviderReceipt +
            ",\n\tSession=" + Session +
            ",\n\tProviderPurchaseData=" + ProviderPurchaseData +
            ",\n\tIsValidationRequested=" + IsValidationRequested +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        PendingPurchase that = (PendingPurchase) o;

        // Each field goes through the null-safe helper; IsValidationRequested is boxed to Boolean
        // for it.
        return equals(Product, that.Product) &&
               equals(ProviderReceipt, that.ProviderReceipt) &&
               equals(Session, that.Session) &&
               equals(ProviderPurchaseData, that.ProviderPurchaseData) &&
               equals(productIdentifier, that.productIdentifier) &&
               equals(IsValidationRequested, that.IsValidationRequested);
    }

    private boolean equals(Object a, Object b){
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
            new Object[]
            {
                Product,
                ProviderReceipt,
                Session,
                productIdentifier,
                ProviderPurchaseData,
                IsValidationRequested
            });
    }
}
