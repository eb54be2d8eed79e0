/*
 * Stretches a hex shared key into a hex key of the requested length by hashing a counter, the key
 * and an optional salt with SHA-256, then joining the results.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 由DH协商密钥派生付款码密钥（SHA-256 计数器方式）
 */
public class KeyDeriver {

    /**
     * @param sharedKeyHex 协商密钥(Hex)
     * @param length       结果Hex串的长度
     * @param salt         可为null
     * @return 派生出的密钥(Hex)
     */
    public static String derive(String sharedKeyHex, int length, byte[] salt) {
        StringBuilder out = new StringBuilder();
        byte[] sharedKey = HexUtil.hexStringToBytes(sharedKeyHex);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Rounds continue until enough hex has been collected, and the extra is cut off at the
            // end. digest() resets the MessageDigest, so each round hashes only its own counter,
            // key and salt. A length of 0 skips the loop and returns an empty string.
            for (int counter = 1; out.length() < length; counter++) {
                digest.update(EncodeUtil.intToBytes(counter));
                digest.update(sharedKey);
                if (salt != null) {
                    digest.update(salt);
                }
                out.append(HexUtil.bytesToHex(digest.digest()));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return out.substring(0, length);
    }
}
