package com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto;

/**
 * Hex数据工具类，可进行数据的Hex 与Byte的形式转换
 * <p>
 * 建议用的二进制转字节方法：binaryToByte　或者　binaryStringToBytes
 * Hex数据,功能类似于Base64编码
 */
public class HexUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
        'e', 'f'};

    private static byte charToNibble(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 将二进制表示的数转换成一个字节
     * <p>
     * 如:10000100 ->-124
     *
     * @param str 由'0'/'1'组成的字符串
     * @return 转换后的字节
     */
    public static byte binaryToByte(String str) {
        int a = 0;
        int k = 0;
        byte n = 0;
        for (int i = str.length() - 1; i >= 0; i--) {
            k = (int) (Byte.parseByte(str.charAt(i) + "") * Math.pow(2, a));
            n += k;
            a++;
        }
        return n;
    }

    private static int toUnsigned(byte value) {
        int result = value;

        if (result < 0) {
            result += 256;
        }

        return result;
    }

    /**
     * Converts a byte array to a string of lowercase hex digits
     *
     * @param bytes Array of byte values to convert to hex
     * @return String of hex digits corresponding to the byte array
     */
    public static String bytesToHex(byte... bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0, j = 0; i < bytes.length; i++) {

            int b = toUnsigned(bytes[i]);

            chars[j++] = HEX_DIGITS[b >>> 4];
            chars[j++] = HEX_DIGITS[b & 15];
        }
        return new String(chars);
    }

    /**
     * Converts a string of binary digits to the bytes array, eight digits per byte,
     * e.g. "1000111000011101" -> 8E1D
     *
     * @param binary string of '0'/'1' characters
     */
    public static byte[] binaryStringToBytes(String binary) {
        int length = binary.length() / 8;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = binaryToByte(binary.substring(i * 8, (i + 1) * 8));
        }
        return bytes;
    }

    /**
     * Convert hex string into a byte array.
     *
     * @param hex the hex string to be converted into a byte array.
     * @return a byte array version of the hex string, or null for a null or empty string.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            b[i] = (byte) (charToNibble(hexChars[pos]) << 4 | charToNibble(hexChars[pos + 1]));
        }
        return b;
    }
}
