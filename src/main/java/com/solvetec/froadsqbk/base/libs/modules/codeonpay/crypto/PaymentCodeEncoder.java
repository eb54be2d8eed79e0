/*
 * Builds a numeric payment code from a payer number, a card code, hb, jf and a device bind index.
 * A per-step time index and a random source feed an HMAC-SHA1 checksum. Card code, hb, jf, source
 * and checksum are packed as bits and enciphered by the supplied ByteEncipher under a key derived
 * from the time index and payer number. The enciphered value is appended to the payer number and
 * raised to 65537 modulo the supplied modulus. The result sits behind '9' and the bind index.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

import com.solvetec.froadsqbk.base.libs.utils.Logger;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 聚合付款码的加密生成
 */
public class PaymentCodeEncoder {

    private ByteEncipher cipher;

    private BigInteger modulus;

    public StringBuilder buffer = new StringBuilder();
    private final static String TAG = PaymentCodeEncoder.class.getSimpleName();

    private final static BigInteger EXPONENT = BigInteger.valueOf(65537);

    /**
     * Public and static, so changing it alters the time index for every encoder. At 60, a
     * currentTimeMillis of 1,700,000,000,000 gives 1,700,000,000 / 60 = 28,333,333.
     */
    public static int timeStepSeconds = 60; // step to move moving code

    public PaymentCodeEncoder(ByteEncipher cipher, BigInteger modulus) {
        this.cipher = cipher;
        this.modulus = modulus;
    }

    /**
     * The message is prefix, source, index, timeIndex, hb and jf back to back. The HMAC key is
     * timeIndex followed by source, so the checksum depends on both the time step and the random
     * source. Returns 0 if any exception occurs.
     */
    private int computeChecksum(long prefix, Integer source, Integer index, Integer timeIndex, Long size, Integer hb,
                                Integer jf) {
        byte[] prifixByte = EncodeUtil.longToBytes(prefix);
        byte[] sourceByte = EncodeUtil.intToBytes(source);
        byte[] indexByte = EncodeUtil.intToBytes(index);
        byte[] timerByte = EncodeUtil.intToBytes(timeIndex);
        byte[] hbByte = EncodeUtil.intToBytes(hb);
        byte[] jfByte = EncodeUtil.intToBytes(jf);
        byte[] messageBytes = new byte[prifixByte.length + sourceByte.length + indexByte.length + timerByte.length + hbByte.length + jfByte.length];

        byte[] pinByte = new byte[sourceByte.length + timerByte.length];
        System.arraycopy(prifixByte, 0, messageBytes, 0, prifixByte.length);
        System.arraycopy(sourceByte, 0, messageBytes, prifixByte.length, sourceByte.length);
        System.arraycopy(indexByte, 0, messageBytes, prifixByte.length + sourceByte.length, indexByte.length);
        System.arraycopy(timerByte, 0, messageBytes, prifixByte.length + sourceByte.length + indexByte.length, timerByte.length);
        System.arraycopy(hbByte, 0, messageBytes, prifixByte.length + sourceByte.length + indexByte.length + timerByte.length, hbByte.length);
        System.arraycopy(jfByte, 0, messageBytes, prifixByte.length + sourceByte.length + indexByte.length + timerByte.length + hbByte.length, jfByte.length);

        System.arraycopy(timerByte, 0, pinByte, 0, timerByte.length);
        System.arraycopy(sourceByte, 0, pinByte, timerByte.length, sourceByte.length);

        SecretKeySpec signingKey = new SecretKeySpec(pinByte, "HmacSHA1");

        int checksum = 0;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(messageBytes);
            // Reducing by size keeps the checksum in the range 0 to size-1.
            BigInteger v = toBigInteger(rawHmac).mod(BigInteger.valueOf(size));
            checksum = v.intValue();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checksum;
    }

    private BigInteger toBigInteger(byte[] data) {
        // Going through hex and radix 16 gives a non-negative value even when the top bit is set;
        // for example, {0xFF} becomes 255 rather than -1.
        return new BigInteger(HexUtil.bytesToHex(data), 16);
    }

    public String generatePaymentCode(long payNumber, int cardCode, int hb, int jf, String indexBind) {
        Logger.log(TAG, " enCoder payNumber  " + payNumber + " cardIndex " + cardCode + " hb " + hb + " jf " + jf + " deviceBindIndex " + indexBind);
        Integer source = EncodeUtil.randomInt(127);
        // Integer division by the step length, so all calls within one step share the same index.
        Integer index = (int) (System.currentTimeMillis() / 1000 / timeStepSeconds);
        // cardCode goes in the index slot and the time index in the timeIndex slot. With size
        // 524287 the checksum stays below 524288, so it fits the 19-bit field built below.
        Integer mac = computeChecksum(payNumber, source, cardCode, index, 524287l, hb, jf);
        String sourceBits = EncodeUtil.padLeft(Integer.toBinaryString(source), 7, "0");
        String macBits = EncodeUtil.padLeft(Integer.toBinaryString(mac), 19, "0");
        String cardBits = EncodeUtil.padLeft(Integer.toBinaryString(cardCode), 4, "0");
        String hbBits = EncodeUtil.padLeft(Integer.toBinaryString(hb), hb, "0");
        String jfBits = EncodeUtil.padLeft(Integer.toBinaryString(jf), jf, "0");
        // The bit string order is card (4 bits), hb, jf, source (7 bits), checksum (19 bits).
        // binaryStringToBytes converts only whole groups of eight, so any trailing bits past a
        // multiple of 8 are dropped.
        byte[] plainBytes = HexUtil.binaryStringToBytes(cardBits + hbBits + jfBits + sourceBits + macBits);

        StringBuilder builder = new StringBuilder();
        builder.append(index).append(payNumber);
        // The key is the decimal time index followed by the payer number, as bytes, fitted to the
        // cipher's block size by padBytes.
        byte[] keyBlock = padBytes(builder.toString().getBytes(), cipher.getBlockSize(), (byte) 0xFF);
        byte[] encryptedBytes = cipher.encipher(plainBytes, keyBlock);
        // The enciphered bytes are read as an unsigned number and written in decimal, then passed
        // through padLeft with width 10 before being appended to the payer number.
        String encryptedDigits = toBigInteger(encryptedBytes).toString();
        String token = String.valueOf(payNumber);
        encryptedDigits = EncodeUtil.padLeft(encryptedDigits, 10, "0");
        token += encryptedDigits;
        // The modPow result lies in the range 0 to modulus-1; its decimal form then goes through
        // padLeft with width 19.
        token = new BigInteger(token).modPow(EXPONENT, modulus).toString();
        token = EncodeUtil.padLeft(token, 19, "0");
        // '9' leads and indexBind follows directly, so the code's length is 1, plus the length of
        // indexBind, plus the padded token length.
        token = "9" + indexBind + token;
        Logger.log(TAG, " enCoder ecryptPaymentCode generated");
        return token.trim();
    }

    /**
     * 将数据调整为指定长度：过长时保留末尾的字节，过短时在前面用 fill 补齐
     */
    public byte[] padBytes(byte[] data, int length, byte fill) {
        // With fill 0xFF and length 8, the three bytes '1','2','3' become five 0xFF bytes followed
        // by those three. Twelve bytes keep only bytes 4 to 11. Equal lengths copy unchanged.
        byte[] result = new byte[length];
        if (data.length > length) {
            System.arraycopy(data, data.length - length, result, 0, length);
        } else {
            int padLength = length - data.length;
            System.arraycopy(data, 0, result, padLength, data.length);
            for (int i = 0; i < padLength; i++) {
                result[i] = fill;
            }
        }
        return result;
    }
}
