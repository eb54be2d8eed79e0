/*
 * Block transform over byte arrays. xteaEncrypt packs data and key into little-endian ints, runs
 * the XXTEA rounds in xteaEncipher and unpacks the result. Neither pack call in xteaEncrypt stores
 * a length word, so the output length is the input length rounded up to a multiple of four, with
 * zero bytes filling the tail.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

/**
 * XXTEA 分组算法工具
 */
public class XteaUtil {
	public  static byte[] xteaEncrypt(byte[] v, byte[] key) {
		// Empty input is returned as is, since xteaEncipher reads v[n-1] and needs at least one
		// int.
		if (v.length != 0) {
			int[] v_int = xteaEncipher(bytesToInts(v, false), bytesToInts(key, false));
			return intsToBytes(v_int, false);
		} else {
			return v;
		}
	}

	/**
	 * 对数组的二进制进行Byte化处理
	 * @param ints 待转换的数组
	 * @param b 末元素是否保存了原始字节长度
	 * @return 转换后的字节，长度非法时为null
	 */
	public static byte[] intsToBytes ( int[] ints, boolean b ) {
		int length = ints.length << 2, i;
		byte[] bytes = null;
		if (b) {
			// With b set, the last int is taken as the byte count; for example, {x, y, 5} yields 5
			// bytes. A count above four times the array length returns null.
			length = ints[ints.length-1];
			if (length > (ints.length << 2))
				return null;
		}
		bytes = new byte[length];
		for ( i=0; i< length; i++ )
			bytes[i] = (byte) ( ( ints[i >>> 2] >>> ((i & 3) << 3)) & 0xFF );
		return bytes;
	}

	/**
	 * 转换Byte到Int
	 * @param bytes 待转换的字节
	 * @param b 是否在末尾追加原始字节长度
	 * @return 转换后的数组
	 */
	public static  int[] bytesToInts(byte[] bytes, boolean b) {
		// Little-endian packing: byte i goes to ints[i/4] at bit 8*(i%4). For example, {1,2,3,4,5}
		// gives 0x04030201 and 0x00000005, plus a third int holding 5 when b is set.
		int f = bytes.length, n = (bytes.length & 3) == 0 ? f >>> 2 : (f >>> 2) + 1, length, i;
		int[] ints = b ? new int[n + 1] : new int[n];
		if( b )
			ints[n] = f;
		length = bytes.length;
		for ( i=0; i<length; i++ )
			ints[i >>> 2] |= ((int) bytes[i] & 0xFF) << ((i & 3) << 3);
		return ints;
	}

	/**
	 *  按 XXTEA 轮函数逆向处理数据（解密方向）
	 * @param v 数据，原地修改
	 * @param k 密钥
	 * @return 处理后的数据
	 */
	public static int[] xteaEncipher(int[] v, int[] k) {

				int n=v.length;
                int z=v[n-1], y=v[0], sum, DELTA=0x9e3779b9;
                int e, p, q;
                // Round count: n=2 gives 6+26=32 rounds and n=1 gives 58. sum starts at q*DELTA,
                // wrapping in int, and falls by DELTA each round. Because DELTA is odd, it reaches
                // zero after exactly q rounds.
                q = 6 + 52 / n;
                sum = q * DELTA;

                do {
                        e= (sum >>> 2) & 3;
                        for (p=n-1; p>0; p--) {
                                z = v[p - 1];
                                // The key index p&3^e always lies in 0..3, so the key must pack to
                                // at least four ints, that is 13 or more bytes.
                                y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
                        }
                        z = v[n-1];
                        y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
                        sum -= DELTA;
                } while (sum != 0);
                return v;
	}

}
