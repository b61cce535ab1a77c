/*
 * Czech payment-message translations stored as key/value pairs in a 14-slot array that the static
 * block fills. Even indices hold keys and odd indices hold their values. handleGetObject maps a
 * key to one pair by its hash and returns the value only on an exact key match; otherwise it
 * returns null and ResourceBundle.getObject moves on to the parent. getKeys returns only this
 * table's keys, stepping two indices at a time and skipping null pairs.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_cs_CZ extends ResourceBundle {
    /**
     * The array holds seven pairs, and a key is only reachable at index 2*((hashCode & 0x7FFFFFFF)
     * % 7); pairs 3 and 4 are left empty.
     */
    private static final String[] table;
    static {
        final String[] t = new String[14];
        t[0] = "";
        // This header block sits under the empty key; its rule picks form 0 for n=1, form 1 for n
        // from 2 to 4, and form 2 otherwise, so samples 1, 2 and 5 cover each form once.
        t[1] = "Content-Type: text/plain; charset=UTF-8\n" +
                "MIME-Version: 1.0\n" +
                "Content-Transfer-Encoding: 8bit\n" +
                "Plural-Forms: nplurals=3; plural=(n==1)?0:((n>=2&&n<=4)?1:2);\n" +
                "X-IG-Plural-Samples: 1,2,5\n";
        // Context and English source text are joined by "|" as the key, and the Czech text follows
        // at index 3.
        t[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        t[3] = "Obdrželi jsme vaši žádost o nákup, ale ještě je třeba dokončit proces platby. Tento stav čekání obvykle znamená, že vámi zvolený způsob platby vyžaduje další kroky. Pokud potřebujete podporu, obraťte se prosím na svého poskytovatele platebních služeb. Jakmile bude platba potvrzena, přepněte se zpět do hry a obdržíte svůj produkt nebo odměnu.";
        t[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        t[5] = "Nepodařilo se připojit k obchodu. Zkontrolujte prosím své připojení k síti a zkuste to znovu později.";
        t[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        t[11] = "Nepodařilo se připojit k obchodu. Jste přihlášeni do Obchodu Google Play? Je Obchod Google Play ve vašem zařízení povolen a aktualizován? Máte u společnosti Google zaregistrovanou platnou platební metodu?";
        t[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        t[13] = "Obchod Google Play není v zařízení nainstalován nebo není povolen. Zkontrolujte prosím nastavení aplikací v zařízení.";
        table = t;
    }
    @Override
    public Object handleGetObject(String key) throws MissingResourceException {
        // For a hashCode of 20, h is 20 % 7 = 6, so the key compared is table[12] and the value
        // returned is table[13].
        int h = (key.hashCode() & 0x7FFFFFFF) % 7;
        // A mismatch returns null at once, and no neighbouring slot is tried.
        if (key.equals(table[h << 1])) return table[(h << 1) + 1];
        return null;
    }
    @Override
    public Enumeration getKeys() {
        return new Enumeration() {
            // The initializer block below skips empty pairs at the start, so idx begins at the
            // first stored key.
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
                // The do-while always steps past the key just returned before it skips nulls.
                do idx += 2; while (idx < 14 && table[idx] == null);
                return key;
            }
        };
    }
    /**
     * Exposes the inherited parent field, which is the fallback used after handleGetObject returns
     * null.
     */
    public ResourceBundle getParent() {
        return parent;
    }
}
