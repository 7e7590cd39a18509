package com.pritavex.core.sdk.framework;

/**
 * The TutelaSDKFactory class implements SDK instantiation and hosting.
 */
public final class TutelaSDKFactory {

    // Implements a singleton.
    private TutelaSDKFactory() {}
    /**
     * Built once at class load; every call returns this instance.
     */
    private static final TutelaSDK sdk = new TutelaSDKStandard();
    public static TutelaSDK getTheSDK()
    {
        return sdk;
    }

}
