/*
 * Serves Turkish payment-store messages through a ResourceBundle whose entries live in a static
 * hash table built once. Lookups probe one slot chosen from the key's hash, and the key
 * enumeration scans the same table for filled key slots.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_tr_TR extends ResourceBundle {

	private static final String[] table;
	static {
		String[] init = new String[14];
		init[0] = "";
		// The header is stored under the empty key. Its Plural-Forms rule n>1 picks form 0 for n =
		// 0 or 1 and form 1 for n = 2 and above.
		init[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=2; plural=n>1;\nX-IG-Plural-Samples: 1,2\n";
		init[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
		init[3] = "Satın alma talebinizi aldık ancak ödeme sürecinin hala tamamlanması gerekiyor. Bu bekleme durumu genellikle seçtiğiniz ödeme yönteminin ek adımlar gerektirdiği anlamına gelir. Desteğe ihtiyacınız varsa lütfen ödeme sağlayıcınızla iletişime geçin. Ödeme onaylandıktan sonra, ürününüzü veya ödülünüzü almak için oyuna geri dönün.";
		init[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
		init[5] = "Mağazaya bağlanılamadı. Lütfen ağ bağlantınızı kontrol edin ve daha sonra tekrar deneyin.";
		// An entry is found only in the slot its key's hash points to. Two keys whose slots
		// collide cannot both be stored, because lookup never checks a second slot.
		init[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
		init[11] = "Mağazaya bağlanılamadı. Play Store'da oturum açtınız mı? Play Store cihazınızda etkin ve güncel mi? Google'da kayıtlı geçerli bir ödeme yönteminiz var mı?";
		init[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
		init[13] = "Google Play Store cihazınızda yüklü değil veya etkin değil. Lütfen cihazınızın uygulama ayarlarını kontrol edin.";
		table = init;
	}

	@Override
	public Object handleGetObject(String key) throws MissingResourceException {
		// keys sit at even slots chosen by hash, each value in the slot after its key
		int found = ((key.hashCode() & 0x7fffffff) % 7) << 1;
		String akey = table[found];
		// Comparing the full key with equals guards against a different key that hashes to the
		// same slot; such a key reads as missing.
		return (akey == null || !key.equals(akey)) ? null : table[found + 1];
	}

	@Override
	public Enumeration getKeys() {
		return new Enumeration() {
			private int idx = 0;

			{
				// Null key slots, here 6 and 8, are stepped over in twos.
				while (idx < 14 && table[idx] == null) {
					idx += 2;
				}
			}

			@Override
			public boolean hasMoreElements() {
				// idx reaches 14 only after the last filled key slot has been returned.
				return idx < 14;
			}

			@Override
			public Object nextElement() {
				String key = table[idx];
				do {
					idx += 2;
				} while (idx < 14 && table[idx] == null);
				return key;
			}
		};
	}

	/**
	 * Returns the fallback bundle that is consulted when handleGetObject yields null.
	 */
	public ResourceBundle getParent() {
		return parent;
	}
}
