/*
 * Maps payment-store message keys to Japanese text for Java's ResourceBundle mechanism through a
 * small hand-laid hash table. handleGetObject computes one pair position from the key's hash and
 * answers only when the stored key equals it. A null result lets ResourceBundle consult the parent
 * bundle. The enumeration from getKeys steps over the same array two slots at a time, passing
 * empty pairs.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_ja_JP extends ResourceBundle {

    /**
     * There is one probe and no fallback slot, so a key stored anywhere but its hashed position is
     * never found. A null key throws NullPointerException from hashCode.
     */
    @Override
    public Object handleGetObject(final String key) throws MissingResourceException {
        // Keys sit at even slots chosen by their hash, each followed by its translation
        int hash = (key.hashCode() & 0x7fffffff) % 7;
        // Doubling turns a pair number 0..6 into the key's index 0..12, with the translation at
        // the next index. For example, a remainder of 5 reads slots 10 and 11.
        hash <<= 1;
        final String found = table[hash];
        // Unmatched or empty slots, such as 6 and 8 here, return null rather than throwing.
        return found != null && key.equals(found) ? table[hash + 1] : null;
    }

    @Override
    public Enumeration getKeys() {
        // Enumerates only the keys held in this array, not those of any parent bundle.
        return new Enumeration() {
            private int idx = 0;


            {
                // Positions the cursor on the first non-null key before any call, leaving it at 14
                // when none exists.
                while (idx < 14) {
                    if (table[idx] != null) {
                        break;
                    }
                    idx += 2;
                }
            }

            @Override
            public boolean hasMoreElements() {
                return idx < 14;
            }

            @Override
            public Object nextElement() {
                // Valid only after hasMoreElements returned true, since index 14 lies outside the
                // array.
                final Object key = table[idx];

                idx += 2;
                // Advancing past null pairs keeps the cursor on a key or at the end.
                while (idx < 14 && table[idx] == null) {
                    idx += 2;
                }
                return key;
            }
        };
    }

    /**
     * Returns the inherited parent, which is null unless getBundle or setParent assigned one.
     */
    public ResourceBundle getParent() {
        return parent;
    }

    /**
     * The array holds 14 entries laid out as 7 key/value pairs. The header's Plural-Forms declares
     * a single form for every n. Each key joins an identifier and the English source with '|', and
     * changing one requires re-deriving its slot.
     */
    private static final String[] table =
            {
                    "",
                    "Content-Type: text/plain; charset=UTF-8\n" +
                            "MIME-Version: 1.0\n" +
                            "Content-Transfer-Encoding: 8bit\n" +
                            "Plural-Forms: nplurals=1; plural=0;\n" +
                            "X-IG-Plural-Samples: 2\n",
                    "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.",
                    "購入リクエストを受け付けましたが、お支払い手続きが未完了です。この保留状態は、選択された支払い方法で追加の手順が必要な場合に発生します。サポートが必要な際は、支払いプロバイダーにお問い合わせください。お支払いが確認され次第、ゲームに戻って商品や報酬をお受け取りください。",
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.",
                    "ストアに接続できませんでした。ネットワーク接続を確認してから、再度お試しください。",
                    null,
                    null,
                    null,
                    null,
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?",
                    "ストアに接続できませんでした。Google Play ストアにログインしていますか？ストアが有効になっており、最新バージョンに更新されていますか？Google に有効な支払い方法が登録されているかもご確認ください。",
                    "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.",
                    "Google Play ストアがインストールされていない、または無効になっている可能性があります。デバイスのアプリ設定を確認してください。",
            };
}
