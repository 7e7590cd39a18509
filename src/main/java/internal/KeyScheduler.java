package internal;

/**
 * Key step of the decoder for the strings that ThirdPartyLibraries hides. The strings stay hidden:
 * this step leaves the key and state as they are, so nothing is decoded.
 */
public class KeyScheduler {

    public static void advance(char[] key, char[] state, int index) {
    }
}
