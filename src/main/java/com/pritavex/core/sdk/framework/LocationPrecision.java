/*
 * Defines the SDK's own precision levels with integer codes 0 to 3 and maps each level to a
 * LocationPriority. fromPriority turns a code back into a level and falls back to balanced power
 * for an unknown code after logging it.
 */
package com.pritavex.core.sdk.framework;

/**
 * Type of location to request from the system.
 *
 */
enum LocationPrecision {
    PRIORITY_NO_POWER(0),
    PRIORITY_BALANCED_POWER_ACCURACY(1),
    PRIORITY_HIGH_ACCURACY(2),
    PRIORITY_LOW_POWER(3);

    private final static String TAG = LocationPrecision.class.getSimpleName();
    /**
     * The -1 default is always replaced by the constructor.
     */
    int priorityValue = -1;

    LocationPrecision(int priority) {
        this.priorityValue = priority;
    }

    protected final int getPriority() {
        return this.priorityValue;
    }

    protected static LocationPriority toLocationPriority(LocationPrecision natLocType) {
        // The default branch covers PRIORITY_BALANCED_POWER_ACCURACY. A null argument makes the
        // enum switch throw NullPointerException.
        switch (natLocType) {
            case PRIORITY_HIGH_ACCURACY:
                return  LocationPriority.PRIORITY_HIGH_ACCURACY;
            case PRIORITY_LOW_POWER:
                return LocationPriority.PRIORITY_LOW_POWER;
            case PRIORITY_NO_POWER:
                return LocationPriority.PRIORITY_NO_POWER;
            default:
                return LocationPriority.PRIORITY_BALANCED_POWER_ACCURACY;
        }
    }

    protected static LocationPrecision fromPriority(int natLocType) {
        // Linear scan over the four constants; for example, a code of 4 matches none of them, so
        // it is logged and balanced power is returned.
        for (LocationPrecision tmp : LocationPrecision.values()) {
            if (tmp.priorityValue == natLocType)
                return tmp;
        }
        SdkLogger2.logWithStackTrace(TAG, "Wrong value for location type: " + natLocType, "Value passed in method is out of range <0,3>");
        return LocationPrecision.PRIORITY_BALANCED_POWER_ACCURACY;
    }
}
