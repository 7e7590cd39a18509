package com.obletia.connection.services;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a log for sending: Base64 (no line breaks), applied the given number of times.
 */
public class Generator {

    public static String generate(String data, int rounds) throws Exception {
        byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < rounds; i++) {
            bytes = Base64.encode(bytes, Base64.NO_WRAP);
        }
        return new String(bytes, Charset.forName("US-ASCII"));
    }
}
