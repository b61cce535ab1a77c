/*
 * Looks up localized payment messages in resource bundles under a fixed base name. A bundle key is
 * matched when it starts with the LocaKey text followed by "|". Any context before a "|" in the
 * found text is stripped before it is returned. Bundles are cached per locale string. When a
 * bundle cannot be loaded, the en_DK bundle is loaded once and used instead, and when nothing
 * matches, the LocaKey text itself is returned.
 */
package com.soldelin.core.frontend.payment;

import android.util.Log;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public final class Loca {
	private static final String BUNDLE_BASE_NAME = "com.soldelin.core.frontend.payment.Messages";

	private static final Map<String, ResourceBundle> resourceBundleCache = new ConcurrentHashMap<>();

	private static ResourceBundle DEFAULT_BUNDLE;

	/**
	 * Used by the one-argument lookup and replaced by setLocale. It must have the form
	 * language_COUNTRY for getLocale to parse it.
	 */
	private static String locale = "en_DK";

	public static String getLocalizedText(LocaKey key) {
		return getLocalizedText(locale, key);
	}

	public static String getLocalizedText(String locale, LocaKey key) {
		try {
			ResourceBundle bundle = getResourceBundle(locale);
			String keyPrefix = key.toString() + "|";
			Enumeration<String> keys = bundle.getKeys();
			String localizedText = null;
			// Scans every key rather than doing a direct lookup, because stored keys carry a
			// suffix after "|". If several keys match, the last one enumerated wins.
			while (keys.hasMoreElements()) {
				String element = keys.nextElement();
				if (element.startsWith(keyPrefix)) {
					localizedText = bundle.getString(element);
				}
			}

			if (localizedText == null)
				throw new Exception("Key not found");
			return stripMessageContext(localizedText);
		} catch (Exception e) {
			// Reached on a missing key, a null default bundle or any other error. The LocaKey
			// texts shown contain no "|", so they come back unchanged.
			return stripMessageContext(key.toString());
		}
	}

	/**
	 * Drops everything up to and including the first "|": "Title|Hello" becomes "Hello".
	 */
	private static String stripMessageContext(String msg) {
		if (msg.contains("|"))
			return msg.substring(msg.indexOf('|') + 1);
		return msg;
	}

	private static ResourceBundle getResourceBundle(String locale) {
		// Failed loads are not cached, so every lookup with that locale retries getBundle before
		// falling back.
		if (resourceBundleCache.containsKey(locale)) {
			return resourceBundleCache.get(locale);
		} else {
			try {
				ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_BASE_NAME, getLocale(locale));
				Log.d("Payment", "Loaded resource bundle for " + locale + ". Result: " + bundle);
				resourceBundleCache.put(locale, bundle);
				return bundle;
			} catch (Exception e) {
				LazyLoadDefaultBundle();
				return DEFAULT_BUNDLE;
			}
		}
	}

	private static void LazyLoadDefaultBundle() {
		// Locks and re-checks so that simultaneous first failures load the default bundle only
		// once. If loading fails, DEFAULT_BUNDLE stays null and a later failure retries.
		synchronized (Loca.class) {
			if (DEFAULT_BUNDLE != null) {
				return;
			}

			try {
				DEFAULT_BUNDLE = ResourceBundle.getBundle(BUNDLE_BASE_NAME, new Locale("en", "DK"));
			} catch (Exception e) {
				Log.e("Payment", "Failed to load default resource bundle", e);
			}
		}
	}

	private static Locale getLocale(String locale) {
		String[] splitLocale = locale.split("_");
		// Example: "en_dk" gives language "en" and country "DK". A string without "_" throws here,
		// and getResourceBundle answers that with the default bundle.
		return new Locale(splitLocale[0].toLowerCase(), splitLocale[1].toUpperCase());
	}

	public static void setLocale(String locale) {
		Loca.locale = locale;
		Log.d("Payment", "Setting locale to " + locale);
	}
}
