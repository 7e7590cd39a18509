/*
 * Rebuilds strings at run time from static numeric tables: initStringTable fills stringBytes,
 * which decodeString walks forward, while decodeTableString walks byteTable or shortTable
 * backwards from an index built from tableOffset and lengthOffset. Each output unit is the
 * previous one plus the next table entry, so one wrong entry shifts every later character. The
 * decoders share the static fields with no locking, and the flowSeed and flowState counters are
 * rewritten on nearly every call, steering only parity-based branches. stringBytes must be filled
 * before decodeString reads it.
 */
package com.calldorado.android;

/**
 * Holds encoded string tables and the routines that decode them.
 */
public class ClientConfig {
    private boolean enabled2 = true;
    private String lastSmsMessageSent = "";
    /**
     * Filled by initStringTable; decodeString reads it from index start + 5 onward.
     */
    private static byte[] stringBytes;
    private static int stringKey;
    private static int tableOffset;
    private static int lengthOffset;
    private static int charOffset;
    private static byte[] byteTable;
    private static short[] shortTable;
    /**
     * Starts at 0 and, like flowState, is only ever assigned a value modulo 128; the branches that
     * read these counters test only their parity.
     */
    private static int flowSeed = 0;
    private static int flowState;

    // Decodes a string from stringBytes; each output byte is the previous one plus the next table entry minus 8.
    private static String decodeString(byte start, short lengthSeed, short valueSeed) {
        int index = start;
        int unused = 2 % 2;
        int pos = 0;
        byte[] source = stringBytes;
        // First output byte; for example valueSeed 1 gives 103 - 6 = 97.
        int value = 103 - 6 * valueSeed;
        index += 4;
        int last;
        // Output length: lengthSeed 0 gives 23 bytes and lengthSeed 1 gives 14, after which last
        // holds the final index.
        byte[] out = new byte[last = 23 - 9 * lengthSeed];
        last--;
        int previous = 0;
        int delta = 0;
        int ready;
        if (source == null) {
            int state = flowSeed + 65;
            flowState = state % 128;
            switch (state % 2 == 0 ? 35 : 74) {
                case 35:
                    try {
                        previous = value;
                        delta = index;
                        ((ClientConfig) null).superHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    ready = 0;
                    break;
                default:
                    previous = value;
                    delta = index;
                    ready = 0;
                    break;
            }
        } else {
            ready = 1;
        }
        while (true) {
            if (ready != 0) {
                // Incrementing before the read means the first entry used is source[start + 5].
                index++;
                out[pos] = (byte) value;
                if (pos == last) {
                    // The String(byte[], int) constructor uses 0 as the high byte, so each byte
                    // becomes one char in the range 0 to 255.
                    return new String(out, 0);
                }
                previous = value;
                delta = source[index];
                pos++;
                int state = flowSeed + 73;
                flowState = state % 128;
                // Both cases only clear ready, so the parity of the counter never changes the
                // output.
                switch (state % 2 == 0 ? 0 : 1) {
                    case 1:
                        {
                            int pad = 2 % 2;
                            ready = 0;
                            continue;
                        }
                    default:
                        {
                            int pad = 2 - 2;
                            ready = 0;
                            continue;
                        }
                }
            }
            // Worked step: previous 97 and entry 10 give 97 + 10 - 8 = 99 as the next byte.
            value = previous + delta - 8;
            ready = 1;
        }
    }

    /**
     * Must run before decodeString; the byte table is identical in both branches and only
     * stringKey follows the parity of flowSeed + 69, so with flowSeed still 0 the sum 69 is odd
     * and stringKey becomes 25.
     */
    private static void initStringTable() {
        int unused = 2 % 2;
        int state = flowSeed + 69;
        flowState = state % 128;
        switch (state % 2 == 0 ? 1 : 0) {
            case 0:
                stringBytes = new byte[]{87, 74, 96, -47, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
                        14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                stringKey = 25;
                break;
            default:
                stringBytes = new byte[]{87, 74, 96, -47, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
                        14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
                stringKey = 74;
                break;
        }
        int state2 = flowSeed + 9;
        flowState = state2 % 128;
        if (state2 % 2 == 0) {}
    }

    // Decodes a string from byteTable or, when that is absent, from shortTable, reading entries backwards.
    private static String decodeTableString() {
        int unused = 2 % 2;
        StringBuilder builder = new StringBuilder();
        int length;
        int emptyFlag;
        // A computed length of -1 (lengthOffset 17) sets emptyFlag and makes the real length come
        // from the entry at 190377030 + tableOffset plus lengthOffset; any other value is used
        // directly.
        switch ((emptyFlag = (length = -18 + lengthOffset) == -1 ? 1 : 0) != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                if (byteTable != null) {
                    int state = flowSeed + 91;
                    flowState = state % 128;
                    if (state % 2 == 0) {}
                    length = (byte) (byteTable[190377030 + tableOffset] + lengthOffset);
                    int pad1 = 2 % 2;
                    break;
                }
                length = (short) (shortTable[190377030 + tableOffset] + lengthOffset);
                break;
        }
        // A length of zero or less skips decoding and returns an empty string.
        if (length > 0) {
            int state = flowState + 125;
            flowSeed = state % 128;
            int start;
            int adjust;
            if (state % 2 != 0) {
                start = (190377030 * length >>> 4) * tableOffset;
                if (emptyFlag == 0) {
                    adjust = 0;
                } else {
                    adjust = 1;
                    int pad2 = 2 % 2;
                }
            } else {
                // Example: a length of 5 read from the table gives start 190377033 + tableOffset;
                // adding adjust 1 yields 190377034 + tableOffset, and the four deltas are read
                // from there down to 190377031 + tableOffset, just above the length entry.
                start = 190377030 + length - 2 + tableOffset;
                switch (emptyFlag != 0 ? 32 : 8) {
                    case 8:
                        adjust = 0;
                        break;
                    default:
                        {
                            adjust = 1;
                            int pad2 = 2 % 2;
                            break;
                        }
                }
            }
            int pos = start + adjust;
            // The first char comes from charOffset alone, truncated to 16 bits by the cast.
            char ch = (char) (-1256453939 + charOffset);
            builder.append(ch);
            int count = 1;
            int state2 = flowSeed + 103;
            flowState = state2 % 128;
            if (state2 % 2 == 0) {}
            int pad3 = 2 % 2;
            while (true) {
                switch (count < length ? 0 : 1) {
                    case 1:
                        break;
                    default:
                        {
                            // byteTable takes priority whenever it is set; each later char adds
                            // the entry to the previous char, wrapping at 16 bits, while pos moves
                            // down by one.
                            switch (byteTable != null ? 0 : 1) {
                                case 1:
                                    ch += (short) (shortTable[pos--] + 0) ^ 0;
                                    break;
                                default:
                                    ch += (byte) (byteTable[pos--] + 0) ^ 0;
                                    break;
                            }
                            builder.append(ch);
                            count++;
                            int pad4 = 2 % 2;
                            continue;
                        }
                }
                break;
            }
        }
        return builder.toString();
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls Object.hashCode directly through super, returning the identity-based hash.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
