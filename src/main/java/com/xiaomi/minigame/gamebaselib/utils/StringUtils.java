/*
 * Converts a byte array to a lowercase hex string, two characters per byte.
 */
package com.xiaomi.minigame.gamebaselib.utils;

public class StringUtils {

    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();

    /**
     * 将字节数组转换为16进制的字符串
     */
    public static String byte2HexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns signed bytes into 0–255, high nibble first; for example -1 becomes 255
            // and then "ff".
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_ARRAY[v >>> 4];
            hexChars[i * 2 + 1] = HEX_ARRAY[v & 0xF];
        }
        return new String(hexChars);
    }
}
