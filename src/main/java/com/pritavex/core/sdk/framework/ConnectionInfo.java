package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * The ConnectionInfo class encapsulates all data related to the state
 * of the device's connectivity as it exists in relation to a certain point in
 * time. It is most effective when used as part of a list, but can also be used
 * to represent a single in time instance.
 * <p>
 * The following states are supported:
 * <ul>
 * <li>Cellular Connectivity and Not Roaming</li>
 * <li>Cellular Connectivity and Roaming</li>
 * <li>WiFi Connectivity</li>
 * <li>No Connectivity (Also used for transitions between connectivity types)</li>
 * </ul>
 */
class ConnectionInfo {

    // Connection Information
    private ConnectionType connectionState = ConnectionType.None;
    /**
     * Every constructor sets this field, so the 0 only shows if a subclass reads it before
     * construction finishes.
     */
    private long timestamp = 0;

    private int techCode = 0;
    
    /**
     * Create a new ConnectionInfo object
     * @param scts Timestamp of when connection state occurred
     * @param connState Connection State
     */ 
    ConnectionInfo(long scts, ConnectionType connState) {
        connectionState = connState;
        timestamp = scts;
        // techCode holds the time zone offset in seconds at the moment of construction, not at
        // scts. ConnectionDetails copies it into its timeZone field.
        techCode = UtilityFunctions.getTimeZoneOffsetSeconds();
    }
    
    void setConnectionState(ConnectionType conn_type) {
        this.connectionState = conn_type;
    }
    
    ConnectionType getConnectionState() {
        return this.connectionState;
    }
    

    /**
     * Get the time zone value recorded when this object was created.
     *
     * @return The time zone value associated with this connection.
     */
    int getTechCode() {
        return this.techCode;
    }

    /**
     * Get the time stamp associated with the switch from one connection to the other
     * @return Timestamp as a long.
     */
    long getTimestamp() {
        return this.timestamp;
    }
    
    /**
     * Create a cellular connection info class based on input parameters
     * @param cont Context for app. including SDK
     * @param scts Timestamp of connectivity change
     * @param connectivityState Connectivity State ENUM
     * @return Returns a class with Cellular connectivity info
     */
    private static CellConnectionInfo createActiveConnectionInfo(Context cont, long scts, ConnectionType connectivityState, boolean already_tested) {
        // already_tested is passed through unchanged to the cellular info.
        return new CellConnectionInfo(cont, scts, connectivityState, already_tested);
    }
    
    /**
     * Create a WiFi connection info class based on input parameters
     * @param cont Context for app. including SDK
     * @param scts Timestamp of connective change
     * @param connectivityStat Connectivity State ENUM
     * @return Returns a class with WiFi connectivity info
     */
    private static WifiConnectionInfo createConnectionInfo(Context cont, long scts, ConnectionType connectivityStat) {
        // When the device is not on WiFi, connectivityStat is discarded and the info is recorded
        // as Unknown with the flag false.
        if (ConnectionInformation.isOnWifi(cont)) {
            return new WifiConnectionInfo(cont, scts, true, connectivityStat);
        } else {
            return new WifiConnectionInfo(cont, scts, false, ConnectionType.Unknown);
        }
    }
    
    /**
     * Create a basic connection info class based on input parameters. It doesn't gather technology info.
     * @param scts Timestamp of connectivity change
     * @param connectivityState Connectivity State ENUM
     * @return Returns a basic connection info class
     */
    private static ConnectionInfo createBasicConnectionInfo(long scts, ConnectionType connectivityState) {
        return new ConnectionInfo(scts, connectivityState);
    }
    
    /**
     * Create a Connection Details object with WiFi connection info
     * @param cont Current context
     * @param scts Timestamp of connection
     * @param connectivityState Connectivity State ENUM
     * @return A connection details object for the connection event.
     */
    static ConnectionDetails newDetails(Context cont, long scts, ConnectionType connectivityState) {
        // This always builds WiFi info, whatever connectivityState says.
        return new ConnectionDetails(createConnectionInfo(cont, scts, connectivityState));
    }

    static ConnectionDetails newActiveDetails(Context cont, long scts,
            ConnectionType connectivityState, boolean already_tested) {
        return new ConnectionDetails(createActiveConnectionInfo(
                cont, scts, connectivityState, already_tested));
    }
    
    /**
     * Create a Connection Details object with basic connection info.
     * @param scts Timestamp of connection
     * @param connectivityState Connectivity State ENUM
     * @return A connection details object for the connection event.
     */
    static ConnectionDetails newBasicDetails(long scts, ConnectionType connectivityState) {
        // Basic details carry only state, timestamp and time zone. All other ConnectionDetails
        // fields keep their defaults.
        return new ConnectionDetails(createBasicConnectionInfo(scts, connectivityState));
    }
}
