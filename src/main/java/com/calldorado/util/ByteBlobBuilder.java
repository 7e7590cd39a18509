package com.calldorado.util;

import java.io.ByteArrayOutputStream;

/**
 * Builds a byte block from two Latin-1-encoded chunks. Layout: <ol>
 *   <li>Bytes 0–8814: first 8815 bytes of {@code blob1}</li>
 *   <li>Bytes 8815–17663: first 8849 bytes of {@code blob2}</li></ol>
 *
 * <p>Exceptions during encoding or copying are printed and the output written
 * so far is returned.
 */

public final class ByteBlobBuilder {

    /**
     * @return the bytes written from the two blobs (8815 + 8849 bytes when both are complete)
     */
    public static byte[] buildPayload() {

        String blob1 = "";

        String blob2 = "";

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Copy the first 8815 bytes of the first blob
            byte[] chunk1 = new byte[8815];
            System.arraycopy(blob1.getBytes("ISO-8859-1"), 0, chunk1, 0, 8815);
            out.write(chunk1);

            // Copy the first 8849 bytes of the second blob
            byte[] chunk2 = new byte[8849];
            System.arraycopy(blob2.getBytes("ISO-8859-1"), 0, chunk2, 0, 8849);
            out.write(chunk2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return out.toByteArray();
    }
}
