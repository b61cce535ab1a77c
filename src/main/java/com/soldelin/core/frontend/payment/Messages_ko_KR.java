/*
 * Gives Korean text for payment-store messages through Java's ResourceBundle API, backed by a
 * fixed array arranged as a hash table. handleGetObject hashes the requested key to one pair and
 * returns the paired text only for an exact match. It returns null otherwise, which sends
 * ResourceBundle on to the parent bundle. getKeys walks the same array, skipping pairs whose key
 * is null.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_ko_KR extends ResourceBundle {

    /**
     * A single slot is checked with no probing, so the stored key order must follow each key's
     * hash. A null key throws NullPointerException at hashCode.
     */
    @Override
    public Object handleGetObject(final String key) throws MissingResourceException {
        // Keys sit at even slots chosen by their hash, each followed by its translation
        int hash = (key.hashCode() & 0x7fffffff) % 7;
        // The mask keeps the remainder non-negative, and the shift maps it to an even index. For
        // example, a remainder of 4 reads key slot 8, which is empty here, so the result is null.
        hash <<= 1;
        final String found = table[hash];
        // The exact equals test keeps a different key that shares a slot from getting the wrong
        // text.
        return found != null && key.equals(found) ? table[hash + 1] : null;
    }

    @Override
    public Enumeration getKeys() {
        // Lists this table's keys alone, without anything from the parent chain.
        return new Enumeration() {
            private int idx = 0;


            {
                // Starts the cursor at the first filled key slot, or at 14 if the table held no
                // keys.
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
                // Guarded only by hasMoreElements, because calling past the end would index slot
                // 14.
                final Object key = table[idx];

                idx += 2;
                // Null pairs are passed over so that idx rests on a key or at the end.
                while (idx < 14 && table[idx] == null) {
                    idx += 2;
                }
                return key;
            }
        };
    }

    /**
     * Returns the parent field from ResourceBundle, which is null until one is set.
     */
    public ResourceBundle getParent() {
        return parent;
    }

    /**
     * Seven pairs with keys at even indexes, and the first pair holds a gettext-style header. Its
     * Plural-Forms gives one form for all counts. Other keys join an identifier and the English
     * wording with '|'. A new or edited key must be placed at its recomputed slot.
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
                    "구매 요청이 접수되었지만 아직 결제 절차를 완료해야 합니다. 이 보류 상태는 일반적으로 선택한 결제 방법에 추가 단계가 필요하다는 의미입니다. 지원이 필요한 경우 결제 서비스 제공업체에 문의하시기 바랍니다. 결제가 확인되면 게임으로 돌아가서 제품이나 보상을 받으세요.",
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.",
                    "스토어에 연결하지 못했습니다. 네트워크 연결을 확인하고 나중에 다시 시도하세요.",
                    null,
                    null,
                    null,
                    null,
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?",
                    "스토어에 연결하지 못했습니다. 플레이 스토어에 로그인하셨나요? 기기에서 플레이 스토어가 활성화되어 있고 최신 버전인가요? 구글에 등록된 유효한 결제 수단이 있나요?",
                    "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.",
                    "기기에 구글 플레이 스토어가 설치되어 있지 않거나 활성화되어 있지 않습니다. 디바이스 앱 설정을 확인하세요.",
            };
}
