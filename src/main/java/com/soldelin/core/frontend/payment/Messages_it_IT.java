/*
 * Supplies Italian text for payment-store messages to Java's ResourceBundle lookup, using one
 * fixed array of key and translation pairs. handleGetObject hashes a key to a single pair and
 * returns its translation only on an exact key match. Otherwise it returns null, so ResourceBundle
 * falls back to the parent bundle. getKeys walks the same array and skips empty pairs. The
 * hard-coded 7 and 14 must stay in step with the array length.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_it_IT extends ResourceBundle {

    /**
     * Lookup makes a single probe with no collision handling, so each key must already sit at the
     * slot its own hash picks. A null key fails with NullPointerException at hashCode.
     */
    @Override
    public Object handleGetObject(final String key) throws MissingResourceException {
        // Keys sit at even slots chosen by their hash, each followed by its translation
        int hash = (key.hashCode() & 0x7fffffff) % 7;
        // Masking clears the sign bit, so the remainder stays in 0..6. For example, a hashCode of
        // -1 becomes 2147483647, which leaves 1; shifting gives key slot 2 and translation slot 3.
        hash <<= 1;
        final String found = table[hash];
        // The equality check rejects other strings that land on an occupied slot. Slots 6 and 8
        // hold null and so always miss.
        return found != null && key.equals(found) ? table[hash + 1] : null;
    }

    @Override
    public Enumeration getKeys() {
        // Yields only this table's keys, never the parent's, and includes the header pair's key.
        return new Enumeration() {
            private int idx = 0;


            {
                // Moves to the first occupied key slot, so hasMoreElements is false at once if
                // every pair is empty.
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
                // Call this only while hasMoreElements is true, because at idx 14 this read is
                // past the end of the array.
                final Object key = table[idx];

                idx += 2;
                // Skipping null pairs keeps idx either on a real key or at 14, which is the state
                // hasMoreElements tests.
                while (idx < 14 && table[idx] == null) {
                    idx += 2;
                }
                return key;
            }
        };
    }

    /**
     * Exposes the inherited parent field, which stays null unless setParent or getBundle sets it.
     */
    public ResourceBundle getParent() {
        return parent;
    }

    /**
     * Keys sit at even indexes with their text right after. The first pair carries a gettext-style
     * header whose Plural-Forms picks the singular only when n is 1. Other keys join an identifier
     * and the English text with '|'. Adding or renaming a key means recomputing its slot.
     */
    private static final String[] table =
            {
                    "",
                    "Content-Type: text/plain; charset=UTF-8\n" +
                            "MIME-Version: 1.0\n" +
                            "Content-Transfer-Encoding: 8bit\n" +
                            "Plural-Forms: nplurals=2; plural=n!=1;\n" +
                            "X-IG-Plural-Samples: 1,2\n",
                    "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.",
                    "Abbiamo ricevuto la tua richiesta di acquisto, ma il processo di pagamento deve ancora essere completato. Questo stato in sospeso di solito significa che il metodo di pagamento scelto richiede ulteriori passaggi. Ti invitiamo a contattare il tuo fornitore di pagamento se hai bisogno di assistenza. Una volta confermato il pagamento, torna al gioco per ricevere il prodotto o la ricompensa.",
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.",
                    "Impossibile connettersi al negozio. Controlla la tua connessione di rete e riprova più tardi.",
                    null,
                    null,
                    null,
                    null,
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?",
                    "Impossibile connettersi al negozio. Hai effettuato l'accesso al Play Store? Il Play Store è attivo sul tuo dispositivo e aggiornato? Hai un metodo di pagamento valido registrato con Google?",
                    "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.",
                    "Il Google Play Store non è installato o non è abilitato sul tuo dispositivo. Controlla le impostazioni delle applicazioni del tuo dispositivo.",
            };
}
