package com.pritavex.core.sdk.framework;

/**
 * <p>
 * The ConnectionDetails class is a representation of a ConnectionInfo object
 * that is convenient for serialization / deserialization to a flat record
 * structure.
 * </p>
 */
public class ConnectionDetails{
    
    // Connection Details
    private ConnectionType connectionType = ConnectionType.Unknown;
    /**
     * Non-cellular connections keep this default, because only copyFromCellInfo sets the
     * technology.
     */
    private int technology = NetworkTechnology.UNKNOWN.getValue();
    private String serviceProvider = "";
    /**
     * Fields that no source fills keep TUException.getHalfErrorValue() as their unset marker.
     * String fields hold its decimal text, so a check for the marker must compare text in the same
     * way.
     */
    private long timestamp = TUException.getHalfErrorValue();
    
    private int    cellId            = TUException.getHalfErrorValue();
    private int    locationAreaCode  = TUException.getHalfErrorValue();
    private String bssid             = String.
            valueOf(TUException.getHalfErrorValue());
    private String ssid              = String.
            valueOf(TUException.getHalfErrorValue());
    
    private long   dhcpResponseTime  = TUException.getHalfErrorValue();
    private long   authenticationTime= TUException.getHalfErrorValue();
    
    private int mobileCountryCode = TUException.getHalfErrorValue();
    private int mobileNetworkCode = TUException.getHalfErrorValue();
    private int timeZone = TUException.getHalfErrorValue();
    
    private int pci = TUException.getHalfErrorValue();
    private int mobileChannel = TUException.getHalfErrorValue();
    private int wifiFrequency = TUException.getHalfErrorValue();
    private int bsic = TUException.getHalfErrorValue();
    
    /**
     * Instantiate a new ConnectionDetails object.
     */
    protected ConnectionDetails(){
        
    }
    
    /**
     * Instantiate a new ConnectionDetails object.
     */
    protected ConnectionDetails(ConnectionType connType, int tech, 
            String sp, long scts, int cid, int lac, String bssid, String ssid,
            long DHCPRespTime, long AuthTime, int mcc, int mnc, int TZONE,
            int pci, int mobileChan, int wifiFreq, int bsic) {
        
        // Every field is taken exactly as given, with no defaults applied, so null strings stay
        // null.
        connectionType = connType;
        technology     = tech;
        serviceProvider= sp;
        timestamp      = scts;
        cellId         = cid;
        locationAreaCode = lac;
        this.bssid     = bssid;
        this.ssid      = ssid;
        dhcpResponseTime = DHCPRespTime;
        authenticationTime = AuthTime;
        mobileCountryCode = mcc;
        mobileNetworkCode = mnc;
        timeZone = TZONE;
        this.pci = pci;
        mobileChannel = mobileChan;
        wifiFrequency = wifiFreq;
        this.bsic = bsic;
    }
    
    /**
     * Create a ConnectionDetails object from a ConnectionInfo instance
     * 
     * @param connInfo connInfo The ConnectionInfo object to use as a 
     * basis for constructing our representation
     */
    ConnectionDetails(final ConnectionInfo connInfo){
        // Basic fields are always copied first, and the subclass copy then adds its own. A plain
        // ConnectionInfo leaves every other field at its default.
        copyFromBasicInfo(connInfo);
        if (connInfo instanceof CellConnectionInfo) {
            copyFromCellInfo((CellConnectionInfo)connInfo);
        }
        else if (connInfo instanceof WifiConnectionInfo) {
            copyFromWifiInfo((WifiConnectionInfo)connInfo);
        }
    }
    
    /**
     * Fill the fields from a Connection Info Object.
     * @param connInfo The source connection info.
     */
    private void copyFromBasicInfo(final ConnectionInfo connInfo) {
        this.connectionType = connInfo.getConnectionState();
        this.timestamp      = connInfo.getTimestamp();
        // timeZone takes techCode, which holds the time zone offset in seconds recorded when the
        // ConnectionInfo was built.
        this.timeZone = connInfo.getTechCode();
    }
    
    /**
     * Fill the fields from a WiFi Connection Info Object.
     * @param connInfo The source connection info.
     */
    private void copyFromWifiInfo(final WifiConnectionInfo connInfo) {
        this.bssid = connInfo.getBssid();
        this.ssid = connInfo.getSsid();
        this.dhcpResponseTime = connInfo.getFirstMetric();
        this.authenticationTime = connInfo.getSecondMetric();
        this.wifiFrequency = connInfo.getFrequency();
    }
    
    /**
     * Fill the fields from a Cellular Connection Info Object.
     * @param connInfo The source connection info.
     */ 
    private void copyFromCellInfo(final CellConnectionInfo connInfo) {
        this.technology = connInfo.getNetworkType();
        this.serviceProvider = connInfo.getOperatorName();
        
        // Each lettered getter feeds one fixed record field. F and G are assigned out of letter
        // order, so changing this mapping changes the serialized record.
        this.cellId = connInfo.getCid();
        this.locationAreaCode = connInfo.getLac();
        this.mobileCountryCode = connInfo.getMcc();
        this.mobileNetworkCode = connInfo.getMnc();
        this.pci = connInfo.getPci();
        this.bsic = connInfo.getBsic();
        this.mobileChannel = connInfo.getRfcn();
    }

    /**
     * Get the value of connectivityType.
     * @return The current value of connectivityType.
     */
    protected ConnectionType getConnectionType() { return connectionType; }

    /**
     * Get the value of technology.
     * @return The current value of technology.
     */
    protected int getTechnology() { return technology; }

    /**
     * Get the value of serviceProvider.
     * @return The current value of serviceProvider.
     */
    protected String getServiceProvider() { return serviceProvider; }

    /**
     * Get the value of timestamp.
     * @return The current value of timestamp.
     */
    protected long getTimestamp() { return timestamp; }

    /**
     * Get the value of cellId.
     * @return The current value of cellId.
     */
    protected int getCellId() { return cellId; }

    /**
     * Get the value of locationAreaCode.
     * @return The current value of locationAreaCode.
     */
    protected int getLocationAreaCode() { return locationAreaCode; }

    /**
     * Get the value of bssid.
     * @return The current value of bssid.
     */
    protected String getBssid() { return bssid; }

    /**
     * Get the value of ssid.
     * @return The current value of ssid.
     */
    protected String getSsid() { return ssid; }

    /**
     * Get the value of dhcpResponseTime.
     * @return The current value of dhcpResponseTime.
     */
    protected long getDhcpResponseTime() { return dhcpResponseTime; }

    /**
     * Get the value of authenticationTime.
     * @return The current value of authenticationTime.
     */
    protected long getAuthenticationTime() { return authenticationTime; }
    
    /**
     * Get the value of mobileCountryCode.
     * @return The current value of mobileCountryCode.
     */
    protected int getMobileCountryCode() { return mobileCountryCode; }
    
    /**
     * Get the value of mobileNetworkCode.
     * @return The current value of mobileNetworkCode.
     */
    protected int getMobileNetworkCode() { return mobileNetworkCode; }
    
    /**
     * Get the value of timeZone.
     * @return The current value of timeZone.
     */
    protected int getTimeZone() { return timeZone; }

    /**
     * Get the value of pci.
     * @return The current value of pci.
     */
    protected int getPci() { return pci; }

    /**
     * Get the value of mobileChannel.
     * @return The current value of mobileChannel.
     */
    protected int getMobileChannel() { return mobileChannel; }

    /**
     * Get the value of wifiFrequency.
     * @return The current value of wifiFrequency.
     */
    protected int getWifiFrequency() { return wifiFrequency; }

    /**
     * Get the value of bsic.
     * @return The current value of bsic.
     */
    protected int getBsic() { return bsic; }

    /**
     * Set the value of dhcpResponseTime.
     * @param DHCPResponseTime Value to set for property dhcpResponseTime.
     */
    protected void setDhcpResponseTime(long DHCPResponseTime) {
        // Only dhcpResponseTime, authenticationTime and connectionType can change after
        // construction. All other fields are fixed by the constructor.
        this.dhcpResponseTime = DHCPResponseTime;
    }

    /**
     * Set the value of authenticationTime.
     * @param authenticationTime Value to set for property authenticationTime.
     */
    protected void setAuthenticationTime(long authenticationTime) {
        this.authenticationTime = authenticationTime;
    }

    /**
     * Set the value of connectionType.
     * @param connectionType Value to set for property connectionType.
     */
    protected void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }
}
