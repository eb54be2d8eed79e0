/*
 * Computes MD5 digests of UTF-8 text as lowercase hex, and a 16-character short form taken from
 * the middle of the full digest.
 */
package com.solvetec.statistics.digest;

import com.solvetec.statistics.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {

    /**
     * A 32-character digest keeps characters 8 to 23, the middle 16. A 16-character input passes
     * through unchanged, and any other length gives "".
     */
    public static String getShortMd5(String data){
         String digest = md5Hex(data);

        int length = digest.length();
        if (length == 16) {
            // nothing to do here
        } else if (length == 32) {
            digest = digest.substring(8, 24);
        } else {
            digest = "";
        }

        return digest;
    }


    /**
     * Returns null when the algorithm or encoding is unavailable.
     */
    public static String md5Hex(String data) {
        byte[] digest = null;

        try{
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(data.getBytes("UTF-8"));
        } catch(NoSuchAlgorithmException e){
            Logger.error("MD5", "Exception while getting digest" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.error("MD5", "Exception while getting digest" + e.getMessage());
        }

        if (digest != null){
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte base : digest){
                // Bytes below 0x10 get a leading "0" so every byte adds exactly two characters;
                // 0x0a becomes "0a" rather than "a". The & 0xff turns negative bytes into values
                // from 0 to 255.
                if((base & 0xff) < 0x10) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(base & 0xff));
            }
            return builder.toString();
        }
        return null;
    }
}
