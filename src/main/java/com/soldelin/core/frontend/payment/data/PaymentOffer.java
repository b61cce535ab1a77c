package com.soldelin.core.frontend.payment.data;

import com.soldelin.core.frontend.commons.StringUtils;

import lombok.EqualsAndHashCode;

/**
 * Data holding product inside the {@link PaymentService} concept - it is this product, which SDK User would like to purchase.
 */
@EqualsAndHashCode
public class PaymentOffer {

	/**
	 * Main constructor for internal usage gets {@link PaymentProduct} base object and feature information needed by corporate systems to
	 * acquire valid {@link PaymentOffer#developerPayload} string.
	 */
	public PaymentOffer(PaymentProduct product, String signature, String featureMainType, String featureSubType, int premiumAmount) {
		this.product = product;
		this.signature = signature;
		this.featureMainType = featureMainType;
		this.featureSubType = featureSubType;
		// The int is boxed into the Integer field, so offers built this way never hold a null
		// premium amount.
		this.premiumAmount = premiumAmount;
	}

	/**
	 * Alternative constructor for external usage - it simply allows anyone outside SDK to provide {@link PaymentOffer#productIdentifier}.
	 */
	public PaymentOffer(final String productIdentifier, final boolean isExternalProduct) {
		// This leaves product null, so getProductIdentifier returns exactly this value.
		this.productIdentifier = productIdentifier;
		this.isExternalProduct = isExternalProduct;
	}

	PaymentOffer() {
	}

	public boolean isExternalProduct;
	public PaymentProduct product;
	public String signature;
	public String featureMainType;
	public String featureSubType;
	public String developerPayload;
	public Integer premiumAmount;
	public Integer bonusPremiumAmount;
	public String bonusExpiresAt;
	public String productIdentifier;

	/**
	 * Returns product identifier, which may be provided directly or taken from the product. Please be aware, that {@link PaymentOffer#product} must be taken into
	 * account in first instance.
	 */
	public String getProductIdentifier() {
		// The product's own identifier wins whenever it is non-empty. Otherwise this falls back to
		// the directly provided field, which is the only source for offers built with the external
		// constructor.
		if (product != null && !product.ProductIdentifier.isEmpty()) {
			return product.ProductIdentifier;
		}

		return productIdentifier;
	}

	/**
	 * An offer counts as valid only if the resolved identifier, taken from either source, passes
	 * StringUtils.isEmpty as non-empty.
	 */
	public boolean isProductIdentifierValid() {
		return !StringUtils.isEmpty(getProductIdentifier());
	}
}
