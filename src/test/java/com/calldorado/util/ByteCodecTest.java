package com.calldorado.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteCodecTest {

    // The manual search encodes the encrypted number into an intent extra; the search handler
    // decodes it from the extra's UTF-8 bytes.
    @Test
    public void encodedBytesComeBackFromTheExtraText() throws Exception {
        byte[] encrypted = new byte[100];
        for (int i = 0; i < encrypted.length; i++) {
            encrypted[i] = (byte) (i * 37);
        }
        String extra = ByteCodec.encode(encrypted);

        assertFalse(extra.contains("\n"));
        assertArrayEquals(encrypted, ByteCodec.decode(extra.getBytes("UTF-8")));
    }
}
