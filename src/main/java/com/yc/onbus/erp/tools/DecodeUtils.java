package com.yc.onbus.erp.tools;

import android.util.Base64;

/**
 * Decodes the Base64 text the server uses for values such as a new document code.
 */
public class DecodeUtils {

    /**
     * The bytes of the Base64 text. Null gives an empty array; text that is not Base64 gives its
     * own bytes, so a value sent in plain text passes through unchanged.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return text.getBytes();
        }
    }
}
