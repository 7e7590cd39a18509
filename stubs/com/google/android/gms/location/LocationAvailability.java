/*
 * Stand-in for Google Play services' LocationAvailability (not served on Maven Central): whether
 * the device stand-in has an enabled provider to take fixes from.
 */
package com.google.android.gms.location;

public class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
