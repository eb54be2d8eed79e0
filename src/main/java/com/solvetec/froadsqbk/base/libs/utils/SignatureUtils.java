/*
 * Computes the app's signing certificate fingerprint as uppercase hex: getSignatureMd5 MD5-hashes
 * the first signature from the package info and formats it with toHexString. Any failure, such as
 * a missing package or empty signature array, is printed and the initial empty result is returned.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {

	public static String getSignatureMd5(Context context) {
		String signatureMd5 = "";
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES).signatures;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(signatures[0].toByteArray());
			byte[] md5 = digest.digest();
			signatureMd5 = toHexString(md5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatureMd5;
	}

	public static String toHexString(byte[] bytes) {
		String result = "";
		for (byte b : bytes) {
			// Negative bytes sign-extend, so -128 gives "ffffff80" and keeps its last two digits
			// "80". A small byte like 10 gives "a", which is padded to "0A".
			String tempStr = Integer.toHexString(b);
			int tempStrLength = tempStr.length();
			if (tempStrLength > 2) {
				tempStr = tempStr.substring(tempStrLength - 2).toUpperCase();
			} else if (tempStrLength == 1) {
				tempStr = "0" + tempStr.toUpperCase();
			} else {
				tempStr = tempStr.toUpperCase();
			}
			result += tempStr;
		}
		return result;
	}

}
