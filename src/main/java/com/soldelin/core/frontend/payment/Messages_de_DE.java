/*
 * German (Germany) payment-message translations, served through ResourceBundle from a 14-slot
 * array of seven key/value pairs that the static block sets up. A lookup hashes the requested key
 * to one pair, compares it with the key stored there and returns the value beside it, or null when
 * they differ. ResourceBundle.getObject then consults the parent bundle from getParent. getKeys
 * enumerates the non-null keys in index order.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_de_DE extends ResourceBundle {
    /**
     * Keys go at even indices and translations at the odd index after each; a key's position must
     * equal twice its masked hash modulo 7.
     */
    private static final String[] table;
    static {
        final String[] t = new String[14];
        t[0] = "";
        // The empty key maps to this header; its plural rule n!=1 picks form 0 for n=1 and form 1
        // for any other n, such as the sample 2.
        t[1] = "Report-Msgid-Bugs-To: \n" +
                "MIME-Version: 1.0\n" +
                "Content-Type: text/plain; charset=UTF-8\n" +
                "Content-Transfer-Encoding: 8bit\n" +
                "Plural-Forms: nplurals=2; plural=n!=1;\n" +
                "X-IG-Plural-Samples: 1,2\n";
        // The "|" separates a context name from the English text, and together they form the key
        // that the German value at index 244 answers.
        t[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        t[3] = "Wir haben deine Kaufanfrage erhalten, aber der Zahlungsvorgang muss noch abgeschlossen werden. Dieser ausstehende Status bedeutet in der Regel, dass deine gewählte Zahlungsmethode zusätzliche Schritte erfordert. Bitte kontaktiere deinen Zahlungsanbieter, wenn du Unterstützung brauchst. Sobald die Zahlung bestätigt ist, wechselst du zurück zum Spiel, um dein Produkt oder deine Belohnung zu erhalten.";
        t[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        t[5] = "Die Verbindung zum Store konnte nicht hergestellt werden. Bitte überprüfe deine Netzwerkverbindung und versuche es später noch einmal.";
        t[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        t[11] = "Die Verbindung zum Store konnte nicht hergestellt werden. Bist du im Play Store angemeldet? Ist der Play Store auf deinem Gerät aktiviert und auf dem neuesten Stand? Hast du eine gültige Zahlungsmethode bei Google registriert?";
        t[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        t[13] = "Der Google Play Store ist auf deinem Gerät nicht installiert oder nicht aktiviert. Bitte überprüfe die App-Einstellungen deines Geräts.";
        table = t;
    }
    @Override
    public Object handleGetObject(String key) throws MissingResourceException {
        // For a hashCode of 15, h is 15 % 7 = 1, so table[2] is compared and table[3] returned on
        // a match.
        int h = (key.hashCode() & 0x7FFFFFFF) % 7;
        // The key stored in the hashed pair must be equal to the requested key; a collision with
        // another key returns null and is never resolved further.
        if (key.equals(table[h << 1])) return table[(h << 1) + 1];
        return null;
    }
    @Override
    public Enumeration getKeys() {
        return new Enumeration() {
            // idx always points at a key index, starting at the first non-null key the initializer
            // finds.
            private int idx = 0;
            {
                while (idx < 14 && table[idx] == null) idx += 2;
            }
            @Override
            public boolean hasMoreElements() {
                // The bound is the array length, so every stored key has been returned once idx
                // reaches 14.
                return (idx < 14);
            }
            @Override
            public Object nextElement() {
                Object key = table[idx];
                // Advances two slots at a time so that only key positions are visited and values
                // are never returned.
                do idx += 2; while (idx < 14 && table[idx] == null);
                return key;
            }
        };
    }
    /**
     * Returns the parent that ResourceBundle.getObject uses for any key that is missing here.
     */
    public ResourceBundle getParent() {
        return parent;
    }
}
