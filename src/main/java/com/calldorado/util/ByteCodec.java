package com.calldorado.util;

import android.util.Base64;

/**
 * Base64 for the bytes the SDK sends as text: the request's iv and encrypted body in the server
 * form, and the encrypted phone number handed from the manual search to the search handler.
 */
public final class ByteCodec {

    /**
     * One line, no wrapping, so the result can go into a form field or an intent extra as is.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns null when the input is not Base64.
     */
    public static byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
