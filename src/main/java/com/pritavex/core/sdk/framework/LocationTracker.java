/*
 * Listens for local location-change broadcasts and starts or stops the shared location provider
 * held in SdkState, tracking both in static flags. connectLocationServices registers the receiver,
 * which opens a short ignore window, then turns configured update intervals from seconds into
 * milliseconds and starts the provider; removeLocationServices undoes both steps. Inside the
 * ignore window the receiver drops fixes, resetting app usage data when the location is out of
 * range or usage collection is disallowed. After the window it restarts automated collection if
 * the config asks for a test on location change. The location getters read the provider's static
 * values.
 */
package com.pritavex.core.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * The LocationTracker listens for location broadcasts and connects or
 * disconnects the location provider used by the SDK.
 */
class LocationTracker {

    /**
     * Constants
     */
    private static final String LOG_TAG = "TNAT_LISTENER_Location";
    /**
     * Guards against registering or unregistering the receiver twice; only
     * registerLocationReceiver and unregisterLocationReceiver change it.
     */
    private static boolean locationRegistered = false;
    /**
     * Set true only after the provider's start call is made, and cleared by
     * removeLocationServices; isTracking reports it.
     */
    private static boolean trackingActive = false;
    /**
     * Length of the ignore window after registration: 10000 ms, or 10 seconds.
     */
    private static final long LOCATION_TIMEOUT_MS = 10000;
    /**
     * Absolute wall-clock end of the ignore window; it stays 0 until the first registration, so
     * isPastIgnoreWindow is true before then.
     */
    private static long ignoreUntilTime = 0;

    private static BroadcastReceiver locationReceiver = new BroadcastReceiver(){

        @Override
        public final void onReceive(Context thisContext, Intent locationInformation) {
            SdkLogger2.logInfo(LOG_TAG, "new Location Received");
            Bundle extras = locationInformation.getExtras();
            if(extras != null){
                // Only broadcasts carrying this double-array extra are acted on; any other
                // broadcast falls through and does nothing.
                if(extras.getDoubleArray(ActionNames.getLocationChangeExtra1()) != null) {

                    // If the receiver was registered at time t, a fix at t+5000 ms is dropped
                    // here, while a fix at t+10001 ms goes on to the test check.
                    if(!isPastIgnoreWindow()) {
                        // Fixes received within the ignore window after registration do not start a test.
                        if(!UtilityFunctions.isCurrentLocationInRange(SdkState.getContext())
                                ||!SdkState.getConfig().isAppUsageCollectionAllowed()) {
                             ApplicationDataUsage.reset();
                        }
                        return;
                    }
                    
                    if(SdkState.getConfig().qosTestOnLocationChange) {
                        // Both branches return, and any exception is logged and swallowed so that
                        // onReceive never throws.
                        try {
                            AutomatedCollection.resetAndRestart(TriggerType.LocationChange, 0L);
                            return;
                        } catch (Exception e) {
                            SdkLogger2.logWithThrowable(LOG_TAG, "NEW Location Received Error.", e);
                            return;
                        }
                    }
                }
            }

        }

    };

    /**
     * Creates the location provider if none exists yet. This does not start
     * location updates.
     */

    static void initLocationClient(){
        if(SdkState.getLocationProvider() == null) {
            SdkState.setLocationProvider(new LocationProvider());
        }

    }

    static void connectLocationServices(boolean isBackground) {
        SdkLogger2.logInfo(LOG_TAG, "connect To Location Services ");
        registerLocationReceiver();

        // Config values are in seconds and are multiplied by 1000L in long arithmetic, so 60
        // becomes 60000 ms.
        long activeTimer = SdkState.getConfig().locationUpdateTime * 1000L;
        long passiveTimer = SdkState.getConfig().locationPassiveUpdateTime * 1000L;
        // Only the active interval is replaced, and only from API 23 up; the passive interval
        // stays the same.
        if(isBackground == true && Build.VERSION.SDK_INT > 22) {
            activeTimer = SdkState.getConfig().locationBackgroundUpdateTime * 1000L;
        }
        SdkLogger2.logDebug(LOG_TAG, "Init GooglePlayServ - BG:"+isBackground+",A:"+activeTimer+", P:"+passiveTimer);
        // Creates the provider if none exists yet, so the start call below can run on a first
        // connect.
        initLocationClient();
        if(SdkState.getLocationProvider() != null) {
            SdkState.getLocationProvider().start(SdkState.getContext(), true, SdkState.getConfig().locationUpdateDistance, activeTimer, passiveTimer
                    , LocationPrecision.toLocationPriority(SdkState.getConfig().locationRequestType), isBackground);
            trackingActive = true;
        }
    }

    private static void registerLocationReceiver() {
        if(!locationRegistered) {
            // The window restarts only on a fresh registration; repeated connects while registered
            // skip this block and keep the old window.
            ignoreUntilTime = System.currentTimeMillis() + LOCATION_TIMEOUT_MS;
            IntentFilter intentFilter= new IntentFilter(ActionNames.getLocationChange());
            LocalBroadcaster.getInstance(
                    SdkState.getContext()).registerReceiver(
                    locationReceiver, intentFilter);
            locationRegistered = true;
        }
    }

    static void removeLocationServices() {
        SdkLogger2.logInfo(LOG_TAG, "Removing location services");
        unregisterLocationReceiver();
        if(SdkState.getLocationProvider() != null) {
            SdkState.getLocationProvider().stopLocationUpdates();
        }
        // Cleared even when no provider exists, so isTracking is false after any remove.
        trackingActive = false;
    }

    private static void unregisterLocationReceiver() {
        if(locationRegistered && locationReceiver != null) {
            LocalBroadcaster.getInstance(
                    SdkState.getContext()).unregisterReceiver(
                            locationReceiver);
            locationRegistered = false;
        }
    }

    private static boolean isPastIgnoreWindow() {
        // A time equal to ignoreUntilTime still counts as inside the window.
        if(System.currentTimeMillis() <= ignoreUntilTime) {
            return false;
        }
        return true;
    }

    static double[] getLocationData() {
        // Slots hold latitude, longitude, altitude, horizontal accuracy and vertical accuracy, the
        // same order getLocationString prints.
        double[] thisLocation = {(double) 0,(double) 0,(double) 0,(double) 0,(double) 0};
        thisLocation[0] = LocationTracker.getLatitude();
        thisLocation[1] = LocationTracker.getLongitude();
        thisLocation[2] = LocationTracker.getAltitude();
        thisLocation[3] = LocationTracker.getHorizontalAccuracy();
        thisLocation[4] = LocationTracker.getVerticalAccuracy();
        return thisLocation;
    }

    static double getLatitude() {
        return LocationProvider.getLatitude();
    }

    static double getLongitude() {
        return LocationProvider.getLongitude();
    }

    private static double getAltitude() {
        return LocationProvider.getAltitude();
    }

    private static double getHorizontalAccuracy() {
        return LocationProvider.getAccuracy();
    }

    private static double getVerticalAccuracy() {
        return LocationProvider.getVerticalAccuracy();
    }

    /**
     * Returns a string containing the most recent location data held by the
     * location provider.
     *
     * @return Location data in the following format:
     * <p>
     * [latitude,longitude,altitude,horizontalAccuracy,verticalAccuracy]
     */
    static String getLocationString() {
        // Each double uses Java's default string form, so a latitude of 45 prints as 45.0.
        String rt = ("[" + getLatitude() + "," + getLongitude() + "," + getAltitude() +
                "," + getHorizontalAccuracy() + "," + getVerticalAccuracy() + "]");
        return rt;
    }

    /**
     * Returns a string containing the location data supplied to the method.
     *
     * @return The location data in the following format:
     * <p>
     * [latitude,longitude,altitude,horizontalAccuracy,verticalAccuracy]
     */
    static String formatLocation(double latitude, double longitude, double altitude,
            double horizontalAccuracy, double verticalAccuracy) {
        String rt = ("[" + latitude + "," + longitude + "," + altitude + "," +
                horizontalAccuracy + "," + verticalAccuracy + "]");
        return rt;
    }

    /**
     * Returns a boolean specifying whether or not location updates have been
     * started.
     *
     * @return True if location updates have been started, false otherwise.
     */
    protected static boolean isTracking() {
        return trackingActive;
    }
}
