/*
 * Error-code strings passed as errorCode to ELog.e. ALog uses RES_ERROR_RESPONSE when storing a
 * success result throws.
 */
package com.obletia.log.consts;

/**
 * Service error code
 * <p/>
 */

public class ServiceEL {

    public static final String SEND_FTO = "201";
    public static final String GENERATOR_DATA = "202";
    public static final String SEND_APPS = "203";
    public static final String RES_ERROR_RESPONSE = "204";

    public static final String SEND_ANALYTIC_MAIN = "222";
    public static final String SEND_ANALYTIC = "223";

    public static final String PERMISSION_DIALOG_ERROR = "230";
    public static final String SPL_CONSTRUCTOR_VIEW = "231";
    public static final String SPL_CONSTRUCTOR = "232";
    public static final String SPL_INIT_ERROR = "233";
    public static final String SPL_FINALIZED = "234";

    /**
     * Unlike the codes above, these are non-final static fields, so their values can be changed at
     * runtime.
     */
    public static String GET_INFO_IN_THREAD = "201";
    public static String GET_INFO = "211";
    public static String ENCODE_DATA = "212";

    public static String WRONG_RESULT = "213";

}
