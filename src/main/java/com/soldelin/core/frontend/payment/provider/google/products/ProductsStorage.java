/*
 * Caches the payment products and the billing library's product details so later purchase handling
 * can look them up by product id. Each setter replaces its whole cache rather than merging, and
 * the two caches are filled and read independently of each other.
 */
package com.soldelin.core.frontend.payment.provider.google.products;

import com.android.billingclient.api.ProductDetails;
import com.soldelin.core.frontend.payment.data.PaymentProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductsStorage {
	
	private final ArrayList<PaymentProduct> productsReceivedCache = new ArrayList<>();
	private final Map<String, ProductDetails> productDetailsReceivedCache = new HashMap<>();

	public ProductsStorage() {
	}
	
	public void setProducts(ArrayList<PaymentProduct> products) {
		productsReceivedCache.clear();
		productsReceivedCache.addAll(products);
	}
	
	public void setProductDetails(Map<String, ProductDetails> productDetails) {
		productDetailsReceivedCache.clear();
		productDetailsReceivedCache.putAll(productDetails);
	}
	
	/**
	 * Linear scan that returns the first product whose identifier equals the given id, or null
	 * when none matches; a null id never matches.
	 */
	public PaymentProduct getPaymentProduct(String productId) {
		for (PaymentProduct paymentProduct : productsReceivedCache) {
			if (paymentProduct.getProductIdentifier().equals(productId)) {
				return paymentProduct;
			}
		}
		return null;
	}
	
	public ProductDetails getProductDetail(String productId) {
		return productDetailsReceivedCache.get(productId);
	}
	
	public int getReceivedProductsCount() {
		return productsReceivedCache.size();
	}
	
}
