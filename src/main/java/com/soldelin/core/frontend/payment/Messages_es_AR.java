/*
 * Supplies Spanish payment-store messages to ResourceBundle from a static 14-slot array that is
 * filled once when the class loads and shared by every instance. Each key is a dotted identifier
 * with its English text after a bar, and the Spanish translation sits in the slot that follows. A
 * lookup checks one hashed slot and returns null on a miss so the parent bundle can answer.
 * getKeys lists the stored keys.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_es_AR extends ResourceBundle {
  private static final String[] table;


  static {
      String[] values = new String[14];
      values[0] = "";
      // The header under the empty key records UTF-8 encoding and a two-form plural rule.
      values[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=2; plural=n!=1;\nX-IG-Plural-Samples: 1,2\n";

      values[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
      values[3] = "Hemos recibido tu solicitud de compra, pero aún no se ha completado el proceso de pago. Este estado pendiente suele significar que el método de pago elegido requiere pasos adicionales. Ponte en contacto con tu proveedor de pago si necesitas ayuda. Una vez confirmado el pago, vuelve al juego para recibir tu producto o recompensa.";

      values[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
      values[5] = "No se ha podido conectar con la tienda. Comprueba tu conexión de red y vuelve a intentarlo más tarde.";

      values[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
      values[11] = "No se ha podido conectar con la tienda. ¿Has iniciado sesión en Play Store? ¿Está Play Store activado en tu dispositivo y actualizado? ¿Tienes un método de pago válido registrado en Google?";

      values[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
      values[13] = "Google Play Store no está instalado o no está habilitado en tu dispositivo. Comprueba la configuración de la aplicación en tu dispositivo.";
      table = values;
  }

  /**
   * ResourceBundle.getBundle needs this public no-argument constructor to create the bundle
   * reflectively.
   */
  public Messages_es_AR() {
  }

  @Override
  public Object handleGetObject(String key) throws MissingResourceException {
    // keys sit at even slots chosen by hash, each value in the slot after its key
    int hash = key.hashCode();
    // The sign-bit mask keeps idx non-negative: a hash of -1 becomes 2147483647, which leaves
    // remainder 1 and, doubled, gives slot 2.
    int idx = hash & 0x7FFFFFFF;
    idx %= 7;
    idx <<= 1;
    final String[] t = table;
    final String k = t[idx];
    if (k != null && key.equals(k)) {
      return t[idx + 1];
    } else {
      // ResourceBundle.getObject treats null as not found here and moves on to the parent bundle.
      return null;
    }
  }

  @Override
  public Enumeration getKeys() {
    return new Enumeration() {
      private int idx = 0;

      {
        while (idx < 14 && table[idx] == null) idx += 2;
      }

      public boolean hasMoreElements() {
        return idx < 14;
      }

      // Only valid while hasMoreElements is true: it hands back the current key and advances past
      // null buckets, ending at 14.
      public Object nextElement() {
        String key = table[idx];
        do idx += 2; while (idx < 14 && table[idx] == null);
        return key;
      }
    };
  }

  public ResourceBundle getParent() {
    return parent;
  }
}
