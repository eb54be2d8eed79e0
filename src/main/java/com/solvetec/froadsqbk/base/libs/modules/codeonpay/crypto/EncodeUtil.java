/*
 * Small helpers for pay-code encoding: big-endian byte forms of long and int values, random ints
 * from a SecureRandom, and left padding.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * 付款码编码用的数值/字符串工具
 */
public class EncodeUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    public static byte[] intToBytes(Integer value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    /**
     * @return [0, bound) 内的随机数
     */
    public static Integer randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static String padLeft(String text, int width, String pad) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < width) {
            // The pad goes in front until the length reaches width, so padLeft("7", 3, "0") gives
            // "007", and text already that long comes back unchanged.
            builder.insert(0, pad);
        }
        return builder.toString();
    }
}
