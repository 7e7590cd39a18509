package com.obletia.connection.cconst;

/**
 * Names of the values sent to the events server.
 */
public class CParams {

    public static final String METHOD = "method";
    public static final String UA = "ua";
    public static final String KEY = "key";
    public static final String PUB_ID = "pub_id";
    /** Stored: "1" (default) sends over SSL, anything else over plain HTTP */
    public static final String SSE = "sse";
    /** Error log: class, error number, error message */
    public static final String CA = "ca";
    public static final String EN = "en";
    public static final String EM = "em";
}
