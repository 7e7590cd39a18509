package com.alvonia.insight;

/**
 * The host's configuration of the SDK, handed to InsightCore.init. A host overrides the values
 * it sets; these are the defaults.
 */
public class InsightConfig {

    /** Project the results belong to */
    public String PROJECT_ID() {
        return "";
    }

    /** Whether speed test results carry the IMEI and IMSI (needs the phone-state permission) */
    public boolean BANDWDITH_TEST_MANAGER_GET_IMEI_IMSI() {
        return false;
    }

    /** The engine's control server; its name lookup gives a result's IP version */
    public String P3ST_CONTROL_SERVER() {
        return "";
    }

    /** Whether latency results are stored without their locations */
    public boolean CLEAR_LTR_LOCATION_INFO() {
        return false;
    }

    /** Whether InsightService runs in the foreground with a notification */
    public boolean START_SERVICES_IN_FOREGROUND() {
        return false;
    }

    /** Servers the latency test picks from by its criteria */
    public String[] LTR_SERVERS() {
        return new String[0];
    }

    /** Name of the LtrCriteriaTypes value that orders LTR_SERVERS */
    public String LTR_CRITERIA_TYPE() {
        return "CTItem";
    }
}
