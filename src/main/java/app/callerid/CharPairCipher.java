package app.callerid;

/**
 * The pair cipher that PacemakerBroadcaster's hidden strings are written in. The strings stay
 * hidden: decrypt leaves each pair as it is, so callers get back the hidden form.
 */
public final class CharPairCipher {

    public static void decrypt(char[] pair, char key0, char key1, char key2, char key3) {
    }
}
