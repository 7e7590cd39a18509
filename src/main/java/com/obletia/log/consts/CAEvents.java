/*
 * Event-name constants passed to the analytic logging. Each value equals its field name, except
 * INSTALL_RECEIVER, whose value is "REQUEST_ON_RECEIVER".
 */
package com.obletia.log.consts;

/**
 * This constant class is used as log events
 * <p/>
 */

public class CAEvents {
    //apps event collected by Developer
    public static final String FIRST_TIME_OPEN = "FIRST_TIME_OPEN";
    public static final String OPT_IN_BY_DEV = "OPT_IN_BY_DEV";
    public static final String OPT_OUT_BY_DEV = "OPT_OUT_BY_DEV";

    //apps event collected automatically
    public static final String DIALOG_POLICY_OPEN = "DIALOG_POLICY_OPEN";
    /**
     * The READ_MORE_ variants pair with the plain dialog actions, as LATER does with
     * READ_MORE_LATER and ACCEPT with READ_MORE_ACCEPT.
     */
    public static final String DIALOG_POLICY_LATER = "DIALOG_POLICY_LATER";
    public static final String DIALOG_POLICY_ACCEPT = "DIALOG_POLICY_ACCEPT";
    public static final String DIALOG_POLICY_READ_MORE_LATER = "DIALOG_POLICY_READ_MORE_LATER";
    public static final String DIALOG_POLICY_READ_MORE_ACCEPT = "DIALOG_POLICY_READ_MORE_ACCEPT";
    public static final String DIALOG_POLICY_READ_MORE = "DIALOG_POLICY_READ_MORE";
    public static final String DIALOG_POLICY_CANCEL = "DIALOG_POLICY_CANCEL";
    public static final String DIALOG_POLICY_READ_MORE_CANCEL = "DIALOG_POLICY_READ_MORE_CANCEL";
    public static final String DIALOG_POLICY_ERROR = "DIALOG_POLICY_ERROR";

    /**
     * Code that matches received event strings must compare against "REQUEST_ON_RECEIVER", not the
     * field name.
     */
    public static final String INSTALL_RECEIVER = "REQUEST_ON_RECEIVER";
    public static final String RESPONSE_ON_RECEIVER = "RESPONSE_ON_RECEIVER";

    public static final String SPL = "SPL";
}
