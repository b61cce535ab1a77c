/*
 * Serves the Traditional Chinese (Taiwan) payment messages as a ResourceBundle backed by a fixed
 * 14-element array of key/value pairs. Keys sit at even indices and each value follows at the next
 * odd index. The static initializer fills the array once at class load. handleGetObject then
 * hashes a key straight to one slot. getKeys walks the same array, skipping empty slots, so both
 * methods depend on that pair layout and on the size of 14.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_zh_TW
extends ResourceBundle {
    /**
     * Seven slots of two entries each; a slot is empty when its key entry is null.
     */
    private static final String[] table;

    public Object handleGetObject(String key) throws MissingResourceException {
        // Lookup uses the key's hash to choose a single slot, with no probing of other slots, so
        // each stored key must hash to the slot it was placed in.
        int index = key.hashCode();
        // Masking with Integer.MAX_VALUE clears the sign bit, keeping the remainder in 0..6 even
        // for negative hash codes.
        index = (index & Integer.MAX_VALUE) % 7;
        // Doubling turns the slot number into the key's array index; for example, slot 5 gives
        // index 10, and its value is read from index 11.
        index <<= 1;
        String storedKey = table[index];
        // A null return tells ResourceBundle that the key is missing here, so the lookup falls
        // through to the parent bundle.
        return storedKey == null || !key.equals(storedKey) ? null : table[index + 1];
    }

    @Override
    public Enumeration getKeys() {
        return new Enumeration(){
            private int idx;
            {
                // Starts on the first non-null key so that hasMoreElements is accurate before the
                // first call.
                this.idx = 0;
                while (this.idx < 14) {
                    if (table[this.idx] != null) break;
                    this.idx += 2;
                }
            }

            @Override
            public boolean hasMoreElements() {
                return this.idx < 14;
            }

            @Override
            public Object nextElement() {
                String key = table[this.idx];
                // After the current key is read, the cursor moves in steps of two to the next
                // filled slot or to 14, which ends the enumeration.
                do {
                    this.idx += 2;
                    if (this.idx >= 14) break;
                } while (table[this.idx] == null);
                return key;
            }
        };
    }

    public ResourceBundle getParent() {
        return this.parent;
    }

    static {
        String[] entries = new String[14];
        // The empty key holds catalogue header metadata; slots 3 and 4 (indices 6 to 9) stay null.
        entries[0] = "";
        entries[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=1; plural=0;\nX-IG-Plural-Samples: 2\n";
        // Each key carries a message id and the source English text, joined by a pipe.
        entries[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        entries[3] = "\u6211\u5011\u5df2\u6536\u5230\u4f60\u7684\u8cfc\u8cb7\u8acb\u6c42\uff0c\u4f46\u4ed8\u6b3e\u6d41\u7a0b\u4ecd\u9700\u5b8c\u6210\u3002\u76ee\u524d\u7684\u5f85\u8655\u7406\u72c0\u614b\u901a\u5e38\u8868\u793a\u4f60\u7684\u9078\u64c7\u4ed8\u6b3e\u65b9\u5f0f\u9700\u8981\u984d\u5916\u7684\u64cd\u4f5c\u3002\u5982\u679c\u9700\u8981\u5354\u52a9\uff0c\u8acb\u806f\u7e6b\u4f60\u7684\u4ed8\u6b3e\u670d\u52d9\u63d0\u4f9b\u5546\u3002\u4e00\u65e6\u4ed8\u6b3e\u78ba\u8a8d\uff0c\u8fd4\u56de\u904a\u6232\u5373\u53ef\u6536\u5230\u4f60\u7684\u7522\u54c1\u6216\u734e\u52f5\u3002";
        entries[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        entries[5] = "\u7121\u6cd5\u9023\u63a5\u5230\u5546\u5e97\u3002\u8acb\u6aa2\u67e5\u60a8\u7684\u7db2\u8def\u9023\u7dda\u4e26\u7a0d\u5f8c\u91cd\u8a66\u3002";
        entries[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        entries[11] = "\u7121\u6cd5\u9023\u63a5\u5230\u5546\u5e97\u3002\u60a8\u662f\u5426\u5df2\u767b\u5165 Play \u5546\u5e97\uff1f\u60a8\u7684\u88dd\u7f6e\u4e0a\u662f\u5426\u5df2\u555f\u7528 Play \u5546\u5e97\u4e26\u4e14\u662f\u6700\u65b0\u7684\uff1f\u60a8\u662f\u5426\u5728 Google \u8a3b\u518a\u4e86\u6709\u6548\u7684\u4ed8\u6b3e\u65b9\u5f0f\uff1f";
        entries[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        entries[13] = "\u60a8\u7684\u88dd\u7f6e\u4e0a\u672a\u5b89\u88dd\u6216\u672a\u555f\u7528 Google Play \u5546\u5e97\u3002\u8acb\u6aa2\u67e5\u60a8\u7684\u88dd\u7f6e\u61c9\u7528\u7a0b\u5f0f\u8a2d\u5b9a\u3002";
        table = entries;
    }
}
