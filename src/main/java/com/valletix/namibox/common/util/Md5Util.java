/*
 * Computes lowercase hex MD5 digests of strings or byte arrays through one shared MessageDigest
 * and StringBuilder; both methods are synchronized on the class so calls never interleave on that
 * shared state.
 */
package com.valletix.namibox.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ClassName:Md5Util
 * Description: MD5 计算工具
 */
public class Md5Util {
    private static MessageDigest digest;
    private static StringBuilder hexBuffer;

    static {
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
        hexBuffer = new StringBuilder();
    }

    /**
     * 计算字符串的MD5值.
     */
    public static synchronized String md5(String data) {
        try {
            // Uses the platform default charset; any exception, such as one from null input, is
            // printed and an empty string is returned.
            return md5(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算bytes[]的MD5值.
     */
    public static synchronized String md5(byte[] data) {
        digest.reset();
        digest.update(data);

        byte[] hashBytes = digest.digest();

        hexBuffer.setLength(0);

        for (byte b : hashBytes) {
            // Masking turns negative bytes such as -1 into 255 (ff); the padding below makes each
            // byte two characters, e.g. 0x0a becomes 0a.
            int value = (b & 0xFF);

            if (value < 16) {
                hexBuffer.append('0');
            }

            hexBuffer.append(Integer.toHexString(value));
        }

        return hexBuffer.toString();
    }
}
