/*
 * Encrypts a UTF-8 string with DES under a key built from the key string's bytes, and renders the
 * ciphertext as uppercase hex. It also turns such hex text back into bytes. encryptToHex chains
 * desEncrypt and bytesToHex.
 */
package com.norvedor.g1app.func;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    public static String encryptToHex(String data, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The data is encoded as UTF-8, but the key uses the platform default charset. DESKeySpec
        // takes the first 8 key bytes and throws InvalidKeyException when fewer than 8 are given.
        return bytesToHex(desEncrypt(data.getBytes("utf-8"), key.getBytes()));
    }

    /**
     * 将byte[]数组转化为string类型表示
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff maps a negative byte into 0-255 before formatting, so byte -1
            // gives "ff" rather than "ffffffff". A single digit is left-padded, so 0x0A becomes
            // "0A".
            String temp = Integer.toHexString(b[i] & 0xff);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            buf.append(temp.toUpperCase());
        }
        return buf.toString();
    }

    /**
     * 将表示成string的byte[]数组转化为byte[]数组
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bts;
        if (hex.length() < 1)
            return new byte[0];
        else {
            // Each pair of hex characters becomes one byte. With an odd length the last character
            // is dropped, so "A1F" yields the single byte 0xA1. A non-hex character makes parseInt
            // throw NumberFormatException.
            bts = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                bts[i] = (byte) (0xff & (16 * Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16) + Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16)));
            }
            return bts;
        }
    }

    private static byte[] desEncrypt(byte[] bytP, byte[] bytK) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // - 产生一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // - 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(bytK);
        // - Create a key factory and use to turn DESKeySpec
        // - into a SecretKey object
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 创建一个密匙工厂，然后用它把DESKeySpec对象转换成
        SecretKey key = keyFactory.generateSecret(dks);
        // - Cipher 对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // - 用给定的SecureRandom对象随机性地初始化我们的 Cipher 对象
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        // doFinal encrypts the whole input in one call. Under the usual default padding for plain
        // "DES", the output length is the next multiple of 8, so 5 input bytes give 8 and 8 give
        // 16.
        byte[] bytEncrypt = cipher.doFinal(bytP);

        return bytEncrypt;
    }

}
