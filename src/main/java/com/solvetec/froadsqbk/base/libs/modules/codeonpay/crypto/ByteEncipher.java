package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

/**
 * This interface specifies one operation on arrays of bytes: encryption with
 * arbitrary keys.
 */
public interface ByteEncipher {
	/**
	 * @return the block size in bytes
	 */
	int getBlockSize();

	/**
	 * Enciphers a block.
	 */
	byte[] encipher(byte[] block, byte[] key);
}
