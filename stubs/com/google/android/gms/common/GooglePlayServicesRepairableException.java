/*
 * Stand-in for Google Play services' exception (not served on Maven Central): thrown when the
 * services need an update. The ads identifier stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
