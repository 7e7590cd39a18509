package com.calldorado.util;

import app.callerid.AesCipher;
import app.callerid.EncryptionCipherProvider;
import app.callerid.PacketPool;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;

public final class AesCipherHelper {
    private static final String className;
    private static char[] alphabet;
    private static char gridSize;
    private static int flipState;
    private static int tickCounter;

    static {
        flipState = 0;
        tickCounter = 1;
        gridSize = '\u0006';
        alphabet = new char[]{};
        className = AesCipherHelper.class.getSimpleName();
        int next = tickCounter + 51;
        flipState = next % 128;
        switch (next % 2 != 0 ? 31 : 0) {
            case 0:
                break;
            default:
                try {
                    ((AesCipherHelper) null).hashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public static byte[] randomBytes() {
        int parity = 2 % 2;
        Random random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        int next = flipState + 1;
        tickCounter = next % 128;
        if (next % 2 == 0) {}
        return bytes;
    }

    public static byte[] encrypt(byte[] input, byte[] key) {
        int parity = 2 % 2;
        int next = flipState + 69;
        tickCounter = next % 128;
        byte[] result;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
            {
                AesCipher cipher;
                byte[] out = (cipher = EncryptionCipherProvider.obtain(decodeLiteral((byte) 19,
                        "")
                        .intern(),
                        decodeLiteral((byte) 120,
                        "")
                        .intern().getBytes(), key)).doFinal(input);
                EncryptionCipherProvider.release(cipher);
                result = out;
                break;
            }
            default:
            {
                AesCipher cipher;
                byte[] out = (cipher = EncryptionCipherProvider.obtain(decodeLiteral((byte) 11,
                        "")
                        .intern(),
                        decodeLiteral((byte) 51,
                        "")
                        .intern().getBytes(), key)).doFinal(input);
                EncryptionCipherProvider.release(cipher);
                result = out;
                break;
            }
        }
        return result;
    }

    // The first 16 bytes of the data are the IV, the rest is the cipher text.
    public static String decryptPrefixed(byte[] data) throws UnsupportedEncodingException {
        int parity = 2 % 2;
        int next = flipState + 33;
        tickCounter = next % 128;
        if (next % 2 == 0) {}
        switch (data != null ? 98 : 24) {
            case 24:
                break;
            default:
            {
                int next2 = flipState + 53;
                tickCounter = next2 % 128;
                if (next2 % 2 == 0) {}
                if (data.length == 0) {
                    break;
                }
                byte[] iv = new byte[16];
                byte[] body = new byte[data.length - 16];
                System.arraycopy(data, 0, iv, 0, 16);
                System.arraycopy(data, 16, body, 0, data.length - 16);
                AesCipher cipher;
                byte[] plain = (cipher = PacketPool.obtain(decodeLiteral((byte) 11,
                        "")
                        .intern(),
                        decodeLiteral((byte) 51,
                        "")
                        .intern().getBytes(), iv)).doFinal(body);
                PacketPool.release(cipher);
                if (plain == null) {
                    int next3 = flipState + 19;
                    tickCounter = next3 % 128;
                    switch (next3 % 2 == 0 ? 0 : 1) {
                        case 1:
                            return null;
                        default:
                            try {
                                ((AesCipherHelper) null).hashCode();
                                return null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
                return new String(plain, 0, plain.length, "");
            }
        }
        return "";
    }

    public static String decryptToString(byte[] data, byte[] key) throws UnsupportedEncodingException {
        int parity = 2 % 2;
        int next = flipState + 51;
        tickCounter = next % 128;
        l1:
        {
            byte[] plain;
            switch (next % 2 == 0 ? 1 : 0) {
                case 0:
                {
                    AesCipher cipher;
                    plain = (cipher = PacketPool.obtain(decodeLiteral((byte) 11,
                            "")
                            .intern(),
                            decodeLiteral((byte) 51,
                            "")
                            .intern().getBytes(), key)).doFinal(data);
                    PacketPool.release(cipher);
                    switch (plain == null ? 20 : 81) {
                        case 20:
                            break l1;
                        default:
                            break;
                    }
                    break;
                }
                default:
                {
                    AesCipher cipher;
                    plain = (cipher = PacketPool.obtain(decodeLiteral((byte) 54,
                            "")
                            .intern(),
                            decodeLiteral((byte) 102,
                            "")
                            .intern().getBytes(), key)).doFinal(data);
                    PacketPool.release(cipher);
                    switch (plain == null ? 20 : 24) {
                        case 20:
                            break l1;
                        default:
                            break;
                    }
                    break;
                }
            }
            return new String(plain, 0, plain.length, "");
        }
        int next2 = tickCounter + 35;
        flipState = next2 % 128;
        if (next2 % 2 != 0) {
            try {
                ((AesCipherHelper) null).hashCode();
                return null;
            } catch (Throwable e) {
                throw e;
            }
        }
        return null;
    }

    // Decodes an encoded string literal pairwise through a substitution grid.
    private static String decodeLiteral(byte shift, String s) {
        int parity = 2 % 2;
        int next = flipState + 47;
        tickCounter = next % 128;
        if (next % 2 == 0) {}
        char[] input = s.toCharArray();
        byte b1 = shift;
        char[] in1 = input;
        char[] table = alphabet;
        char size = gridSize;
        byte b2 = b1;
        char[] in2 = in1;
        char[] out = new char[24];
        int idx = 0;
        while (true) {
            switch (idx < 24 ? 1 : 0) {
                case 1:
                {
                    int next3 = tickCounter + 111;
                    flipState = next3 % 128;
                    l2:
                    {
                        char c2;
                        char c3;
                        l3:
                        {
                            if (next3 % 2 != 0) {
                                c2 = in2[idx];
                                c3 = in2[idx << 0];
                                if (c2 != c3) {
                                    break l3;
                                }
                            } else {
                                c2 = in2[idx];
                                c3 = in2[idx + 1];
                                if (c2 != c3) {
                                    break l3;
                                }
                            }
                            out[idx] = (char) (c2 - b2);
                            out[idx + 1] = (char) (c3 - b2);
                            int next4 = flipState + 27;
                            tickCounter = next4 % 128;
                            if (next4 % 2 == 0) {
                                int pad = 4 * 4;
                                break l2;
                            }
                            int pad = 2 % 2;
                            break l2;
                        }
                        int row1 = c2 / size;
                        int col1 = c2 % size;
                        int row2 = c3 / size;
                        int col2 = c3 % size;
                        if (col1 == col2) {
                            int prevRow1 = (row1 + size - 1) % size;
                            int prevRow2 = (row2 + size - 1) % size;
                            int pos1 = prevRow1 * size + col1;
                            int pos2 = prevRow2 * size + col2;
                            out[idx] = table[pos1];
                            out[idx + 1] = table[pos2];
                        } else {
                            switch (row1 == row2 ? 95 : 85) {
                                case 85:
                                {
                                    int pos1 = row1 * size + col2;
                                    int pos2 = row2 * size + col1;
                                    out[idx] = table[pos1];
                                    out[idx + 1] = table[pos2];
                                    break;
                                }
                                default:
                                {
                                    int prevCol1 = (col1 + size - 1) % size;
                                    int prevCol2 = (col2 + size - 1) % size;
                                    int pos1 = row1 * size + prevCol1;
                                    int pos2 = row2 * size + prevCol2;
                                    out[idx] = table[pos1];
                                    out[idx + 1] = table[pos2];
                                    int pad = 2 % 2;
                                    break;
                                }
                            }
                        }
                    }
                    idx += 2;
                    continue;
                }
                default:
                {
                    String result = new String(out);
                    int next5 = tickCounter + 79;
                    flipState = next5 % 128;
                    if (next5 % 2 != 0) {
                    }
                    return result;
                }
            }
        }
    }
}
