/*
 * Builds a snapshot of the current mobile cell: operator name, cell identifiers, MCC/MNC, PCI,
 * RFCN, BSIC and network technology. It reads these from TelephonyManager through
 * ConnectionInformation helpers. The constructor takes one of three paths. In multi-SDK mode above
 * O_MR1 it uses a subscription-specific manager; in multi-SDK mode on older releases it uses
 * ConnectivityManager and the stored SimConfig; otherwise it uses the default manager. Every field
 * starts at the half error value and keeps it if its lookup fails. The connection state is then
 * set from the roaming flag and activeData.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

class CellConnectionInfo extends ConnectionInfo {
    private static final String TAG = "TUConnection_Cell_Info";
    private String operatorName = "";
    /**
     * Each identifier starts at the half error value, so a reading that is never obtained stays
     * recognisable as an error rather than a real zero.
     */
    private int cid = TUException.getHalfErrorValue();
    private int lac = TUException.getHalfErrorValue();
    private int[] mccMnc = {TUException.getHalfErrorValue(), TUException.getHalfErrorValue()};
    private int mcc = TUException.getHalfErrorValue();
    private int mnc = TUException.getHalfErrorValue();
    private int pci = TUException.getHalfErrorValue();
    private int networkType = TUException.getHalfErrorValue();
    private int rfcn = TUException.getHalfErrorValue();
    private int bsic = TUException.getHalfErrorValue();

    @SuppressLint("MissingPermission")
    CellConnectionInfo(Context cont, long scts, ConnectionType connState, boolean activeData) {
        super(scts, connState);
        // A value of 0 here means no network type has been found yet; it stays 0 if every path
        // fails before assigning it.
        int networkTypeTemp = 0;

        TelephonyManager telephonyManager = (TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE);
        // Returning here skips setConnectionState, so the object keeps the connection state passed
        // to the super constructor.
        if (telephonyManager == null) return;

        boolean roaming = false;
        try {
            List<CellInfo> allCellInfo;
            CellIdentity cellIdentity;

            // Location permission gates the getAllCellInfo call and is also passed to the helpers,
            // which receive a null cell list when it is denied.
            boolean allowed = UtilityFunctions.isLocationAllowed(cont);

            allCellInfo = null;
            if (allowed) {
                try {
                    allCellInfo = telephonyManager.getAllCellInfo();
                } catch (Exception e) {
                    // On failure allCellInfo stays null, and buildCellIdentity is still called
                    // with that null list.
                    SdkLogger2.logErrorWithCode(LogLevel.INFO.lowCode, TAG, "TelephonyManager.getAllCellInfo() threw exception: ", e);
                }
            }

            if (PreferenceUtils.isMultiSdk(cont)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    // Replaces the manager with one bound to the default data subscription, so
                    // every later read describes that SIM.
                    telephonyManager = telephonyManager.createForSubscriptionId(PreferenceUtils.getSdkSettings(cont).getDefaultDataSubscriptionId());
                    if (telephonyManager == null) return;

                    networkTypeTemp = telephonyManager.getNetworkType();
                    operatorName = ConnectionInformation.networkOperatorName(telephonyManager);
                    mccMnc = ConnectionInformation.getMccMnc(telephonyManager, allowed, ConnectionInformation.technologyFromNetworkType(networkTypeTemp));
                    cellIdentity = ConnectionInformation.buildCellIdentity(allCellInfo, telephonyManager, allowed, mccMnc[0], mccMnc[1]);
                    roaming = telephonyManager.isNetworkRoaming();
                } else {
                    NetworkInfo networkInfo = null;
                    SimConfig tuSimConfig = PreferenceUtils.getSdkInfo(cont);
                    operatorName = ConnectionInformation.getOperatorName(cont, telephonyManager, tuSimConfig);
                    if (PreferenceUtils.getSdkSettings(cont).isDataSubscriptionActive()) {
                        ConnectivityManager cm = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm == null) return;
                        networkInfo = cm.getActiveNetworkInfo();
                        // A subtype of 0, or no active network at all, falls through to the
                        // per-SIM network type below.
                        networkTypeTemp = (networkInfo != null) ? networkInfo.getSubtype() : 0;

                        if (networkTypeTemp == 0) {
                            networkTypeTemp = ConnectionInformation.getNetworkTypeForSim(telephonyManager, tuSimConfig);
                        }
                        mccMnc = ConnectionInformation.getMccMncForSubscription(
                                telephonyManager,
                                allowed,
                                tuSimConfig,
                                ConnectionInformation.technologyFromNetworkType(networkTypeTemp));
                        cellIdentity = ConnectionInformation.buildCellIdentity(allCellInfo, telephonyManager, allowed, mccMnc[0], mccMnc[1]);
                    } else {
                        // With no active data subscription an empty CellIdentity is used, so its
                        // getters supply the identifier values copied below.
                        cellIdentity = new CellIdentity();
                    }
                    // Roaming is reported only when an active NetworkInfo was read, so an inactive
                    // data subscription always counts as not roaming.
                    roaming = (networkInfo != null && networkInfo.isRoaming());
                }
            } else {
                operatorName = ConnectionInformation.networkOperatorName(telephonyManager);
                networkTypeTemp = telephonyManager.getNetworkType();
                mccMnc = ConnectionInformation.getMccMnc(telephonyManager, allowed, ConnectionInformation.technologyFromNetworkType(networkTypeTemp));
                cellIdentity = ConnectionInformation.buildCellIdentity(allCellInfo, telephonyManager, allowed, mccMnc[0], mccMnc[1]);
                roaming = telephonyManager.isNetworkRoaming();
            }

            cid = cellIdentity.getCid();
            lac = cellIdentity.getLac();
            pci = cellIdentity.getPci();
            rfcn = cellIdentity.getRfcn();
            bsic = cellIdentity.getBsic();
            mcc = cellIdentity.getMcc();
            mnc = cellIdentity.getMnc();

            // The technology class of the cell identity is reconciled with the one derived from
            // the raw network type, and the result becomes networkType.
            int tmpNwType = ConnectionInformation.validateTechnology(cellIdentity.getTechClass(), ConnectionInformation.technologyFromNetworkType(networkTypeTemp).getValue());
            networkType = tmpNwType;
            // An LTE or LTE_CA cell with no PCI gets the default error value instead of the half
            // error value.
            if ((NetworkTechnology.fromValue(tmpNwType) == NetworkTechnology.LTE
                            || NetworkTechnology.fromValue(tmpNwType) == NetworkTechnology.LTE_CA)
                    && pci == TUException.getHalfErrorValue()) {
                pci = TUException.getDefaultErrorValue();
            }
        } catch (Exception e) {
            // Fields assigned before the failure keep their values, and the connection state below
            // is still set.
            Logger2.log(LogLevel.WARNING.lowCode, TAG,
                    "Could not retrieve cell info when creating TUCell_Connection_Info object", e);
        }

        // When data is not active the state is None, whatever the roaming flag says.
        if (activeData) {
            this.setConnectionState(this.getConnectionType(roaming));
        } else {
            this.setConnectionState(ConnectionType.None);
        }
    }

    private ConnectionType getConnectionType(boolean isNetworkRoaming) {
        if (isNetworkRoaming) {
            return ConnectionType.MobileRoaming;
        } else {
            return ConnectionType.Mobile;
        }
    }


    int getNetworkType() {
        return networkType;
    }

    String getOperatorName() {
        return operatorName;
    }

    int getCid() {
        return cid;
    }

    int getLac() {
        return lac;
    }

    int getMcc() {
        return mcc;
    }

    int getMnc() {
        return mnc;
    }

    int getPci() {
        return pci;
    }

    int getRfcn() {
        return rfcn;
    }

    int getBsic() {
        return bsic;
    }
}
