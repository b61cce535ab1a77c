/*
 * Holds the Mexican Spanish payment and store messages for ResourceBundle, in a static array whose
 * text matches Messages_es_ES slot for slot. handleGetObject reads a key's translation from the
 * slot after its hashed even slot, and getKeys lists the stored keys. getParent exposes the
 * fallback bundle that ResourceBundle consults when a lookup returns null.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_es_MX extends ResourceBundle {
    private static final String[] table;
    static {
        // Fourteen slots give seven key/value pairs, matching the % 7 bucket count in
        // handleGetObject.
        String[] t = new String[14];
        t[0] = "";
        t[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=2; plural=n!=1;\nX-IG-Plural-Samples: 1,2\n";
        t[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        t[3] = "Hemos recibido tu solicitud de compra, pero aún no se ha completado el proceso de pago. Este estado pendiente suele significar que el método de pago elegido requiere pasos adicionales. Ponte en contacto con tu proveedor de pago si necesitas ayuda. Una vez confirmado el pago, vuelve al juego para recibir tu producto o recompensa.";
        t[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        t[5] = "No se ha podido conectar con la tienda. Comprueba tu conexión de red y vuelve a intentarlo más tarde.";
        // Slots 6 to 9 are left null, so any key hashing to bucket 3 or 4 finds nothing here.
        t[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        t[11] = "No se ha podido conectar con la tienda. ¿Has iniciado sesión en Play Store? ¿Está Play Store activado en tu dispositivo y actualizado? ¿Tienes un método de pago válido registrado en Google?";
        t[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        t[13] = "Google Play Store no está instalado o no está habilitado en tu dispositivo. Comprueba la configuración de la aplicación en tu dispositivo.";
        table = t;
    }
    @Override
    public Object handleGetObject(String key) throws MissingResourceException {
        // Keys sit at even slots chosen by hash; the translation follows in the next slot.
        int hash = key.hashCode();
        // Example: a hash of 23 gives 23 % 7 = 2, shifted to slot 4, so the translation would be
        // read from slot 5; a null key fails earlier, at hashCode, with a NullPointerException.
        int idx = (hash & 0x7FFFFFFF) % 7 << 1;
        String t = table[idx];
        // The null check keeps an empty bucket from being compared, and equals rejects a different
        // key sharing the bucket.
        if (t != null && key.equals(t)) {
            return table[idx+1];
        }
        // Returning null rather than throwing lets ResourceBundle.getObject try the parent, which
        // throws MissingResourceException only if no bundle in the chain has the key.
        return null;
    }

    @Override
    public Enumeration<String> getKeys() {
        return new Enumeration<String>() {
            // The instance initializer below moves idx to the first non-null key before any call,
            // so hasMoreElements is correct from the start.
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
                do idx+=2; while (idx < 14 && table[idx] == null);
                return res;
            }
        };
    }
    /**
     * Exposes the protected parent link, which stays null unless a parent was set, as
     * ResourceBundle.getBundle does when chaining bundles.
     */
    public ResourceBundle getParent() {
        return parent;
    }
}
