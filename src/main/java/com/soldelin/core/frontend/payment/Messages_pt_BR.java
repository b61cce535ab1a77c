/*
 * Serves Brazilian Portuguese payment-store messages through a ResourceBundle whose static array
 * holds keys at even slots, with each translation right after its key. Lookups compute one slot
 * from the key's hash with no probing. getKeys walks the same array and skips empty pairs, and
 * getParent exposes the fallback bundle that ResourceBundle.getObject consults when a lookup
 * returns null.
 */
package com.soldelin.core.frontend.payment;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages_pt_BR extends ResourceBundle {
    /**
     * Filled once at class load and only read afterwards; slots 6 to 9 stay null.
     */
    private static final String[] table;

    static {
        String[] entries = new String[14];
        entries[0] = "";
        // Header under the empty key: n>1 puts both 0 and 1 in form 0 and 2 in form 1, one sample
        // per form.
        entries[1] = "Content-Type: text/plain; charset=UTF-8\nMIME-Version: 1.0\nContent-Transfer-Encoding: 8bit\nPlural-Forms: nplurals=2; plural=n>1;\nX-IG-Plural-Samples: 1,2\n";
        // The stored key is the identifier plus its English text after a bar, and a lookup matches
        // only that full string.
        entries[2] = "MobilePaymentLibrary.Google.PendingPurchaseStarted|We have received your purchase request, but the payment process still needs to be completed. This pending status usually means that your chosen payment method requires additional steps. Please contact your payment provider if you need support. Once the payment is confirmed, switch back to the game to receive your product or reward.";
        entries[3] = "Recebemos sua solicitação de compra, mas o processo de pagamento ainda precisa ser concluído. Esse status pendente geralmente significa que o método de pagamento escolhido por você requer etapas adicionais. Entre em contato com o provedor de pagamento se você precisar de suporte. Depois que o pagamento for confirmado, volte ao jogo para receber seu produto ou recompensa.";
        entries[4] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckNetwork|Failed to connect to the store. Please check your network connection and try again later.";
        entries[5] = "Falha na conexão com a loja. Verifique sua conexão de rede e tente novamente mais tarde.";
        entries[10] = "MobilePaymentLibrary.Google.StoreConnectFailed.CheckSetup|Failed to connect to the store. Are you logged into the Play Store? Is the Play Store enabled on your device and up-to-date? Do you have a valid payment method registered with Google?";
        entries[11] = "Você não conseguiu se conectar à loja. Você está conectado à Play Store? Você tem a Play Store ativada em seu dispositivo e está atualizada? Você tem um método de pagamento válido registrado no Google?";
        entries[12] = "MobilePaymentLibrary.Google.StoreInitializationFailed.StoreNotInstalled|The Google Play Store is not installed or not enabled on your device. Please check your device app settings.";
        entries[13] = "A Google Play Store não está instalada ou não está ativada em seu dispositivo. Verifique as configurações de aplicativos do seu dispositivo.";
        table = entries;
    }

    public Messages_pt_BR() {
    }
    
    public Object handleGetObject(String key) throws MissingResourceException {
        // keys sit at even slots chosen by hash, each followed by its translation
        int index = (key.hashCode() & Integer.MAX_VALUE) % 7 << 1;
        // Example: a masked hash of 30 gives 30 % 7 = 2, doubled by << 1 to slot 4, with the
        // translation at slot 5.
        String storedKey = table[index];
        if (storedKey != null && key.equals(storedKey)) {
            return table[index + 1];
        } else {
            // Null means the key is not here, so getObject tries the parent chain and throws
            // MissingResourceException if none has the key.
            return null;
        }
    }

    public Enumeration getKeys() {
        return new Enumeration() {
            private int idx = 0;

            {
                // Starts on the first filled even slot so hasMoreElements is right before any
                // nextElement call.
                while(idx < 14 && table[idx] == null) {
                    idx += 2;
                }
            }

            public boolean hasMoreElements() {
                return idx < 14;
            }

            public Object nextElement() {
                Object key = table[idx];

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
