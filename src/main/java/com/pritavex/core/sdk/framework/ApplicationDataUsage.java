package com.pritavex.core.sdk.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects data usage of the installed applications.
 */
class ApplicationDataUsage {

    /**
     * Keyed by package name; values are AppDataUsage. processInstalledApps adds and updates
     * entries but never removes them, so uninstalled packages stay here until reset() clears the
     * map.
     */
    private static ConcurrentHashMap<String, Object> installedAppsMap = new ConcurrentHashMap<String, Object>();
    /**
     * Package names dropped from the collected map before an API 26+ subset is handed out.
     */
    private static List<String> excludedApps = new ArrayList<String>();
    /**
     * Rebuilt from ProcessLister on every processInstalledApps call, so process and foreground
     * state reflect only the latest listing.
     */
    private static HashMap<String, AndroidProcess> knownAppsMap = new HashMap<String, AndroidProcess>();
    protected final static int defaultApplicationCount = 10;
    final static int maxTrackedApps = 100;
    private static String TAG = "TUApplicationDataUsage";
    private static final String TCP_SND_SUFFIX = "/tcp_snd";
    private static final String TCP_RCV_SUFFIX = "/tcp_rcv";

    /**
     * elapsedRealtime() at the last reset(), passed as the reference time to the process and
     * foreground updates. It stays 0 until the first reset().
     */
    private static long lastRefreshTime = 0;
    /**
     * From API 26 on, true once a subset has been handed out; getTopAppsFromMap then returns null
     * until reset() clears it.
     */
    private static boolean subsetTaken = false;

    /**
     * Starts a new collection period by dropping all tracked apps and moving the reference time to
     * now.
     */
    protected static void reset() {
        getInstalledAppsMap().clear();
        recordRefreshTime();
        // The subset flag is only set on the API 26+ path, so it is only cleared there.
        if (Build.VERSION.SDK_INT > 25) {

            subsetTaken = false;
        }
    }

    protected static List<String> getExcludedApps() {
        return excludedApps;
    }

    private static void recordRefreshTime() {
        lastRefreshTime = SystemClock.elapsedRealtime();
    }


    private final static Object appsLock = new Object();

    static ConcurrentHashMap<String, Object> getInstalledAppsMap() {
        synchronized (appsLock) {
            return installedAppsMap;
        }
    }

    private final static Object knownAppsLock = new Object();

    private static HashMap<String, AndroidProcess> getKnownAppsMap() {
        synchronized (knownAppsLock) {
            return knownAppsMap;
        }
    }

    private final static Object topAppsLock = new Object();

    /**
     * <p><strong>Description:</strong>
     *     Returns the applications that are using the most data
     *     (total bytes send + total bytes received).
     *     Below API 26 a List of the applications is returned in descending order with the first
     *     item in the list being the application using the most data.
     *     </p>
     *
     * @param context on which the API is being called (will be used to retrieve installed apps)
     * @param NumberOfApplications number of top applications to retrieve; -1 selects the
     *                             default count below API 26
     * @return List of top applications that are using the most data. From API 26 on the List
     * is an unsorted subset, or null once a subset has been taken.
     * Each item in the returned List will be of AppDataUsage
     *
     */
    protected static List<Object> getTopApps(Context context, boolean includeSystemApps,
                                             ArrayList<String> systemAppsToInclude,
                                             int NumberOfApplications) {
        // Serialises the whole collect-then-select sequence, so concurrent callers cannot
        // interleave updates to the shared map with selection from it.
        synchronized (topAppsLock) {
            ConcurrentHashMap<String, Object> map = collectInstalledApps(context,
                                                                         includeSystemApps,
                                                                         systemAppsToInclude);
            return getTopAppsFromMap(map, NumberOfApplications);
        }
    }

    /**
     * Collects data usage for the installed applications.
     */
    protected static ConcurrentHashMap<String, Object> collectInstalledApps(Context context,
                                                                     boolean includeSystemApps,
                                                                     ArrayList<String>
                                                                                systemAppsToInclude) {
        return processInstalledApps(context, includeSystemApps, systemAppsToInclude);
    }

    /**
     * Below API 26 the entries are sorted by usage and trimmed to number. From API 26 the first
     * call after reset() gets an unsorted subset and later calls get null.
     */
    static List<Object> getTopAppsFromMap(ConcurrentHashMap<String, Object> hash, int number) {
        if (Build.VERSION.SDK_INT < 26) {
           return limitList(sortByUsage(hash), number);
        } else {
            if (!subsetTaken) {
                return getSubsetOfApps(number, hash);
            }
        }
        return null;
    }

    private final static Object processingLock = new Object();

    /**
     * <p><b>Summary:</b>
     *     Sort top applications by data usage</p>
     *
     *
     * @return List A list containing all instances of AppDataUsage,
     *               this list will be in descending order
     */
    private static List<Object> sortByUsage(ConcurrentHashMap<String, Object> map) {
        synchronized (processingLock) {
            List<Object> appList = new ArrayList<Object>();

            try {
                // Copies the entries, so sorting reorders the list and never the live map.
                List<Map.Entry<String, Object>> sortedList =
                        new LinkedList<Map.Entry<String, Object>>(map.entrySet());
                List<Map.Entry<String, Object>> arrayList =
                        new LinkedList<Map.Entry<String, Object>>();

                for (Map.Entry<String, Object> entry : sortedList) {
                    if (entry != null) {
                        arrayList.add(entry);
                    }
                }
                sortedList = arrayList;
                // Descending by rx + tx. For example, 500 + 300 = 800 sorts before 200 + 100 =
                // 300.
                Collections.sort(sortedList, new Comparator<Map.Entry<String, Object>>() {
                    public final int compare(Map.Entry<String, Object> x,
                                             Map.Entry<String, Object> y) {
                        AppDataUsage x1 = (AppDataUsage) x.getValue();
                        AppDataUsage x2 = (AppDataUsage) y.getValue();
                        Long compareValX = x1.getDownloadDelta() + x1.getUploadDelta();
                        Long compareValY = x2.getDownloadDelta() + x2.getUploadDelta();
                        return (compareValY.compareTo(compareValX));

                    }
                });
                for (Map.Entry<String, Object> entry : sortedList) {

                    AppDataUsage app = (AppDataUsage) entry.getValue();
                    // Only apps with both counts exactly zero are dropped. Negative counts, such
                    // as the -1 from readUidBytes when a file is missing, are kept and sort below
                    // positive totals.
                    if (app.getDownloadDelta() == 0 && app.getUploadDelta() == 0) {
                        continue;
                    }
                    appList.add(app);
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.ERROR.lowCode, TAG, "Issue processing ADU: " +
                        e.getMessage(), e);
            }
            return appList;
        }


    }

    private static List<Object> getSubsetOfApps(int numberOfApplications,
                                                ConcurrentHashMap<String, Object> map) {
        synchronized (processingLock) {
            // Removes the excluded packages from the map passed in. When that is the
            // installed-apps map, they stay out until the next processInstalledApps call adds them
            // back.
            for (String s : getExcludedApps()) {
                map.remove(s);
            }
            List<Object> appList = new ArrayList<Object>();

            try {
                List<Map.Entry<String, Object>> oldList =
                        new LinkedList<Map.Entry<String, Object>>(map.entrySet());

                List<Map.Entry<String, Object>> sortedList =
                        new LinkedList<Map.Entry<String, Object>>();

                for (Map.Entry<String, Object> entry : oldList) {
                    if (entry != null) {
                        sortedList.add(entry);
                    }
                }

                // Entries are taken in ConcurrentHashMap iteration order, which is not by usage. A
                // negative count, including -1, yields an empty list here because -1 is not mapped
                // to the default.
                if (sortedList.size() <= numberOfApplications) {
                    for (Map.Entry<String, Object> entry : sortedList) {
                        appList.add(entry.getValue());
                    }
                } else {
                    for (int i = 0; i < numberOfApplications; i++) {
                        appList.add(sortedList.get(i).getValue());
                    }
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.ERROR.lowCode, TAG,
                        "Issue processing getSubsetOfInstalledApps: " + e.getMessage(), e);
            }
            // Set even after an exception, so a failed subset also blocks later ones until
            // reset().
            subsetTaken = true;
            return appList;
        }
    }


    /**
     * <p><b>Summary:</b>Returns a list from start to specified end point</p>
     *
     * @param list List of application data
     * @return    the first NumberofApplications items of the list (10 when -1 is given)
     */
    private static List<Object> limitList(List<Object> list, int NumberofApplications) {
        // -1 selects the default of 10; any other count is capped at the list size. For example,
        // 25 apps with 10 gives the first 10, and 4 apps with 10 gives 4.
        if (NumberofApplications == -1) {
            NumberofApplications = defaultApplicationCount;
        }
        int num = NumberofApplications;
        if (list.size() < NumberofApplications) {
            num = list.size();
        }
        // subList returns a view backed by the sorted list, not a copy.
        return list.subList(0, num);
    }

    private final static Object installLock = new Object();

    /**
     * <p><b>Summary:</b>Process installed Apps.</p>
     *
     * @param cont                An application Context
     * @param includeSystemApps   check whether to include System Apps or not
     * @param systemAppsToInclude List of System Apps to be included in Usage Statistics
     * @return map of package name to AppDataUsage
     */
    static ConcurrentHashMap<String, Object> processInstalledApps(Context cont,
                                                                  boolean includeSystemApps,
                                                                  ArrayList<String>
                                                                         systemAppsToInclude) {
        synchronized (installLock) {
            try {
                PackageManager pm;
                pm = cont.getPackageManager();
                int packageFlag = 0;
                // GET_PERMISSIONS fills requestedPermissions for the INTERNET filter below.
                // Without it, every package would be skipped on API 26+.
                if (Build.VERSION.SDK_INT > 25) {
                    packageFlag = PackageManager.GET_PERMISSIONS;
                }
                List<PackageInfo> packages = getInstalledPackages(cont, packageFlag);
                AppDataUsage ADU;
                if (systemAppsToInclude == null) {
                    systemAppsToInclude = new ArrayList<String>();
                }
                // Rebuilt before the package loop so that foreground lookups use the current
                // process listing.
                getKnownAppsMap().clear();
                for (AndroidProcess app : ProcessLister.listProcesses()) {
                    getKnownAppsMap().put(app.getPackageName(), app);
                }
                for (PackageInfo f : packages) {
                    ApplicationInfo p = f.applicationInfo;
                    // System apps are skipped unless includeSystemApps is set or they are named in
                    // systemAppsToInclude.
                    if (!includeSystemApps && isExcludedSystemApp(p, systemAppsToInclude)) {
                        continue;
                    }
                    // A failure on one package is logged, and the loop continues with the next
                    // package.
                    try {
                        // From API 26 on, only packages that request INTERNET are tracked.
                        if (Build.VERSION.SDK_INT > 25) {
                            String[] permissions = f.requestedPermissions;
                            if (permissions == null || permissions.length <= 0) {
                                continue;
                            } else {
                                boolean found = false;
                                for (String s : permissions) {
                                    if (s.equals(Manifest.permission.INTERNET)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    continue;
                                }
                            }
                        }
                        String name = p.loadLabel(pm).toString();
                        int uid = p.uid;
                        long txBytes;
                        long rxBytes;
                        // Byte source depends on the API level. Below 24 it is TrafficStats per
                        // uid. On 24–25 it is the /proc/uid_stat files, giving -1 when missing or
                        // unreadable. From 26 both counts are TUException.getHalfErrorValue()
                        // instead of measured values.
                        if (Build.VERSION.SDK_INT  <24) {
                            txBytes = TrafficStats.getUidTxBytes(uid);
                            rxBytes = TrafficStats.getUidRxBytes(uid);
                        } else if (Build.VERSION.SDK_INT < 26){
                            txBytes = readUidBytes(uid, TCP_SND_SUFFIX);
                            rxBytes = readUidBytes(uid, TCP_RCV_SUFFIX);
                        } else {
                            txBytes = TUException.getHalfErrorValue();
                            rxBytes = TUException.getHalfErrorValue();
                        }

                        String pkgName = p.packageName;

                        if (pkgName == null) {
                            continue;
                        }
                        ADU = (AppDataUsage) getInstalledAppsMap().
                                                                      get(pkgName);
                        AndroidProcess knownApp =
                                (AndroidProcess) getKnownAppsMap().get(pkgName);
                        boolean foreground = false;
                        if (knownApp != null) {
                            foreground = knownApp.foreground;
                        }
                        // Name, uid and first-install time are fixed when the entry is created.
                        // Later refreshes replace only the byte counts, last update time, and
                        // process and foreground state.
                        if (ADU == null) {
                                ADU = new AppDataUsage(name, pkgName, uid, txBytes, rxBytes,
                                                              getFirstInstallTime(f),
                                                              getLastUpdateTime(f));
                                ADU.accumulateTotalUptime(knownApp, lastRefreshTime);
                                ADU.accumulateForegroundUptime(knownApp, lastRefreshTime, foreground);
                                if (Build.VERSION.SDK_INT > 25) {
                                    ADU.resetUploadDownloadDeltas();
                                }

                                getInstalledAppsMap().put(pkgName, ADU);

                        } else {
                                ADU.updateUploadBytes(txBytes);
                                ADU.updateDownloadBytes(rxBytes);
                                ADU.setLastUpdateTime(getLastUpdateTime(f));
                                ADU.accumulateTotalUptime(knownApp, lastRefreshTime);
                                ADU.accumulateForegroundUptime(knownApp, lastRefreshTime, foreground);
                                if (Build.VERSION.SDK_INT > 25) {
                                    ADU.resetUploadDownloadDeltas();
                                }
                            }
                    } catch (Exception e) {
                        Logger2.log(LogLevel.WARNING.lowCode, TAG,
                                "Exception: while getting Installed App info: "
                                        + e.getMessage(), e);
                    }
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG,
                        "Exception: processInstalledApplications: " + e.getMessage(), e);
            }
            return getInstalledAppsMap();
        }
    }

    /**
     * Returns an empty list on OutOfMemoryError. Any other exception switches to reading "pm list
     * packages" from a shell process.
     */
    private static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        PackageManager pm = context.getPackageManager();

        Exception error = null;
        try {
            packages = pm.getInstalledPackages(flags);
        } catch (Exception e1) {
            error = e1;
        } catch(OutOfMemoryError m) {
            return packages;
        }
        if (error != null) {
            packages.clear();
            BufferedReader reader = null;
            try {
                java.lang.Process process = Runtime.getRuntime().exec("pm list packages");
                reader =  new BufferedReader(
                        new InputStreamReader(process.getInputStream(), "UTF-8"));
                int i = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Gives up after three package lookups have failed; successful lookups do not
                    // reset the count.
                    if (i > 2) {
                        break;
                    }
                    // Takes the text after the first colon, e.g. "package:com.example.app" gives
                    // "com.example.app". With no colon, indexOf returns -1 and the whole line is
                    // used.
                    String packageName = line.substring(line.indexOf(':') + 1);
                    try {
                        packages.add(pm.getPackageInfo(packageName, flags));
                    } catch (Exception e) {
                        i++;
                        Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error getting package Info " +
                                "from package: " + packageName + ": " + e.getMessage(), e);
                    }
                }
                process.waitFor();
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "Exception: process Installed Apps from " +
                        "pm: " + e.getMessage(), e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    Logger2.log(LogLevel.WARNING.lowCode, TAG, "Exception: process Installed Apps " +
                            "closing reader: " + e.getMessage(), e);
                }
            }
        }
        return packages;
    }

    private static boolean isExcludedSystemApp(ApplicationInfo appInfo,
                                               ArrayList<String> exceptionList) {
        // True only for FLAG_SYSTEM packages that are not listed in exceptionList.
        if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) != 0) {
            if (exceptionList.contains(appInfo.packageName)) {
                return false;
            }
            return true;
        }
        return false;

    }

    static long getTotalTxBytes() {return TrafficStats.getTotalTxBytes();}

    static long getTotalRxBytes() {return TrafficStats.getTotalRxBytes(); }

    private static long getFirstInstallTime(PackageInfo infos) {
        return UtilityFunctions.validTimestampSeconds(infos.firstInstallTime);
    }

    private static long getLastUpdateTime(PackageInfo infos) {
        return UtilityFunctions.validTimestampSeconds(infos.lastUpdateTime);
    }

    private static long readUidBytes(int uid, String fileName) {
        // For example, uid 10057 with TCP_SND_SUFFIX reads /proc/uid_stat/10057/tcp_snd.
        File bytesFile = new File("/proc/uid_stat/" + String.valueOf(uid) + fileName);
        long byteCount = -1;
        if (bytesFile.exists()) {
            BufferedReader br = null;
            try {
                String line;
                br = new BufferedReader(new InputStreamReader(new FileInputStream(bytesFile),
                        "UTF-8"));
                // Only the first line is read. An empty first line, or a parse failure, leaves the
                // result at -1.
                while ((line = br.readLine()) != null) {
                    if (!line.isEmpty()) {
                        byteCount = Long.parseLong(line);
                    }
                    break;
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteCount;
    }

}
