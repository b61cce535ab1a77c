/*
 * Serves Greek payment-store messages to ResourceBundle from a static 14-slot array that is filled
 * once at class load and shared by every instance. handleGetObject hashes a key to one even slot
 * and returns the following odd slot on an exact match. On a miss it returns null so
 * ResourceBundle can consult the parent. getKeys walks the same array.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_el_GR extends ResourceBundle {
  private static final String[] table;


  static {
      // Length 14 means 7 buckets of two slots, so the lookup's modulus 7 and the enumeration's
      // bound 14 rely on it and must change together.
      String[] values = new String[14];
      values[0] = "";
      values[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=2; plural=n!=1;\nX-IG-Plural-Samples: 1,2\n";

      // Each key joins an identifier and the English text around a vertical bar, and the Greek
      // text sits in the next slot; slots 6 to 9 stay null.
      values[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
      values[3] = "Λάβαμε το αίτημά σας για αγορά, αλλά η διαδικασία πληρωμής πρέπει να ολοκληρωθεί. Αυτή η κατάσταση εκκρεμότητας συνήθως σημαίνει ότι η μέθοδος πληρωμής που επιλέξατε απαιτεί πρόσθετα βήματα. Παρακαλούμε επικοινωνήστε με τον πάροχο πληρωμής σας εάν χρειάζεστε υποστήριξη. Μόλις επιβεβαιωθεί η πληρωμή, επιστρέψτε στο παιχνίδι για να λάβετε το προϊόν ή την ανταμοιβή σας.";

      values[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
      values[5] = "Απέτυχε η σύνδεση με το κατάστημα. Ελέγξτε τη σύνδεση δικτύου και προσπαθήστε ξανά αργότερα.";

      values[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
      values[11] = "Απέτυχε η σύνδεση με το κατάστημα. Έχετε συνδεθεί στο Play Store; Είναι ενεργοποιημένο το Play Store στη συσκευή σας και ενημερωμένο; Έχετε καταχωρήσει μια έγκυρη μέθοδο πληρωμής στη Google;";

      values[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
      values[13] = "Το Google Play Store δεν είναι εγκατεστημένο ή δεν είναι ενεργοποιημένο στη συσκευή σας. Ελέγξτε τις ρυθμίσεις της εφαρμογής της συσκευής σας.";
      table = values;
  }

  public Messages_el_GR() {
  }

  @Override
  public Object handleGetObject(String key) throws MissingResourceException {
    // keys sit at even slots chosen by hash, each value in the slot after its key
    int hash = key.hashCode();
    // Masking the sign bit keeps the remainder non-negative: a hash of -1 becomes 2147483647, mod
    // 7 gives 1, and doubling selects slot 2, with its value in slot 3.
    int idx = hash & 0x7FFFFFFF;
    idx %= 7;
    idx <<= 1;
    final String[] t = table;
    final String k = t[idx];
    // There is no probing, so a different key in the chosen bucket counts as a miss and each key
    // must sit at its own hash slot.
    if (k != null && key.equals(k)) {
      return t[idx + 1];
    } else {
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
