package com.yc.onbus.erp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.ValueUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Rules of the tools the jobs rest on: the RSA encryption of the login values (CryptoUtils) and
 * the calculation of form captions (ValueUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsRulesTest {

    @Test
    public void encryptionWithAValidKeyDecryptsBlockByBlockWithTheMatchingPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        // Longer than one 2048-bit block (245 bytes of data), as a long password or where clause.
        byte[] data = new byte[600];
        Arrays.fill(data, (byte) 'a');
        System.arraycopy("13800000001".getBytes(StandardCharsets.UTF_8), 0, data, 0, 11);

        byte[] encrypted = CryptoUtils.encrypt(data, publicKey);

        assertEquals(3 * 256, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += 256) {
            plain.write(cipher.doFinal(encrypted, offset, 256));
        }
        assertArrayEquals(data, plain.toByteArray());
    }

    @Test
    public void aKeyThatDoesNotParseGivesNull() {
        // Callers then send an empty value instead of failing.
        assertNull(CryptoUtils.encrypt("13800000001".getBytes(StandardCharsets.UTF_8), "MIIBIjANBgkqhkiG9w0notakey"));
        assertNull(CryptoUtils.encrypt("13800000001".getBytes(StandardCharsets.UTF_8), "not base64 ***"));
    }

    @Test
    public void captionsAreCalculatedOnlyWhenArithmetic() {
        // "@qty*@price+@fee" after the names were replaced: usual precedence, then parentheses.
        assertEquals("14", ValueUtil.calculate("2+3*4"));
        assertEquals("20", ValueUtil.calculate("(2+3)*4"));
        assertEquals("2.5", ValueUtil.calculate("10/4"));
        assertEquals("-1.5", ValueUtil.calculate("-3 + 1.5"));
        // Text, an unfinished expression or a division by zero stays as it is.
        assertEquals("合计金额", ValueUtil.calculate("合计金额"));
        assertEquals("2*", ValueUtil.calculate("2*"));
        assertEquals("5/0", ValueUtil.calculate("5/0"));
        assertEquals("", ValueUtil.calculate(null));
    }
}
