/*
 * Holds a fixed set of string constants and hands each one out through a static getter that
 * returns it unchanged, so callers in the package share one spelling of each key instead of
 * repeating the literal. The class keeps no state beyond these compile-time constants and needs no
 * setup or call order. Most values are the prefix "TU: " followed by a token; the three
 * auto-repair values at the top are the only ones without it. Some getters are protected and the
 * later ones public, but the class itself is package-private, so all of them are reachable only
 * from within the package.
 */
package com.pritavex.core.sdk.framework;

/**
 * No instance is ever needed, since every member is static.
 */
class ActionNames {
    /**
     * The three auto-repair values are plain uppercase tokens with no "TU: " prefix, so each
     * equals its own constant name exactly.
     */
    private static final String AUTO_REPAIR_DB_ACTION = "AUTO_REPAIR_DB_ACTION";
    private static final String AUTO_REPAIR_DB_SUCCESS_EXTRA = "AUTO_REPAIR_DB_SUCCESS_EXTRA";
    private static final String AUTO_REPAIR_DB_TS_EXTRA = "AUTO_REPAIR_DB_TS_EXTRA";

    /**
     * Returns the auto-repair action token; the two getters below supply the companion values
     * named for success and timestamp.
     */
    protected static String getAutoRepairDbAction() {
        return AUTO_REPAIR_DB_ACTION;
    }

    protected static String getAutoRepairDbSuccessExtra() {
        return AUTO_REPAIR_DB_SUCCESS_EXTRA;
    }

    protected static String getAutoRepairDbTsExtra() {
        return AUTO_REPAIR_DB_TS_EXTRA;
    }
    
    /**
     * Six uninstall values share one long stem and differ only in the final word, so a typo in the
     * suffix gives a different but valid-looking key; read them through the getters rather than
     * retyping them.
     */
    private static final String UNINSTALL_ALTERNATE_SDK_REQUEST_ACTION = "TU: UNINSTALL_ALTERNATE_SDK_REQUEST";
    private static final String UNINSTALL_ALTERNATE_SDK_RESPONSE_ACTION = "TU: UNINSTALL_ALTERNATE_SDK_RESPONSE";
    private static final String UNINSTALL_ALTERNATE_SDK_KEY_ACTION = "TU: UNINSTALL_ALTERNATE_SDK_KEY";
    private static final String UNINSTALL_ALTERNATE_SDK_REFERRER_ACTION = "TU: UNINSTALL_ALTERNATE_SDK_REFERRER";
    private static final String UNINSTALL_ALTERNATE_SDK_IS_DK_ACTION = "TU: UNINSTALL_ALTERNATE_SDK_IS_DK";
    private static final String UNINSTALL_ALTERNATE_SDK_PACKAGE_ACTION = "TU: UNINSTALL_ALTERNATE_SDK_PACKAGE";

    protected static String getUninstallAlternateSdkRequest() {
        return UNINSTALL_ALTERNATE_SDK_REQUEST_ACTION;
    }

    protected static String getUninstallAlternateSdkKey() {
        return UNINSTALL_ALTERNATE_SDK_KEY_ACTION;
    }

    protected static String getUninstallAlternateSdkReferrer() {
        return UNINSTALL_ALTERNATE_SDK_REFERRER_ACTION;
    }

    protected static String getUninstallAlternateSdkIsDk() {
        return UNINSTALL_ALTERNATE_SDK_IS_DK_ACTION;
    }

    protected static String getUninstallAlternateSdkPackage() {
        return UNINSTALL_ALTERNATE_SDK_PACKAGE_ACTION;
    }

    /**
     * The response getter is declared last in this group, out of step with the constant order
     * above, but it returns the same value either way.
     */
    protected static String getUninstallAlternateSdkResponse() {
        return UNINSTALL_ALTERNATE_SDK_RESPONSE_ACTION;
    }

    /**
     * From here on each constant sits directly above its getter, which keeps each pair easy to
     * find when adding or changing an entry.
     */
    private static final String POPULATOR_REQUEST_ID_ACTION = "TU: POPULATOR_REQUEST_ID";
    protected static String getPopulatorRequestId() {
        return POPULATOR_REQUEST_ID_ACTION;
    }

    private static final String DK_VALIDATION_SUCCESSFUL_ACTION = "TU: DK_VALIDATION_SUCCESSFUL";
    protected static String getDkValidationSuccessful() {
        return DK_VALIDATION_SUCCESSFUL_ACTION;
    }

    private static final String DK_VALIDATION_COMPLETE_ACTION = "TU: DK_VALIDATION_COMPLETE";
    protected static String getDkValidationComplete() {
        return DK_VALIDATION_COMPLETE_ACTION;
    }

    private static final String DEPLOYMENT_KEY_CALLBACK_ACTION = "TU: DEPLOYMENT_KEY_CALLBACK_RECEIVED";
    protected static String getDeploymentKeyCallback() {
        return DEPLOYMENT_KEY_CALLBACK_ACTION;
    }

    private static final String DEPLOYMENT_KEY_SUCCESS_ACTION = "TU: DEPLOYMENT_KEY_SUCCESS";
    protected static String getDeploymentKeySuccess() {
        return DEPLOYMENT_KEY_SUCCESS_ACTION;
    }

    private static final String LOCATION_CHANGE_ACTION = "TU: LOCATION_CHANGE";
    protected static String getLocationChange() {
        return LOCATION_CHANGE_ACTION;
    }

    /**
     * This value is the location-change value with "_EXTRA1" appended, so the two differ only by
     * that suffix.
     */
    private static final String LOCATION_CHANGE_EXTRA1_ACTION = "TU: LOCATION_CHANGE_EXTRA1";
    protected static String getLocationChangeExtra1() {
        return LOCATION_CHANGE_EXTRA1_ACTION;
    }

    private static final String LOCATION_SERVICE_CONNECTED_ACTION = "TU: LOCATION_SERVICE_CONNECTED";
    protected static String getLocationServiceConnected() {
        return LOCATION_SERVICE_CONNECTED_ACTION;
    }

    private static final String BATTERY_CHANGE_ACTION = "TU: BATTERY_CHANGE";
    protected static String getBatteryChange() {
        return BATTERY_CHANGE_ACTION;
    }

    private static final String BATTERY_LEVEL_ACTION = "TU: BATTERY_LEVEL";
    protected static String getBatteryLevel() {
        return BATTERY_LEVEL_ACTION;
    }

    /**
     * Unlike its neighbours, this token is mixed case after the prefix; Java string equality is
     * case-sensitive, so a match must use "Database_Limit_Reached" exactly.
     */
    private static final String DB_LIMIT_REACHED_ACTION = "TU: Database_Limit_Reached";
    protected static String getDatabaseLimitReached() {
        return DB_LIMIT_REACHED_ACTION;
    }

    /**
     * The token here is "SOFTorHARD", written as one word in mixed case.
     */
    private static final String SOFT_OR_HARD_ACTION = "TU: SOFTorHARD";
    protected static String getSoftOrHard() {
        return SOFT_OR_HARD_ACTION;
    }

    private static final String EXPORT_SUCCESS_ACTION = "TU: EXPORT_SUCCESS";
    protected static String getExportSuccess() {
        return EXPORT_SUCCESS_ACTION;
    }

    private static final String EXPORT_FROM_START_ACTION = "TU: EXPORT_FROM_START";
    protected static String getExportFromStart() {
        return EXPORT_FROM_START_ACTION;
    }

    private static final String EXPORT_DB_EMPTY_ACTION = "TU: EXPORT_DB_EMPTY";
    protected static String getExportDbEmpty() {
        return EXPORT_DB_EMPTY_ACTION;
    }

    private static final String EXPORT_COMPLETE_ACTION = "TU: EXPORT_COMPLETE";
    protected static String getExportComplete() {
        return EXPORT_COMPLETE_ACTION;
    }

    private static final String CONNECTIVITY_CHANGE_ACTION = "TU: CONNECTIVITY_CHANGE";
    protected static String getConnectivityChange() {
        return CONNECTIVITY_CHANGE_ACTION;
    }

    private static final String CONNECTIVITY_TYPE_ACTION = "TU: CONNECTIVITY_TYPE";
    protected static String getConnectivityType() {
        return CONNECTIVITY_TYPE_ACTION;
    }

    private static final String CONNECTIVITY_TIME_ACTION ="TU: CONNECTIVITY_TIME";
    protected static String getConnectivityTime() {
        return CONNECTIVITY_TIME_ACTION;
    }

    /**
     * From this entry through the service-provider entry, the token after the prefix reads like a
     * getter name, for example "getBSIC", rather than the uppercase constant name.
     */
    private static final String AUTHENTICATION_TIME_ACTION = "TU: getAuthenticationTime";
    protected static String getAuthenticationTime() {
        return AUTHENTICATION_TIME_ACTION;
    }

    private static final String BSIC_ACTION = "TU: getBSIC";
    protected static String getBsic() {
        return BSIC_ACTION;
    }

    private static final String BSSID_ACTION = "TU: getBSSID";
    protected static String getBssid() {
        return BSSID_ACTION;
    }

    private static final String DHCP_RESPONSE_TIME_ACTION = "TU: getDHCPResponseTime";
    protected static String getDhcpResponseTime() {
        return DHCP_RESPONSE_TIME_ACTION;
    }

    private static final String LAC_ACTION = "TU: getLAC";
    protected static String getLac() {
        return LAC_ACTION;
    }

    private static final String CID_ACTION = "TU: getCID";
    protected static String getCid() {
        return CID_ACTION;
    }

    private static final String MNC_ACTION = "TU: getMNC";
    protected static String getMnc() {
        return MNC_ACTION;
    }

    private static final String MCC_ACTION = "TU: getMCC";
    protected static String getMcc() {
        return MCC_ACTION;
    }

    private static final String MOBILE_CHANNEL_ACTION = "TU: getMobileChannel";
    protected static String getMobileChannel() {
        return MOBILE_CHANNEL_ACTION;
    }

    private static final String PCI_ACTION = "TU: getPCI";
    protected static String getPci() {
        return PCI_ACTION;
    }

    private static final String SSID_ACTION = "TU: getSSID";
    protected static String getSsid() {
        return SSID_ACTION;
    }

    private static final String TECH_ACTION = "TU: getTECH";
    protected static String getTech() {
        return TECH_ACTION;
    }

    private static final String TZONE_ACTION = "TU: getTZONE";
    protected static String getTzone() {
        return TZONE_ACTION;
    }

    private static final String WIFI_FREQ_ACTION = "TU: getWifiFreq";
    protected static String getWifiFreq() {
        return WIFI_FREQ_ACTION;
    }

    private static final String SERVICE_PROVIDER_ACTION = "TU: getServiceProvider";
    protected static String getServiceProvider() {
        return SERVICE_PROVIDER_ACTION;
    }

    /**
     * From the public IP entries to the end, the getters are declared public rather than
     * protected; because the class is package-private, this does not widen access beyond the
     * package.
     */
    private static final String PUBLIC_IP_ADDRESS_ACTION = "TU: PUBLIC_IP_ADDRESS";

    public static String getPublicIpAddress() {
        return PUBLIC_IP_ADDRESS_ACTION;
    }

    /**
     * This value appends "_EXTRA" to the public IP token, in the same way the location pair above
     * differs only by its suffix.
     */
    private static final String PUBLIC_IP_ADDRESS_EXTRA_ACTION = "TU: PUBLIC_IP_ADDRESS_EXTRA";

    public static String getPublicIpAddressExtra() {
        return PUBLIC_IP_ADDRESS_EXTRA_ACTION;
    }

    private static final String LINK_SPEED_ACTION = "TU: LINK_SPEED";

    public static String getLinkSpeed() {
        return LINK_SPEED_ACTION;
    }

    /**
     * From here to the end, each token is the constant name without "_ACTION", for example "TU:
     * RSSI".
     */
    private static final String RSSI_ACTION = "TU: RSSI";

    public static String getRssi() {
        return RSSI_ACTION;
    }

    private static final String RSRP_ACTION = "TU: RSRP";

    public static String getRsrp() {
        return RSRP_ACTION;
    }

    private static final String RSRQ_ACTION = "TU: RSRQ";

    public static String getRsrq() {
        return RSRQ_ACTION;
    }

    private static final String RSSNR_ACTION = "TU: RSSNR";

    public static String getRssnr() {
        return RSSNR_ACTION;
    }

    private static final String CQI_ACTION = "TU: CQI";

    public static String getCqi() {
        return CQI_ACTION;
    }

    /**
     * The token is only "TA". It also appears inside longer values such as "TU:
     * UNINSTALL_ALTERNATE_SDK_KEY" (in "UNINSTALL"), so matching these values must compare whole
     * strings, not substrings.
     */
    private static final String TA_ACTION = "TU: TA";

    public static String getTa() {
        return TA_ACTION;
    }
}
