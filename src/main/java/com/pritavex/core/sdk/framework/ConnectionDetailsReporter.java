package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the network a device joined (the Wi-Fi access point, or the cell and operator) to the
 * connection report address, at most once a day for each kind, and only with the user's consent.
 */
class ConnectionDetailsReporter implements Runnable {

    private static final String LOG_TAG = "TUConnectionReporter";
    private static final long REPORT_INTERVAL_MS = 24L * 60L * 60L * 1000L;
    private static final String LAST_WIFI_REPORT_PREF = "TNAT_SDK_LastWifiReport";
    private static final String LAST_MOBILE_REPORT_PREF = "TNAT_SDK_LastMobileReport";

    private final boolean shouldReport;
    private final boolean wifi;
    private final Context context;
    private final long timestamp;
    private final Map<String, String> details = new HashMap<String, String>();

    ConnectionDetailsReporter(boolean consentGranted, String bssid, String ssid, Context context, long timestamp) {
        this.shouldReport = consentGranted;
        this.wifi = true;
        this.context = context;
        this.timestamp = timestamp;
        details.put("bssid", bssid);
        details.put("ssid", ssid);
    }

    ConnectionDetailsReporter(boolean consentGranted, int cellId, int lac, int mcc, int mnc, int technology,
                              String serviceProvider, Context context, long timestamp) {
        this.shouldReport = consentGranted;
        this.wifi = false;
        this.context = context;
        this.timestamp = timestamp;
        details.put("cid", String.valueOf(cellId));
        details.put("lac", String.valueOf(lac));
        details.put("mcc", String.valueOf(mcc));
        details.put("mnc", String.valueOf(mnc));
        details.put("technology", String.valueOf(technology));
        details.put("serviceProvider", serviceProvider);
    }

    /**
     * Whether a day has passed since the last report of this kind.
     */
    static boolean isReportDue(Context context, boolean connectedToWiFi, long timestamp) {
        String last = PreferenceUtils.getPref(context, connectedToWiFi ? LAST_WIFI_REPORT_PREF : LAST_MOBILE_REPORT_PREF);
        try {
            return last == null || timestamp - Long.parseLong(last) >= REPORT_INTERVAL_MS;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    boolean getShouldReport() {
        return shouldReport;
    }

    @Override
    public void run() {
        try {
            Map<String, String> parameters = new HashMap<String, String>(details);
            parameters.put("deploymentKey", SdkState.getDeploymentKey());
            parameters.put("deviceId", DeviceIdFallback.getDeviceId(context));
            parameters.put("timestamp", String.valueOf(timestamp));
            HttpResult result = RequesterHolder.getRequester().request(
                    new URL(SettingsProvider.getSettingsSource(context).getConnectionReportUrl()), parameters, context);
            if (result != null && result.getResponseCode() == 200) {
                PreferenceUtils.setPref(context, wifi ? LAST_WIFI_REPORT_PREF : LAST_MOBILE_REPORT_PREF,
                        String.valueOf(timestamp));
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Connection report failed: " + e.getMessage(), e);
        }
    }
}
