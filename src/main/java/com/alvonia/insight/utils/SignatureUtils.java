/*
 * Builds a signature by hashing the UTF-8 bytes of the secret followed by the timestamp and
 * returning them as hex, or null when an input is missing or empty.
 */
package com.alvonia.insight.utils;

import com.alvonia.insight.data.TimeInfo;

import java.io.UnsupportedEncodingException;

public class SignatureUtils {

    public static String computeSignature(TimeInfo time, String secret) {
        if (time == null || secret == null || secret.length() == 0) {
            return null;
        }

        // With secret k and TimestampMillis 1000, the hashed text is k1000.
        String stringToHash = secret + time.TimestampMillis;

        byte[] encodedBytes = null;

        try {
            encodedBytes = com.alvonia.insight.crypto.hash.HashUtils.hash(stringToHash.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Not possible
            e.printStackTrace();
        }

        // This is reached when the encoding failed or the hash gave nothing back.
        if (encodedBytes == null) {
            return null;
        }

        return HexUtils.toHexString(encodedBytes);
    }
}
