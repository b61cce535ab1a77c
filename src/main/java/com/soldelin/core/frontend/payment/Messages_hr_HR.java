/*
 * Serves Croatian payment and store-connection texts to ResourceBundle from one static array of
 * key/translation pairs laid out in seven hashed buckets. handleGetObject probes a single bucket
 * per key, and getKeys walks every filled bucket in index order. The header pair in slot 0 carries
 * a three-form plural rule.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_hr_HR extends ResourceBundle {
    private static final String[] table;
    static {
        String[] t = new String[14];
        t[0] = "";
        // Worked rule: n=1 and n=21 give form 0, n=2 gives form 1, and n=5 or n=11 give form 2,
        // because 11 % 100 is 11, which excludes form 0, and 11 % 10 is 1, which is outside 2 to
        // 4.
        t[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=3; plural=(n%10==1&&n%100!=11)?0:((n%10>=2&&n%10<=4&&(n%100<10||n%100>=20))?1:2);\nX-IG-Plural-Samples: 1,2,5\n";
        t[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        t[3] = "Primili smo vaš zahtjev za kupnju, ali još treba dovršiti proces plaćanja. Ovaj status na čekanju obično znači da odabrani način plaćanja zahtijeva dodatne korake. Obratite se svom pružatelju usluga plaćanja ako vam je potrebna podrška. Nakon što je plaćanje potvrđeno, vratite se na igru \u200b\u200bkako biste primili svoj proizvod ili nagradu.";
        t[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        t[5] = "Povezivanje s trgovinom nije uspjelo. Provjerite mrežnu vezu i pokušajte ponovno kasnije.";
        t[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        t[11] = "Povezivanje s trgovinom nije uspjelo. Jeste li prijavljeni u Trgovinu Play? Je li Play Store omogućen na vašem uređaju i ažuriran? Imate li važeći način plaćanja registriran na Googleu?";
        t[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        t[13] = "Trgovina Google Play nije instalirana ili nije omogućena na vašem uređaju. Provjerite postavke aplikacije na uređaju.";
        // Publishing only the completed array keeps readers from seeing a partly filled table.
        table = t;
    }
    @Override
    public Object handleGetObject(String key) throws MissingResourceException {
        // Keys sit at even slots chosen by hash; the translation follows in the next slot.
        int hash = key.hashCode();
        // The result is always even, so it always lands on a key slot, never on a translation.
        int idx = (hash & 0x7FFFFFFF) % 7 << 1;
        String t = table[idx];
        // equals compares the full key, including its message id and English source text, so an
        // edited source string no longer matches.
        if (t != null && key.equals(t)) {
            return table[idx+1];
        }
        return null;
    }

    @Override
    public Enumeration<String> getKeys() {
        return new Enumeration<String>() {
            // The initializer below skips leading null buckets; here slot 0 is filled, so it stays
            // at 0.
            private int idx = 0;
            {
                while (idx < 14 && table[idx] == null) idx+=2;
            }
            @Override
            public boolean hasMoreElements() {
                return idx < 14;
            }
            @Override
            public String nextElement() {
                String res = table[idx];
                // The do-while always moves at least one pair forward; a plain while would return
                // slot 0 again on the next call.
                do idx+=2; while (idx < 14 && table[idx] == null);
                return res;
            }
        };
    }
    /**
     * Gives callers the fallback bundle used when this table has no entry.
     */
    public ResourceBundle getParent() {
        return parent;
    }
}
