/*
 * Builds an RSA public key from hexadecimal modulus and exponent strings, and encrypts UTF-8 text
 * with it under PKCS#1 v1.5 padding, returning lowercase hex. getPublicKeyTwo returns a PublicKey,
 * which must be an RSAPublicKey to be passed to encryptByPublicKey.
 */
package com.ellaren.qyhq.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密：服务器下发十六进制的模数和指数，密文以十六进制字符串提交
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 由十六进制的模数和公钥指数生成公钥
     */
    public static PublicKey getPublicKeyTwo(String modulus, String exponent) throws Exception {
        // Both strings are read as base 16; any non-hex character throws NumberFormatException.
        BigInteger m = new BigInteger(modulus, 16);
        BigInteger e = new BigInteger(exponent, 16);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 公钥加密，返回十六进制密文
     */
    public static String encryptByPublicKey(String data, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 fits at most the key length in bytes minus 11 per block, e.g. 117 bytes for
        // a 1024-bit key; longer input makes doFinal throw.
        byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
        return bytesToHex(bytes);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF removes sign extension, and single digits get a leading zero. Byte
            // -1 gives "ff"; byte 10 gives "a", which becomes "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
