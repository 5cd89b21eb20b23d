/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 uppercase hex
 * characters, high nibble first.
 */
package com.tellebex.aishoujiapp.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码在发送前做 MD5：UTF-8 字节的摘要，32 位大写十六进制。
 */
public final class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private MD5Util() {
    }

    public static String MD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes(Charset.forName("UTF-8")));
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte b : digest) {
                // Example: byte 0xA5 widens to a negative int; >>> 4 and then & 0xf yields 0xA,
                // and b & 0xf yields 0x5, giving "A5".
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须提供 MD5
            throw new IllegalStateException(e);
        }
    }
}
