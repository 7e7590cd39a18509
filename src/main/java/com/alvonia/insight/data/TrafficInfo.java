package com.alvonia.insight.data;

/**
 * Bytes received and sent by the device since boot, and over mobile networks alone.
 */
public class TrafficInfo {

    public long RxBytes;
    public long TxBytes;
    public long MobileRxBytes;
    public long MobileTxBytes;
}
