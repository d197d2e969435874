package com.norvedor.g1app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;

import com.norvedor.g1app.func.DesCipher;

public class DesCipherTest {

    /** Comments and post texts travel as upper-case hex of their UTF-8 bytes. */
    @Test
    public void hexCarriesTextBothWays() throws Exception {
        // Mixing CJK and ASCII gives multi-byte characters. The hex has two upper-case digits per
        // byte, and empty hex gives an empty array.
        byte[] text = "评论 ok".getBytes("utf-8");
        String hex = DesCipher.bytesToHex(text);
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals(text.length * 2, hex.length());
        assertArrayEquals(text, DesCipher.hexToBytes(hex));
        assertEquals(0, DesCipher.hexToBytes("").length);
    }

    /** An encrypted request body is DES of the JSON under the key, as hex, that the key opens again. */
    @Test
    public void encryptedBodyOpensWithTheKey() throws Exception {
        String json = "{\"uid\":\"7\"}";
        // DESKeySpec needs at least 8 key bytes. Decrypting with plain "DES" uses the provider's
        // default mode and padding, so encryptToHex must encrypt with the same defaults.
        String hex = DesCipher.encryptToHex(json, "12345678");
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("12345678".getBytes())));
        assertEquals(json, new String(c.doFinal(DesCipher.hexToBytes(hex)), "utf-8"));
    }
}
