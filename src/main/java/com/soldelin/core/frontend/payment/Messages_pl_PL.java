/*
 * Serves Polish payment-store messages as a ResourceBundle backed by one static array of key and
 * translation pairs. handleGetObject hashes a key straight to one even slot and returns the
 * following slot on an exact match. getKeys walks the filled even slots, and a null lookup result
 * sends ResourceBundle.getObject on to the parent bundle.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_pl_PL extends ResourceBundle {
    /**
     * Seven key/translation pairs; the 7 in handleGetObject and the 14 in getKeys must both match
     * this length.
     */
    private static final String[] table;

    static {
        String[] entries = new String[14];
        entries[0] = "";
        // Header stored under the empty key; its plural rule gives form 1 for n=22 (22%10=2 and
        // 22%100>=20) but form 2 for n=12.
        entries[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=3; plural=(n==1)?0:((n%10>=2&&n%10<=4&&(n%100<10||n%100>=20))?1:2);\nX-IG-Plural-Samples: 1,2,5\n";
        // Each key joins an identifier and its English text with a bar, so callers must pass the
        // whole string.
        entries[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        entries[3] = "Otrzymaliśmy Twoją prośbę o zakup, ale proces płatności nie został jeszcze zakończony. Ten status oczekiwania zazwyczaj oznacza, że wybrana przez Ciebie metoda płatności wymaga dodatkowych kroków. Jeśli potrzebujesz pomocy, skontaktuj się z dostawcą usług płatniczych. Po potwierdzeniu płatności wróć do gry, aby otrzymać produkt lub nagrodę.";
        entries[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        entries[5] = "Nie udało się połączyć ze sklepem. Sprawdź połączenie sieciowe i spróbuj ponownie później.";
        entries[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        entries[11] = "Nie udało się połączyć ze sklepem. Czy jesteś zalogowany do Sklepu Play? Czy Sklep Play jest włączony na Twoim urządzeniu i zaktualizowany? Czy masz zarejestrowaną prawidłową metodę płatności w Google?";
        entries[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        entries[13] = "Sklep Google Play nie jest zainstalowany lub nie jest włączony na Twoim urządzeniu. Sprawdź ustawienia aplikacji na swoim urządzeniu.";
        table = entries;
    }

    public Messages_pl_PL() {
    }
    
    public Object handleGetObject(String key) throws MissingResourceException {
        // keys sit at even slots chosen by hash, each followed by its translation
        int index = (key.hashCode() & Integer.MAX_VALUE) % 7 << 1;
        // Example: a masked hash of 17 gives 17 % 7 = 3, shifted to slot 6, with the translation
        // at slot 7; % binds before <<, so slots run from 0 to 12 and stay even.
        String storedKey = table[index];
        if (storedKey != null && key.equals(storedKey)) {
            return table[index + 1];
        } else {
            // There is no probing, so a colliding key or an empty slot lands here; a null key has
            // already thrown at hashCode.
            return null;
        }
    }

    public Enumeration getKeys() {
        return new Enumeration() {
            private int idx = 0;

            {
                while(idx < 14 && table[idx] == null) {
                    idx += 2;
                }
            }

            public boolean hasMoreElements() {
                return idx < 14;
            }

            public Object nextElement() {
                Object key = table[idx];

                // Skips the null pairs at slots 6 and 8, so slot 4 is followed by slot 10.
                do {
                    idx += 2;
                } while(idx < 14 && table[idx] == null);

                return key;
            }
        };
    }

    public ResourceBundle getParent() {
        return parent;
    }
}
