package com.pritavex.core.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Holds the overall state of the connection.
 * <p>
 * ConnectivityMonitor listens for Wi-Fi, supplicant and connectivity changes,
 * tracks the connection type, cell information and Wi-Fi connection timers,
 * and publishes the connection information when it changes.
 */
class ConnectivityMonitor {

    /** Class tag used for Logger2 functions. */
    private static final String LOG_TAG = "TUConnectivityReceiver";

    /** Whether obtaining the IP address has been seen for this connection. */
    private static boolean ipAddressObtained = false;

    /** Whether authenticating has been seen for this connection. */
    private static boolean authenticating = false;

    /** Holds whether or not the device is connecting. */
    private static boolean connecting = false;

    /** Holds whether or not the device is connected. */
    private static boolean connected = false;

    /**
     * Holds whether or not SupplicantState.COMPLETED has been seen for this
     * connection.
     */
    private static boolean supplicantCompleted = false;

    /** The associated timestamp. */
    private static long associatedTimestamp = TUException.getDefaultErrorValue();

    /** The authenticating timestamp. */
    private static long authenticatingTimestamp = TUException.getDefaultErrorValue();

    /** The obtaining ip address timestamp. */
    private static long ipTimestamp = TUException.getDefaultErrorValue();

    /** The authentication delay (authenticating / associated to obtaining ip address). */
    private static long ipDelay = TUException.getDefaultErrorValue();

    /** The connect delay (obtaining ip address to connected). */
    private static long connectDelay = TUException.getDefaultErrorValue();

    /** The BSSID. */
    private static String bssid = String.valueOf(TUException.getHalfErrorValue());

    /** User consent flag. */
    private static boolean userConsent = false;

    /** The cell technology. */
    private static int connTechnology = TUException.getDefaultErrorValue();

    /** The LAC / TAC. */
    private static int lac = TUException.getDefaultErrorValue();

    /** The cid. */
    private static int cid = TUException.getDefaultErrorValue();

    /** The PCI. */
    private static int pci = TUException.getDefaultErrorValue();

    /** The timestamp. */
    private static long timestamp = TUException.getDefaultErrorValue();

    /** The Network state. */
    private static ConnectionType connState = ConnectionType.Unknown;

    /** Whether or not the receiver was registered. */
    private static boolean registered = false;

    /** SSID. */
    private static String currentSsid = String.valueOf(TUException.getHalfErrorValue());

    /** BSSID. */
    private static String currentBssid = String.valueOf(TUException.getHalfErrorValue());

    /** Frequency. */
    private static int currentFrequency = TUException.getHalfErrorValue();

    /**
     * Holds the current BSSID connection information.
     *
     * @return The BSSID.
     */
    protected static String getBssid() {
        return currentBssid;
    }

    /**
     * Holds the current SSID connection information.
     *
     * @return The SSID.
     */
    protected static String getSsid() {
        return currentSsid;
    }

    /**
     * Holds the current Frequency connection information.
     *
     * @return The Freq.
     */
    protected static int getFrequency() {
        return currentFrequency;
    }

    /**
     * Registers receiver for connectivity changes.
     *
     * @param context     the context
     * @param useConsent  User consent flag
     */
    protected static void register(Context context, boolean useConsent) {
        // Registering is guarded so repeated calls add no second receiver; the consent flag is
        // only taken from the first call. Broadcasts are delivered on the TaskExecutor handler
        // thread.
        if (!registered) {
            //Set the class to check for user consent
            setUserConsent(useConsent);
            // Get the filters
            IntentFilter wc = new IntentFilter();
            // Filter 1
            wc.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // Filter 2
            wc.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            // Filter 3
            wc.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Add filters and register with the handler
            context.registerReceiver(receiver, wc, null, TaskExecutor.getHandler());
            registered = true;
        }
    }

    /**
     * Unregister.
     *
     * @param context the context
     */
    protected static void unregister(Context context) {
        // Resetting the state to Unknown makes the next handled connection count as new and be
        // published. The Wi-Fi timers are not cleared here.
        if (registered) {
            context.unregisterReceiver(receiver);
            connState = ConnectionType.Unknown;
            bssid = String.valueOf(TUException.getHalfErrorValue());
            resetCellInfo();
            timestamp = TUException.getDefaultErrorValue();
            registered = false;
        }
    }

    /**
     * Sets the user consent flag
     *
     * @param consent   User consent flag
     */
    protected static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    /**
     * Resets all of the cell detail defaults.
     */
    private static void resetCellInfo() {
        connTechnology = TUException.getDefaultErrorValue();
        cid = TUException.getDefaultErrorValue();
        lac = TUException.getDefaultErrorValue();
        pci = TUException.getDefaultErrorValue();
    }

    /**
     * Sets the cell info.
     *
     * @param tech    the cell technology
     * @param cellId  the CID
     * @param locCode the LAC
     * @param pci     the PCI
     */
    private static void setCellInfo(int tech, int cellId, int locCode, int pci) {
        ConnectivityMonitor.connTechnology = tech;
        ConnectivityMonitor.cid = cellId;
        ConnectivityMonitor.lac = locCode;
        ConnectivityMonitor.pci = pci;
    }

    /**
     * Guards the shared connection fields, because handleConnectionState can be reached from the
     * receiver and from other callers.
     */
    private static final Object lock = new Object();
    /**
     * Handles new connection details, publishing and reporting them when the
     * connection has changed.
     */
    protected static void handleConnectionState(Context context, ConnectionDetails result) {
        //Lock for thread safety
        synchronized (lock) {
            try {
                ConnectionType currentState = result.getConnectionType();
                ConnectionType prevState;
                //Since Unknown is the initialized type, set to previous
                //If set, continue
                if ((prevState = ConnectivityMonitor.connState) == ConnectionType.Unknown) {
                    connState = currentState;
                    if (currentState == ConnectionType.Unknown) {
                        return;
                    }
                }
                //Handle the case by type
                switch (currentState) {
                /*
                 * Unknown case
                 */
                case Unknown : {
                    // Only reached when a known state becomes Unknown. The change is published,
                    // but no connection report is written.
                    connState = currentState;
                    bssid = result.getBssid();
                    setCellInfo(result.getTechnology(), result.getCellId(), result.getLocationAreaCode(),
                            result.getPci());
                    timestamp = result.getTimestamp();
                    publishConnectionInfo(context, result);
                    return;
                }
                /*
                 * Wifi cases
                 */
                case Wifi : //Fall-through
                // A Wi-Fi change is suppressed only when the previous state was also Wi-Fi and the
                // BSSID matches. Switching between Wifi and WifiRoaming on the same BSSID is
                // therefore neither published nor reported.
                case WifiRoaming : {
                    //Get the new info
                    String newBssid = result.getBssid();
                    //In the case that it has not changed return
                    if ((prevState == ConnectionType.Wifi ||
                        prevState == ConnectionType.WifiRoaming) &&
                            bssid != null && bssid.equals(newBssid)) {
                        return;
                    }
                    //Set the new state
                    connState = currentState;
                    //Set the bssid
                    bssid = newBssid;
                    //Reset cell info
                    resetCellInfo();
                    //Publish the intent
                    publishConnectionInfo(context, result);
                    //Reset the timestamp
                    timestamp = result.getTimestamp();
                    //Write the connection report
                    ConnectionInformation.createConnectionReport(context, result, true, userConsent, timestamp);
                    return;
                }
                /*
                 * Mobile cases
                 */
                case Mobile : //Fall-through
                // Any difference in technology, CID, LAC or PCI counts as a new mobile connection.
                // A switch from Wi-Fi always counts as new.
                case MobileRoaming : {
                    int newTech = result.getTechnology();
                    int newCid = result.getCellId();
                    int newLac = result.getLocationAreaCode();
                    int newPci = result.getPci();
                    //Return in the case that nothing has changed
                    if ((prevState == ConnectionType.Mobile ||
                        prevState == ConnectionType.MobileRoaming) &&
                            cid == newCid && connTechnology == newTech &&
                        lac == newLac && pci == newPci) {
                        return;
                    }
                    //Set the new network state
                    connState = currentState;
                    //Set the new cell info
                    setCellInfo(newTech, newCid, newLac, newPci);
                    //The BSSID will be empty in mobile cases
                    bssid = "";
                    //Publish the intent
                    publishConnectionInfo(context, result);
                    //Reset the timestamp
                    timestamp = result.getTimestamp();
                    //Write the connection report
                    ConnectionInformation.createConnectionReport(context, result, false, userConsent, timestamp);
                    return;
                }
                // Reached for None. It is suppressed only when the previous state was None with
                // identical cell values. It is published but never reported.
                default : {
                    int newTech = result.getTechnology();
                    int newCid = result.getCellId();
                    int newLac = result.getLocationAreaCode();
                    int newPci = result.getPci();
                    if (prevState == ConnectionType.None && cid == newCid && connTechnology == newTech &&
                            lac == newLac && pci == newPci) {
                        return;
                    }
                    connState = currentState;
                    //Set the new cell info
                    setCellInfo(newTech, newCid, newLac, newPci);
                    bssid = "";
                    publishConnectionInfo(context, result);
                    timestamp = result.getTimestamp();
                    return;
                }
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so fields set before the failure keep their
                // new values.
                Logger2.log(LogLevel.ERROR.highCode,
                         LOG_TAG,
                         "Error in conn receiver: check conn state: " + e.getMessage(),
                         e);
            }
        }
    }

    /**
     * The receiver is notified when the state changes for wi-fi, supplicant or
     * connectivity.
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                //Action of the intent
                String action = intent.getAction();
                //Do not want to use this is the wifi state is cached
                if (!UtilityFunctions.isWifiStateCached()) {
                    //If available set the periphery variables
                    if (intent.getExtras() != null) {
                        Object wifi = intent.getExtras().get(WifiManager.EXTRA_WIFI_INFO);
                        if (wifi != null) {
                            WifiInfo wInfo = (WifiInfo) wifi;
                            currentBssid = wInfo.getBSSID();
                            currentSsid = wInfo.getSSID();
                            // WifiInfo.getFrequency exists only from API 21. Older devices keep
                            // the last frequency, the half error value by default.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                currentFrequency = wInfo.getFrequency();
                            }
                        }
                    }
                }
                //Obtain the timestamp
                long ts = System.currentTimeMillis();
                //Switch on potential actions
                switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION : {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo == null) {
                        return;
                    }
                    handleNetworkState(context, networkInfo.getState(), ts);
                    return;
                } case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION : {
                    SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    //Map the supplicant state to network info
                    NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supplicantState);
                    //Handle the state
                    handleSupplicantState(context, detailedState, supplicantState, ts);
                    return;
                } case ConnectivityManager.CONNECTIVITY_ACTION : {
                    ConnectionDetails active;
                    //Get the active details
                    active = collectConnectionInfo(context, ts, ConnectionInformation.getConnectivityState(context));
                    //If a Wi-Fi network, update details
                    if (active.getConnectionType() == ConnectionType.Wifi ||
                        active.getConnectionType() == ConnectionType.WifiRoaming) {
                        //If the BSSID is unknown and not connected, return
                        if (active.getBssid().equals(String.valueOf(TUException.getHalfErrorValue())) && !connected) {
                            return;
                        }
                        //else, update the timers
                        if (connectDelay == TUException.getDefaultErrorValue() ||
                            connectDelay == 0) {
                            if (ipTimestamp != TUException.getDefaultErrorValue()) {
                                connectDelay = ts - ipTimestamp;
                            } else {
                                connectDelay = TUException.getDefaultErrorValue();
                            }
                        }
                        //If the connection state is unknown, then just disconnected
                        //and will want to reset the timers
                        if (connState == ConnectionType.Unknown) {
                            connectDelay = TUException.getHalfErrorValue();
                            ipDelay = TUException.getHalfErrorValue();
                        }
                        //Set details
                        active.setAuthenticationTime(ipDelay);
                        active.setDhcpResponseTime(connectDelay);
                        //Reinitialize the relevant timers to default value
                        resetTimers();
                    } else {
                        //Network is not wifi, clear periphery info
                        currentBssid = String.valueOf(TUException.getHalfErrorValue());
                        currentSsid = String.valueOf(TUException.getHalfErrorValue());
                        currentFrequency = TUException.getHalfErrorValue();
                    }
                    //Check to see if there is active connectivity
                    NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (netInfo == null) {
                        return;
                    }
                    //If connected or not connected, send notice
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED
                            || active.getConnectionType() == ConnectionType.None) {
                        handleConnectionState(context, active);
                    }
                    return;
                }
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.ERROR.highCode,
                          LOG_TAG,
                          "Error in conn receiver: " + e.getMessage(),
                          e);
            }
        }

        /**
         * Handles state output from the supplicant.
         *
         * @param context
         * @param detailedState the detailed state
         * @param supplicantState the supplicant state
         * @param ts the current timestamp
         */
        private void handleSupplicantState(Context context, DetailedState detailedState,
                SupplicantState supplicantState, long ts) {
            //If in the associating state reset the timers.
            if (detailedState == DetailedState.CONNECTING && supplicantState == SupplicantState.ASSOCIATING) {
                // A new association attempt starts the measurement over.
                resetTimers();
            }
            //Same for supplicant state disconnected and internal state disconnected
            if (detailedState == DetailedState.DISCONNECTED && supplicantState == SupplicantState.DISCONNECTED) {
                resetTimers();
            }
            // Resetting first means associatedTimestamp is the only timestamp set for this
            // attempt. The later IP delay then measures from association if no authentication is
            // seen.
            if (detailedState == DetailedState.CONNECTING && supplicantState == SupplicantState.ASSOCIATED) {
                resetTimers();
                associatedTimestamp = ts;
                authenticating = false;
                Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "CONNECTING: " + String.valueOf(ts), null);
            } else if (detailedState == DetailedState.AUTHENTICATING) {
                // Only the first AUTHENTICATING of an attempt is timed. Repeated broadcasts do not
                // move the start.
                if (!authenticating) {
                    authenticatingTimestamp = ts;
                    authenticating = true;
                    Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "AUTHENTICATING: " + String.valueOf(ts), null);
                }
            } else if (detailedState == DetailedState.OBTAINING_IPADDR) {
                authenticating = false;
                // Timed once per attempt. Example: associated at 1000, authenticating at 1200,
                // obtaining IP at 1500 gives ipDelay 300; without authenticating it would be 500.
                if (!ipAddressObtained) {
                    ipAddressObtained = true;
                    ipTimestamp = ts;
                    Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "OBTAINING IP ADDRESS: " + String.valueOf(ts), null);
                    if (authenticatingTimestamp != TUException.getDefaultErrorValue()) {
                        ipDelay = ipTimestamp - authenticatingTimestamp;
                    } else if (associatedTimestamp != TUException.getDefaultErrorValue()) {
                        ipDelay = ipTimestamp - associatedTimestamp;
                    } else {
                        ipDelay = TUException.getDefaultErrorValue();
                    }
                }
            }
            if (supplicantState == SupplicantState.COMPLETED) {
                Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "SupplicantState.COMPLETED: " + String.valueOf(ts), null);
                supplicantCompleted = true;
                // If NETWORK_STATE CONNECTING was seen, reporting is left to the CONNECTED
                // handler. Otherwise this is the only place the connection gets reported. The
                // local variable named connected below hides the static flag.
                if (!connecting) {
                    //If the last known state is unknown, then a disconnect occurred
                    //and we want to reset the timers
                    if (connState == ConnectionType.Unknown) {
                        connectDelay = TUException.getHalfErrorValue();
                        ipDelay = TUException.getHalfErrorValue();
                    } else {
                        if (ipTimestamp != TUException.getDefaultErrorValue()) {
                            connectDelay = ts - ipTimestamp;
                        } else {
                            connectDelay = TUException.getDefaultErrorValue();
                        }
                    }
                    //Update the connection details and handle
                    ConnectionDetails active;
                    ConnectionType connected = ConnectionInformation.getConnectivityState(context);
                    if (connected == ConnectionType.Wifi || connected == ConnectionType.WifiRoaming) {
                        // The connectivity state is queried again here, rather than reusing the
                        // value just checked.
                        active = collectConnectionInfo(context, ts, ConnectionInformation.getConnectivityState(context));
                        active.setAuthenticationTime(ipDelay);
                        active.setDhcpResponseTime(connectDelay);
                        resetTimers();
                        handleConnectionState(context, active);
                    }
                }
            }
        }

        /**
         * Holds state output from wi-fi controller.
         * Will never be MOBILE because this is a wi-fi only call
         *
         * @param context      Application Context
         *
         * @param detailedState the detailed state
         * @param ts the current timestamp
         */
        private void handleNetworkState(Context context, State detailedState, long ts) {
            // A disconnect clears both flags. The half error value in connectDelay also keeps the
            // CONNECTIVITY_ACTION handler from overwriting it with a measurement.
            if (detailedState == State.DISCONNECTING ||
                    detailedState == State.DISCONNECTED) {
                Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "NetworkInfo.State.CONNECTING: ", null);
                connected = false;
                connecting = false;
                //Disconnected, so the connect delay is set to the half error value
                connectDelay = TUException.getHalfErrorValue();
            }
            if (detailedState == State.CONNECTING) {
                Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "NetworkInfo.State.CONNECTING: ", null);
                if (!connecting) {
                    connecting = true;
                }
            }
            if (detailedState == State.CONNECTED) {
                Logger2.log(LogLevel.DEBUG.lowCode, LOG_TAG, "NetworkInfo.State.CONNECTED: ", null);
                // CONNECTED is trusted only after CONNECTING or SupplicantState.COMPLETED was seen
                // for this attempt. Otherwise both flags are cleared and nothing is reported.
                if (connecting || supplicantCompleted) {
                    // This sets the static flag, since the local variable is declared further
                    // down. resetTimers below clears it again once the details are handed on.
                    connected = true;
                    //If the last known state is unknown, then a disconnect occurred
                    //and we want to reset the timers
                    if (connState == ConnectionType.Unknown) {
                        connectDelay = TUException.getHalfErrorValue();
                        ipDelay = TUException.getHalfErrorValue();
                    } else {
                        if (ipTimestamp != TUException.getDefaultErrorValue()) {
                            connectDelay = ts - ipTimestamp;
                        } else {
                            connectDelay = TUException.getDefaultErrorValue();
                        }
                    }
                    //Update the connection details and handle
                    ConnectionDetails active;
                    ConnectionType connected = ConnectionInformation.getConnectivityState(context);
                    if (connected == ConnectionType.Wifi || connected == ConnectionType.WifiRoaming) {
                        active = collectConnectionInfo(context, ts, connected);
                        active.setAuthenticationTime(ipDelay);
                        active.setDhcpResponseTime(connectDelay);
                        resetTimers();
                        handleConnectionState(context, active);
                    }
                } else {
                    connected = false;
                    connecting = false;
                }
            }
        }
    };

    /**
     * Resets all timers to default values.
     */
    private static void resetTimers() {
        // Every timestamp and delay returns to the default error value, which the handlers read as
        // not yet measured.
        associatedTimestamp = TUException.getDefaultErrorValue();
        authenticatingTimestamp = TUException.getDefaultErrorValue();
        ipDelay = TUException.getDefaultErrorValue();
        ipTimestamp = TUException.getDefaultErrorValue();
        connectDelay = TUException.getDefaultErrorValue();

        authenticating = false;
        connected = false;
        connecting = false;
        supplicantCompleted = false;
        ipAddressObtained = false;
    }

    /**
     * Publish.
     *
     * @param context        Application Context
     * @param connectionInfo the connection vals
     */
    static void publishConnectionInfo(Context context, ConnectionDetails connectionInfo) {
        LocalBroadcaster.getInstance(context).sendBroadcast(buildConnectionIntent(connectionInfo));
    }

    /**
     * Builds the connection change intent.
     *
     * @param connectionInfo the connection vals
     *
     * @return the intent
     */
    private static Intent buildConnectionIntent(ConnectionDetails connectionInfo) {
        Intent result = new Intent();
        result.setAction(ActionNames.getConnectivityChange());
        // The type travels as its representation number. Receivers convert it back with
        // ConnectionType.fromRepNumber.
        result.putExtra(ActionNames.getConnectivityType(), connectionInfo.getConnectionType().getRepNumber());
        result.putExtra(ActionNames.getAuthenticationTime(), connectionInfo.getAuthenticationTime());
        result.putExtra(ActionNames.getBsic(), connectionInfo.getBsic());
        result.putExtra(ActionNames.getBssid(), connectionInfo.getBssid());
        result.putExtra(ActionNames.getCid(), connectionInfo.getCellId());
        result.putExtra(ActionNames.getDhcpResponseTime(), connectionInfo.getDhcpResponseTime());
        result.putExtra(ActionNames.getLac(), connectionInfo.getLocationAreaCode());
        result.putExtra(ActionNames.getMnc(), connectionInfo.getMobileNetworkCode());
        result.putExtra(ActionNames.getMcc(), connectionInfo.getMobileCountryCode());
        result.putExtra(ActionNames.getMobileChannel(), connectionInfo.getMobileChannel());
        result.putExtra(ActionNames.getPci(), connectionInfo.getPci());
        result.putExtra(ActionNames.getServiceProvider(), connectionInfo.getServiceProvider());
        result.putExtra(ActionNames.getSsid(), connectionInfo.getSsid());
        result.putExtra(ActionNames.getTech(), connectionInfo.getTechnology());
        result.putExtra(ActionNames.getTzone(), connectionInfo.getTimeZone());
        result.putExtra(ActionNames.getWifiFreq(), connectionInfo.getWifiFrequency());
        result.putExtra(ActionNames.getConnectivityTime(), connectionInfo.getTimestamp());
        return result;
    }

    /**
     * Restores the state of the connection.
     *
     * @param ts          the timestamp
     * @param cid         the CID
     * @param lac         the location area code
     * @param tech        the tech
     * @param pci         the PCI
     * @param bssid       the BSSID
     * @param connState   the Connection state
     */
    protected static void restoreState(long ts, int cid, int lac, int tech, int pci, String bssid,
            ConnectionType connState) {
        // The restored values become the baseline the next event is compared against, so an
        // unchanged connection is not published again. The timers start from defaults.
        timestamp = ts;
        setCellInfo(tech, cid, lac, pci);
        ConnectivityMonitor.bssid = bssid;
        ConnectivityMonitor.connState = connState;
        resetTimers();
    }

    /**
     * Get the current timestamp.
     *
     * @return the timestamp value
     */
    protected static long getTimestamp() {
        return timestamp;
    }

    /**
     * Collects connection info
     *
     * @param context the context
     * @param ts the timestamp
     * @param type the type
     *
     * @return the connection info
     */
    protected static ConnectionDetails collectConnectionInfo(Context context,
                                                             long ts,
                                                             ConnectionType type) {
        // Settings are refreshed before collection, so the details reflect the current SDK
        // settings.
        PreferenceUtils.getSdkSettings(context).refresh();

        ConnectionDetails result;
        if (type == ConnectionType.Mobile || type == ConnectionType.MobileRoaming) {
            result = ConnectionInfo.newActiveDetails(context, ts, type, true);
        } else if (type == ConnectionType.Wifi || type == ConnectionType.WifiRoaming) {
            result = ConnectionInfo.newDetails(context, ts, type);
        } else if (type == ConnectionType.None) {
            result = ConnectionInfo.newActiveDetails(context, ts, type, false);
            // With no connection and no cell data at all, only the basic details are kept.
            if (result.getCellId() == TUException.getDefaultErrorValue() &&
                    result.getLocationAreaCode() == TUException.getDefaultErrorValue() &&
                    result.getMobileCountryCode() == TUException.getDefaultErrorValue() &&
                    result.getMobileNetworkCode() == TUException.getDefaultErrorValue() &&
                    result.getTechnology() == NetworkTechnology.UNKNOWN.getValue()) {
                result = ConnectionInfo.newBasicDetails(ts, type);
            }
        } else {
            // Unknown and any other type get only the basic details.
            result = ConnectionInfo.newBasicDetails(ts, type);
        }

        return result;
    }
}
