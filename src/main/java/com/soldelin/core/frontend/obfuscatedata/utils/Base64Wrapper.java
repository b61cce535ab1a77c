/*
 * Base64 encoding and decoding without line breaks, so encrypted bytes become single-line
 * preference text.
 */
package com.soldelin.core.frontend.obfuscatedata.utils;

import android.util.Base64;

public class Base64Wrapper {
    public String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public byte[] decode(String cipherText) {
        return Base64.decode(cipherText, Base64.NO_WRAP);
    }
}
