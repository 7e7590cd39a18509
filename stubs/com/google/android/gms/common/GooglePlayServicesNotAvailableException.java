/*
 * Stand-in for Google Play services' exception (not served on Maven Central): thrown when the
 * services are missing. The ads identifier stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
