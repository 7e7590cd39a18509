/*
 * Stand-in for Google Play services' FusedLocationProviderApi (not served on Maven Central): reads
 * and subscribes to Android's LocationManager on the device, so it delivers what the device (under
 * Robolectric, its location shadow) reports.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<LocationCallback, LocationListener>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix over the device's enabled providers, or null. */
    @SuppressLint("MissingPermission")
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationCallback callback, Looper looper) {
        LocationManager manager = manager(client);
        if (manager == null) {
            return;
        }
        removeLocationUpdates(client, callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        List<String> providers = manager.getProviders(true);
        Looper target = looper != null ? looper : client.getLooper();
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                    listener, target);
        }
        callback.onLocationAvailability(new LocationAvailability(!providers.isEmpty()));
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        LocationManager manager = manager(client);
        if (listener != null && manager != null) {
            manager.removeUpdates(listener);
        }
    }
}
