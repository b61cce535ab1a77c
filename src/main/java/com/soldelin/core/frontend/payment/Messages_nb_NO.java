/*
 * Provides Norwegian Bokmål text for payment-store messages via Java's ResourceBundle, reading
 * from a static array of key and translation pairs. handleGetObject reduces the key's hash to one
 * of seven pairs and returns that pair's translation only when the keys are equal. Any miss yields
 * null, so ResourceBundle moves on to the parent bundle. getKeys iterates the same array, skipping
 * empty pairs. The numbers 7 and 14 here must agree with the array size.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_nb_NO extends ResourceBundle {

    /**
     * Only one slot is ever inspected and there is no collision handling, so each key's position
     * in the array must equal its hash slot. A null key throws NullPointerException from hashCode.
     */
    @Override
    public Object handleGetObject(final String key) throws MissingResourceException {
        // Keys sit at even slots chosen by their hash, each followed by its translation
        int hash = (key.hashCode() & 0x7fffffff) % 7;
        // Masking prevents a negative remainder, and shifting doubles it into a key index. For
        // example, a hashCode of -1 masks to 2147483647, leaving 1, so key slot 2 and translation
        // slot 3 are read.
        hash <<= 1;
        final String found = table[hash];
        // Empty pairs at slots 6 and 8 are null and always produce null, as does any stored key
        // that differs from the request.
        return found != null && key.equals(found) ? table[hash + 1] : null;
    }

    @Override
    public Enumeration getKeys() {
        // Covers keys in this array only, including the header pair's key, and none from a parent.
        return new Enumeration() {
            private int idx = 0;


            {
                // Advances to the first non-null key so an all-empty table reports no elements
                // immediately.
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
                // Relies on the caller having checked hasMoreElements, because at idx 14 this read
                // would run off the array.
                final Object key = table[idx];

                idx += 2;
                // Skipping null key slots keeps the invariant that idx points at a key or equals
                // 14.
                while (idx < 14 && table[idx] == null) {
                    idx += 2;
                }
                return key;
            }
        };
    }

    /**
     * Returns the inherited parent bundle, which is null unless the getBundle chain or setParent
     * set it.
     */
    public ResourceBundle getParent() {
        return parent;
    }

    /**
     * Key at each even index and its text at the next. The header's Plural-Forms uses two forms,
     * singular for n equal to 1. Remaining keys are an identifier and the English text joined by
     * '|'. Moving or adding a key requires recomputing its hash slot.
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
                    "Vi har mottatt kjøpsforespørselen din, men betalingsprosessen må fortsatt fullføres. Denne ventestatusen betyr vanligvis at betalingsmåten du har valgt, krever flere trinn. Ta kontakt med betalingsleverandøren din hvis du trenger hjelp. Når betalingen er bekreftet, kan du gå tilbake til spillet for å motta produktet eller belønningen.",
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.",
                    "Kunne ikke koble til butikken. Vennligst sjekk nettverkstilkoblingen din og prøv igjen senere.",
                    null,
                    null,
                    null,
                    null,
                    "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?",
                    "Kunne ikke koble til butikken. Er du logget inn i Play-butikken? Er Play Store aktivert på enheten din og er den oppdatert? Har du en gyldig betalingsmetode registrert hos Google?",
                    "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.",
                    "Google Play Store er ikke installert eller ikke aktivert på enheten din. Vennligst sjekk appinnstillingene på enheten din.",
            };
}
