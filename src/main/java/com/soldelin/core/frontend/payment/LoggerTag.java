package com.soldelin.core.frontend.payment;

/** An enum class used for tagging logs generated during the whole process of loading and next purchase of the product items. */
public enum LoggerTag {
	/** Used when the {@link PaymentService} is being set up. */
	Initialization,

	/** Used in all actions related to connecting to the Store. */
	Connection,

	/** Used mostly when requesting product details and receiving those details in {@link ProductsResponse} object. */
	ProductsRequest,

	/**
	 * Used in all actions related to the purchase process, be it {@link BuyProductRequest}, {@link BuyProductResponse}, i.e. whenever a
	 * purchase of a product item is made on the Google Play Store.
	 */
	Purchase,

	/** Used in handling pending purchases for the product items. */
	PendingPurchase,

	/** Used mostly in tracking events with the Store as well as sending tracking events requests and receiving tracking events responses. */
	Tracking,

	/** Used in all actions related to corporate systems. */
	CorporateSystems,

	/** Used in all actions related to converting JSONs. */
	JsonSerialization,

	/** Used in all actions related to session storage, be it fail or receipt storage */
	SessionStorage,

	/** Used in all actions related to the billing provider */
	Provider,

	/** Used when a problem occurs on which the {@link PaymentErrorProvider} reports an error */
	ErrorReporter,
}
