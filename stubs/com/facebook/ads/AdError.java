package com.facebook.ads;

/**
 * Stand-in for the Facebook audience network SDK, which is not served: see standin.PlaceholderAd. Why an ad did not load.
 */
public final class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
