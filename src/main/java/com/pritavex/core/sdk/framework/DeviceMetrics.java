package com.pritavex.core.sdk.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DeviceMetrics is a Class responsible for getting the metric of the device
 * that the SDK is running. The metrics include device storage, device memory,
 * and CPU usage.
 */
class DeviceMetrics {

    /**
     * The numeric getters here report failure as TUException.getDefaultErrorValue(), which is
     * -32768, instead of throwing.
     */
    private static final String TAG = "TUDeviceMetrics";

    protected static final String MEMORY_FREE_KEY = "MEMORY_FREE";
    protected static final String MEMORY_USED_KEY = "MEMORY_USED";
    protected static final String MEMORY_TOTAL_KEY = "MEMORY_TOTAL";
    protected static final String DISK_FREE_KEY = "DISK_FREE";
    private static final String DISK_TOTAL_KEY = "DISK_TOTAL";
    /**
     * This is 20,000,000 bytes, a decimal 20 MB. Below it, checkStorageSpace reports a storage
     * issue.
     */
    private static final long MIN_STORAGE_BYTES = 20000000;

    /**
     * Zero means no check has run yet, so the next call always checks. The field is static and
     * shared by every caller in the process.
     */
    protected static long lastStorageCheckTime = 0;
    // 10 minutes
    private static final long STORAGE_CHECK_INTERVAL_MS = 600000;

    /**
     * A Method to retrieve the device's memory metrics. Reports the device current available memory,
     * total and used memory (in bytes).
     *
     * @param context The Android application context
     * @return A bundle of Key/Value pairs of the device memory metrics.
     * Requires SDKVersion >= 17
     */
    protected static Bundle getMemoryBundle(final Context context) {
        // All three start at the error value, so a failed or skipped lookup still fills every key.
        // When SDK_INT is below 17, every key always holds the error value.
        long memTotal = TUException.getDefaultErrorValue();
        long memFree = TUException.getDefaultErrorValue();
        long memUsed = TUException.getDefaultErrorValue();

        if (Build.VERSION.SDK_INT >= 17) {
            try {
                final ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (actManager != null) {
                    final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    actManager.getMemoryInfo(memInfo);
                    memTotal = memInfo.totalMem;
                    memFree = memInfo.availMem;
                    // Used memory is derived here. Example: total 4,000,000,000 and avail
                    // 1,500,000,000 give used 2,500,000,000 bytes.
                    memUsed = memTotal - memFree;
                }
            } catch (final Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "getDeviceMemory failed: " +
                        e.getMessage(), e);
            }
        }

        final Bundle result = new Bundle();
        result.putLong(MEMORY_FREE_KEY, memFree);
        result.putLong(MEMORY_USED_KEY, memUsed);
        result.putLong(MEMORY_TOTAL_KEY, memTotal);

        return result;
    }

    /**
     * The Method retrieves device's total memory available.
     *
     * @return total memory
     */
    protected static long getTotalMemory() {
        try {
            // The result is in kilobytes, not bytes. It is -32768 when /proc/meminfo could not be
            // read.
            final Double kb = readTotalMemoryKb();
            return kb.longValue();
        } catch (final Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, e.getMessage(), e);
        }
        return TUException.getDefaultErrorValue();
    }

    static String getTotalMemoryString() {
        // Stays null when reading or formatting fails.
        String memTotal = null;
        try {
            final Double rawKb = readTotalMemoryKb();
            memTotal = formatMemorySize(rawKb.doubleValue());
        } catch (final Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, e.getMessage(), e);
        }
        return memTotal;
    }

    /**
     * Formats a size given in kilobytes as a readable string in KB, MB, GB or TB.
     *
     * @return the formatted size, null if the size is the default error value
     */
    private static String formatMemorySize(final double rawKbInt) {
        // The error sentinel returns null instead of being printed as a size.
        if (rawKbInt == TUException.getDefaultErrorValue()) {
            return null;
        }
        String formattedMem = null;
        try {

            final NumberFormat formatter = new DecimalFormat("#.##");

            // Example: 3,000,000 KB gives GB 2.86, so the result is "2.86 GB". Each test is
            // strictly greater than 1, so exactly 1024 KB prints as "1024 KB".
            final double MB = rawKbInt / 1024;
            final double GB = rawKbInt / (1024 * 1024);
            final double TB = rawKbInt / (1024L * 1024 * 1024);

            if (TB > 1) {
                formattedMem = formatter.format(TB);
                formattedMem += " TB";
            } else if (GB > 1) {
                formattedMem = formatter.format(GB);
                formattedMem += " GB";
            } else if (MB > 1) {
                formattedMem = formatter.format(MB);
                formattedMem += " MB";
            } else {
                formattedMem = formatter.format(rawKbInt);
                formattedMem += " KB";
            }

        } catch (final Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, e.getMessage(), e);
        }

        return formattedMem;
    }

    /**
     * This method will retrieve the total kilobytes of RAM available to the device.
     *
     * @return Double of the kilobytes, the default error value on failure
     */
    private static Double readTotalMemoryKb() {
        double totalKb = TUException.getDefaultErrorValue();
        RandomAccessFile reader = null;

        try {
            // Only the first line is read, taken as the MemTotal entry. The last run of digits on
            // it is used as the kilobyte count.
            reader = new RandomAccessFile("/proc/meminfo", "r");
            final String load = reader.readLine();
            reader.close();
            // Get the Number value from the string
            Matcher matcher = Pattern.compile("(\\d+)").matcher(load);
            String nextValue = "";
            while (matcher.find()) {
                nextValue = matcher.group(1);
            }

            // A line with no digits leaves nextValue empty, so parseDouble throws and the error
            // value is returned.
            totalKb = Double.parseDouble(nextValue);
        } catch (final Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, e.getMessage(), e);
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (final IOException e1) {
                Logger2.log(LogLevel.INFO.lowCode, TAG, e1.getMessage(), e1);
            }
        }
        return totalKb;
    }

    /**
     * Method returns the Device CPU usage as a fraction between 0 and 1.
     *
     * @return CPU usage double with 2 decimal places, the default error value on failure.
     */
    protected static double getCpuUsage() {
        double cpuUsage = 0;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            // The first line of /proc/stat holds the aggregate counters in clock ticks: "cpu",
            // then user, nice, system, idle, iowait, irq and softirq.
            final String load = reader.readLine();

            // Splitting on one or more spaces absorbs the double space after "cpu", so toks[1] is
            // the user count.
            String[] toks = load.split(" +");

            // Idle is kept apart. The busy sum covers user, nice, system, iowait, irq and softirq,
            // and any later columns are ignored.
            final long idle1 = Long.parseLong(toks[4]);
            final long cpu1 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]);

            // The 360 ms pause is the sampling window and blocks the calling thread. An interrupt
            // lands in the catch and yields the error value.
            Thread.sleep(360);

            // Rewinding lets the same handle read the second sample.
            reader.seek(0);
            final String load2 = reader.readLine();
            reader.close();

            toks = load2.split(" +");

            final long idle2 = Long.parseLong(toks[4]);
            final long cpu2 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]);

            // Busy delta over total delta. Example: 90 busy and 210 idle ticks give 90 / 300 =
            // 0.30. If no ticks elapsed the result is NaN, which passes the range check but makes
            // BigDecimal.valueOf throw, so the error value is returned.
            cpuUsage = (double) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

            // Sanity check. CPU can't be negative or >100%.
            if (cpuUsage < 0 || cpuUsage > 1) {
                return TUException.getDefaultErrorValue();
            }

            // Round to 2 digit precision
            final BigDecimal cpuBd = BigDecimal.valueOf(cpuUsage);
            // HALF_UP rounding turns 0.345 into 0.35.
            cpuUsage = cpuBd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (final Exception ex) {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (final IOException e) {
                Logger2.log(LogLevel.INFO.lowCode, TAG, e.getMessage(), e);
            }
            Logger2.log(LogLevel.WARNING.lowCode, TAG, ex.getMessage(), ex);
            cpuUsage = TUException.getDefaultErrorValue();
        }

        return cpuUsage;
    }

    /**
     * This method checks for sufficient space on storage. Free space should be at least 20MB.
     *
     * @param atStart     true if this check is being called during first time check during start up,
     *                    false if this is the periodic check, done at most once in 10 minutes.
     * @param currentTime the current time
     * @return true if there is no storage issue, false if there is a storage issue
     */
    protected static boolean checkStorageSpace(final boolean atStart, final long currentTime) {
        // Between periodic checks this returns true without touching storage.
        boolean storageStatus = true;
        // check storage space for SDK only if it is the first check or if
        // 10 minutes have passed since the last check
        if (atStart || lastStorageCheckTime == 0 ||
                currentTime > lastStorageCheckTime + STORAGE_CHECK_INTERVAL_MS) {
            // The timestamp is stored before the read, so a failed read still postpones the next
            // periodic check by ten minutes.
            lastStorageCheckTime = currentTime;
            // -1 marks an unreadable volume, which is treated as enough space rather than as a
            // storage issue.
            long availableBytes = -1;
            try {
                // Get the available storage of the internal storage
                availableBytes = getAvailableBytes(Environment.getDataDirectory().toString());
            } catch (final Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "Cannot validate sufficient data storage space: "
                        + e.getMessage(), e);
            }
            if (availableBytes != -1 && availableBytes < MIN_STORAGE_BYTES) {
                storageStatus = false;
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "Low data storage space to safely run SDK: " + availableBytes + ", Req:"
                        + MIN_STORAGE_BYTES, null);
            }
        }
        return storageStatus;
    }

    /**
     * This method gets the internal and external storage available on the device and returns a bundle Disk Metrics.
     *
     * @param context the Android application context
     * @return the Bundle containing the Storage metrics.
     */
    protected static Bundle getStorageBundle(final Context context) {
        // Zero start values let any failed volume simply drop out of the sums.
        long internalStorageTotal = 0;
        long externalStorageTotal = 0;
        long primaryStorageTotal = 0;
        long internalStorageAvailable = 0;
        long externalStorageAvailable = 0;
        long primaryStorageAvailable = 0;
        List<String> allExternalPaths = null;

        // Get the total storage of the internal storage or external memory simulated to be internal
        try {
            internalStorageTotal = getTotalBytes(Environment.getDataDirectory().toString());
            internalStorageAvailable = getAvailableBytes(Environment.getDataDirectory().toString());
        } catch (final Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "Internal data storage not accessible: " + e.getMessage(), e);
        }

        // Get the external storage (SD card) available on the device and based on the external api level
        if (UtilityFunctions.isStorageAllowed(context)) {

            try {
                allExternalPaths = getExternalStoragePaths();
            } catch (final Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "Accessing proc/mounts failed: " + e.getMessage(), e);
            }

            // getExternalStorageDirectory api used to determine size of primary external storage (emulated/physical)
            try {
                // Only count the primary external storage when it is not emulated
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Emulated primary storage is backed by the data partition, so counting it
                    // would add that space twice.
                    if (!Environment.isExternalStorageEmulated()) {
                        primaryStorageTotal = getTotalBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
                        primaryStorageAvailable = getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
                    }
                } else {
                    // Before Lollipop the emulated case is recognised only by "emulated" appearing
                    // in the path.
                    if (!Environment.getExternalStorageDirectory().getAbsoluteFile().toString().contains(
                            "emulated")) {
                        primaryStorageTotal = getTotalBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
                        primaryStorageAvailable = getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
                    }
                }
            } catch (final Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "Getting primary storage size failed: " + e.getMessage(), e);
            }

            // The primary volume seeds the external sums. getExternalStoragePaths excludes that
            // same path, so it is not added again.
            externalStorageTotal = primaryStorageTotal;
            externalStorageAvailable = primaryStorageAvailable;

            // Add the further storage mounted under /storage, as listed in /proc/mounts.
            if (allExternalPaths != null && allExternalPaths.size() != 0) {
                for (final String spath : allExternalPaths) {
                    try {
                        // Each mount is summed on its own and a failing path is skipped. A path
                        // whose total succeeded but whose available read failed still adds its
                        // total.
                        externalStorageTotal += getTotalBytes(spath);
                        externalStorageAvailable += getAvailableBytes(spath);
                    } catch (final Exception e) {
                        Logger2.log(LogLevel.WARNING.lowCode, TAG,
                                "External SD card path not accessible: " + e.getMessage(), e);
                    }
                }
            }
        }

        long totalStorage = internalStorageTotal + externalStorageTotal;

        long freeStorage = internalStorageAvailable + externalStorageAvailable;

        // A zero sum, from failures or genuinely empty volumes, becomes the error value. Free and
        // total are checked separately.
        if (freeStorage == 0) {
            freeStorage = TUException.getDefaultErrorValue();
        }

        if (totalStorage == 0) {
            totalStorage = TUException.getDefaultErrorValue();
        }

        final Bundle dmResult = new Bundle();
        dmResult.putLong(DISK_FREE_KEY, freeStorage);
        dmResult.putLong(DISK_TOTAL_KEY, totalStorage);
        return dmResult;

    }

    /**
     * Gets the device storage paths.
     *
     * @return List of String paths
     * @throws IOException if /proc/mounts cannot be read
     */
    private static List<String> getExternalStoragePaths()
            throws IOException {
        // Returns an empty list when /proc/mounts does not exist. Read errors reach the caller
        // after the reader is closed.
        BufferedReader bufReader = null;
        final File mountFile = new File("/proc/mounts");
        final List<String> mountList = new ArrayList<String>();
        List<String> result = null;
        try {
            if (mountFile.exists()) {
                bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(mountFile), "UTF-8"));
                String line = null;

                while ((line = bufReader.readLine()) != null) {
                // takes only /storage path into account
                    if (line.contains(" /storage/")) {
                        // Fields are space-separated: device, mount point, type, options.
                        // fields[1] is the mount point.
                        final String[] fields = line.split(" ");
                        final String path = fields[1];
                        // Skips the primary external directory, emulated and "self" entries. A
                        // mount point listed more than once is kept only once.
                        if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                                && !path.contains("emulated") && !path.contains("self")
                                && !mountList.contains(path)) {
                            mountList.add(path);
                        }
                    }
                }
            }
            result = mountList;
        } catch (final Exception e) {
            throw e;
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (final IOException e) {
                Logger2.log(LogLevel.INFO.lowCode, TAG, "Exception while closing BufferedReader.", null);
            }
        }
        return result;
    }

    /**
     * Gets the total space on the storage in bytes.
     *
     * @param path the path of the storage device.
     * @return the Total bytes.
     */
    private static long getTotalBytes(final String path) {
        final StatFs fsStats = new StatFs(path);
        final long total;
        // The Long variants need API 18. Before that, the int counts are widened to long before
        // multiplying. Example: 2,000,000 blocks of 4096 bytes make 8,192,000,000, which would
        // overflow an int product.
        if (Build.VERSION.SDK_INT > 17) {
            total = fsStats.getBlockCountLong() * fsStats.getBlockSizeLong();
        } else {
            total = (long) (fsStats.getBlockCount()) * (long) (fsStats.getBlockSize());
        }
        return total;
    }

    /**
     * Gets the total available space on the storage in bytes.
     *
     * @param path the path of the storage device.
     * @return the total available bytes.
     */
    private static long getAvailableBytes(final String path) {
        final StatFs fsStats = new StatFs(path);
        final long available;
        if (Build.VERSION.SDK_INT > 17) {
            // Available blocks are those usable by apps, which can be fewer than free blocks
            // because of reserved space.
            available = fsStats.getAvailableBlocksLong() * fsStats.getBlockSizeLong();
        } else {
            available = (long) (fsStats.getAvailableBlocks()) * (long) (fsStats.getBlockSize());
        }
        return available;
    }


}
