/*
 * Holds Slovenian payment-store messages as a ResourceBundle over a static array of
 * key/translation pairs filled at class load. handleGetObject computes one pair from the key's
 * hash and returns its translation only when the stored key equals the request. Other keys are
 * left to the parent returned by getParent. getKeys lists the stored keys in array order.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_sl_SI extends ResourceBundle {
	private static final String[] table;
	static {
		String[] _table = new String[14];
		_table[0] = "";
		// The four-form plural rule works on n%100: 101 gives form 0, 102 gives form 1, 103 or 104
		// give form 2, and 5 gives form 3.
		_table[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=4; plural=(n%100==1)?0:((n%100==2)?1:((n%100==3||n%100==4)?2:3));\nX-IG-Plural-Samples: 1,2,3,5\n";
		_table[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
		_table[3] = "Prejeli smo vašo zahtevo za nakup, vendar je treba postopek plačila še dokončati. Status čaka na izvedbo običajno pomeni, da izbrani način plačila zahteva dodatne korake. Če potrebujete pomoč, se obrnite na ponudnika plačil. Ko je plačilo potrjeno, preklopite nazaj v igro in prejmite izdelek ali nagrado.";
		_table[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
		_table[5] = "Ni se uspelo povezati s trgovino. Preverite omrežno povezavo in poskusite znova pozneje.";
		_table[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
		_table[11] = "Ni se uspelo povezati s trgovino. Ali ste prijavljeni v Trgovino Play? Ali je trgovina Play v vaši napravi omogočena in posodobljena? Ali imate pri Googlu registriran veljaven način plačila?";
		_table[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
		// This is the Slovenian text for the key above; every value sits right after its key.
		_table[13] = "Trgovina Google Play ni nameščena ali ni omogočena v vaši napravi. Preverite nastavitve aplikacije v napravi.";
		table = _table;
	}
	// keys sit at even slots chosen by hash, each followed by its translation
	public Object handleGetObject(String key) throws MissingResourceException {
		// % binds tighter than <<, so the 0-to-6 remainder of the non-negative hash is doubled;
		// remainder 1 selects key slot 2 and value slot 3.
		int index = (key.hashCode() & Integer.MAX_VALUE) % 7 << 1;
		String[] table = Messages_sl_SI.table;
		String candidateKey = table[index];
		// Null means missing here, and ResourceBundle.getObject then tries the parent or throws
		// MissingResourceException.
		if ((candidateKey == null) || !key.equals(candidateKey))
			return null;
		return table[index+1];
	}
	public Enumeration getKeys() {
		return new Enumeration() {
			// The enumeration is positioned on the first stored key at construction, not on first
			// use.
			private int idx = 0;
			{ while (idx < 14 && Messages_sl_SI.table[idx] == null) idx += 2; }
			public boolean hasMoreElements() {
				// The enumeration is exhausted once idx passes the last even slot.
				return (idx < 14);
			}
			public Object nextElement() {
				String key = Messages_sl_SI.table[idx];
				do idx += 2; while (idx < 14 && Messages_sl_SI.table[idx] == null);
				return key;
			}
		};
	}
	/**
	 * Returns the fallback bundle set during ResourceBundle loading, which may be null.
	 */
	public ResourceBundle getParent() {
		return this.parent;
	}
}
