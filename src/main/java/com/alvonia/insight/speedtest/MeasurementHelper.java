package com.alvonia.insight.speedtest;

import com.alvonia.engine.EngineError;
import com.alvonia.insight.data.RadioInfo;
import com.alvonia.insight.data.WifiInfo;
import com.alvonia.insight.results.speedtest.MeasurementPointLatency;
import com.alvonia.insight.results.speedtest.MeasurementPointThroughput;
import com.alvonia.insight.results.speedtest.MeasurementPointUdpThroughput;

import java.util.ArrayList;

/**
 * Builds measurement points from the engine's reports and picks the radio and Wi-Fi samples
 * taken at a point's time.
 */
public class MeasurementHelper {

    /**
     * The sample taken at timeOffset, for samples taken every intervalMs from 0; the last sample
     * when there are fewer, an empty one when there are none.
     */
    public static RadioInfo getRadioInfo(int timeOffset, int intervalMs, ArrayList<RadioInfo> samples) {
        int index = sampleIndex(timeOffset, intervalMs, samples.size());
        return (index < 0) ? new RadioInfo() : samples.get(index);
    }

    public static WifiInfo getWifiInfo(int timeOffset, int intervalMs, ArrayList<WifiInfo> samples) {
        int index = sampleIndex(timeOffset, intervalMs, samples.size());
        return (index < 0) ? new WifiInfo() : samples.get(index);
    }

    private static int sampleIndex(int timeOffset, int intervalMs, int size) {
        if (size == 0) {
            return -1;
        }
        int index = (intervalMs > 0) ? timeOffset / intervalMs : 0;
        return Math.min(Math.max(index, 0), size - 1);
    }

    /**
     * A ping point; null for a negative elapsed time (no answer).
     */
    public static MeasurementPointLatency createLatencyPoint(long elapsed, RadioInfo radioInfo, long delta) {
        if (elapsed < 0) {
            return null;
        }

        MeasurementPointLatency point = new MeasurementPointLatency();
        point.Rtt = (int) elapsed;
        point.Delta = delta;
        setRadio(point, radioInfo);
        return point;
    }

    /**
     * A throughput point for bytes moved in intervalMs; null when the interval is not positive.
     */
    public static MeasurementPointThroughput createThroughputPoint(long bytes, int intervalMs, RadioInfo radioInfo, WifiInfo wifiInfo, long delta) {
        if (intervalMs <= 0) {
            return null;
        }

        MeasurementPointThroughput point = new MeasurementPointThroughput();
        point.BytesTransmitted = bytes;
        point.ThroughputRate = (int) (bytes * 8L / (double) intervalMs);
        point.Delta = delta;
        point.WifiInfo = (wifiInfo != null) ? wifiInfo : new WifiInfo();
        setRadio(point, radioInfo);
        return point;
    }

    /**
     * A UDP point: the rate comes from the packages received between the first and the last
     * package's time (ms).
     */
    public static MeasurementPointUdpThroughput createUdpThroughputPoint(long firstPkgTime, long lastPkgTime, int pkgSize, long pkgsReceived, long jitterSum, long jitterPkgCnt, RadioInfo radioInfo, WifiInfo wifiInfo, long delta) {
        MeasurementPointUdpThroughput point = new MeasurementPointUdpThroughput();
        long duration = lastPkgTime - firstPkgTime;
        if (duration > 0) {
            point.ThroughputRate = (int) (pkgsReceived * pkgSize * 8L / (double) duration);
        }
        point.PackagesReceived = pkgsReceived;
        point.JitterSum = jitterSum;
        point.JitterPackagesCount = jitterPkgCnt;
        point.Delta = delta;
        point.RadioInfo = (radioInfo != null) ? radioInfo : new RadioInfo();
        point.WifiInfo = (wifiInfo != null) ? wifiInfo : new WifiInfo();
        setRadio(point, point.RadioInfo);
        return point;
    }

    public static SpeedtestEngineError toSpeedtestEngineError(EngineError error) {
        return (error == null) ? SpeedtestEngineError.OK : SpeedtestEngineError.valueOf(error.name());
    }

    private static void setRadio(com.alvonia.insight.results.speedtest.MeasurementPointBase point, RadioInfo radioInfo) {
        if (radioInfo != null) {
            point.ConnectionType = radioInfo.ConnectionType;
            point.NetworkType = radioInfo.NetworkType;
            point.RxLev = radioInfo.RXLevel;
        }
    }
}
