/*
 * Reads the device's current data connection through Android's ConnectivityManager,
 * TelephonyManager and WifiManager and turns it into plain values and Bundles: network technology,
 * MCC/MNC pairs, operator names, Wi-Fi BSSID, SSID and frequency, cell identity and signal levels.
 * All methods are static and none of them writes shared state; most failures come back in-band as
 * TUException's default or half error value rather than as exceptions, so callers must compare
 * results against those sentinels. Signal reading starts in getConnectionSignalBundle, which picks
 * a Wi-Fi or a mobile branch; the mobile branch goes through getRssiBundle or getRssiBundleAtTime,
 * which use resolveRssi, getCdmaRssi, getGsmRssi and getLteSignalBundle, and the result is
 * range-checked before it is returned. Technology codes tie the parts together:
 * technologyFromNetworkType converts platform codes, getCellClass groups them, and
 * validateTechnology and buildCellIdentity compare that grouping with the cell actually seen.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.List;

/**
 * This class is responsible to provide APIs to get the lower level details of the current
 * data connection.
 *
 */
class ConnectionInformation {
    /**
     * Log tag passed to every Logger2.log call in this class.
     */
    private static final String TAG = "TUConnectionInformation";
    /**
     * Raw reading that invokeSignalMethod treats, like Integer.MAX_VALUE, as not available and
     * replaces with the default error value.
     */
    private static final int UNAVAILABLE_VALUE = 268435455;
    /**
     * Matched as a plain int in technologyFromNetworkType's first switch, which maps it to
     * NetworkTechnology.LTE_CA on every API level.
     */
    private static final int LTE_CA_NETWORK_TYPE = 19;
    /**
     * Cell-technology groups returned by getCellClass and stored in CellIdentity by
     * buildCellIdentity; validateTechnology treats CLASS_UNKNOWN as no grouping known and skips
     * its consistency check.
     */
    protected static final int CLASS_UNKNOWN = 0;
    protected static final int CLASS_GSM = 1;
    protected static final int CLASS_UMTS = 2;
    protected static final int CLASS_LTE = 3;
    protected static final int CLASS_CDMA = 4;

    private static String defaultIp = "0.0.0.0";

    /**
     * Translate a TelephonyManager technology (For example,  TelephonyManager.GPRS) to a
     * NetworkTechnology value
     */
    protected static NetworkTechnology technologyFromNetworkType(int tech) {
        // This switch covers codes that are available on every supported API level, e.g.
        // TelephonyManager.NETWORK_TYPE_LTE returns NetworkTechnology.LTE; a matching case returns
        // at once, so the version-gated switch below is reached only for codes not matched here.
        switch (tech) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkTechnology.GPRS;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkTechnology.IDEN;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return NetworkTechnology.HSDPA;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NetworkTechnology.HSPA;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return NetworkTechnology.HSUPA;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NetworkTechnology.UMTS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkTechnology.EDGE;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkTechnology.CDMA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkTechnology.EVDO0;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkTechnology.EVDOA;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkTechnology.XRTT;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkTechnology.LTE;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return NetworkTechnology.EVDOB;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkTechnology.EHRPD;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkTechnology.HSPAP;
            case LTE_CA_NETWORK_TYPE:
                return NetworkTechnology.LTE_CA;
        }

        // Network types 16 to 18 are only mapped on API 25 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            switch (tech) {
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NetworkTechnology.TD_SCDMA;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkTechnology.IWLAN;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkTechnology.GSM;
            }
        }

        // Any code neither switch knows ends here, including NETWORK_TYPE_UNKNOWN (0) and, below
        // API 25, the three codes handled by the gated switch.
        return NetworkTechnology.UNKNOWN;
    }

    /**
     * Returns the registered network's display name exactly as the platform reports it, with no
     * null or empty-string check; only a missing manager is mapped to the default error value, as
     * a string.
     */
    protected static String networkOperatorName(TelephonyManager telManager) {
        // Verify if provided telephony manager is available
        if (telManager == null) {
            return String.valueOf(TUException.getDefaultErrorValue());
        }

        final String op = telManager.getNetworkOperatorName();

        return op;
    }

    /**
     * Unlike networkOperatorName, this reads the name stored for the SIM, and it also returns the
     * default error value as a string when the name is null or empty.
     */
    protected static String simOperatorName(TelephonyManager telManager) {
        if (telManager == null) {
            return String.valueOf(TUException.getDefaultErrorValue());
        }

        // check the SIM card state
        if (telManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            // Any SIM state other than SIM_STATE_READY gives the error string before the name is
            // read.
            return String.valueOf(TUException.getDefaultErrorValue());
        }

        // Retrieve the SIM operator name from the Telephony manager
        String operatorName = telManager.getSimOperatorName();
        if (operatorName != null && !operatorName.equals("")) {
            return operatorName;
        }
        return String.valueOf(TUException.getDefaultErrorValue());
    }

    /**
     * Technologies for which both MCC/MNC getters read the CDMA system id instead of parsing the
     * operator string; TD_SCDMA is included here just as getCellClass puts it in the CDMA class.
     */
    private static boolean isCdmaTechnology(NetworkTechnology tech) {
        switch (tech) {
            case CDMA:
            case XRTT:
            case EHRPD:
            case EVDO0:
            case EVDOA:
            case EVDOB:
            case TD_SCDMA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Method retrieves the (MCC, MNC) pair related to the current connection method.
     * This method requires the Phone State Permission.
     */
    @SuppressWarnings("cast")
    protected static int[] getMccMnc(TelephonyManager tm, boolean check, NetworkTechnology tech) {
        // Both slots start at the default error value and stay so on any early return; slot 0 is
        // the MCC and slot 1 the MNC, or the CDMA system id on the CDMA path.
        int[] ret = {TUException.getDefaultErrorValue(), TUException.getDefaultErrorValue()};
        try {
            String networkOperatorForPhone = tm.getNetworkOperator();

            //Get the SystemId for the CDMA network
            CdmaCellLocation cdmaCellLocation;
            // The CDMA path needs both a CDMA-family technology and a CDMA phone type; a CDMA
            // technology on a phone of any other type falls to the string-parsing path below.
            if (isCdmaTechnology(tech) &&
                    tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // Without the check flag the cell location is not read and both slots keep the
                // default error value. With it, slot 0 becomes the half error value, marking that
                // no MCC exists, and slot 1 holds the system id when a location is returned;
                // buildCellIdentity relies on this half-error MCC to recognise a CDMA pair.
                if (check) {
                    cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
                    ret[0] = TUException.getHalfErrorValue();
                    if (cdmaCellLocation != null) {
                        ret[1] = cdmaCellLocation.getSystemId();
                    }
                }
            } else {
                // Verify if the MCCMNC is valid
                if (networkOperatorForPhone == null ||
                        networkOperatorForPhone.length() < 4 ||   //we need a minimum of 4 chars, this is to prevent exceptions  with invalid operator names
                        networkOperatorForPhone.equals("null")) { //prevent crash from invalid system config
                    // A null string, one shorter than four characters or the literal text "null"
                    // leaves both slots at the default error value.
                    return ret;
                }
                // The first three digits are the MCC and the rest the MNC: "310260" gives 310 and
                // 260, "23415" gives 234 and 15. Integer.parseInt drops leading zeros, so "310026"
                // gives an MNC of 26, and a non-numeric string throws NumberFormatException,
                // handled below.
                ret[0] = Integer.parseInt(networkOperatorForPhone.substring(0, 3));
                ret[1] = Integer.parseInt(networkOperatorForPhone.substring(3));
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "Get network MCCMNC exception: " + e.getMessage(), e);
            // Any exception, including a null manager or a failed cast of the cell location,
            // resets both slots to the default error value rather than keeping a half-filled pair.
            ret = new int[]{TUException.getDefaultErrorValue(), TUException.getDefaultErrorValue()};
        }

        // Both slots, error or not, pass through UtilityFunctions.sanitizeErrorValue before being
        // returned.
        ret[0] = UtilityFunctions.sanitizeErrorValue(ret[0]);
        ret[1] = UtilityFunctions.sanitizeErrorValue(ret[1]);

        return ret;
    }

    /**
     * Method retrieves the (MCC, MNC) pair from the SIM card. Does not require the PhoneState
     * permission.
     *
     * @param ctx Application Context
     * @param tm  TelephonyManager instance
     * @return An int array with the MCCMNC pair
     */
    protected static int[] getMccMnc(Context ctx, TelephonyManager tm) {
        // Result slots follow the same layout as the other getMccMnc: slot 0 the MCC, slot 1 the
        // MNC.
        int[] ret = {TUException.getDefaultErrorValue(), TUException.getDefaultErrorValue()};
        int mcc = 0;
        int mnc = 0;

        try {
            // Retrieve the configuration
            if (ctx != null) {
                // The resource configuration's MCC and MNC are taken only when both are non-zero,
                // so a device with no configuration values keeps the default error values at this
                // point.
                mcc = ctx.getResources().getConfiguration().mcc;
                mnc = ctx.getResources().getConfiguration().mnc;
                if (mcc != 0 && mnc != 0) {
                    ret[0] = mcc;

                    // An undefined MNC is reported as 0xFFFF
                    if (mnc == 0xFFFF) {
                        mnc = 0;
                    }

                    ret[1] = mnc;
                }
            }

            // Only continue if the SIM card is ready
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                // A missing manager or a SIM not in SIM_STATE_READY overwrites both slots with the
                // half error value, discarding any configuration values read above.
                ret[0] = TUException.getHalfErrorValue();
                ret[1] = TUException.getHalfErrorValue();
                return ret;
            }

            // Retrieve the MCC and MNC from the telephony manager
            String mccmncString = tm.getSimOperator();
            // Strings under three characters return whatever the configuration step stored. A
            // string of exactly three characters, such as "310", passes this check, but
            // substring(3) is empty, so parseInt throws and the catch sets both slots to the
            // default error value.
            if (mccmncString == null || mccmncString.length() < 3) {
                return ret;
            }

            mcc = Integer.parseInt(mccmncString.substring(0, 3));
            mnc = Integer.parseInt(mccmncString.substring(3));
            // An MCC of zero is taken as invalid, and the configuration result is returned instead
            // of the parsed pair.
            if (mcc == 0) {
                return ret;
            }

            // When the SIM operator string parses with a non-zero MCC, its values replace the
            // configuration values.
            ret[0] = mcc;
            ret[1] = mnc;
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Get SIM MCC MNC exception: " + e.getMessage(), e);
            // Unlike the other getMccMnc, results here are not passed through sanitizeErrorValue.
            ret = new int[]{TUException.getDefaultErrorValue(), TUException.getDefaultErrorValue()};
        }

        return ret;
    }

    /**
     * Method retrieves the Connection's BSSID if possible
     */
    protected static String getBssid(Context thisContext) {
        // Starts at the half error value, which is what the caller gets when the device is not on
        // Wi-Fi.
        String bssid = String.valueOf(TUException.getHalfErrorValue());
        try {
            // Verify if Connection's technology is WIFI
            if (isOnWifi(thisContext)) {
                // Verify if the WifiManager instance is available
                WifiManager wifi = (WifiManager) thisContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi == null) {
                    return String.valueOf(TUException.getDefaultErrorValue());
                }

                // Use the value kept by the connectivity monitor
                if (!UtilityFunctions.isWifiStateCached()) {
                    // This branch is taken when isWifiStateCached() returns false; WifiManager is
                    // then used only for the availability check above and WifiInfo is not read.
                    bssid = ConnectivityMonitor.getBssid();
                    if (bssid == null) {
                        return String.valueOf(TUException.getDefaultErrorValue());
                    }
                    return bssid;
                }

                // Retrieve Connection's details
                WifiInfo wifiinfo = wifi.getConnectionInfo();
                if (wifiinfo == null) {
                    return String.valueOf(TUException.getDefaultErrorValue());
                }

                // getBSSID can return null, which the check below maps to the default error value.
                bssid = wifiinfo.getBSSID();
            }

            if (bssid == null) {
                return String.valueOf(TUException.getDefaultErrorValue());
            }

        } catch (Exception e) {
            // After an exception the method still returns bssid, holding either the half error
            // value or a value already read before the failure.
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Exception during obtaining BSSID: " + e.getMessage(), e);
        }

        return bssid;
    }

    /**
     * Method retrieves the Connection's SSID if possible
     */
    protected static String getSsid(Context thisContext) {
        // Not being on Wi-Fi, a missing WifiManager, missing WifiInfo or a null monitor value all
        // give the half error value here, whereas getBssid uses the default error value for the
        // missing-data cases.
        String ssid = String.valueOf(TUException.getHalfErrorValue());
        // Apart from what isOnWifi catches internally, nothing in this method is inside a try, so
        // exceptions from the platform calls reach the caller.
        if (isOnWifi(thisContext)) {
            WifiManager wifi = (WifiManager) thisContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Use the value kept by the connectivity monitor
            if (!UtilityFunctions.isWifiStateCached()) {
                // Retrieve Connection's details
                ssid = ConnectivityMonitor.getSsid();
                if (ssid == null) {
                    return String.valueOf(TUException.getHalfErrorValue());
                }
                // removing quotation marks if present
                if (ssid.startsWith("\"")) {
                    // Drops the first and last characters, so a name reported with surrounding
                    // quote marks, such as "Lab" in quotes, becomes Lab.
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
            // Validate the WifiManager instance
            if (wifi == null) {
                return String.valueOf(TUException.getHalfErrorValue());
            }

            // Retrieve Connection's details
            WifiInfo wifiinfo = wifi.getConnectionInfo();
            if (wifiinfo == null) {
                return String.valueOf(TUException.getHalfErrorValue());
            }
            // On this path the SSID comes from WifiInfo, which is read only when
            // isWifiStateCached() returns true.
            ssid = wifiinfo.getSSID();
            // removing quotation marks if present
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }

        return ssid;
    }

    /**
     * Method retrieves the RSSI.
     * This method is compatible with different android versions.
     *
     * @return A bundle with RSSI, or null if the technology differs from the last seen one.
     */
    @SuppressLint("MissingPermission")
    protected static Bundle getRssiBundle(Context thisContext, TelephonyManager telManager, int lastSeenTech, int lastMCC, int lastMNC) {
        // Every value starts at the half error value; the non-LTE paths change only RSSI, so rsrp,
        // rsrq, rssnr, cqi and ta stay at the half error value unless the LTE branch returns its
        // own bundle.
        int RSSI = TUException.getHalfErrorValue();
        int rsrp = TUException.getHalfErrorValue();
        int rsrq = TUException.getHalfErrorValue();
        int rssnr = TUException.getHalfErrorValue();
        int cqi = TUException.getHalfErrorValue();
        int ta = TUException.getHalfErrorValue();
        Bundle connectionInfo = new Bundle();

        try {
            // Get the Connection details
            int connectionTechnology;
            NetworkInfo active = null;
            NetworkTechnology tech = NetworkTechnology.UNKNOWN;
            // From API 28 the technology comes from the given TelephonyManager, which may be bound
            // to one subscription; earlier releases use the subtype of the active network, or
            // NETWORK_TYPE_UNKNOWN when there is none.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                connectionTechnology = telManager.getNetworkType();
            } else {
                ConnectivityManager connectManager =
                        (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectManager != null) {
                    active = connectManager.getActiveNetworkInfo();
                }
                connectionTechnology = (active != null) ? active.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }

            tech = technologyFromNetworkType(connectionTechnology);

            // if mobile connection matches the current technology to the last seen
            if (tech != NetworkTechnology.fromValue(lastSeenTech)) {
                // A null return tells getConnectionSignalBundle that the technology differs from
                // lastSeenTech, and that caller then keeps its own half-error defaults instead of
                // reading values from a different technology.
                return null;
            }

            // Retrieve the cell signal strength details from the telephony manager
            List<CellInfo> cellInfoList = null;
            // Cell info is requested only when UtilityFunctions.isLocationAllowed returns true;
            // otherwise the list stays null and only the SignalStrength fallback at the end can
            // set RSSI.
            if (UtilityFunctions.isLocationAllowed(thisContext)) {
                cellInfoList = telManager.getAllCellInfo();
            }

            CellSignalStrengthCdma cssCDMA;
            // If multi-SIM, then we match the concatenated MccMnc to get the correct signal info.
            if (cellInfoList != null && cellInfoList.size() > 0) {
                // Only registered cells whose identity matches lastMCC and lastMNC are used, and
                // the first match ends the loop; registered cells of other operators are passed
                // over without changing RSSI.
                for (CellInfo cellInfo : cellInfoList) {
                    if (!cellInfo.isRegistered()) {
                        continue;
                    }

                    // Check for GSM path
                    if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {
                        if (((CellInfoGsm) cellInfo).getCellIdentity().getMcc() == lastMCC
                                && ((CellInfoGsm) cellInfo).getCellIdentity().getMnc() == lastMNC) {
                            RSSI = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
                            break;
                        }
                    }
                    // Check for CDMA path
                    else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                        // CDMA cells report no MCC, so the system id is compared with lastMNC,
                        // matching the pair that getMccMnc builds for CDMA.
                        if (((CellInfoCdma) cellInfo).getCellIdentity().getSystemId() == lastMNC) {
                            cssCDMA = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            RSSI = getCdmaRssi(cssCDMA, tech);
                            break;
                        }
                    }
                    // Check for the UMTS path
                    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                            cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                        if (((CellInfoWcdma) cellInfo).getCellIdentity().getMcc() == lastMCC &&
                                ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc() == lastMNC) {
                            CellSignalStrengthWcdma cellSignalStrengthWcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                            RSSI = cellSignalStrengthWcdma.getDbm();
                            // The fallback needs TelephonyManager.getSignalStrength, available
                            // only from API 28, so on older releases the floor reading of -113 dBm
                            // or less is kept.
                            if (RSSI <= -113 && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                                // The WCDMA value is at its floor, fall back to the GSM signal strength
                                SignalStrength signalStrength = telManager.getSignalStrength();
                                RSSI = getGsmRssi(signalStrength);
                            }
                            break;
                        }
                    }
                    // Check for the LTE path
                    else if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                        if (((CellInfoLte) cellInfo).getCellIdentity().getMcc() == lastMCC &&
                                ((CellInfoLte) cellInfo).getCellIdentity().getMnc() == lastMNC) {
                            CellSignalStrengthLte lteCellSignal = ((CellInfoLte) cellInfo).getCellSignalStrength();

                            // A matching LTE cell returns its own bundle at once, with
                            // isMultiSIMPhone true, so before API 26 the time-indexed
                            // SignalStrength snapshot is skipped and the readings come from the
                            // cell object; this method's defaults and its SignalStrength fallback
                            // are bypassed.
                            return getLteSignalBundle(lteCellSignal, true, -1);
                        }
                    }
                    // Unsupported cell signal strength detected
                    else {
                        // A registered cell of a type not handled above sets RSSI to the default
                        // error value, but the loop goes on, so a later matching cell can still
                        // replace it; if none does, resolveRssi below treats this like an unset
                        // value.
                        RSSI = TUException.getDefaultErrorValue();
                    }
                }
            }
            // If no cell information is available, use the signal strength to retrieve the RSSI
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                // On API 28 and above, an RSSI still equal to either sentinel is filled from the
                // platform SignalStrength by resolveRssi; below API 28, a missing cell match
                // leaves the sentinel in the bundle.
                SignalStrength signalStrength = telManager.getSignalStrength();
                RSSI = resolveRssi(RSSI, signalStrength, tech);
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Error to retrieve RSSI: " + e.getMessage(), e);
            // A failure is reported with RSSI as the default error value, while the other readings
            // keep the half error value.
            RSSI = TUException.getDefaultErrorValue();
            rsrp = TUException.getHalfErrorValue();
            rsrq = TUException.getHalfErrorValue();
            rssnr = TUException.getHalfErrorValue();
            cqi = TUException.getHalfErrorValue();
            ta = TUException.getHalfErrorValue();
        }
        // The bundle always holds all six keys, so callers can read any of them with getInt
        // without checking for presence.
        connectionInfo.putInt(ActionNames.getRssi(), RSSI);
        connectionInfo.putInt(ActionNames.getRsrp(), rsrp);
        connectionInfo.putInt(ActionNames.getRsrq(), rsrq);
        connectionInfo.putInt(ActionNames.getRssnr(), rssnr);
        connectionInfo.putInt(ActionNames.getCqi(), cqi);
        connectionInfo.putInt(ActionNames.getTa(), ta);
        return connectionInfo;
    }

    /**
     * Method retrieves the RSSI at a given instant in time. This may differ from calling
     * the getRssiBundle when this method is on the handling queue. Therefore, it is required to capture the
     * signal strength at the time of the call and then pass it into the method when it runs
     * asynchronously.
     * This method is compatible with different android versions.
     *
     * @return Signal Strength Bundle of RSSI values
     */
    @SuppressLint("MissingPermission")
    protected static Bundle getRssiBundleAtTime(Context thisContext, TelephonyManager telManager,
                                                int lastInsertedTech, long rssiTime) {
        // Unlike getRssiBundle, there is no MCC/MNC matching and no null return: a technology
        // mismatch or a failure comes back as a bundle whose RSSI is the default error value.
        int RSSI = TUException.getHalfErrorValue();
        int rsrp = TUException.getHalfErrorValue();
        int rsrq = TUException.getHalfErrorValue();
        int rssnr = TUException.getHalfErrorValue();
        int cqi = TUException.getHalfErrorValue();
        int ta = TUException.getHalfErrorValue();
        Bundle signalStrengths = new Bundle();
        // The five non-RSSI keys are put in first so every return path, including the early ones,
        // carries them; only the LTE branch returns different values for them.
        signalStrengths.putInt(ActionNames.getRsrp(), rsrp);
        signalStrengths.putInt(ActionNames.getRssnr(), rssnr);
        signalStrengths.putInt(ActionNames.getRsrq(), rsrq);
        signalStrengths.putInt(ActionNames.getCqi(), cqi);
        signalStrengths.putInt(ActionNames.getTa(), ta);

        try {
            // Ensure we are running API 17+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                // Get the Connection details
                int connectionTechnology = telManager.getNetworkType();
                // Below API 17 this block is skipped and RSSI leaves the method as the half error
                // value, subject only to the sign check at the end.
                NetworkTechnology tech = technologyFromNetworkType(connectionTechnology);

                // Retrieve the cell signal strength details from the telephony manager
                SignalStrength signalStrength;
                if (tech != NetworkTechnology.fromValue(lastInsertedTech)) {
                    signalStrengths.putInt(ActionNames.getRssi(), TUException.getDefaultErrorValue());
                    return signalStrengths;
                }
                // API 28 and above read the live value from the manager; earlier releases look up
                // the one TelephonyStateListener holds for rssiTime.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    signalStrength = telManager.getSignalStrength();
                } else {
                    signalStrength = TelephonyStateListener.getSignalStrength(rssiTime);
                }

                List<android.telephony.CellInfo> cellInfoList = null;
                if (UtilityFunctions.isLocationAllowed(thisContext)) {
                    cellInfoList = telManager.getAllCellInfo();
                }

                if (cellInfoList != null) {

                    // Only the first registered cell is used, whatever its operator: unregistered
                    // cells are skipped by the continue, and the break after the type checks fires
                    // on the first registered one. A registered cell of an unhandled type also
                    // ends the loop without setting RSSI.
                    for (int i = 0; i < cellInfoList.size(); i++) {
                        CellInfo cellInfo = cellInfoList.get(i);
                        if (!cellInfo.isRegistered()) {
                            continue;
                        }
                        // Check for GSM path
                        if (cellInfo instanceof CellInfoGsm) {
                            CellSignalStrengthGsm cssGSM = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                            RSSI = cssGSM.getDbm();
                        }
                        // Check for CDMA path
                        else if (cellInfo instanceof CellInfoCdma) {
                            CellSignalStrengthCdma cssCDMA;
                            cssCDMA = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                            RSSI = getCdmaRssi(cssCDMA, tech);
                        }
                        // Check for the UMTS path
                        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                                cellInfo instanceof CellInfoWcdma) {
                            CellSignalStrengthWcdma cellSignalStrengthWcdma = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
                            RSSI = cellSignalStrengthWcdma.getDbm();
                            // Here the GSM fallback runs on every API level, using the
                            // SignalStrength chosen above, which before API 28 is the listener's
                            // snapshot.
                            if (RSSI <= -113) {
                                // The WCDMA value is at its floor, fall back to the GSM signal strength
                                RSSI = getGsmRssi(signalStrength);
                            }
                        }
                        // Check for the LTE portion
                        else if (cellInfo instanceof CellInfoLte) {
                            CellSignalStrengthLte lteCellSignal = ((CellInfoLte) cellInfo).getCellSignalStrength();
                            // LTE returns at once with isMultiSIMPhone false, so before API 26 the
                            // RSRP, RSRQ, RSSNR and CQI are read from the listener's
                            // SignalStrength for rssiTime, with the cell object only as fallback.
                            return getLteSignalBundle(lteCellSignal, false, rssiTime);
                        }
                        // Stop at the first registered cell
                        if (cellInfo.isRegistered()) {
                            break;
                        }
                    }
                }

                // If no cell information is available, use the signal strength to retrieve the RSSI
                RSSI = resolveRssi(RSSI, signalStrength, tech);
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.highCode, TAG, "Error to retrieve RSSI: " + e.getMessage(), e);
            // Only RSSI is written on failure; the other keys keep the half error value put in at
            // the start.
            signalStrengths.putInt(ActionNames.getRssi(), TUException.getDefaultErrorValue());
            return signalStrengths;
        }
        // Signal strengths in dBm are negative, so a zero or positive result is replaced by the
        // default error value.
        if (RSSI >= 0) {
            RSSI = TUException.getDefaultErrorValue();
        }
        signalStrengths.putInt(ActionNames.getRssi(), RSSI);
        return signalStrengths;
    }

    /**
     * Fills an RSSI that is still either sentinel from the platform SignalStrength, choosing the
     * reading by technology; a value that was already measured is returned unchanged.
     */
    private static int resolveRssi(int RSSI, SignalStrength signalStrength, NetworkTechnology tech) {
        // If RSSI still has no value then set it equal to the SignalStrength related to the given technology
        if (RSSI == TUException.getDefaultErrorValue() || RSSI == TUException.getHalfErrorValue()) {
            int minimumRSSI;
            if (signalStrength == null) {
                // Without a SignalStrength the sentinel is returned as it is.
                return RSSI;
            }
            if (tech == NetworkTechnology.CDMA) {
                minimumRSSI = signalStrength.getCdmaDbm();
            } else if (tech == NetworkTechnology.EVDO0 || tech == NetworkTechnology.EVDOA || tech == NetworkTechnology.EVDOB) {
                minimumRSSI = signalStrength.getEvdoDbm();
            } else if (signalStrength.isGsm()) {
                minimumRSSI = getGsmRssi(signalStrength);
            } else {
                // For a non-GSM signal on a technology other than CDMA or EVDO, the lower of the
                // CDMA and EVDO readings is taken, e.g. -85 and -97 dBm give -97.
                int cssCDMARssi = signalStrength.getCdmaDbm();
                int cssEvdoRssi = signalStrength.getEvdoDbm();
                minimumRSSI = cssCDMARssi < cssEvdoRssi ? cssCDMARssi : cssEvdoRssi;
            }

            RSSI = minimumRSSI;
        }
        return RSSI;
    }

    /**
     * Picks the reading that belongs to the active technology: CDMA dBm for CDMA, EVDO dBm for the
     * three EVDO revisions, and the combined getDbm for every other technology.
     */
    private static int getCdmaRssi(CellSignalStrengthCdma cellSignalStrengthCdma, NetworkTechnology tech) {
        int RSSI = TUException.getDefaultErrorValue();
        if (tech == NetworkTechnology.CDMA) {
            RSSI = cellSignalStrengthCdma.getCdmaDbm();
        } else if (tech == NetworkTechnology.EVDO0 || tech == NetworkTechnology.EVDOA || tech == NetworkTechnology.EVDOB) {
            RSSI = cellSignalStrengthCdma.getEvdoDbm();
        } else {
            RSSI = cellSignalStrengthCdma.getDbm();
        }

        // A zero reading is treated as missing and replaced by getDbm, e.g. EVDOA with an EVDO
        // value of 0 and getDbm of -88 returns -88.
        if (RSSI == 0) {
            RSSI = cellSignalStrengthCdma.getDbm();
        }
        return RSSI;
    }

    /**
     * Method returns the Bundle with the LTE signal strength.
     *
     * @param lteCellSignal      what the CellLTE signal strength object states the cell signal strength is
     * @param isMultiSIMPhone    is a multi-SIM phone or not
     * @param lastConnectionTime last connection time reported by the signal listener
     * @return signal strength LTE bundle
     */
    private static Bundle getLteSignalBundle(CellSignalStrengthLte lteCellSignal, boolean isMultiSIMPhone,
                                             long lastConnectionTime) {
        // Values start at the default error value, so anything that cannot be read on the chosen
        // path is reported as the default error value, not the half error value the callers start
        // from.
        int RSSI = TUException.getDefaultErrorValue();
        int rsrq = TUException.getDefaultErrorValue();
        int rssnr = TUException.getDefaultErrorValue();
        int cqi = TUException.getDefaultErrorValue();
        int ta = TUException.getDefaultErrorValue();
        Bundle connectionInfo = new Bundle();
        SignalStrength signalStrength;

        // Before API 26 the RSRP, RSRQ, RSSNR and CQI getters are not part of the public SDK, so
        // they are looked up by name through invokeSignalMethod instead of being called directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before API 26 the LTE values are read through reflection
            if (!isMultiSIMPhone) {
                // A multi-SIM caller skips this snapshot and goes straight to the cell-object
                // fallbacks below, which leaves cqi at the default error value on that path.
                signalStrength = TelephonyStateListener.getSignalStrength(lastConnectionTime);
                // The value stored under the RSSI key is the LTE RSRP, taken from getLteRsrp, with
                // the cell's getDbm as fallback when that lookup gives the default error value.
                RSSI = invokeSignalMethod(signalStrength, null, "getLteRsrp");
                rsrq = invokeSignalMethod(signalStrength, null, "getLteRsrq");
                rssnr = invokeSignalMethod(signalStrength, null, "getLteRssnr");
                cqi = invokeSignalMethod(signalStrength, null, "getLteCqi");
            }
            if (RSSI == TUException.getDefaultErrorValue() && lteCellSignal != null) {
                RSSI = lteCellSignal.getDbm();
            }
            if (rsrq == TUException.getDefaultErrorValue()) {
                rsrq = invokeSignalMethod(null, lteCellSignal, "getRsrq");
            }

            // An RSSNR of -200 from the snapshot is also treated as missing and retried on the
            // cell object.
            if (rssnr == TUException.getDefaultErrorValue() || rssnr == -200) {
                rssnr = invokeSignalMethod(null, lteCellSignal, "getRssnr");
            }
        } else if (lteCellSignal != null) {
            // From API 26 all four readings come from the cell object's public getters; with a
            // null cell they stay at the default error value.
            RSSI = lteCellSignal.getRsrp();
            rsrq = lteCellSignal.getRsrq();
            rssnr = lteCellSignal.getRssnr();
            cqi = lteCellSignal.getCqi();
        }
        // Timing advance is read on every API level, but only when a cell object is given.
        if (lteCellSignal != null) {
            ta = lteCellSignal.getTimingAdvance();
        }

        connectionInfo.putInt(ActionNames.getRssi(), RSSI);
        // RSRP is written under both the RSSI and RSRP keys, so for LTE the two keys always hold
        // the same number.
        connectionInfo.putInt(ActionNames.getRsrp(), RSSI);
        connectionInfo.putInt(ActionNames.getRsrq(), rsrq);
        connectionInfo.putInt(ActionNames.getRssnr(), rssnr);
        connectionInfo.putInt(ActionNames.getCqi(), cqi);
        connectionInfo.putInt(ActionNames.getTa(), ta);
        return connectionInfo;
    }

    /**
     * Calls a public int getter by name on whichever object is given; the cell object is used
     * whenever it is non-null, and when both are null the default error value is returned without
     * a lookup.
     */
    private static int invokeSignalMethod(SignalStrength signalStrength, CellSignalStrengthLte CellLte, String methodName) {
        Method[] list;
        int methodValue = 0;
        try {
            if (CellLte == null && signalStrength != null) {
                list = SignalStrength.class.getMethods();
            } else if (CellLte != null) {
                list = CellSignalStrengthLte.class.getMethods();
            } else {
                return TUException.getDefaultErrorValue();
            }
            // The first public method with the given name is invoked with no arguments, and its
            // boxed Integer result is unboxed by the cast.
            for (Method method : list) {
                if (method.getName().equals(methodName)) {
                    if (CellLte == null) {
                        methodValue = (int) method.invoke(signalStrength);
                    } else {
                        methodValue = (int) method.invoke(CellLte);
                    }
                    // Integer.MAX_VALUE and UNAVAILABLE_VALUE become the default error value; any
                    // other number, including 0, is returned as read.
                    if (methodValue == Integer.MAX_VALUE || methodValue == UNAVAILABLE_VALUE) {
                        methodValue = TUException.getDefaultErrorValue();
                    }
                    return methodValue;
                }
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.ERROR.highCode, TAG, "Get Cell Signal failed: " + e.getMessage(), e);
        }
        // Reached when no method of that name exists or the call throws; both cases give the
        // default error value.
        methodValue = TUException.getDefaultErrorValue();
        return methodValue;
    }

    /**
     * Get the RSSI value from signal strength if SignalStrength.isGsm() comes back TRUE.
     *
     * @param signal signal strength object
     * @return the RSSI value or default error
     */
    private static int getGsmRssi(SignalStrength signal) {
        // A null signal, an ASU of 99 or a signal that is not GSM returns the default error value.
        int gsmRssi = TUException.getDefaultErrorValue();
        if (signal == null) return gsmRssi;
        // 99 means the GSM signal strength is unknown
        if (signal.getGsmSignalStrength() != 99 && signal.isGsm()) {
            // For example, an ASU of 15 gives 2*15-113 = -83 dBm.
            gsmRssi = 2 * signal.getGsmSignalStrength() - 113; // -113dBm = least and -51dBm = most
        }

        return gsmRssi;
    }

    /**
     * Method retrieves the WiFi frequency.
     *
     * @param thisContext a valid android context object
     * @param wifi        a valid WifiManager object
     * @return The WiFi frequency. Will return DEFAULT if no WiFi frequency could be retrieved.
     */
    protected static int getWifiFrequency(Context thisContext, WifiManager wifi) {
        // The default error value is returned whenever no positive frequency can be found.
        int frequency = TUException.getDefaultErrorValue();
        if (wifi == null) {
            return frequency;
        }

        // When isWifiStateCached() returns false, the monitor's frequency is returned as is,
        // without the positive-value check used below.
        if (!UtilityFunctions.isWifiStateCached()) {
            frequency = ConnectivityMonitor.getFrequency();
            return frequency;
        }

        WifiInfo connInfo = wifi.getConnectionInfo();
        if (connInfo == null) {
            return frequency;
        }
        // WifiInfo.getFrequency, in MHz, is available from API 21; zero or a negative value leaves
        // the default error value.
        if (Build.VERSION.SDK_INT >= 21) {
            if (connInfo.getFrequency() > 0) {
                frequency = connInfo.getFrequency();
            }
        }
        else {
            // Before API 21 the frequency comes from the scan result whose BSSID equals the
            // connected BSSID, and only when UtilityFunctions.isLocationAllowed returns true.
            if (UtilityFunctions.isLocationAllowed(thisContext)) {
                try {
                    List<ScanResult> scanResults = wifi.getScanResults();
                    String bssid = connInfo.getBSSID();

                    if (scanResults == null || scanResults.size() == 0 || bssid == null) {
                        return frequency;
                    }

                    // Iterate through the scan results until the bssid matches the connected bssid to get the correct frequency.
                    for (int i = 0; i < scanResults.size(); i++) {
                        if (bssid.equals(scanResults.get(i).BSSID)) {
                            if (scanResults.get(i).frequency > 0) {
                                frequency = scanResults.get(i).frequency;
                                return frequency;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.log(LogLevel.WARNING.lowCode, TAG, "Cannot retrieve WIFI frequency.", e);
                }
            }
        }

        return frequency;
    }

    /**
     * Prepares user and Connection data consent reports
     *
     * @param context         a valid android context object
     * @param connInfo        ConnectionDetails describing current connection
     * @param connectedToWiFi if device is on WiFi
     * @param consentGranted  is the user consent granted
     * @return ConnectionDetailsReporter made for current connection
     */
    static ConnectionDetailsReporter createConnectionReport(Context context, ConnectionDetails connInfo, boolean connectedToWiFi, boolean consentGranted, long timestamp) {
        // A report is due only when the settings source has location enabled and
        // ConnectionDetailsReporter.isReportDue agrees for this network kind and timestamp;
        // otherwise no reporter is built and null is returned.
        boolean isReportDue = SettingsProvider.getSettingsSource(context).isLocationEnabled() && ConnectionDetailsReporter.isReportDue(context, connectedToWiFi, timestamp);
        ConnectionDetailsReporter reporter = null;
        // Wi-Fi reports carry the BSSID and SSID, mobile reports the cell id, LAC, MCC, MNC,
        // technology and provider; each kind also needs its own reporting setting enabled.
        if (isReportDue && SettingsProvider.getSettingsSource(context).isWifiReportingEnabled() && connectedToWiFi) {
            reporter = new ConnectionDetailsReporter(consentGranted, connInfo.getBssid(), connInfo.getSsid(), context, timestamp);
            // A reporter that declines to report is returned without being submitted, so a
            // non-null result does not mean anything was queued.
            if (!reporter.getShouldReport()) {
                return reporter;
            }

            NetworkQueueController.submit(reporter, "CONNECTION_REPORTING_WIFI");
        } else if (isReportDue && SettingsProvider.getSettingsSource(context).isMobileReportingEnabled() && !connectedToWiFi) {
            reporter = new ConnectionDetailsReporter(consentGranted, connInfo.getCellId(), connInfo.getLocationAreaCode(),
                    connInfo.getMobileCountryCode(), connInfo.getMobileNetworkCode(), connInfo.getTechnology(),
                    connInfo.getServiceProvider(), context, timestamp);
            if (!reporter.getShouldReport()) {
                return reporter;
            }

            NetworkQueueController.submit(reporter, "CONNECTION_REPORTING_MOBILE");
        }
        return reporter;
    }

    /**
     * Method returns if the current connection is on Mobile technology.
     *
     * @param context a valid android context object
     * @return True if the connection is on Mobile.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    protected static boolean isOnMobile(Context context) {
        // Only a connected TYPE_MOBILE network returns true; other mobile types such as
        // TYPE_MOBILE_HIPRI, which getConnectivityState reports as Mobile, return false here.
        boolean isMobile = false;
        try {
            ConnectivityManager cm =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (cm == null) {
                return false;
            }

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == android.net.ConnectivityManager.TYPE_MOBILE) {
                isMobile = activeNetwork.isConnected();
            }
        } catch (Exception e) {
            // A null context or any platform failure is logged and reported as not on mobile.
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error verify if on Mobile: " + e.getMessage(), e);
        }
        return isMobile;
    }

    /**
     * Method returns if the current connection is on WI-FI technology.
     *
     * @param context a valid android context object
     * @return True if the connection is on Wi-Fi.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    protected static boolean isOnWifi(Context context) {
        // Only a connected TYPE_WIFI network returns true; WiMAX, which getConnectivityState
        // groups with Wi-Fi, does not. getBssid, getSsid and getConnectionSignalBundle all gate
        // their Wi-Fi reads on this.
        boolean isWiFi = false;
        try {
            ConnectivityManager cm =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (cm == null) {
                return false;
            }

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
                isWiFi = activeNetwork.isConnected();
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error recognize if on WIFI connection: " + e.getMessage(), e);
        }
        return isWiFi;
    }

    /**
     * Gets the service state of the device.
     *
     * @param thisContext a valid android context
     * @return the ConnectionType of this connection
     */
    @SuppressLint("MissingPermission")
    protected static ConnectionType getConnectivityState(Context thisContext) {
        // return type enum
        ConnectionType connectivityType;

        // getSystemService is called outside the try, so only a failure of getActiveNetworkInfo is
        // turned into None here.
        ConnectivityManager cm = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            connectivityType = ConnectionType.None;
            return connectivityType;
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            connectivityType = ConnectionType.None;
            return connectivityType;
        }

        // No active network, or one that is not connected, is reported as None.
        if (activeNetworkInfo == null ||
                !activeNetworkInfo.isConnected()) {
            connectivityType = ConnectionType.None;
        } else {
            // Roaming only chooses between the plain and roaming variant of the same kind, e.g. a
            // roaming TYPE_MOBILE gives MobileRoaming.
            boolean isroaming = activeNetworkInfo.isRoaming();
            switch (activeNetworkInfo.getType()) {
                case android.net.ConnectivityManager.TYPE_MOBILE_DUN:
                    connectivityType = !isroaming ? ConnectionType.Mobile : ConnectionType.MobileRoaming;
                    break;

                // Ethernet is connected but reported as Unknown rather than None.
                case android.net.ConnectivityManager.TYPE_ETHERNET:
                    connectivityType = ConnectionType.Unknown;
                    break;
                case android.net.ConnectivityManager.TYPE_MOBILE:
                    connectivityType = !isroaming ? ConnectionType.Mobile : ConnectionType.MobileRoaming;
                    break;
                // WiMAX is grouped with Wi-Fi, including its roaming variant.
                case android.net.ConnectivityManager.TYPE_WIMAX:
                    connectivityType = !isroaming ? ConnectionType.Wifi : ConnectionType.WifiRoaming;
                    break;
                case android.net.ConnectivityManager.TYPE_WIFI:
                    connectivityType = !isroaming ? ConnectionType.Wifi : ConnectionType.WifiRoaming;
                    break;
                case android.net.ConnectivityManager.TYPE_MOBILE_HIPRI:
                    connectivityType = !isroaming ? ConnectionType.Mobile : ConnectionType.MobileRoaming;
                    break;
                case android.net.ConnectivityManager.TYPE_MOBILE_MMS:
                    connectivityType = !isroaming ? ConnectionType.Mobile : ConnectionType.MobileRoaming;
                    break;
                case android.net.ConnectivityManager.TYPE_MOBILE_SUPL:
                    connectivityType = !isroaming ? ConnectionType.Mobile : ConnectionType.MobileRoaming;
                    break;
                // Any other connected type, such as Bluetooth or VPN, is reported as None.
                default:
                    connectivityType = ConnectionType.None;
                    break;
            }
        }

        return connectivityType;

    }

    /**
     * Builds the seven-key signal bundle for the given connection type: a Wi-Fi branch reads link
     * speed and RSSI from WifiInfo, a mobile branch delegates to getRssiBundle or
     * getRssiBundleAtTime, and a shared range check turns implausible numbers into the default
     * error value. A reading the chosen branch never sets keeps the half error value, e.g. RSRP on
     * Wi-Fi or link speed on mobile.
     */
    protected static Bundle getConnectionSignalBundle(Context ctx, ConnectionType connectionType,
                                                      int lastSeenTech, long lastConnectionTime, int lastMCC, int lastMNC) {

        int rssi = TUException.getHalfErrorValue();
        int linkSpeed = TUException.getHalfErrorValue();
        int rsrp = TUException.getHalfErrorValue();
        int rsrq = TUException.getHalfErrorValue();
        int rssnr = TUException.getHalfErrorValue();
        int cqi = TUException.getHalfErrorValue();
        int ta = TUException.getHalfErrorValue();
        try {
            // Verify that this connection is using WiFi technology
            if (connectionType == ConnectionType.Wifi || connectionType == ConnectionType.WifiRoaming) {
                // Without the live WiFi state, return the default values
                if (!UtilityFunctions.isWifiStateCached()) {
                    // When isWifiStateCached() returns false no Wi-Fi reading is taken at all, and
                    // every key, link speed included, is the half error value.
                    Bundle wifiBundle  = new Bundle();
                    wifiBundle.putInt(ActionNames.getLinkSpeed(), linkSpeed);
                    wifiBundle.putInt(ActionNames.getRssi(), rssi);
                    wifiBundle.putInt(ActionNames.getRsrp(), rsrp);
                    wifiBundle.putInt(ActionNames.getRsrq(), rsrq);
                    wifiBundle.putInt(ActionNames.getRssnr(), rssnr);
                    wifiBundle.putInt(ActionNames.getCqi(), cqi);
                    wifiBundle.putInt(ActionNames.getTa(), ta);
                    return wifiBundle;
                }

                // From here a missing WifiManager, not being on Wi-Fi or missing WifiInfo leaves
                // both Wi-Fi readings at the default error value.
                rssi = TUException.getDefaultErrorValue();
                linkSpeed = TUException.getDefaultErrorValue();

                // Verify if the WiFi manager instance is available
                WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null && isOnWifi(ctx)) {
                    WifiInfo wifiinfo = wifi.getConnectionInfo();
                    // Verify if the retrieved WiFi information are available
                    if (wifiinfo != null) {
                        linkSpeed = wifiinfo.getLinkSpeed();                        //units are MBPS
                        rssi = wifiinfo.getRssi();
                    }

                    // WifiInfo reports an unknown link speed as a negative number, which is mapped
                    // to the default error value.
                    if (linkSpeed < 0) {
                        linkSpeed = TUException.getDefaultErrorValue();
                    }

                    // Wi-Fi RSSI values at or below -127 dBm are treated as no reading.
                    if (rssi <= -127) {
                        rssi = TUException.getDefaultErrorValue();
                    }
                }

            } else {
                TelephonyManager telephony =
                        (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // The multi-SDK path matches the serving cell against lastMCC and lastMNC through
                // getRssiBundle; otherwise getRssiBundleAtTime reads the first registered cell at
                // lastConnectionTime.
                if (telephony != null &&
                        PreferenceUtils.isMultiSdk(ctx)) {

                    TelephonyManager telManager;

                    // On API 28 and above the manager is narrowed to the default data
                    // subscription, so the technology and signal readings come from the data SIM.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                        int subscriptionId = PreferenceUtils.getSdkSettings(ctx).getDefaultDataSubscriptionId();
                        telManager = telephony.createForSubscriptionId(subscriptionId);
                    } else {
                        telManager = telephony;
                    }
                    if (telManager != null) {
                        getRssiBundle(ctx, telManager, lastSeenTech, lastMCC, lastMNC);
                    }
                    Bundle bundle = getRssiBundle(ctx, telManager, lastSeenTech, lastMCC, lastMNC);
                    // A null bundle means the technology differs from lastSeenTech; the half error
                    // values set at the start are kept.
                    if (bundle != null) {
                        rssi = bundle.getInt(ActionNames.getRssi());
                        rsrp = bundle.getInt(ActionNames.getRsrp());
                        rsrq = bundle.getInt(ActionNames.getRsrq());
                        rssnr = bundle.getInt(ActionNames.getRssnr());
                        cqi = bundle.getInt(ActionNames.getCqi());
                        ta = bundle.getInt(ActionNames.getTa());
                    }
                } else if (telephony != null){
                    // Retrieve current signal levels from the telephony manager
                    Bundle bundle = getRssiBundleAtTime(ctx, telephony, lastSeenTech, lastConnectionTime);
                    rssi = bundle.getInt(ActionNames.getRssi());
                    rsrp = bundle.getInt(ActionNames.getRsrp());
                    rsrq = bundle.getInt(ActionNames.getRsrq());
                    rssnr = bundle.getInt(ActionNames.getRssnr());
                    cqi = bundle.getInt(ActionNames.getCqi());
                    ta = bundle.getInt(ActionNames.getTa());
                }
            }
            // validations to remove dirty data
            if (rssi >= 0 || rssi < -160) {
                // RSSI must lie between -160 and -1 dBm; anything else, e.g. 0 or -170, becomes
                // the default error value.
                rssi = TUException.getDefaultErrorValue();
            }
            // The LTE range checks run only when RSRP is not the half error value, which happens
            // only when the LTE bundle was used; on Wi-Fi and non-LTE mobile paths the other
            // readings pass through untouched.
            if (rsrp != TUException.getHalfErrorValue()) {
                // -44dB to -141dB
                if (rsrp > -44 || rsrp < -141) {
                    // For example, an RSRP of -150 or -30 becomes the default error value.
                    rsrp = TUException.getDefaultErrorValue();
                }
                // -3dB to -20dB
                if (rsrq > -3 || rsrq < -20) {
                    rsrq = TUException.getDefaultErrorValue();
                }
                // 300dB to -200dB
                if (rssnr > 300 || rssnr < -200) {
                    rssnr = TUException.getDefaultErrorValue();
                }
                // 0 to 63
                if (ta < 0 || ta > 63) {
                    // For example, a timing advance of 64 or 70 becomes the default error value.
                    ta = TUException.getDefaultErrorValue();
                }
                // 0 to 15
                if (cqi < 0 || cqi > 15) {
                    cqi = TUException.getDefaultErrorValue();
                }
            }

        } catch (Exception e) {
            // On an exception the values reached so far are still written to the bundle below.
            Logger2.log(LogLevel.ERROR.lowCode, TAG, "Exception while getting RSSI.", e);
        }
        Bundle bundle  = new Bundle();
        bundle.putInt(ActionNames.getLinkSpeed(), linkSpeed);
        bundle.putInt(ActionNames.getRssi(), rssi);
        bundle.putInt(ActionNames.getRsrp(), rsrp);
        bundle.putInt(ActionNames.getRsrq(), rsrq);
        bundle.putInt(ActionNames.getRssnr(), rssnr);
        bundle.putInt(ActionNames.getCqi(), cqi);
        bundle.putInt(ActionNames.getTa(), ta);
        return bundle;
    }

    /**
     * Method retrieves the NetworkOperator(MCC,MNC) for a given SIM.
     *
     * @param tm    TelephonyManager instance
     * @param check phone state permission
     * @param dataSIM the SIM used for data
     * @param tech NetworkTechnology instance
     */
    @SuppressLint("MissingPermission")
    protected static int[] getMccMncForSubscription(TelephonyManager tm, boolean check,
                                                    SimConfig dataSIM, NetworkTechnology tech) {
        // Same slot layout and parsing as getMccMnc(TelephonyManager, boolean, NetworkTechnology),
        // but the operator string comes from the given SIM's slot through
        // SimConfig.callOperatorMethod.
        int[] ret = {TUException.getDefaultErrorValue(), TUException.getDefaultErrorValue()};
        String networkOperatorForPhone;
        // API 21 exactly uses the method name getNetworkOperator with the slot index; every other
        // level uses getNetworkOperatorForPhone.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            networkOperatorForPhone = SimConfig.callOperatorMethod(tm, "getNetworkOperator", dataSIM.getSlotIndex());
        } else {
            networkOperatorForPhone = SimConfig.callOperatorMethod(tm, "getNetworkOperatorForPhone", dataSIM.getSlotIndex());
        }

        // The operator lookup above sits outside this try, so the fallback below covers only the
        // parsing and the CDMA cell location read.
        try {
            //Get the SystemId for the CDMA network
            CdmaCellLocation cdmaCellLocation;
            if (isCdmaTechnology(tech) && tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                if (check) {
                    cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
                    ret[0] = TUException.getHalfErrorValue();
                    if (cdmaCellLocation != null)
                        ret[1] = cdmaCellLocation.getSystemId();
                }
            } else {
                // Verify if the MCCMNC is valid
                if (networkOperatorForPhone == null || networkOperatorForPhone.length() < 4) { //we need a minimum of 4 chars, this is to prevent exceptions  with invalid operator names
                    // There is no check for the literal text "null" here; such a string is four
                    // characters long, so parsing "nul" throws and the catch sets both slots to
                    // the default error value.
                    return ret;
                }
                ret[0] = Integer.parseInt(networkOperatorForPhone.substring(0, 3));
                ret[1] = Integer.parseInt(networkOperatorForPhone.substring(3));
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "Get network MCCMNC exception: " + e.getMessage(), e);
            ret = new int[]{TUException.getDefaultErrorValue(), TUException.getDefaultErrorValue()};
        }
        // As in the other variant, both slots go through sanitizeErrorValue before being returned.
        ret[0] = UtilityFunctions.sanitizeErrorValue(ret[0]);
        ret[1] = UtilityFunctions.sanitizeErrorValue(ret[1]);

        return ret;
    }

    /**
     * Groups a technology into the classes used by buildCellIdentity and validateTechnology: GSM
     * family, UMTS family, CDMA family including TD_SCDMA, and LTE with IWLAN counted as LTE;
     * anything else is CLASS_UNKNOWN.
     */
    protected static int getCellClass(NetworkTechnology tech) {
        switch (tech) {
            case GPRS:
            case GSM:
            case EDGE:
            case IDEN:
                return CLASS_GSM;

            case UMTS:
            case HSDPA:
            case HSPA:
            case HSPAP:
            case HSUPA:
                return CLASS_UMTS;

            case CDMA:
            case EHRPD:
            case EVDO0:
            case EVDOA:
            case EVDOB:
            case XRTT:
            case TD_SCDMA:
                return CLASS_CDMA;

            case IWLAN:
            case LTE:
            case LTE_CA:
                return CLASS_LTE;

            case UNKNOWN:
            default:
                return CLASS_UNKNOWN;
        }

    }

    /**
     * Returns the technology value unchanged when it agrees with the class found from the cell
     * identity, and UNKNOWN's value when they disagree. For example, cellClass CLASS_LTE with the
     * value of HSPA: getCellClass gives CLASS_UMTS, which differs, so UNKNOWN's value is returned.
     */
    public static int validateTechnology(int cellClass, int technology) {
        // validate network technology type
        if (technology == NetworkTechnology.UNKNOWN.getValue() || cellClass == CLASS_UNKNOWN) {
            // if no technology reported, then ignore and go with calculated from cell identity - this is the normal case
            return technology;
        } else {
            int technologyClass = getCellClass(NetworkTechnology.fromValue(technology));
            if (technologyClass != cellClass) {
                technology = NetworkTechnology.UNKNOWN.getValue(); // technology and cell identity are not consistent, set technology UNKNOWN
            }
        }

        return technology;
    }

    /**
     * Chooses between three sources of the operator name: a per-subscription lookup when phone
     * permission is granted, the plain network operator name on a non-multi-SDK setup whose
     * default data SIM is also the voice SIM, or the default data subscription id from settings on
     * API 24 and above. A subscription id left at -1, as on API 23 or below without permission,
     * gives the default error value as a string.
     */
    public static String getOperatorName(Context context, TelephonyManager telephonyManager, SimConfig dataSIM) {
        int subscriptionId = -1;
        String operatorName;

        // If we can get the subscription id of the SIM, try to call the getNetworkOperatorName for subscription method in TelephonyManager.
        // Otherwise, fallback to operatorName.
        if (dataSIM.isPhonePermissionGranted()) {
            subscriptionId = dataSIM.getSubscriptionId2();
        } else if (!PreferenceUtils.isMultiSdk(context) &&
                PreferenceUtils.getSdkSettings(context).isDefaultDataSameAsVoice()) {
            operatorName = ConnectionInformation.networkOperatorName(telephonyManager);
            if (operatorName != null) return operatorName;
            return String.valueOf(TUException.getDefaultErrorValue());
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                subscriptionId = PreferenceUtils.getSdkSettings(context).getDefaultDataSubscriptionId();
            }
        }

        if (subscriptionId == -1) {
            return String.valueOf(TUException.getDefaultErrorValue());
        }
        // The name is fetched for the subscription id through SimConfig.callOperatorMethod; a null
        // result becomes the default error value as a string.
        operatorName = SimConfig.callOperatorMethod(telephonyManager, "getNetworkOperatorName", subscriptionId);

        if (operatorName != null) return operatorName;
        return String.valueOf(TUException.getDefaultErrorValue());
    }

    /**
     * Returns 0, the value of TelephonyManager.NETWORK_TYPE_UNKNOWN, when phone permission is
     * missing or the lookup yields null; otherwise the returned string is parsed, and a
     * non-numeric string throws NumberFormatException to the caller.
     */
    public static int getNetworkTypeForSim(TelephonyManager telephonyManager, SimConfig dataSIM) {
        if (!dataSIM.isPhonePermissionGranted()) {
            return 0;
        }
        int subscription = dataSIM.getSubscriptionId2();
        String networkType = SimConfig.callOperatorMethod(telephonyManager, "getNetworkType", subscription);
        if (networkType == null) return 0;
        return Integer.parseInt(networkType);
    }

    /**
     * Finds the registered cell whose identity matches the given MCC and MNC and copies its area
     * code, cell id, physical cell id, channel number and class into a CellIdentity built from the
     * pair. Nothing is looked up when granted is false or either code is the default error value.
     * For CDMA the pair is expected in the form getMccMnc builds: the half error value as MCC and
     * the system id as MNC.
     */
    @SuppressLint("MissingPermission")
    public static CellIdentity buildCellIdentity(List<CellInfo> cellInfoList, TelephonyManager telephonyManager,
                                                     boolean granted, int mcc, int mnc) {
        CellIdentity cellIdentity = new CellIdentity(mcc, mnc);
        if (granted) {
            if (mcc != TUException.getDefaultErrorValue() && mnc != TUException.getDefaultErrorValue()) {
                // The first registered cell of a handled type that matches the pair ends the loop;
                // unregistered cells match no branch and are passed over.
                if (cellInfoList != null && cellInfoList.size() > 0) {

                    for (CellInfo cellInfo : cellInfoList) {
                        // Check for GSM path
                        if (cellInfo instanceof CellInfoGsm && cellInfo.isRegistered()) {
                            if (((CellInfoGsm) cellInfo).getCellIdentity().getMcc() == mcc &&
                                    ((CellInfoGsm) cellInfo).getCellIdentity().getMnc() == mnc) {
                                cellIdentity.setLac(((CellInfoGsm) cellInfo).getCellIdentity().getLac());
                                cellIdentity.setCid(((CellInfoGsm) cellInfo).getCellIdentity().getCid());
                                // Only the LTE branch reads a physical cell id; the other classes
                                // store the half error value.
                                cellIdentity.setPci(TUException.getHalfErrorValue());
                                // Channel number and BSIC are read only on API 24 and above.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    cellIdentity.setRfcn(((CellInfoGsm) cellInfo).getCellIdentity().getArfcn());
                                    cellIdentity.setBsic(((CellInfoGsm) cellInfo).getCellIdentity().getBsic());
                                }
                                cellIdentity.setTechClass(CLASS_GSM);
                                break;
                            }
                        }
                        // Check for CDMA path: MCC is not reported for CDMA technology
                        else if (cellInfo instanceof CellInfoCdma && cellInfo.isRegistered()) {
                            if (mcc == TUException.getHalfErrorValue() &&
                                    ((CellInfoCdma) cellInfo).getCellIdentity().getSystemId() == mnc) {
                                // For CDMA the network id goes into the LAC slot and the base
                                // station id into the CID slot.
                                cellIdentity.setLac(((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId());
                                cellIdentity.setCid(((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId());
                                cellIdentity.setPci(TUException.getHalfErrorValue());
                                cellIdentity.setTechClass(CLASS_CDMA);
                                break;
                            }
                        }
                        // Check for the UMTS path
                        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                                cellInfo instanceof CellInfoWcdma && cellInfo.isRegistered()) {
                            if (((CellInfoWcdma) cellInfo).getCellIdentity().getMcc() == mcc &&
                                    ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc() == mnc) {
                                cellIdentity.setLac(((CellInfoWcdma) cellInfo).getCellIdentity().getLac());
                                cellIdentity.setCid(((CellInfoWcdma) cellInfo).getCellIdentity().getCid());
                                cellIdentity.setPci(TUException.getHalfErrorValue());
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    cellIdentity.setRfcn(((CellInfoWcdma) cellInfo).getCellIdentity().getUarfcn());
                                }
                                cellIdentity.setTechClass(CLASS_UMTS);
                                break;
                            }
                        }
                        // Check for the LTE path
                        else if (cellInfo instanceof CellInfoLte && cellInfo.isRegistered()) {
                            if (((CellInfoLte) cellInfo).getCellIdentity().getMcc() == mcc &&
                                    ((CellInfoLte) cellInfo).getCellIdentity().getMnc() == mnc) {
                                // For LTE the tracking area code goes into the LAC slot and the
                                // cell identity into the CID slot.
                                cellIdentity.setLac(((CellInfoLte) cellInfo).getCellIdentity().getTac());
                                cellIdentity.setCid(((CellInfoLte) cellInfo).getCellIdentity().getCi());
                                cellIdentity.setPci(((CellInfoLte) cellInfo).getCellIdentity().getPci());
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    cellIdentity.setRfcn(((CellInfoLte) cellInfo).getCellIdentity().getEarfcn());
                                }
                                cellIdentity.setTechClass(CLASS_LTE);
                                break;
                            }
                        }
                        // Unsupported cell identity info
                    }
                }

                // Before API 21, when there is no cell list or LAC or CID is still the default
                // error value after the loop, the legacy CellLocation is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP &&
                        (cellInfoList == null || cellIdentity.getLac() == TUException.getDefaultErrorValue() ||
                                cellIdentity.getCid() == TUException.getDefaultErrorValue())) {
                    // If no cell information is available, use the cell location to retrieve cell identity
                    try {
                        // Retrieve cell info from telephony manager
                        CellLocation cellLoc = telephonyManager.getCellLocation();

                        if (cellLoc instanceof GsmCellLocation) {
                            cellIdentity.setLac(((GsmCellLocation) cellLoc).getLac());
                            cellIdentity.setCid(((GsmCellLocation) cellLoc).getCid());
                            // GsmCellLocation is not split by technology here, so the class is
                            // CLASS_UNKNOWN, which makes validateTechnology accept any reported
                            // technology.
                            cellIdentity.setTechClass(CLASS_UNKNOWN);
                        } else if (cellLoc instanceof CdmaCellLocation) {
                            cellIdentity.setLac(((CdmaCellLocation) cellLoc).getNetworkId());
                            cellIdentity.setCid(((CdmaCellLocation) cellLoc).getBaseStationId());
                            cellIdentity.setTechClass(CLASS_CDMA);
                        }
                    } catch (Exception e) {
                        Logger2.log(LogLevel.INFO.highCode, TAG,
                                "TelephonyManager.getCellLocation failure: " + e.getMessage(), e);
                    }
                    // A half-error MCC with a non-negative MNC is the CDMA pair form, so the class
                    // is forced to CDMA even when the location lookup gave another type or failed.
                    if (mcc == TUException.getHalfErrorValue() && mnc >= 0 && cellIdentity.getTechClass() != CLASS_CDMA) {
                        cellIdentity.setTechClass(CLASS_CDMA);
                    }
                }
            }
        }

        // Returned even when nothing matched, still holding whatever the constructor set from the
        // given MCC and MNC.
        return cellIdentity;
    }

}
