/*
 * Turns a byte array into lowercase hex text, two characters per byte with the high nibble first.
 */
package com.alvonia.insight.utils;

public class HexUtils {

    private final static char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0..255 keeps negative bytes from indexing out of range; for example, 0x4A
            // gives 74, which becomes the digits 4 and a.
            int v = bytes[i] & 0xFF;
            chars[i * 2] = hexDigits[v >>> 4];
            chars[i * 2 + 1] = hexDigits[v & 0xF];
        }
        return new String(chars);
    }
}
