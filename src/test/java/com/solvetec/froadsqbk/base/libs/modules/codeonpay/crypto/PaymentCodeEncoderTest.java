/*
 * Checks PaymentCodeEncoder by inverting its codes. A small RSA modulus is generated so the test
 * holds the private exponent, and the code's digits after the prefix are raised to it. The last
 * ten digits of the result are then run through a PayCipher built from the same derived key, with
 * a tweak made from the time step and the pay number, to recover a 32-bit block whose card bits
 * and checksum are compared. The last test instead gets the key and modulus from BankServer
 * through CodeOnPayService and lets the bank take an order on the code.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCode;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeCache;
import com.solvetec.froadsqbk.base.libs.services.CodeOnPayService;
import com.solvetec.stubs.server.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Random;

/** The pay code as AbsCodeOnPayActivity.decryptPayCode builds it, read back the way a server would. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCodeEncoderTest {
    /**
     * Public exponent; primes are redrawn until it is coprime to phi, so its inverse d exists.
     */
    private static final BigInteger E = BigInteger.valueOf(65537);
    private static final long PAY_NUMBER = 12345678L;
    private static final String SHARED_KEY = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";

    private static PayCipher cipher(String sharedKey) {
        // The cipher key is KeyDeriver's 32-character hex output turned into bytes, so equal
        // shared keys give equal ciphers.
        return new PayCipher(HexUtil.hexStringToBytes(KeyDeriver.derive(sharedKey, 32, null)));
    }

    private static int timeIndex() {
        // Seconds since the epoch divided by the encoder's step; a code checks only against the
        // index it was built in.
        return (int) (System.currentTimeMillis() / 1000 / PaymentCodeEncoder.timeStepSeconds);
    }

    /** True when the 32-bit block inside the code carries card 3 and a checksum that holds for this key and time. */
    private static boolean checks(PaymentCodeEncoder encoder, String code, BigInteger d, BigInteger n, PayCipher cipher,
            int index) throws Exception {
        // Drops the two-digit prefix and decrypts with d; the plaintext must begin with the pay
        // number.
        String plain = new BigInteger(code.substring(2)).modPow(d, n).toString();
        assertTrue(plain.startsWith(String.valueOf(PAY_NUMBER)));
        // The last ten digits are parsed as a long and narrowed to int, so a value up to 2^32-1
        // keeps its 32 bits as a signed int.
        byte[] sealed = EncodeUtil.intToBytes((int) Long.parseLong(plain.substring(plain.length() - 10)));
        // The tweak is the time index followed by the pay number, padded with 0xFF to the cipher's
        // block size, so another index gives another tweak.
        byte[] tweak = encoder.padBytes((index + "" + PAY_NUMBER).getBytes(), cipher.getBlockSize(), (byte) 0xFF);
        byte[] block = cipher.encipher(sealed, tweak);
        // Left-padded to 32 bits so the fixed bit positions below line up even when leading bits
        // are zero.
        String bits = EncodeUtil.padLeft(new BigInteger(1, block).toString(2), 32, "0");
        // computeChecksum is private and is reached by reflection; it is fed bits 6 to 12 as an
        // int, card 3, the index and the constants this test uses.
        Method checksum = PaymentCodeEncoder.class.getDeclaredMethod("computeChecksum", long.class, Integer.class,
                Integer.class, Integer.class, Long.class, Integer.class, Integer.class);
        checksum.setAccessible(true);
        int expected = (Integer) checksum.invoke(encoder, PAY_NUMBER, Integer.parseInt(bits.substring(6, 13), 2), 3,
                index, 524287L, 0, 1);
        // Bits 0 to 3 must read 0011, which is 3 in four bits, and the bits from 13 on must equal
        // the computed checksum.
        return bits.startsWith("0011") && Integer.parseInt(bits.substring(13), 2) == expected;
    }

    @Test
    public void codeIsTwentyOneDigitsBoundToKeyAndTime() throws Exception {
        // The fixed seed gives the same primes on each run; two 31-bit primes make n about 62
        // bits.
        Random random = new Random(7);
        BigInteger p;
        BigInteger q;
        BigInteger phi;
        do {
            p = BigInteger.probablePrime(31, random);
            q = BigInteger.probablePrime(31, random);
            phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
        } while (!phi.gcd(E).equals(BigInteger.ONE));
        BigInteger n = p.multiply(q);
        PaymentCodeEncoder encoder = new PaymentCodeEncoder(cipher(SHARED_KEY), n);
        String code;
        int index;
        // Repeats when the time step rolls over between reading the index and generating, so index
        // is the step the code was built in.
        do {
            index = timeIndex();
            code = encoder.generatePaymentCode(PAY_NUMBER, 3, 0, 1, "0");
        } while (index != timeIndex());

        // 21 digits: the 90 prefix plus 19.
        assertEquals(21, code.length());
        assertTrue(code, code.matches("90\\d{19}"));
        BigInteger d = E.modInverse(phi);
        assertTrue(checks(encoder, code, d, n, cipher(SHARED_KEY), index));
        // The same code fails for the previous step and for a key with every 0 replaced by 1, so
        // it is bound to both time and key.
        assertTrue(!checks(encoder, code, d, n, cipher(SHARED_KEY), index - 1));
        assertTrue(!checks(encoder, code, d, n, cipher(SHARED_KEY.replace('0', '1')), index));
    }

    @Test
    public void derivedKeyDependsOnTheSharedKey() {
        // The derived key is 32 characters, the same for the same input, and different when the
        // shared key changes.
        String key = KeyDeriver.derive(SHARED_KEY, 32, null);
        assertEquals(32, key.length());
        assertEquals(key, KeyDeriver.derive(SHARED_KEY, 32, null));
        assertNotEquals(key, KeyDeriver.derive(SHARED_KEY.replace('0', '1'), 32, null));
    }

    /** CodeOnPayService (request 10010) agrees a key with BankServer and reads back the pay number the bank encodes in codes. */
    @Test
    public void payInfoFetchAgreesTheSharedKeyWithTheBank() throws Exception {
        // A real local server; it is stopped in finally so a failing assertion still releases it.
        BankServer bank = new BankServer(BankServer.DEFAULT_PORT);
        bank.start();
        try {
            // onHandleIntent is not public, so it is called by reflection on a Robolectric-built
            // service and runs on the test thread.
            Method handle = CodeOnPayService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(Robolectric.buildService(CodeOnPayService.class).create().get(), new Intent().putExtra("request_type", 10010));
            // The service stores the pay info in a PayCodeCache under the member code; it is
            // loaded back to build a code as the app would.
            PayCode info = new PayCodeCache(CodeOnPayManager.getInstance().getMemberCode()).load();
            String code = new PaymentCodeEncoder(cipher(info.getShareKey()), new BigInteger(info.getRsaPublicKey()))
                    .generatePaymentCode(Long.parseLong(info.getDecryptPayNum()), 0, 0, 0, "0");
            // The bank must return a non-null result for an order of 1 on this code.
            assertNotNull(bank.placeOrder(code, 1, false));
        } finally {
            bank.stop();
        }
    }
}
