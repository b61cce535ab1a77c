/*
 * Encrypts and decrypts strings with DES and encodes the ciphertext as Base64 so it can be kept as
 * preference text. The key is built from the UTF-8 bytes of a string resource. The key and both
 * ciphers are created lazily on the first encrypt or decrypt, then reused for every later call.
 * Both directions share that one key, so text produced by encrypt decrypts back to its original.
 */
package com.soldelin.core.frontend.obfuscatedata;

import android.content.Context;

import com.soldelin.core.frontend.logging.Logger;
import com.soldelin.core.frontend.obfuscatedata.R;
import com.soldelin.core.frontend.obfuscatedata.utils.Base64Wrapper;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ObfuscatePreferencesCrypto {
    private final String obfuscator;
    private final Base64Wrapper base64Wrapper;
    private static final String ENCRYPT_ALGORITHM = "DES";
    private static final String BYTE_CHARSET = "UTF-8";
    private Cipher cipherEncrypt;
    private Cipher cipherDecrypt;
    /**
     * Set only after the key and both ciphers were built, so it never marks a half-finished setup
     * as ready.
     */
    private boolean isInitialized;

    public ObfuscatePreferencesCrypto(Context context, Base64Wrapper base64Wrapper) {
        this.obfuscator = context.getString(R.string.obfuscator);
        this.base64Wrapper = base64Wrapper;
    }

    public String encrypt(String clearText) throws Exception {
        tryInitialize();

        byte[] clearTextBytes = clearText.getBytes(BYTE_CHARSET);
        // doFinal handles the whole input in one call and leaves the cipher ready for the next
        // call, which is what lets a single instance be reused.
        byte[] encryptedBytes = cipherEncrypt.doFinal(clearTextBytes);
        return base64Wrapper.encodeToString(encryptedBytes);
    }

    public String decrypt(String cipherText) throws Exception {
        tryInitialize();

        byte[] cipherTextBytes = base64Wrapper.decode(cipherText);
        byte[] decryptedBytes = cipherDecrypt.doFinal(cipherTextBytes);
        return new String(decryptedBytes);
    }

    /**
     * Runs on every call but does its work once. If key or cipher creation throws, isInitialized
     * stays false and the next call tries again.
     */
    private void tryInitialize() throws Exception {
        if (isInitialized) {
            return;
        }

        Logger.debug(LoggerTag.Initialize, "SecurePreferenceCrypto::tryInitialize - Generating SecretKey");
        SecretKey key = generateKey(obfuscator);
        cipherEncrypt = generateEncryptCipher(key);
        cipherDecrypt = generateDecryptCipher(key);
        isInitialized = true;
    }

    private SecretKey generateKey(String obfuscator) throws Exception {
        // DESKeySpec uses the first 8 bytes of the resource string and throws when it has fewer.
        // That exception surfaces from encrypt or decrypt.
        DESKeySpec desKeySpec = new DESKeySpec(obfuscator.getBytes(BYTE_CHARSET));
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ENCRYPT_ALGORITHM);
        return factory.generateSecret(desKeySpec);
    }

    private Cipher generateEncryptCipher(SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(ENCRYPT_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    private Cipher generateDecryptCipher(SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(ENCRYPT_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher;
    }
}
