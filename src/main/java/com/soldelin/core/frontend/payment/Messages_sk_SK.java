/*
 * Provides Slovak payment-store messages through ResourceBundle, keeping each key and its
 * translation in adjacent slots of a static array built once at class load. Lookups hash the key
 * to a single pair and return the translation on an exact match. Otherwise they return null so the
 * parent bundle from getParent can answer. Key enumeration reads the same array.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_sk_SK extends ResourceBundle {
	/**
	 * Fourteen slots form seven key/translation pairs; lookup and enumeration both rely on this
	 * size.
	 */
	private static final String[] table;
	static {
		String[] _table = new String[14];
		_table[0] = "";
		// Under this plural rule, 1 gives form 0, 3 gives form 1, and 5 or 0 give form 2.
		_table[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=3; plural=(n==1)?0:((n>=2&&n<=4)?1:2);\nX-IG-Plural-Samples: 1,2,5\n";
		_table[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
		_table[3] = "Prijali sme Vašu žiadosť o nákup, ale ešte musíte dokončiť celý proces platby. Tento stav čakania zvyčajne znamená, že Vami zvolený spôsob platby vyžaduje nejaké ďalšie kroky. V prípade otázok či problémov sa prosím obráťte na Vášho poskytovateľa platobnej služby. Po potvrdení platby sa vráťte do hry a vyzdvihnite si svoj produkt alebo odmenu.";
		_table[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
		_table[5] = "Nepodarilo sa pripojiť k obchodu. Skontrolujte prosím svoje internetové pripojenie a skúste to neskôr.";
		// The pairs at slots 6 to 9 stay empty, so keys that hash there return null.
		_table[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
		_table[11] = "Nepodarilo sa pripojiť k obchodu. Ste prihlásení do Play Store? Je Play Store vo Vašom zariadení povolený a aktualizovaný? Máte v službe Google zaregistrovaný platný spôsob platby?";
		_table[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
		_table[13] = "Obchod Google Play nie je vo Vašom zariadení nainštalovaný, alebo nie je povolený. Skontrolujte nastavenia aplikácie vo Vašom zariadení.";
		table = _table;
	}
	// keys sit at even slots chosen by hash, each followed by its translation
	public Object handleGetObject(String key) throws MissingResourceException {
		// A null key fails here on hashCode; otherwise the masked hash modulo 7, shifted left
		// once, picks an even key slot from 0 to 12.
		int index = (key.hashCode() & Integer.MAX_VALUE) % 7 << 1;
		String[] table = Messages_sk_SK.table;
		String candidateKey = table[index];
		// Different keys can hash to the same slot, and the equals check keeps a wrong translation
		// from being returned.
		if ((candidateKey == null) || !key.equals(candidateKey))
			return null;
		return table[index+1];
	}
	public Enumeration getKeys() {
		return new Enumeration() {
			// Starts at the first non-null key, which includes the empty header key at slot 0.
			private int idx = 0;
			{ while (idx < 14 && Messages_sk_SK.table[idx] == null) idx += 2; }
			public boolean hasMoreElements() {
				return (idx < 14);
			}
			public Object nextElement() {
				String key = Messages_sk_SK.table[idx];
				// The do-while moves at least one pair before it checks for null slots.
				do idx += 2; while (idx < 14 && Messages_sk_SK.table[idx] == null);
				return key;
			}
		};
	}
	public ResourceBundle getParent() {
		return this.parent;
	}
}
