package com.alvonia.insight.timeserver;

import com.alvonia.insight.data.TimeInfo;

/**
 * Gives the time stamps of results. Nothing in the code syncs with a time server, so the
 * device's clock is used.
 */
public class TimeServer {

    public static TimeInfo getTimeInfo() {
        TimeInfo timeInfo = new TimeInfo();
        timeInfo.TimestampMillis = System.currentTimeMillis();
        return timeInfo;
    }
}
