/*
 * Holds one RSA public key for the app in a singleton and encrypts byte arrays with it.
 * loadPublicKey must run first: it reads an X.509 certificate from the app assets through the
 * BouncyCastle provider and stores its public key. Until that succeeds, encrypt returns an empty
 * string. Both methods catch their checked exceptions silently, so a failure shows only as an
 * empty result, or as the key keeping its previous value.
 */
package com.solvetec.froadsqbk.base.libs.modules.crypto;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

	private static final String TAG = RsaEncryptor.class.getSimpleName();
	/**
	 * Created eagerly when the class loads, and the private constructor keeps it the only
	 * instance.
	 */
	private static RsaEncryptor INSTANCE = new RsaEncryptor();

	/**
	 * A single BouncyCastle provider instance, passed explicitly to the cipher, the certificate
	 * factory and the key factory.
	 */
	private static Provider provider = new org.bouncycastle.jce.provider.BouncyCastleProvider();
	/**
	 * Null until loadPublicKey succeeds; encrypt checks it before doing any work.
	 */
	private Key publicKey = null;

	private RsaEncryptor() {
	}

	public static RsaEncryptor getInstance() {
		return INSTANCE;
	}

	/**
	 * 将二进制转换成十六进制字符串
	 */
	private String toHex(byte[] buffer) {
		String strHex = "";
		for (int i = 0; i < buffer.length; i++) {
			// Masking with 0xFF maps the signed byte into 0..255; 0x0A gives "a", which is padded
			// to "0a" below.
			String s = Integer.toHexString(buffer[i] & 0xFF);
			if (s.length() == 1) {
				strHex += "0" + s;
			} else {
				strHex += s;
			}

			if (i < buffer.length - 1) {
				strHex = "" + strHex;
			}
		}
		// Locale.CHINA fixes the case mapping so it does not depend on the device locale; the hex
		// letters become A to F.
		return strHex.toUpperCase(Locale.CHINA);
	}

	public String encrypt(byte[] input) {
		String encrypt = "";

		if (publicKey != null) {
			try {
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
				// The algorithm name comes from the RSA KeyFactory, so the cipher is requested as
				// plain RSA from the BouncyCastle provider, which supplies mode and padding.
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm(), provider);
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				// doFinal encrypts in a single operation, so the input must fit within one RSA
				// block for the key's size.
				byte[] encryptInfo = cipher.doFinal(input);

				encrypt = toHex(encryptInfo);
			} catch (InvalidKeyException e) {
			} catch (NoSuchAlgorithmException e) {
			} catch (NoSuchPaddingException e) {
			} catch (IllegalBlockSizeException e) {
			} catch (BadPaddingException e) {
			}
		}

		return encrypt;
	}

	public void loadPublicKey(Context context, String path) {
		InputStream inputStream = null;
		try {
			// The path is relative to the app's assets folder.
			inputStream = context.getAssets().open(path);
			CertificateFactory certificateFactory = CertificateFactory.getInstance("", provider);
			X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
			// The key is encoded to Base64 and decoded again before the spec is built; the decoded
			// bytes equal getEncoded, the X.509 SubjectPublicKeyInfo form.
			String base64PubKey = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(base64PubKey, Base64.DEFAULT));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", provider);
			publicKey = keyFactory.generatePublic(keySpec);
		} catch (IOException e) {
		} catch (CertificateException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeySpecException e) {
		} finally {
			// The stream is closed on every path, success or failure, and errors from close are
			// ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
