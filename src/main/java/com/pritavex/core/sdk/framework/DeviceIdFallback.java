package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * The id the SDK reports the device under: the advertising id the host hands in, or else a random
 * id of its own that DeviceIdStore keeps and renews once its refresh period has passed.
 */
final class DeviceIdFallback {

    private static final String AAID_PREF = "TNAT_SDK_AAID";

    private static volatile String lastDeviceId = "";

    private DeviceIdFallback() {
    }

    static void setAaid(String aaid, Context context) {
        PreferenceUtils.setPref(context, AAID_PREF, aaid == null ? "" : aaid);
    }

    static String getDeviceId(Context context) {
        String aaid = PreferenceUtils.getPref(context, AAID_PREF);
        if (aaid != null && !aaid.equals("")) {
            lastDeviceId = aaid;
            return aaid;
        }
        String deviceId = DeviceIdStore.loadDeviceId(context);
        boolean expired = UtilityFunctions.shouldRefresh(DeviceIdStore.loadCreationDate(context),
                DeviceIdStore.loadRefreshFrequency(context));
        if (deviceId == null || deviceId.equals("") || expired) {
            deviceId = DeviceIdStore.generateRandomId();
            DeviceIdStore.saveDeviceId(context, deviceId);
            DeviceIdStore.saveCreationDate(context, System.currentTimeMillis());
        }
        lastDeviceId = deviceId;
        return deviceId;
    }

    /**
     * The id last reported, without a context to look it up with; empty before the first lookup.
     */
    static String getFallbackDeviceId() {
        return lastDeviceId;
    }

    /**
     * Forgets the advertising id and the SDK's own id, so the next lookup starts a new one.
     */
    static void clearDeviceId(Context context) {
        PreferenceUtils.setPref(context, AAID_PREF, "");
        DeviceIdStore.saveDeviceId(context, "");
        lastDeviceId = "";
    }
}
