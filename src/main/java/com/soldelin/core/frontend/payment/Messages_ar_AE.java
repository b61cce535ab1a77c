/*
 * Arabic (UAE) translations for payment messages, stored as seven key/value pairs in one 14-slot
 * array that the static block fills once. Keys sit at even indices and each value follows at the
 * next odd index. handleGetObject hashes a key to a single pair and returns that pair's value only
 * when the stored key matches. getKeys walks the even indices and skips empty pairs. A null from
 * the lookup lets ResourceBundle.getObject fall back to the parent bundle that getParent returns.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_ar_AE extends ResourceBundle {
    /**
     * Lookup checks only one pair, so each key must be stored at index 2*h, where h is its masked
     * hashCode modulo 7; indices 6 to 9 stay null.
     */
    private static final String[] table;
    static {
        final String[] t = new String[14];
        t[0] = "";
        // The empty key holds this header, and its plural rule gives six forms: n=0, 1 and 2 map
        // to forms 0, 1 and 2; n=105 gives n%100=5, form 3; n=111 gives 11, form 4; n=101 gives 1,
        // form 5.
        t[1] = "Content-Type: text/plain; charset=UTF-8\n" +
                "MIME-Version: 1.0\n" +
                "Content-Transfer-Encoding: 8bit\n" +
                "Plural-Forms: nplurals=6; plural=(n==0)?0:((n==1)?1:((n==2)?2:((((n%100)>=3)&&((n%100)<=10))?3:((((n%100)>=11)&&(n%100<=99))?4:5))));\n" +
                "X-IG-Plural-Samples: 0,1,2,3,11,101\n";
        // The key joins a context name and the English text with "|"; the translation goes in the
        // odd slot after it.
        t[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        t[3] = "لقد تلقينا طلب الشراء الخاص بك، ولكن عملية الدفع لا تزال بحاجة إلى الإكتمال. تعني حالة الانتظار هذه عادةً أن طريقة الدفع التي اخترتها تتطلب خطوات إضافية. يُرجى الاتصال بمزود الدفع الخاص بك إذا كنت بحاجة إلى الدعم. بمجرد تأكيد الدفع، عد إلى اللعبة لتلقي المنتج أو المكافأة.";
        t[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        t[5] = "فشل الاتصال بالمتجر. يرجى التحقق من اتصال الشبكة لديك والمحاولة مرة أخرى لاحقًا.";
        t[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        t[11] = "فشل الاتصال بالمتجر. هل قمت بتسجيل الدخول إلى متجر Play؟ هل تم تمكين متجر Play على جهازك وتحديثه؟ هل لديك طريقة دفع صالحة مسجلة لدى Google؟";
        t[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        t[13] = "لم يتم تثبيت متجر Google Play أو تمكينه على جهازك. يرجى التحقق من إعدادات التطبيق على جهازك.";
        table = t;
    }
    @Override
    public Object handleGetObject(String key) throws MissingResourceException {
        // Masking clears the sign bit so the remainder stays in 0..6; a hashCode of -5 becomes
        // 2147483643, giving h=4 and index 8, an empty pair, so the result is null.
        int h = (key.hashCode() & 0x7FFFFFFF) % 7;
        // A key stored anywhere but its own hashed slot is never found, because there is no
        // probing.
        if (key.equals(table[h << 1])) return table[(h << 1) + 1];
        return null;
    }
    @Override
    public Enumeration getKeys() {
        return new Enumeration() {
            private int idx = 0;
            {
                while (idx < 14 && table[idx] == null) idx += 2;
            }
            @Override
            public boolean hasMoreElements() {
                return (idx < 14);
            }
            @Override
            public Object nextElement() {
                Object key = table[idx];
                // Moves to the next non-null key, or to 14 when none remain, which turns
                // hasMoreElements false.
                do idx += 2; while (idx < 14 && table[idx] == null);
                return key;
            }
        };
    }
    /**
     * This is the bundle the library consults whenever handleGetObject returns null.
     */
    public ResourceBundle getParent() {
        return parent;
    }
}
