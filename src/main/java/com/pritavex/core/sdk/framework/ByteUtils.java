/*
 * Static helpers that decode bytes as UTF-8 text and drain an InputStream into a byte array.
 */
package com.pritavex.core.sdk.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ByteUtils {

    private static final String TAG = "TU_ADU_StandardByteProcessing";
    private static final int BUFFER_SIZE = 1024;

    private ByteUtils() {
        // Hide constructor
    }

    /**
     * Null or empty input gives an empty string; a decoding failure is logged and returns the
     * default error value as text.
     */
    protected static String bytesToString(final byte[] bytes) {
        String result = "";

        if (bytes != null && bytes.length != 0) {
            try {
                result = new String(bytes, "UTF-8");

            } catch (final Exception e) {
                Logger2.log(LogLevel.WARNING.highCode, TAG, e.getMessage(), e);
                result = String.valueOf(TUException.getDefaultErrorValue());
            }
        }
        return result;
    }

    protected static byte[] readStream(final InputStream url, final int length) throws IOException {
        byte[] result = null;

        if (length == 0) {
            result = new byte[0];
        } else {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);

            int next;
            int count = 0;
            // Length -1 reads to the end of the stream; a positive length stops at that many
            // bytes, e.g. length 2 writes bytes 0 and 1 and exits when count reaches 2.
            while ((next = url.read()) != -1 && (length == -1 || count++ < length)) {
                baos.write((byte) next);
            }
            result = baos.toByteArray();
        }

        return result;
    }
}
