package com.pritavex.core.sdk.framework;

/**
 * The radio technology of a mobile connection. The numbers are Android's TelephonyManager
 * NETWORK_TYPE_ values, so they can be stored and compared as ints.
 */
enum NetworkTechnology {
    UNKNOWN(0),
    GPRS(1),
    EDGE(2),
    UMTS(3),
    CDMA(4),
    EVDO0(5),
    EVDOA(6),
    XRTT(7),
    HSDPA(8),
    HSUPA(9),
    HSPA(10),
    IDEN(11),
    EVDOB(12),
    LTE(13),
    EHRPD(14),
    HSPAP(15),
    GSM(16),
    TD_SCDMA(17),
    IWLAN(18),
    LTE_CA(19);

    private final int value;

    NetworkTechnology(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    /**
     * Returns UNKNOWN for a number no technology uses.
     */
    static NetworkTechnology fromValue(int value) {
        for (NetworkTechnology technology : values()) {
            if (technology.value == value) {
                return technology;
            }
        }
        return UNKNOWN;
    }
}
