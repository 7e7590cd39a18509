/*
 * Stand-in for Google Play services' LocationServices (not served on Maven Central). The fused
 * provider is played by the device itself: fixes come from Android's LocationManager (under
 * Robolectric, from its location shadow), taken from the enabled providers.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
