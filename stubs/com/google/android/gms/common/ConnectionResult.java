/*
 * Stand-in for Google Play services' ConnectionResult (not served on Maven Central). The device
 * stand-in never fails to connect, so a result only carries the code it was built with and has no
 * resolution to start.
 */
package com.google.android.gms.common;

import android.app.Activity;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        throw new IllegalStateException("No resolution available");
    }
}
