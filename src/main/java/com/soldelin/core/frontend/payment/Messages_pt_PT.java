/*
 * Supplies European Portuguese payment-store messages as a class-based ResourceBundle. A static
 * initializer fills one fourteen-slot array with key and translation pairs. handleGetObject reads
 * the pair at the slot that the key's hash selects, and getKeys steps through the even slots that
 * hold a key.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_pt_PT extends ResourceBundle {
    private static final String[] table;

    static {
        String[] entries = new String[14];
        entries[0] = "";
        // Under the empty key: n!=1 gives form 0 only for n=1, so 0 and 2 both take form 1.
        entries[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=2; plural=n!=1;\nX-IG-Plural-Samples: 1,2\n";
        // Stored keys include the English text after the bar, so the identifier alone is never
        // found.
        entries[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        entries[3] = "Recebemos o teu pedido de compra, mas o processo de pagamento ainda tem de ser concluído. Este estado pendente significa normalmente que o método de pagamento que escolheste requer passos adicionais. Contacta o teu fornecedor de pagamentos se precisares de apoio. Assim que o pagamento for confirmado, volta ao jogo para receberes o teu produto ou recompensa.";
        entries[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        entries[5] = "Não conseguiste ligar-te à loja. Verifica a tua ligação de rede e tenta novamente mais tarde.";
        entries[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        entries[11] = "Falha ao ligar à loja. Tens sessão iniciada na Play Store? A Play Store está activada no teu dispositivo e actualizada? Tens um método de pagamento válido registado na Google?";
        entries[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        entries[13] = "A Google Play Store não está instalada ou não está activada no teu dispositivo. Verifica as definições da aplicação do teu dispositivo.";
        table = entries;
    }

    /**
     * ResourceBundle.getBundle creates class-based bundles through this public no-argument
     * constructor.
     */
    public Messages_pt_PT() {
    }
    
    public Object handleGetObject(String key) throws MissingResourceException {
        // keys sit at even slots chosen by hash, each followed by its translation
        int index = (key.hashCode() & Integer.MAX_VALUE) % 7 << 1;
        // Example: a masked hash of 13 gives 13 % 7 = 6, shifted left to slot 12, so the
        // translation comes from slot 13.
        String storedKey = table[index];
        // Landing on the right slot is not enough; the stored string must match exactly, and the
        // empty slots 6 and 8 never match.
        if (storedKey != null && key.equals(storedKey)) {
            return table[index + 1];
        } else {
            return null;
        }
    }

    /**
     * Only this bundle's keys are listed, the empty header key included; parent keys are left out.
     */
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
                // Callers must check hasMoreElements first, because at idx 14 this read throws
                // ArrayIndexOutOfBoundsException.
                Object key = table[idx];

                do {
                    idx += 2;
                } while(idx < 14 && table[idx] == null);

                return key;
            }
        };
    }

    /**
     * Returns the inherited parent field, which is null until setParent links a fallback bundle.
     */
    public ResourceBundle getParent() {
        return parent;
    }
}
