/*
 * Tracks one app's network byte counters and uptime figures. The constructors record the starting
 * upload and download totals as a baseline, and the update methods store each new total and derive
 * the delta since that baseline. The two uptime methods measure from the process start, or a later
 * reset or foreground mark, up to now. They share lastForegroundTime, which only
 * accumulateForegroundUptime advances, so calling accumulateTotalUptime after it in the same cycle
 * adds almost nothing. On API levels above N_MR1 both uptime figures hold the half-error sentinel
 * instead.
 */
package com.pritavex.core.sdk.framework;

import android.os.Build;
import android.os.SystemClock;

class AppDataUsage {
    private String appName = "";
    private String packageName = "";
    private int uid = -1;
    private long uploadBytes = -1;
    private long downloadBytes = -1;
    private long uploadDelta = -1;
    private long downloadDelta = -1;
    /**
     * Baselines are set only in the constructors and are never changed by the code here, so each
     * delta is measured from construction, not from the previous update.
     */
    private long baseUploadBytes = -1;
    private long baseDownloadBytes = -1;
    private long foregroundUptimeDelta = 0;

    private long totalUptime = 0;
    private long firstInstallTime = -1;
    private long lastUpdateTime = -1;
    /**
     * Elapsed-realtime mark of the last accumulateForegroundUptime call. It stays -1 until that
     * first call, and both uptime methods use it as a floor on the start time.
     */
    private long lastForegroundTime = -1;

    AppDataUsage(String name, String pkgName, int newUID, long txBytesTotal, long rxBytesTotal) {
        this.appName = name;
        this.packageName = pkgName;
        this.uid = newUID;
        this.uploadBytes = txBytesTotal;
        this.downloadBytes = rxBytesTotal;

        this.baseUploadBytes = txBytesTotal;
        this.baseDownloadBytes = rxBytesTotal;
        this.uploadDelta = 0;
        this.downloadDelta = 0;
    }

    /**
     * Same as the five-argument constructor, but it also records the install and update times,
     * which otherwise stay -1.
     */
    AppDataUsage(String appName, String packageName, int uid, long uploadBytes, long downloadBytes, long firstInstallTime, long lastUpdateTime) {
        this.appName = appName;
        this.packageName = packageName;
        this.uid = uid;
        this.uploadBytes = uploadBytes;
        this.downloadBytes = downloadBytes;
        this.uploadDelta = 0;
        this.downloadDelta = 0;
        this.baseUploadBytes = uploadBytes;
        this.baseDownloadBytes = downloadBytes;
        this.firstInstallTime = firstInstallTime;
        this.lastUpdateTime = lastUpdateTime;
    }

    protected String getAppName() {
        return appName;
    }

    protected String getPackageName() {
        return packageName;
    }

    protected int getUid() {
        return uid;
    }

    long getUploadBytes() {
        return uploadBytes;
    }

    long getDownloadBytes() {
        return downloadBytes;
    }

    protected long getUploadDelta() {
        return uploadDelta;
    }

    protected long getDownloadDelta() {
        return downloadDelta;
    }

    void updateUploadBytes(long txBytesTotal) {
        // A total equal to the half-error sentinel is ignored, leaving both the total and the
        // delta as they were.
        if (txBytesTotal == TUException.getHalfErrorValue()) {
            return;
        }
        this.uploadDelta = txBytesTotal - this.baseUploadBytes;
        // Clamped so a total below the baseline gives 0. For example, with base 1000, a new total
        // of 800 gives 0 rather than -200, while 1500 gives 500.
        if (this.uploadDelta < 0) {
            this.uploadDelta = 0;
        }
        this.uploadBytes = txBytesTotal;
    }

    void updateDownloadBytes(long rxBytesTotal) {
        if (rxBytesTotal == TUException.getHalfErrorValue()) {
            return;
        }
        // Same rule as upload: a difference below the baseline becomes 0, and the raw total is
        // still stored.
        this.downloadDelta = rxBytesTotal - this.baseDownloadBytes;
        if (this.downloadDelta < 0) {
            this.downloadDelta = 0;
        }
        this.downloadBytes = rxBytesTotal;
    }

    void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    void accumulateTotalUptime(AndroidProcess process, long lastResetTime) {
        // Above N_MR1 the method stops and marks totalUptime with the sentinel; lastForegroundTime
        // is not touched on this path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            this.totalUptime = TUException.getHalfErrorValue();
            return;
        }
        try {
            if (process != null) {
                long diff1;
                long appStartTime = 0;
                ProcStatFile pf = process.getStatFile();
                if (pf != null) {
                    // The start time is divided by 100 and then multiplied by 1000, turning
                    // hundredths of a second into milliseconds on the elapsedRealtime scale.
                    // Integer division drops the remainder, so 12345 becomes 123000. If the stat
                    // file is null the start stays 0, and the reset or foreground floor below
                    // decides the start.
                    appStartTime = (pf.getStartTime() / 100) * 1000;
                }

                long endTime = SystemClock.elapsedRealtime();    // time since boot
                // The latest of the process start, last reset and last foreground mark is used, so
                // time already counted is not added again.
                if (appStartTime < lastResetTime) {
                    appStartTime = lastResetTime;
                }
                if (this.lastForegroundTime != -1 && appStartTime <= this.lastForegroundTime) {
                    appStartTime = this.lastForegroundTime;
                }
                diff1 = endTime - appStartTime;
                if (diff1 < 0) {
                    Logger2.log(LogLevel.WARNING.lowCode, "TUApplicationObject", "Diff1 is negative: " + diff1, null);
                    diff1 = 0;
                }
                // Adds to a running sum; nothing here ever resets totalUptime.
                this.totalUptime += diff1;
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, "TUApplicationObject", "updateTotalAppUptime error likely while obtaining app startTime.", e);
        }
    }

    void accumulateForegroundUptime(AndroidProcess process, long lastResetTime, boolean isAppForeground) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            this.foregroundUptimeDelta = TUException.getHalfErrorValue();
            return;
        }

        long endTime = SystemClock.elapsedRealtime();    // time since boot
        try {
            long diff2;
            if (isAppForeground && process != null) {
                long appStartTime = 0;
                ProcStatFile pf = process.getStatFile();
                if (pf != null) {
                    appStartTime = (pf.getStartTime() / 100) * 1000;
                }

                if (appStartTime < lastResetTime) {
                    appStartTime = lastResetTime;
                }
                if (this.lastForegroundTime != -1 && appStartTime <= this.lastForegroundTime) {
                    appStartTime = this.lastForegroundTime;
                }

                diff2 = endTime - appStartTime;
                if (diff2 < 0) {
                    Logger2.log(LogLevel.WARNING.lowCode, "TUApplicationObject", "Diff2 is negative: " + diff2, null);
                    diff2 = 0;
                }

                // Only foreground calls with a process add time. Background calls still move
                // lastForegroundTime forward below.
                this.foregroundUptimeDelta += diff2;
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, "TUApplicationObject", "updateApplicationUptimeDelta error likely while obtaining app startTime.", e);
        }

        // Runs after the try even when the app is in the background or an exception was caught, so
        // the next call of either uptime method counts from this moment.
        this.lastForegroundTime = endTime;
    }

    /**
     * Sets both deltas to the half-error sentinel. The next update call recomputes them from the
     * unchanged baselines.
     */
    protected void resetUploadDownloadDeltas() {
        this.uploadDelta = TUException.getHalfErrorValue();
        this.downloadDelta = TUException.getHalfErrorValue();
    }

    protected long getUploadBytesTotal() {
        return this.uploadBytes;
    }

    protected long getDownloadBytesTotal() {
        return this.downloadBytes;
    }

    protected long getForegroundUptimeDelta() {
        return foregroundUptimeDelta;
    }

    protected long getTotalUptime() {
        return totalUptime;
    }

    protected long getFirstInstallTime() {
        return firstInstallTime;
    }

    protected long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
