/*
 * An Exception that also carries a name, plus fixed user-facing message texts for setup, key,
 * context, registration and certificate failures. Its static default error value is the sentinel
 * other SDK code stores in place of a reading it could not get, such as memory or CPU figures that
 * failed.
 */
package com.pritavex.core.sdk.framework;

public class TUException extends Exception {

    /**
     * Passing any of these texts to the String constructor makes it both the message and the name
     * returned by getException.
     */
    protected static final String INIT_EXCEPTION_MESSAGE =
            "Initialization Exception. Please initialize the SDK.";
    protected static final String MISSING_API_KEY_MESSAGE =
            "Missing API key. Please initialize with a valid API key.";
    protected static final String INVALID_API_KEY_MESSAGE =
            "Your Acme API Key is an invalid API key. Please initialize with a valid API key.";
    protected static final String MISSING_APPLICATION_MESSAGE =
            "Missing application reference. Please initialize with application reference.";
    protected static final String MISSING_SERVICE_MESSAGE =
            "Missing TutelaSDKService declaration. Please add the 'com.pritavex.c1o.sdk.framework.TutelaSDKService' "
                    + "to your app manifest";
    protected static final String NULL_CONFIG_MESSAGE =
            "TutelaSDKConfig is null. Please add valid TutelaSDKConfig";
    protected static final String ALREADY_INITIALIZED_MESSAGE =
            "SDK has already been initialized. Please set the configuration before calling "
                    + "initialize methods";
    protected static final String INVALID_CONTEXT_MESSAGE =
            "Context passed into SDK is missing or not an application context";
    protected static final String THRESHOLD_MESSAGE =
            "Specified value is below minimum or above maximum threshold. See the Documentation for help.";
    protected static final String NOT_REGISTERED_MESSAGE =
            "This device is currently not registered. Please register the SDK using the API call provided to continue.";
    protected static final String NOT_SUPPORTED_MESSAGE =
            "This device is currently not supported.";
    protected static final String SECURITY_CHECK_FAILED_MESSAGE =
            "Device has failed security check";
    protected static final String CERT_DECODE_FAILED_MESSAGE =
            "The Certificate provided failed during Base64 decode.";
    protected static final String CERT_EXPIRED_MESSAGE =
            "The Certificate provided has already expired. Please check the validity of the provided certificate";
    protected static final String CERT_NOT_YET_VALID_MESSAGE =
            "The Certificate provided is not valid yet.";
    protected static final String CERT_NOT_BASE64_MESSAGE =
            "The Certificate provided is not a valid Base64 encoded certificate.";

    private static int DEFAULT_ERROR_VALUE = -32768;

    /**
     * Holds "Exception" after the no-argument constructor and the message text after the String
     * one.
     */
    String exceptionName = "Exception";

    /**
     * Creates an exception with the default name "Exception".
     */
    public TUException() {
        super();
        exceptionName = "Exception";
    }

    /**
     * For example new TUException(NULL_CONFIG_MESSAGE) makes getMessage and getException return
     * the same text.
     */
    public TUException(final String error) {
        super(error);
        exceptionName = error;
    }

    /**
     * Returns the  default error value (0xFFFF8000)
     *
     * @return The int value of the default error value.
     */
    protected static int getDefaultErrorValue() {
        // Returns -32768; callers test readings against this exact value, e.g. formatMemorySize
        // turns a size equal to it into null.
        return DEFAULT_ERROR_VALUE;
    }

    /**
     * Returns the half error value (0xFFFFC000)
     *
     * @return The int value of the half error value.
     */
    protected static int getHalfErrorValue() {
        // Integer division of -32768 by 2 gives exactly -16384, so no rounding is involved.
        return DEFAULT_ERROR_VALUE / 2;
    }

    /**
     * Returns the name of exception as a string
     *
     * @return The exception name
     */
    public String getException() {
        // Returns the stored name, which differs from getMessage only after the no-argument
        // constructor, where the message stays null.
        return exceptionName;
    }
}
