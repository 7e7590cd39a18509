package com.pritavex.core.sdk.framework;

/**
 * The SpeedTestResult model class. Encapsulates the SpeedTest parameters and results.
 */
class SpeedTestResult {
    /**
     * See getThroughputOccurred().
     */
    private boolean throughputOccurred = false;
    /**
     * See getStartTime().
     */
    private long startTime = TUException.getDefaultErrorValue();
    /**
     * See getEndTime().
     */
    private long endTime = TUException.getDefaultErrorValue();
    /**
     * See getPassed().
     */
    private boolean passed = false;
    /**
     * See getTxBytes().
     */
    private long txBytes = TUException.getDefaultErrorValue();
    /**
     * See getRxBytes().
     */
    private long rxBytes = TUException.getDefaultErrorValue();
    /**
     * See getTxPackets().
     */
    private long txPackets = TUException.getDefaultErrorValue();
    /**
     * See getRxPackets().
     */
    private long rxPackets = TUException.getDefaultErrorValue();
    /**
     * See getConnId().
     */
    private int connId = TUException.getDefaultErrorValue();
    /**
     * See getDownloadSize().
     */
    private long downloadSize = TUException.getDefaultErrorValue();
    /**
     * See getUploadSize().
     */
    private long uploadSize = TUException.getDefaultErrorValue();
    /**
     * See getTrigger().
     */
    private int trigger = TUException.getDefaultErrorValue();
    /**
     * See getAvgJitter().
     */
    private double avgJitter = TUException.getDefaultErrorValue();
    /**
     * See getMaxJitter().
     */
    private double maxJitter = TUException.getDefaultErrorValue();
    /**
     * See getMinJitter().
     */
    private double minJitter = TUException.getDefaultErrorValue();
    /**
     * See getAvgLatency().
     */
    private double avgLatency = TUException.getDefaultErrorValue();
    /**
     * See getMaxLatency().
     */
    private double maxLatency = TUException.getDefaultErrorValue();
    /**
     * See getMinLatency().
     */
    private double minLatency = TUException.getDefaultErrorValue();
    /**
     * See getPacketsSent().
     */
    private long packetsSent = TUException.getDefaultErrorValue();
    /**
     * See getPacketsLost().
     */
    private long packetsLost = TUException.getDefaultErrorValue();
    /**
     * See getPacketsLostPercent().
     */
    private double packetsLostPercent = TUException.getDefaultErrorValue();
    /**
     * See getPacketsOutOfSeq().
     */
    private long packetsOutOfSeq = TUException.getDefaultErrorValue();
    /**
     * See getPacketsDiscarded().
     */
    private long packetsDiscarded = TUException.getDefaultErrorValue();
    /**
     * See getDiscardPercent().
     */
    private double discardPercent = TUException.getDefaultErrorValue();
    /**
     * See getDownloadThroughput().
     */
    private double downloadThroughput = TUException.getDefaultErrorValue();
    /**
     * See getUploadThroughput().
     */
    private double uploadThroughput = TUException.getDefaultErrorValue();
    /**
     * See getDownloadServer().
     */
    private String downloadServer = "[,]";
    /**
     * See getUploadServer().
     */
    private String uploadServer = "[,]";
    /**
     * See getSrServer().
     */
    private String srServer = "[,]";
    /**
     * See getLinkSpeed()
     */
    private int linkSpeed = TUException.getDefaultErrorValue();
    /**
     * See RSSI
     */
    private int rssi = TUException.getDefaultErrorValue();
    /**
     * See RSRP
     */
    private int rsrp = TUException.getDefaultErrorValue();
    /**
     * See RSRQ
     */
    private int rsrq = TUException.getDefaultErrorValue();
    /**
     * See RSSNR
     */
    private int rssnr = TUException.getDefaultErrorValue();
    /**
     * See CQI
     */
    private int cqi = TUException.getDefaultErrorValue();
    /**
     * See TimingAdvance
     */
    private int timingAdvance = TUException.getDefaultErrorValue();
    /**
     * See locationArray
     */
    private String locationArray = "[" + TUException.getDefaultErrorValue() + "," +
                        TUException.getDefaultErrorValue() + "," +
                        TUException.getDefaultErrorValue() + "," +
                        TUException.getDefaultErrorValue() + "," +
                        TUException.getDefaultErrorValue() + "]";

    /**
     * Constructs a new SpeedTestResult object, initializing all fields.
     */
    SpeedTestResult(int ConnID, boolean tpOccurred, long start, long end, boolean passFail,
                    long txBytes, long rxBytes, long txPack, long rxPack,
                    long dltp_Size, long ultp_Size, int test_Trigger,
                    double avgJitt, double maxJitt, double minJitt, double avgLat, double
                            maxLat, double minLat,
                    long packetsSent, long packetsLost, double packetsLostPercent, long
                            packetsOutOfSeq,
                    long packetsDiscarded, double discardPercent,
                    double dlTp, double ulTp,
                    String dltpServer, String ultpServer, String srServer,
                    int LINK_SPEED, int RSSI, int RSRP, int RSRQ, int RSSNR, int CQI, int TA,
                    String LocationArrayString) {
        // Both constructors assign every field they take, including locationArray. The
        // five-element default string is therefore always replaced, even when the argument passed
        // is null. Many adjacent parameters share a type, so a swapped argument still compiles.
        this.locationArray = LocationArrayString;
        this.connId = ConnID;
        this.throughputOccurred = tpOccurred;
        this.startTime = start;
        this.endTime = end;
        this.passed = passFail;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.txPackets = txPack;
        this.rxPackets = rxPack;
        // The download and upload sizes come from the dltp_Size and ultp_Size arguments. The
        // minimal constructor leaves them at the half error value instead.
        this.downloadSize = dltp_Size;
        this.uploadSize = ultp_Size;
        this.trigger = test_Trigger;
        this.avgJitter = avgJitt;
        this.maxJitter = maxJitt;
        this.minJitter = minJitt;
        this.avgLatency = avgLat;
        this.maxLatency = maxLat;
        this.minLatency = minLat;
        this.packetsSent = packetsSent;
        this.packetsLost = packetsLost;
        this.packetsLostPercent = packetsLostPercent;
        this.packetsOutOfSeq = packetsOutOfSeq;
        this.packetsDiscarded = packetsDiscarded;
        this.discardPercent = discardPercent;
        // Throughput values are stored exactly as passed, with no sanitizing of error values.
        this.downloadThroughput = dlTp;
        this.uploadThroughput = ulTp;
        // The server strings replace the "[,]" default. Only the minimal constructor leaves that
        // default in place.
        this.downloadServer = dltpServer;
        this.uploadServer = ultpServer;
        this.srServer = srServer;
        this.linkSpeed = LINK_SPEED;
        this.rssi = RSSI;
        this.rsrp = RSRP;
        this.rsrq = RSRQ;
        this.rssnr = RSSNR;
        this.cqi = CQI;
        this.timingAdvance = TA;
    }

    /**
     * Constructs a new SpeedTestResult object, initializing only the minimum number of fields.
     */
    SpeedTestResult(int ConnID, boolean tpOccurred, long start, long end, boolean passFail, long
            txBytes, long rxBytes, long txPack, long rxPack, int trig,
                    int LINK_SPEED, int RSSI, int RSRP, int RSRQ, int RSSNR, int CQI, int TA,
                    String LocationArrayString) {
        // Here locationArray is also taken from the argument, so the field's default string never
        // survives construction.
        this.locationArray = LocationArrayString;
        this.connId = ConnID;
        this.throughputOccurred = tpOccurred;
        this.startTime = start;
        this.endTime = end;
        this.passed = passFail;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.txPackets = txPack;
        this.rxPackets = rxPack;
        // Only the connection, timing, byte, packet, trigger and radio values are set here.
        // Jitter, latency, packet-loss, discard and throughput fields keep the default error
        // value.
        this.trigger = trig;
        // Both sizes get the half error value rather than the default error value that their field
        // initializers set.
        this.downloadSize = TUException.getHalfErrorValue();
        this.uploadSize = TUException.getHalfErrorValue();
        // The radio values are copied without sanitizing, as in the full constructor.
        this.linkSpeed = LINK_SPEED;
        this.rssi = RSSI;
        this.rsrp = RSRP;
        this.rsrq = RSRQ;
        this.rssnr = RSSNR;
        this.cqi = CQI;
        this.timingAdvance = TA;
    }

    /**
     * @return the download ThroughputServer
     */
    String getDownloadServer() {
        return downloadServer;
    }

    /**
     * @return the upload ThroughputServer
     */
    String getUploadServer() {
        return uploadServer;
    }

    /**
     * @return the SrServer
     */
    String getSrServer() {
        return srServer;
    }

    /**
     * @return the ConnId
     */
    int getConnId() {
        return connId;
    }

    /**
     * @return the throughputOccurred
     */
    boolean getThroughputOccurred() {
        return throughputOccurred;
    }

    /**
     * @return the startTime
     */
    long getStartTime() {
        return startTime;
    }

    /**
     * @return the endTime
     */
    long getEndTime() {
        return endTime;
    }

    /**
     * @return the Passed
     */
    boolean getPassed() {
        return passed;
    }

    /**
     * @return the TxBytes
     */
    long getTxBytes() {
        return txBytes;
    }

    /**
     * @return the RxBytes
     */
    long getRxBytes() {
        return rxBytes;
    }

    /**
     * @return the TxPackets
     */
    long getTxPackets() {
        return txPackets;
    }

    /**
     * @return the RxPackets
     */
    long getRxPackets() {
        return rxPackets;
    }

    /**
     * @return the DownloadSize
     */
    long getDownloadSize() {
        return downloadSize;
    }

    /**
     * @return the UploadSize
     */
    long getUploadSize() {
        return uploadSize;
    }

    /**
     * @return the Trigger
     */
    int getTrigger() {
        return trigger;
    }

    /**
     * @return the AvgJitter
     */
    double getAvgJitter() {
        return avgJitter;
    }

    /**
     * @return the MaxJitter
     */
    double getMaxJitter() {
        return maxJitter;
    }

    /**
     * @return the MinJitter
     */
    double getMinJitter() {
        return minJitter;
    }

    /**
     * @return the AvgLatency
     */
    double getAvgLatency() {
        return avgLatency;
    }

    /**
     * @return the MaxLatency
     */
    double getMaxLatency() {
        return maxLatency;
    }

    /**
     * @return the MinLatency
     */
    double getMinLatency() {
        return minLatency;
    }

    /**
     * @return the PacketsSent
     */
    long getPacketsSent() {
        return packetsSent;
    }

    /**
     * @return the PacketsLost
     */
    long getPacketsLost() {
        return packetsLost;
    }

    /**
     * @return the PacketsLostPercent
     */
    double getPacketsLostPercent() {
        return packetsLostPercent;
    }

    /**
     * @return the PacketsOutOfSeq
     */
    long getPacketsOutOfSeq() {
        return packetsOutOfSeq;
    }

    /**
     * @return the PacketsDiscarded
     */
    long getPacketsDiscarded() {
        return packetsDiscarded;
    }

    /**
     * @return the DiscardPercent
     */
    double getDiscardPercent() {
        return discardPercent;
    }

    /**
     * @return the DownloadThroughput
     */
    double getDownloadThroughput() {
        return downloadThroughput;
    }

    /**
     * @return the UploadThroughput
     */
    double getUploadThroughput() {
        return uploadThroughput;
    }

    /**
     * @return the LinkSpeed
     */
    protected int getLinkSpeed() {
        return linkSpeed;
    }

    /**
     * @return the RSSI
     */
    protected int getRssi() {
        return rssi;
    }

    /**
     * @return the RSRP
     */
    protected int getRsrp() {
        return rsrp;
    }

    /**
     * @return the RSRQ
     */
    protected int getRsrq() {
        return rsrq;
    }

    /**
     * @return the RSSNR
     */
    protected int getRssnr() {
        return rssnr;
    }

    /**
     * @return the CQI
     */
    protected int getCqi() {
        return cqi;
    }

    /**
     * @return the TimingAdvance
     */
    protected int getTimingAdvance() {
        return timingAdvance;
    }

    /**
     * @return the LocationArray
     */
    protected String getLocationArray() {
        return locationArray;
    }

}
