/*
 * Encrypts a string with DES through the JCE and returns the ciphertext as lowercase hex. encrypt
 * turns the text into bytes with the platform default charset and passes them, with the key bytes
 * it builds inline, to desEncryptBytes. The result is hex-encoded by toHex, and any failure is
 * swallowed so that null comes back.
 */
package com.solvetec.froadsqbk.base.libs.modules.crypto;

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

public class DesEncryptor {

	private static final String TAG = DesEncryptor.class.getSimpleName();

	/**
	 * DES加密
	 * 
	 * @param strInfo 需要加密的原文
	 */
	public static String encrypt(String strInfo) {
		String content = null;
		// A null input skips encryption and returns null.
		if (strInfo != null) {
			try {
				byte[] result = desEncryptBytes(strInfo.getBytes(), "".getBytes());
				content = toHex(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	public static String toHex(byte[] buf) {
		StringBuffer result = new StringBuffer("");
		// Null or empty input returns null, not an empty string.
		if (buf != null && buf.length > 0) {
			int i;
			for (int ix = 0; ix < buf.length; ++ix) {
				i = buf[ix];
				// Java bytes are signed, so negative values are shifted into 0..255; byte -1
				// becomes 255, which gives ff.
				if (i < 0) {
					i += 256;
				}
				// Values below 16 produce one hex digit, so a 0 is added first; 10 becomes 0a.
				if (i < 16) {
					result.append(0);
				}

				result.append(Integer.toHexString(i));
			}
			return result.toString();
		}
		return null;
	}

	private static byte[] desEncryptBytes(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecureRandom sr1 = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey skey = keyFactory.generateSecret(dks);
		// The bare name DES leaves mode and padding to the provider's defaults.
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, skey, sr1);
		return cipher.doFinal(data);
	}
}
