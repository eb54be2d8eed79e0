/*
 * Diffie-Hellman helpers built on the Bouncy Castle provider. generateDhParams makes a fresh
 * 2048-bit key pair and returns its p, g, public value y and private key d in a map.
 * computeSharedKey takes p, g, a peer's public value and a local private key of the kind
 * generateDhParams returns. It agrees a secret, encrypts the hex-given pin with that secret
 * through XteaUtil, and returns the result together with the secret in hex.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * DH密钥交换
 */
public class DhKeyExchange {
    private final static String CLASS_NAME = DhKeyExchange.class.getName();

    /**
     * 生成DH密钥对参数
     *
     * @return 包含 p、g、y、d 的Map，失败时为null
     */
    public static Map<String, Object> generateDhParams() {
        Map<String, Object> mapReturn = null;
        try {

            // A provider instance is passed directly to getInstance, so the lookup does not depend
            // on Bouncy Castle being registered globally.
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("DH", new org.bouncycastle.jce.provider.BouncyCastleProvider());
            // Initialize the KeyPairGenerator
            keyPairGen.initialize(2048);

            KeyPair keypair = keyPairGen.generateKeyPair();
            DHPublicKey dhPub = (DHPublicKey) keypair.getPublic();

            BigInteger p = dhPub.getParams().getP();
            BigInteger g = dhPub.getParams().getG();
            BigInteger y = dhPub.getY();
            DHPrivateKey dhPriv = (DHPrivateKey) keypair.getPrivate();
            // P:素数.G:基.Y:公共密钥.D:私有密钥
            if (mapReturn == null) {
                mapReturn = new HashMap<String, Object>();
            }
            // d holds the DHPrivateKey object itself, not a number, so the map mixes BigInteger
            // and key values under Object.
            mapReturn.put("d", dhPriv);
            mapReturn.put("p", p);
            mapReturn.put("g", g);
            mapReturn.put("y", y);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        // Null when the DH algorithm is unavailable; exceptions other than
        // NoSuchAlgorithmException are not caught and propagate.
        return mapReturn;
    }

    /**
     * 计算协商密钥并用其加密数据
     *
     * @param p   ： 素数
     * @param g   ： 基
     * @param y   ： 对方公钥
     * @param pin ： Hex格式的待加密数据
     * @param d   ： 私有密钥
     * @return deP:加密后的数据;shKey:协商产生的密钥(Hex)
     */
    public static Map<String, String> computeSharedKey(BigInteger p, BigInteger g, BigInteger y, String pin,
                                                       DHPrivateKey d) {
        // Created before the try, so a caught failure returns an empty map rather than null,
        // unlike generateDhParams.
        Map<String, String> mapReturn = new HashMap<String, String>();
        try {

            KeyAgreement aKeyAgree = KeyAgreement.getInstance("DH", new org.bouncycastle.jce.provider.BouncyCastleProvider());
            DHPublicKeySpec dhPub2 = new DHPublicKeySpec(p, g, y);
            KeyFactory fac = KeyFactory.getInstance("DH", new org.bouncycastle.jce.provider.BouncyCastleProvider());
            DHPublicKey pc = (DHPublicKey) fac.generatePublic(dhPub2);
            // init with the local private key followed by doPhase with the peer key, marked as the
            // last phase, gives a two-party agreement.
            aKeyAgree.init(d);
            aKeyAgree.doPhase(pc, true);

            // The secret is requested as an AES key; its encoded bytes become both the returned
            // shKey hex and the XTEA key below.
            SecretKey key = aKeyAgree.generateSecret("AES");
            byte[] keyBytes = key.getEncoded();
            String sharedKeyHex = HexUtil.bytesToHex(keyBytes);

            // The XTEA output length is the pin's byte length rounded up to a multiple of four.
            keyBytes = XteaUtil.xteaEncrypt((HexUtil.hexStringToBytes(pin)), keyBytes);
            // deP is these bytes decoded with the platform charset, then trimmed of leading and
            // trailing characters at or below a space.
            String encryptPin = new String(keyBytes);
            encryptPin = encryptPin.trim();
            if (mapReturn == null) {
                mapReturn = new HashMap<String, String>();
            }
            mapReturn.put("deP", encryptPin);
            mapReturn.put("shKey", sharedKeyHex);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return mapReturn;
    }
}
