/*
 * Connects a GoogleApiClient with the LocationServices API, reads the last known location and, if
 * asked, subscribes to fused updates. The latest fix is kept in static fields shared by every
 * instance. start stores the settings, builds the client only when location is allowed and
 * connects it. onConnected then broadcasts the connection, handles the last location and requests
 * updates when requestUpdates is set. handleLocation fills the static fields and then either
 * broadcasts them, when the current location is excluded, or sets locationFound and stops
 * collection; after that, fixes are ignored until start runs again. isLocationValid combines the
 * client state, the coordinates and the availability timing.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Location Service Provider for interaction with Google Play Service Location,
 * providing location updates
 *
 */
class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "TUGoogleLocationService"; //$NON-NLS-1$
    /**
     * One client shared by all instances. It is built only in createClient under clientLock and
     * set back to null by stopLocationUpdates once it is disconnected.
     */
    private static GoogleApiClient googleClient = null;
    /**
     * The default error value marks "no fix". isLocationValid rejects only this value, while
     * handleLocation writes the half error value for out-of-range coordinates.
     */
    private static double latitude = TUException.getDefaultErrorValue();
    private static double longitude = TUException.getDefaultErrorValue();
    private static double altitude = TUException.getDefaultErrorValue();
    private static double speed = TUException.getDefaultErrorValue();
    private static double bearing = TUException.getDefaultErrorValue();
    private static double accuracy = TUException.getDefaultErrorValue();
    private static double verticalAccuracy = TUException.getDefaultErrorValue();
    /**
     * Cached connection state, returned when calls on the client throw.
     */
    private static boolean connecting = false;
    private static boolean connected = false;
    /**
     * Kept so that a restart from requestLocationUpdates passes the same background setting back
     * to start.
     */
    private static boolean background = false;
    private Context context = null;
    private LocationRequest locationRequest = new LocationRequest();

    /**
     * If location updates should be requested during constructing this service.
     * Note: If true then updates after finding last location are requested,
     * otherwise no requests are made.
     */
    private boolean requestUpdates = false;

    /**
     * Time of last location update in milliseconds.
     */
    private static long lastLocationTime = 0;

    /**
     * Time of last availability in milliseconds
     */
    private static long lastAvailableTime = 0;
    /**
     * Defaults are 20 meters, a fastest interval of 10 s and an interval of 15 minutes (900000
     * ms). updateTimeActive is static, so start overwrites it for every instance and the static
     * isLocationValid can read it.
     */
    private long updateDistance = 20;
    private long updateTimePassive = 10000;
    private static long updateTimeActive = 900000;
    private static boolean locationAvailable = false;
    protected static boolean locationFound = false;
    private LocationPriority locationType = LocationPriority.PRIORITY_BALANCED_POWER_ACCURACY;

    protected static boolean isBackground() {
        return background;
    }

    private static boolean isConnectedFlag() {
        return connected;
    }

    private static void setConnecting(boolean value) {
        connecting = value;
    }

    protected static void setConnected(boolean value) {
        connected = value;
    }

    /**
     * To check if Google client is connected to the Play Services. Falls back to
     * the cached connection flag when the client call fails.
     *
     * @return true if connected
     */
    protected static boolean isGoogleConnected() {
        // IncompatibleClassChangeError is an Error, not an Exception, so it needs its own catch;
        // it comes from binary-incompatible Play Services classes at run time.
        if (googleClient == null) return false;
        try {
            return googleClient.isConnected();
        } catch (IncompatibleClassChangeError e) {
            return isConnectedFlag();
        } catch (Exception e) {
            return isConnectedFlag();
        }
    }

    protected static boolean isGoogleConnecting() {
        if (googleClient == null) return false;
        try {
            return googleClient.isConnecting();
        } catch (IncompatibleClassChangeError e) {
            return connecting;
        } catch (Exception e) {
            return connecting;
        }
    }

    /**
     * @return the latitude
     */
    protected static double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    protected static double getLongitude() {
        return longitude;
    }

    /**
     * @return the altitude
     */
    protected static double getAltitude() {
        return altitude;
    }

    /**
     * @return the speed
     */
    private static double getSpeed() {
        return speed;
    }

    /**
     * @return the bearing
     */
    private static double getBearing() {
        return bearing;
    }

    /**
     * @return the deviation from the precise Latitude/ Longitude
     */
    protected static double getAccuracy() {
        return accuracy;
    }

    /**
     * @return the vertical accuracy
     */
    protected static double getVerticalAccuracy() {
        return verticalAccuracy;
    }

    /**
     * Despite the name, returns speed and bearing, for example "[1.5,90.0]".
     */
    protected static String coordinatesString() {
        return "[" + getSpeed() + "," + getBearing() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    protected static boolean isValidCoordinate(Location location) {
        return isValidCoordinate(location.getLatitude(), location.getLongitude());
    }

    protected static boolean isValidCoordinate(double latitude, double longitude) {
        // Bounds are inclusive: (90, 180) is valid and (90.1, 0) is not. NaN fails every
        // comparison, so it is invalid too.
        return ((-90.0 <= latitude) && (latitude <= 90.0) && (-180.0 <= longitude) && (longitude <= 180.0));
    }

    protected static boolean isWithinBounds(Location location, double minLatitude, double minLongitude,
                                            double maxLatitude, double maxLongitude) {
        // Inclusive box; when minLongitude is greater than maxLongitude, no location matches.
        return (minLatitude <= location.getLatitude() && location.getLatitude() <= maxLatitude &&
                minLongitude <= location.getLongitude() && location.getLongitude() <= maxLongitude);
    }

    /**
     * Sets all variables and start obtaining the location.
     *
     * @param context               the context for requesting location service.
     * @param requestLocatonUpdates true to get the constant location update, false
     *                              for getting only last known location.
     * @param updateDistance        -the minimum distance in meters for getting next update
     * @param updateTimeActive      -the minimum time interval in milliseconds for getting
     *                              next location update.
     * @param locationType          - Type from LocationRequest defining precision and
     *                              provider if used
     */
    protected void start(Context context, boolean requestLocatonUpdates, long updateDistance,
                         long updateTimeActive, long updateTimePassive, LocationPriority locationType, boolean background) {
        LocationProvider.background = background;
        setConnecting(true);
        // Cleared so that handleLocation accepts a new fix.
        locationFound = false;
        try {
            this.context = context;
            // Stops any existing client first. Because stopLocationUpdates sets requestUpdates to
            // false, the new value must be assigned after this call.
            if (googleClient != null) {
                stopLocationUpdates();
            }
            requestUpdates = requestLocatonUpdates;
            this.updateTimePassive = updateTimePassive;
            LocationProvider.updateTimeActive = updateTimeActive;
            this.updateDistance = updateDistance;
            this.locationType = locationType;
            // Without location permission no client is built and start returns, which leaves the
            // connecting flag set to true.
            if (UtilityFunctions.isLocationAllowed(context)) {
                createClient();
            } else {
                Logger2.log(LogLevel.INFO.lowCode, "TUGoogleLocationService", "No Location permissions enabled.", null);
                return;
            }
            // A freshly built client reports that it is not connected, so this path normally calls
            // connect and leaves the update request to onConnected.
            if (!LocationProvider.isGoogleConnected() && googleClient != null) {
                googleClient.connect();
            } else {
                if (requestUpdates && googleClient != null) {
                    requestLocationUpdates();
                }
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.ERROR.lowCode, TAG, "Failed connect to Google Play Services", e); //$NON-NLS-1$
        }
    }

    private final static Object clientLock = new Object();

    /* This is the only place where googleapiclient should be created */
    private void createClient() {
        synchronized (clientLock) {
            try {
                // A new client starts disconnected, so the cached flag is reset to match it.
                setConnected(false);
                googleClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .setHandler(TaskExecutor.getHandler())
                        .build();
                // Builds the request from the fields that start assigned, so start must set them
                // before calling createClient.
                buildLocationRequest();

            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.highCode, "TUGoogleLocationService", "Failed to retrieve Google Play Service client", e);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger2.log(LogLevel.INFO.highCode, "TUGoogleLocationService",  //$NON-NLS-1$
                "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode(), null);

        setConnecting(false);
        // Clears the stored fix so it does not look valid; verticalAccuracy is left as it was.
        latitude = TUException.getDefaultErrorValue();
        longitude = TUException.getDefaultErrorValue();
        altitude = TUException.getDefaultErrorValue();
        accuracy = TUException.getDefaultErrorValue();
        speed = TUException.getDefaultErrorValue();
        bearing = TUException.getDefaultErrorValue();

        if (connectionResult.hasResolution()) {
            try {
                // A resolution can be started only from an Activity; its result arrives in that
                // Activity with request code 9000.
                if (context instanceof Activity) {
                    Logger2.log(LogLevel.INFO.highCode, "TUGoogleLocationService", "Failed but starting resolution", null);
                    connectionResult.startResolutionForResult(((Activity) context), 9000);
                } else {
                    Logger2.log(LogLevel.INFO.highCode, "TUGoogleLocationService", "Failed and not starting resolution", null);
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.INFO.highCode, "TUGoogleLocationService", "Failed and error trying to find resolution:", e);
            }
        } else {
            Logger2.log(LogLevel.INFO.highCode, "TUGoogleLocationService", "Failed and no resolution.", null);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            // A callback that arrives after stopLocationUpdates has cleared the client is ignored.
            if (googleClient == null) {
                return;
            }
            setConnecting(false);
            setConnected(true);
            Intent connected = new Intent();
            connected.setAction(ActionNames.getLocationServiceConnected());
            LocalBroadcaster.getInstance(context).sendBroadcast(connected);
            // getLastLocation may return null, which handleLocation ignores.
            handleLocation(LocationServices.FusedLocationApi.getLastLocation(googleClient));
            if (requestUpdates) {
                requestLocationUpdates();
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Error in GooglePlay onConnected: " //$NON-NLS-1$
                    + e.getMessage(), e);
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        setConnected(false);
        // Reconnects the same client after a suspension.
        if (googleClient != null) googleClient.connect();
    }

    private void buildLocationRequest() {
        locationRequest = new LocationRequest();
        // With the defaults, updates come about every 900000 ms but are accepted as often as every
        // 10000 ms, and only after moving at least 20 meters.
        locationRequest.setInterval(updateTimeActive);
        locationRequest.setFastestInterval(updateTimePassive);
        locationRequest.setSmallestDisplacement(updateDistance);
        locationRequest.setPriority(locationType.getRequestType());
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        try {
            // When the client is neither connected nor connecting, start is run again with the
            // current settings, which builds a new client. The int casts wrap any value above
            // Integer.MAX_VALUE before it is widened back to long.
            if (!isGoogleConnected()) {
                if (!isGoogleConnecting()) {
                    start(context, requestUpdates, (int) updateDistance, (int) updateTimeActive, updateTimePassive, locationType, background);
                }
                return;
            }
            if (requestUpdates) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleClient,
                        locationRequest, locationCallback, null);
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Error start location updates: " + e.getMessage(), //$NON-NLS-1$
                    e);
        }
    }

    protected void stopLocationUpdates() {
        try {
            // Cleared first. The client is torn down only when it is connected, so a client that
            // is still connecting is kept.
            requestUpdates = false;
            if (isGoogleConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleClient, locationCallback);
                googleClient.disconnect();
                setConnected(false);
                googleClient = null;
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Error remove location updates: " + e.getMessage(), //$NON-NLS-1$
                    e);
        }
    }

    /**
     * The same instance must be passed to removeLocationUpdates for the subscription to be
     * removed.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            handleLocation(locationResult.getLastLocation());
        }
        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            locationAvailable = availability.isLocationAvailable();
            Logger2.log(LogLevel.DEBUG.lowCode, "TUGoogleLocationService", "Location up to date = " + locationAvailable, null);
            // This timestamp lets isLocationValid keep accepting a fix for a while after
            // availability is lost.
            if (locationAvailable) lastAvailableTime = System.currentTimeMillis();
        }
    };

    private final static Object locationLock = new Object();

    private void handleLocation(Location location) {
        // The lock is static, so fixes from every instance are handled one at a time. Once
        // locationFound is set, later fixes return here until start clears it.
        synchronized (locationLock) {
            if (locationFound) {
                return;
            }
            try {
                if (location == null) {
                    return;
                }
                // Out-of-range coordinates and absent fields get the half error value, except an
                // absent vertical accuracy, which keeps the default error value. Altitude and
                // accuracy are truncated to whole meters, e.g. 12.8 becomes 12.0.
                long curTime = System.currentTimeMillis();
                if (location.getLatitude() >= -90 && location.getLatitude() <= 90) {
                    latitude = location.getLatitude();
                } else {
                    latitude = TUException.getHalfErrorValue();
                }
                if (location.getLongitude() >= -180 && location.getLongitude() <= 180) {
                    longitude = location.getLongitude();
                } else {
                    longitude = TUException.getHalfErrorValue();
                }
                if (location.hasAltitude()) {
                    altitude = (int) location.getAltitude();
                } else {
                    altitude = TUException.getHalfErrorValue();
                }
                if (location.hasSpeed()) {
                    speed = location.getSpeed();
                } else {
                    speed = TUException.getHalfErrorValue();
                }
                if (location.hasBearing()) {
                    bearing = location.getBearing();
                } else {
                    bearing = TUException.getHalfErrorValue();
                }
                if (location.hasAccuracy()) {
                    accuracy = (int) location.getAccuracy();
                } else {
                    accuracy = TUException.getHalfErrorValue();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
                    verticalAccuracy = location.getVerticalAccuracyMeters();
                } else {
                    verticalAccuracy = TUException.getDefaultErrorValue();
                }
                // Excluded case: the fields are updated but locationFound stays false. A broadcast
                // happens only when at least updateTimeActive - 1000 ms have passed since the last
                // fix (899000 ms with the defaults). lastLocationTime is updated even without a
                // broadcast, so fixes arriving every 10 s never broadcast after the first.
                if (UtilityFunctions.isCurrentLocationExcluded(context)) {
                    if (curTime - lastLocationTime >= (updateTimeActive - 1000)) {
                        broadcastLocation(context);
                    }
                    lastLocationTime = curTime;
                    return;
                }
                lastLocationTime = curTime;
                locationFound = true;
                AutomatedCollection.stopSdk(false, true);
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.highCode, TAG,
                        "Error during updating location: " + e.getMessage(), //$NON-NLS-1$
                        e);
            }
        }
    }

    private static void broadcastLocation(Context context) {
        Intent loc = new Intent();
        loc.setAction(ActionNames.getLocationChange());
        // Receivers read this array by position: latitude, longitude, altitude, accuracy, vertical
        // accuracy.
        loc.putExtra(ActionNames.getLocationChangeExtra1(), new double[]{
                getLatitude(),
                getLongitude(),
                getAltitude(),
                getAccuracy(),
                getVerticalAccuracy()
        });
        LocalBroadcaster.getInstance(context).sendBroadcast(loc);
    }

    protected long getUpdateDistance() {
        return updateDistance;
    }

    protected long getUpdateTimePassive() {
        return updateTimePassive;
    }

    protected LocationPriority getLocationType() {
        return locationType;
    }

    protected static int getPlayServicesVersion(Context context) {
        int version = -1;
        try {
            // Returns -1 when the Play Services package is missing or the lookup fails; the
            // exception is dropped.
            version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (Exception e) {
        }
        return version;
    }

    protected static boolean isLocationValid() {
        // Calls isConnected directly, so unlike isGoogleConnected, an exception thrown here
        // reaches the caller.
        if (googleClient == null || !googleClient.isConnected()) {
            return false;
        }
        if (latitude == TUException.getDefaultErrorValue() || longitude == TUException.getDefaultErrorValue()) {
            return false;
        }
        // When location is not available, the result is still true if the last fix or the last
        // availability is within updateTimeActive; for example, a fix 5 minutes old with the
        // 15-minute default passes. When location is available, the result is true whatever the
        // fix's age.
        if (!locationAvailable && ((System.currentTimeMillis() - lastLocationTime) <= updateTimeActive ||
                (System.currentTimeMillis() - lastAvailableTime) <= updateTimeActive)) {
            return true;
        }
        return locationAvailable;
    }

    static Location createEmptyLocation() {
        // Uses an empty provider name and copies only latitude and longitude.
        Location location = new Location("");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        return location;
    }
}
