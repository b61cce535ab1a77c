/*
 * Serves Thai payment-store messages as a ResourceBundle over one fixed hash table that is filled
 * once at class load. handleGetObject finds a key with a single probe into that array, and getKeys
 * walks the same array in slot order; neither one changes it.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_th_TH extends ResourceBundle {

	/**
	 * Holds key/value pairs: seven even key slots, each followed by its value slot. Key slots 6
	 * and 8 stay empty.
	 */
	private static final String[] table;
	static {
		String[] init = new String[14];
		// The empty key holds the catalogue header, which declares one plural form for Thai.
		init[0] = "";
		init[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=1; plural=0;\nX-IG-Plural-Samples: 2\n";
		init[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
		init[3] = "เราได้รับคำสั่งซื้อของคุณแล้ว แต่ขั้นตอนการชำระเงินยังต้องดำเนินการต่อให้เสร็จ สถานะรอดำเนินการนี้มักหมายความว่าวิธีการชำระเงินที่คุณเลือกต้องมีขั้นตอนเพิ่มเติม โปรดติดต่อผู้ให้บริการชำระเงินของคุณหากคุณต้องการความช่วยเหลือ เมื่อการชำระเงินได้รับการยืนยันแล้ว ให้กลับไปที่เกมเพื่อรับผลิตภัณฑ์หรือรางวัลของคุณ";
		init[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
		init[5] = "ไม่สามารถเชื่อมต่อกับร้านค้าได้ โปรดตรวจสอบการเชื่อมต่อเครือข่ายของคุณและลองอีกครั้งในภายหลัง";
		init[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
		init[11] = "ไม่สามารถเชื่อมต่อกับร้านค้าได้ คุณเข้าสู่ระบบ Play Store หรือยัง? Play Store เปิดใช้งานบนอุปกรณ์ของคุณและอัปเดตเป็นเวอร์ชันล่าสุดแล้วใช่ไหม? คุณได้ลงทะเบียนวิธีการชำระเงินที่ถูกต้องกับ Google แล้วหรือยัง?";
		init[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
		init[13] = "อุปกรณ์ของคุณไม่ได้ติดตั้งหรือเปิดใช้งาน Google Play Store โปรดตรวจสอบการตั้งค่าแอปบนอุปกรณ์ของคุณ";
		table = init;
	}

	@Override
	public Object handleGetObject(String key) throws MissingResourceException {
		// keys sit at even slots chosen by hash, each value in the slot after its key
		int index = ((key.hashCode() & 0x7fffffff) % 7) << 1;
		// Example: a masked hash of 23 gives 23 % 7 = 2, which shifts to 4, so the key is compared
		// at slot 4 and the value is read from slot 5. The mask keeps the remainder non-negative.
		String storedKey = table[index];
		// A miss returns null rather than throwing. ResourceBundle.getObject then tries the parent
		// bundle and throws MissingResourceException only if no bundle has the key.
		return (storedKey == null || !key.equals(storedKey)) ? null : table[index + 1];
	}

	@Override
	public Enumeration getKeys() {
		return new Enumeration() {
			private int idx = 0;

			{
				// Moves to the first filled key slot, so the first nextElement never returns the
				// null of an empty slot.
				while (idx < 14 && table[idx] == null) {
					idx += 2;
				}
			}

			@Override
			public boolean hasMoreElements() {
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
	 * Gives public access to the protected parent field, which stays null unless setParent or
	 * ResourceBundle.getBundle links one.
	 */
	public ResourceBundle getParent() {
		return parent;
	}
}
