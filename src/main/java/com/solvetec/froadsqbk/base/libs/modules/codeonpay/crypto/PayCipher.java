/*
 * XORs each block with a keystream made from the per-call key and this cipher's key, so running
 * the same call twice returns the original block.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

/**
 * 付款码分组加密：以XXTEA(本密钥)处理每次传入的key得到密钥流，与数据块异或；再次调用即可还原
 */
public class PayCipher implements ByteEncipher {

    private final byte[] key;

    public PayCipher(byte[] key) {
        this.key = key;
    }

    @Override
    public int getBlockSize() {
        return 16;
    }

    @Override
    public byte[] encipher(byte[] block, byte[] key) {
        // The per-call key is cloned, so XteaUtil receives a copy rather than the caller's array.
        byte[] stream = XteaUtil.xteaEncrypt(key.clone(), this.key);
        byte[] result = new byte[block.length];
        for (int i = 0; i < block.length; i++) {
            // Bytes past the keystream's end reuse it from the start.
            result[i] = (byte) (block[i] ^ stream[i % stream.length]);
        }
        return result;
    }
}
