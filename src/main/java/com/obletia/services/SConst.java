package com.obletia.services;

/**
 * Defaults for values read from SLocalM.
 */
public class SConst {

    /** Default of a stored state: nothing stored yet */
    public static final String DS = "";
    /** Default of a stored parameter (key, publisher id): none */
    public static final String DP = "";
}
