/*
 * Returns Dutch text for payment-store messages through Java's ResourceBundle, using an array laid
 * out as a seven-bucket hash table of key and translation pairs. handleGetObject picks a bucket
 * from the key's hash and hands back the translation only when the bucket's key matches exactly. A
 * null result makes ResourceBundle search the parent bundle. getKeys enumerates the same buckets
 * in index order, skipping empty ones. The literals 7 and 14 must stay consistent with the array
 * length.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_nl_NL extends ResourceBundle {

    /**
     * Each key gets exactly one probe and nothing is chained, so every stored key must already sit
     * in its own hash bucket. A null key throws NullPointerException at hashCode.
     */
    @Override
    public Object handleGetObject(final String key) throws MissingResourceException {
        // Keys sit at even slots chosen by their hash, each followed by its translation
        int hash = (key.hashCode() & 0x7fffffff) % 7;
        // The remainder lies in 0..6 because the mask removes the sign bit, and doubling makes it
        // a key index. For example, a remainder of 6 reads key slot 12 and translation slot 13.
        hash <<= 1;
        final String found = table[hash];
        // Slots 6 and 8 are empty and always miss. The equals test stops a colliding key from
        // receiving another key's translation.
        return found != null && key.equals(found) ? table[hash + 1] : null;
    }

    @Override
    public Enumeration getKeys() {
        // Produces only the keys in this array, including the header pair's key, and not those of
        // any parent.
        return new Enumeration() {
            private int idx = 0;


            {
                // Places the cursor on the first filled key slot, or at 14 when there is none.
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
                // Safe to reach only after hasMoreElements returned true, because an idx of 14 is
                // past the last index.
                final Object key = table[idx];

                idx += 2;
                // Null pairs are stepped over so the cursor always ends on a key or at the end
                // marker 14.
                while (idx < 14 && table[idx] == null) {
                    idx += 2;
                }
                return key;
            }
        };
    }

    /**
     * Gives access to the inherited parent bundle, which stays null unless getBundle or setParent
     * assigns it.
     */
    public ResourceBundle getParent() {
        return parent;
    }

    /**
     * The first pair is a gettext-style header whose Plural-Forms chooses the singular only for n
     * equal to 1. Every other key is an identifier joined to the English source by '|', with the
     * Dutch text following it. Changing any key means recomputing its bucket and checking it does
     * not collide.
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
                    "We hebben je aankoopaanvraag ontvangen, maar het betalingsproces moet nog worden voltooid. Deze status betekent meestal dat de door jou gekozen betaalmethode nog aanvullende stappen vereist. Neem contact op met je betalingsprovider als je ondersteuning nodig hebt. Zodra de betaling is bevestigd, schakel je terug naar het spel om je product of beloning te ontvangen.",
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.",
                    "Verbinding met de winkel is mislukt. Controleer je netwerkverbinding en probeer het later nog eens.",
                    null,
                    null,
                    null,
                    null,
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?",
                    "Verbinding met de winkel mislukt. Ben je aangemeld bij de Play Store? Is de Play Store ingeschakeld op je apparaat en up-to-date? Heb je een geldige betaalmethode geregistreerd bij Google?",
                    "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.",
                    "De Google Play Store is niet geïnstalleerd of niet ingeschakeld op je apparaat. Controleer de app-instellingen van je apparaat.",
            };
}
