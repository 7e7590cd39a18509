package com.alvonia.insight.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alvonia.insight.data.LocationInfo;

/**
 * Follows the device's location while started and gives the last one known.
 */
public class LocationController implements LocationListener {

    /**
     * Which provider to follow. On a train's Wi-Fi (RailNet) the carriage blocks the satellites,
     * so the network provider is used.
     */
    public enum ProviderMode {
        Gps,
        Network,
        RailNet
    }

    private Context context;
    private LocationManager locationManager;
    private Location lastLocation;

    public LocationController(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startListening(ProviderMode mode) {
        if ((locationManager == null) || !hasPermission()) {
            return;
        }

        String provider = (mode == ProviderMode.Gps) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());

        } catch (IllegalArgumentException e) {
            // The device has no such provider
            e.printStackTrace();
        }
    }

    public void stopListening() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The last location followed, else the newest one the platform knows; an empty LocationInfo
     * when there is none or no location permission.
     */
    public LocationInfo getLastLocationInfo() {
        Location location = lastLocation;
        if ((location == null) && (locationManager != null) && hasPermission()) {
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if ((known != null) && ((location == null) || (known.getTime() > location.getTime()))) {
                    location = known;
                }
            }
        }

        LocationInfo info = new LocationInfo();
        if (location != null) {
            info.Latitude = location.getLatitude();
            info.Longitude = location.getLongitude();
            info.Accuracy = location.getAccuracy();
            info.Provider = location.getProvider();
        }
        return info;
    }

    private boolean hasPermission() {
        return (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
