package com.yc.onbus.erp.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given by the caller as Base64 text of its X.509 encoding.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with the public key (RSA, PKCS#1 v1.5 padding). Data longer than one RSA block
     * (the key size in bytes less 11) is encrypted block by block and the blocks are joined.
     * Returns null when the key text is not a valid Base64 X.509 RSA key or encryption fails;
     * callers then send an empty value.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) {
        if (data == null || publicKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                int length = Math.min(blockSize, data.length - offset);
                out.write(cipher.doFinal(data, offset, length));
            }
            if (data.length == 0) {
                out.write(cipher.doFinal(data));
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, String publicKey) {
        return encryptByPublicKey(data, publicKey);
    }
}
