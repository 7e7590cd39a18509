/*
 * Keeps location tuning values as integers in SdkPreferences, read and written through the shared
 * SdkState context. Each setter writes under the same key its getter reads, and each getter falls
 * back to a built-in default until a value is stored. The location type is stored as a priority
 * number and turned back into a LocationPrecision on read, while the two timeouts are fixed and
 * never stored.
 */
package com.pritavex.core.sdk.framework;

/**
 * LocationConfig is a class responsible for storing and retrieving the
 * location configurations. These configurations include the location update
 * type (e.g. {@link LocationPrecision}), the location update time length (seconds),
 * the minimum distance to location update (metres). The location update time
 * defaults to 20 seconds.
 */
class LocationConfig {

    /**
     * The key string here must match the one in the getter exactly; a mismatch makes the getter
     * keep returning its default of 30.
     */
    static void setLocationUpdateDistance(final int LocationUpdateDistance) {
        SdkPreferences.putInt2(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()", LocationUpdateDistance);
    }

    static int getLocationUpdateDistance() {
        // 30 metres
        return SdkPreferences.getIntOrDefault(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()", 30);
    }

    protected static void setLocationUpdateTime(final int LocationUpdateTime) {
        SdkPreferences.putInt2(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()", LocationUpdateTime);
    }

    protected static int getLocationUpdateTime() {
        // 20 seconds
        return SdkPreferences.getIntOrDefault(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationUpdateTime()", 20);
    }

    /**
     * Unlike most keys here, this one has no trailing parentheses; keep the setter and getter
     * copies identical.
     */
    protected static void setLocationPassiveUpdateTime(final int LocationPassiveUpdateTime) {
        SdkPreferences.putInt2(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime", LocationPassiveUpdateTime);
    }

    protected static int getLocationPassiveUpdateTime() {
        // 10 seconds
        return SdkPreferences.getIntOrDefault(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime", 10);
    }

    /**
     * Stored under the short key "l3"; the getter's default of 900 applies until this is called.
     */
    protected static void setLocationInterval(final int LocationUpdateInterval) {
        SdkPreferences.putInt2(SdkState.getContext(), "l3", LocationUpdateInterval);
    }

    protected static int getLocationInterval() {
        // 900 seconds
        return SdkPreferences.getIntOrDefault(SdkState.getContext(), "l3", 900);
    }

    static void setLocationType(final int LocationType) {
        SdkPreferences.putInt2(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationType()", LocationType);
    }

    /**
     * With nothing stored, the default is the priority held by BundleKeys.LOCATION_TYPE, so both a
     * stored int and the default pass through LocationPrecision.fromPriority.
     */
    static LocationPrecision getLocationType() {
        final int locationAccuracyDefault = BundleKeys.LOCATION_TYPE.getPriority();
        final int locationAccuracy = SdkPreferences.getIntOrDefault(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationType()",
                locationAccuracyDefault);
        return LocationPrecision.fromPriority(locationAccuracy);
    }

    static void setLocationServerResponseTestDelta(final int SRDelta) {
        SdkPreferences.putInt2(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()", SRDelta);
    }

    static int getLocationServerResponseTestDelta() {
        return SdkPreferences.getIntOrDefault(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()", 1);
    }

    static void setLocationThroughputTestDelta(final int ThroughputDelta) {
        SdkPreferences.putInt2(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()", ThroughputDelta);
    }

    static int getLocationThroughputTestDelta() {
        return SdkPreferences.getIntOrDefault(SdkState.getContext(), "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()", 1);
    }

    /**
     * Constant and not backed by preferences, so no setter can change it; the long timeout below
     * is likewise fixed at 10.
     */
    static long getLocationShortTimeout() {
        return 5L;
    }

    static long getLocationLongTimeout() {
        return 10L;
    }

}
