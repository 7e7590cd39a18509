/*
 * Reads and writes string and long values in two shared-preference files, a configuration file and
 * a multi-SDK file. Each file is named by appending a fixed suffix to a base name obtained by
 * calling a method on the Context through reflection. The multi-SDK helpers store ID lists as
 * comma-joined strings through joinIds and splitIds, and they store integers and times as decimal
 * strings that are parsed back on read. getValidSortedPriorityIds filters the stored priority list
 * down to IDs that also appear in the initialization list; saveSortedPriorityList persists that
 * result, and isCurrentSdkPriority consults it. A lazily created SimManager in a static field
 * backs the SIM and phone-count queries.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.util.ArrayList;

class PreferenceUtils {
    /**
     * Appended to the reflected base name to form the configuration file name, so a base name B
     * gives "B:Configuration".
     */
    private static final String CONFIG_SUFFIX = ":Configuration";

    protected static final String DEPLOYMENT_KEY_PREF = "DeploymentKey";
    static final String CURRENT_MONTHLY_CELL_USAGE_PREF = "CurrentMonthlyCellUsage";
    static final String MONTHLY_CELL_QUOTA_START_PREF = "MonthlyCellQuotaStartTime";
    protected static final String DK_RETRY_ATTEMPTS_PREF = "DKRetryAttempts";
    protected static final String GET_DK_FROM_KEY_RETRY_PREF = "GetDKFromKeyRetryAttempts";
    protected static final String GET_DK_EXPIRATION_PREF = "GetDKExpirationTime";
    protected static final String GET_DK_EXPIRED_PREF = "GetDKExpired";
    protected static final String GET_HAS_ERROR_IN_LOGS_PREF = "GetHasErrorInLogs";
    protected static final String PENDING_EXPORT_LOGS_PREF = "sharedPreferencePendingExportLogs";
    protected static final String LAST_DSC_SIGNATURE_PREF = "LastSuccessfulDSCSignature";
    protected static final String LAST_DSC_EXPIRY_TIME_PREF = "LastDSCExpiryTime";
    protected static final String APP_SDK_TARGET_VERSION_PREF = "AppSDKTargetVersion";
    protected static final String VERSION_NAME_AND_CODE_PREF = "VersionNameAndVersionCode";
    protected static final String DEVICE_CREATION_DATE_PREF = "DeviceCreationDate";
    protected static final String DEVICE_ID_PREF = "DeviceID";
    protected static final String DEVICE_ID_REFRESH_FREQ_PREF = "DeviceIDRefreshFreq";
    protected static final String LAST_WIFI_REPORT_TIME_PREF = "sharedPreferencesLastWiFiReportTime";
    protected static final String LAST_CELL_REPORT_TIME_PREF = "sharedPreferencesLastCellReportTime";
    /**
     * 60 × 24 = 1440 minutes.
     */
    private static final long MINUTES_PER_DAY = 60L * 24L;

    protected static long getMinutesPerDay() {
        return MINUTES_PER_DAY;
    }

    protected static final String APP_AAID_PREF = "AppAAID";
    protected static final String ANDROID_ID_IMEI_PREF = "ANDROID_ID_IMEI";
    protected static final String ANDROID_ID_IMSI_PREF = "ANDROID_ID_IMSI";
    /**
     * Used as a file-name suffix rather than as a key: getMultiSdkPrefsName appends it to the base
     * name.
     */
    private static final String MULTI_SDK_PREFS_FILE_NAME = "MultiSDKPrefsFileName";
    protected static final String INITIALIZATION_SDK_ID_LIST_PREF = "InitializationSDKIdList";
    protected static final String PRIORITY_SDK_ID_LIST_PREF = "PrioritySDKIdList";
    protected static final String SORTED_PRIORITY_ID_LIST_PREF = "SortedPriorityIdList";
    protected static final String INITIALIZING_SDK_PREF = "InitializingSDKPref";
    protected static final String LAST_RUNNING_SDK_ID_PREF = "LastRunningSDKIdPref";
    protected static final String LAST_RUNNING_SDK_NAME_PREF = "LastRunningSDKNamePref";
    protected static final String SDK_VERSIONS_PREF = "sdk_vrs";
    protected static final String LAST_SDK_FAIL_TIME_PREF = "com.pritavex.c1o.Last_SDK_Fail_Time";

    protected static final String LAST_RUNNING_SDK_BEHAVIOR_TIME_PREF = "LAST_RUNNING_SDK_BEHAVIOR_TIME";
    /**
     * 1000 × 60 × 60 × 24 × 2 = 172,800,000 ms, which still fits in an int because the int maximum
     * is about 2.147 billion.
     */
    protected static final int TWO_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 2;

    /**
     * Set once by the static initializer. decodeString reads from it, and both name getters also
     * read index 38 directly as a seed.
     */
    private static byte[] encodedBytes;
    /**
     * Only its low two bits are used, through encodeKey & 3, as the seed for the method name.
     */
    private static int encodeKey;


    /**
     * Returns "" for a null Context; otherwise returns the reflected base name followed by
     * CONFIG_SUFFIX. Every preference accessor that is given a null file name comes here.
     */
    protected static String getConfigPrefsName(final Context cont) {
        try {
            if (cont == null) {
                return "";
            }

            final String baseName;
            try {
                // The class and method names used here are stored encoded
                final byte classSeed = encodedBytes[38];
                // The position and length arguments share one seed, which is one more than the
                // seed used for the class value.
                final byte classLengthSeed = (byte) (classSeed + 1);
                final Class<?> reflectedClass = Class.forName(decodeString(classSeed, classLengthSeed, classLengthSeed));
                final byte methodSeed = (byte) (encodeKey & 3);
                final byte methodLengthSeed = encodedBytes[38];
                // Invokes the resolved no-argument method on the Context and casts its result to
                // String; a failed cast is thrown inside this try and handled below.
                baseName = (String) reflectedClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed), (Class<?>[]) null).invoke(cont, (Object[]) null);
            }
            catch (final Throwable t) {
                // Reflection wraps a failure of the invoked method in InvocationTargetException,
                // so the cause is thrown instead; other failures, such as a missing class or
                // method, usually have no cause and are thrown as they are.
                final Throwable cause = t.getCause();

                if (cause != null) {
                    throw cause;
                }
                else {
                    throw t;
                }
            }

            return baseName + CONFIG_SUFFIX;
        }
        catch (final Throwable undeclared) {
            // rethrow lets a checked throwable leave a method that declares none, so callers can
            // receive a checked exception that the compiler never made them handle.
            throw rethrow(undeclared);
        }
    }

    /**
     * Performs the same lookup as getConfigPrefsName, so both file names share one base and differ
     * only in their suffix.
     */
    protected static String getMultiSdkPrefsName(final Context cont) {
        try {
            if (cont == null) {
                return "";
            }

            final String baseName;
            try {
                // The class and method names used here are stored encoded
                final byte classSeed = encodedBytes[38];
                final byte classLengthSeed = (byte) (classSeed + 1);
                final Class<?> reflectedClass = Class.forName(decodeString(classSeed, classLengthSeed, classLengthSeed));
                final byte methodSeed = (byte) (encodeKey & 3);
                final byte methodLengthSeed = encodedBytes[38];
                baseName = (String) reflectedClass.getMethod(decodeString(methodSeed, methodLengthSeed, methodLengthSeed), (Class<?>[]) null).invoke(cont, (Object[]) null);
            }
            catch (final Throwable t) {
                final Throwable cause = t.getCause();

                if (cause != null) {
                    throw cause;
                }
                else {
                    throw t;
                }
            }

            return baseName + MULTI_SDK_PREFS_FILE_NAME;
        }
        catch (final Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    protected static String getPref(final Context cont, final String keyVal) {
        return getPref(cont, null, keyVal);
    }

    /**
     * A null prefsName selects the configuration file. Returns null when the Context is null or
     * the key is absent.
     */
    protected static String getPref(final Context cont, final String prefsName, final String keyVal) {
        if (cont == null) {
            return null;
        }

        String prefsVal = prefsName;
        if (prefsName == null) {
            prefsVal = getConfigPrefsName(cont);
        }

        // Mode 0 is Context.MODE_PRIVATE.
        return cont.getSharedPreferences(prefsVal, 0).getString(keyVal, null);
    }

    protected static void setPref(final Context cont, final String keyVal, final String val) {
        savePref(cont, null, keyVal, val);
    }

    /**
     * apply() updates the in-memory preferences at once but writes to disk asynchronously, so a
     * read straight after the call sees the new value.
     */
    protected static void savePref(final Context cont, final String prefsName, final String keyVal, final String value) {
        if (cont == null) {
            return;
        }

        String prefsVal = prefsName;
        if (prefsName == null) {
            prefsVal = getConfigPrefsName(cont);
        }

        final Editor edt = cont.getSharedPreferences(prefsVal, 0).edit();
        edt.putString(keyVal, value);
        edt.apply();
    }

    /**
     * Unlike savePref, this always targets the configuration file, since it takes no file
     * parameter.
     */
    protected static void setLongPref(final Context cont, final String keyVal, final long val) {
        if (cont == null) {
            return;
        }

        final Editor edt = cont.getSharedPreferences(getConfigPrefsName(cont), 0).edit();
        edt.putLong(keyVal, val);
        edt.apply();
    }

    /**
     * Returns 0 for a null Context or a missing key, so a stored 0 and an absent value cannot be
     * told apart.
     */
    protected static long getLongPref(final Context cont, final String keyVal) {
        if (cont == null) {
            return 0L;
        }
        return cont.getSharedPreferences(getConfigPrefsName(cont), 0).getLong(keyVal, 0L);
    }

    protected static String getDeploymentKey(final Context cont) {
        return getPref(cont, DEPLOYMENT_KEY_PREF);
    }

    protected static void removePref(final Context cont, final String keyVal) {
        removePref(cont, null, keyVal);
    }

    /**
     * Unlike the other accessors, this does not check for a null Context. The contains() check
     * means no edit is made when the key is absent.
     */
    protected static void removePref(final Context cont, final String prefsName, final String keyVal) {
        String prefsVal = prefsName;
        if (prefsName == null) {
            prefsVal = getConfigPrefsName(cont);
        }

        final SharedPreferences prefs = cont.getSharedPreferences(prefsVal, 0);

        if (prefs.contains(keyVal)) {
            final Editor edt = prefs.edit();
            edt.remove(keyVal);
            edt.apply();
        }
    }

    protected static boolean isAndroidVersionSupported() {
        // Accepts API levels 17 through 28 inclusive; for example, 16 or 29 returns false.
        if ((Build.VERSION.SDK_INT < 17) || (Build.VERSION.SDK_INT > 28)) {
            return false;
        }
        return true;
    }

    protected static ArrayList<String> getInitializationSdkIds(final Context context) {
        // Reads from the multi-SDK file. A missing or empty value gives an empty list, never null.
        final String SDKIds = PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.INITIALIZATION_SDK_ID_LIST_PREF);

        return splitIds(SDKIds);
    }

    protected static void setInitializationSdkIds(final Context context, final ArrayList<String> initList) {
        final String SDKIds = joinIds(initList);

        PreferenceUtils.savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.INITIALIZATION_SDK_ID_LIST_PREF, SDKIds);
    }

    protected static void saveSortedPriorityList(final Context context) {
        final ArrayList<String> priorityIdList = getValidSortedPriorityIds(context);

        final String sortedPriorityIds = joinIds(priorityIdList);

        setSortedPriorityIds(context, sortedPriorityIds);
    }

    /**
     * Keeps the priority order and drops any ID missing from the initialization list. For example,
     * priority [3,1,2] with initialization [2,3] gives [3,2]. retainAll removes every copy of a
     * dropped ID and keeps every copy of a retained one.
     */
    protected static ArrayList<String> getValidSortedPriorityIds(final Context context) {
        final ArrayList<String> initializingSDKs = getInitializationSdkIds(context);

        final ArrayList<String> validSortedPriorityIds = new ArrayList<>(getPrioritySdkIds(context));

        validSortedPriorityIds.retainAll(initializingSDKs);

        return new ArrayList<>(validSortedPriorityIds);
    }

    protected static ArrayList<String> getPrioritySdkIds(final Context context) {
        final String SDKIds = PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.PRIORITY_SDK_ID_LIST_PREF);

        return splitIds(SDKIds);
    }

    protected static void setSortedPriorityIds(final Context context, final String SDKIds) {
        PreferenceUtils.savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.SORTED_PRIORITY_ID_LIST_PREF, SDKIds);
    }

    protected static ArrayList<String> getSortedPriorityIds(final Context context) {
        final String SDKIds = PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.SORTED_PRIORITY_ID_LIST_PREF);

        return splitIds(SDKIds);
    }

    /**
     * Comma-joins the IDs in list order with no trailing comma: [a,b,c] gives "a,b,c", and an
     * empty list gives "". An ID that itself contains a comma comes back from splitIds as several
     * entries.
     */
    protected static String joinIds(final ArrayList<String> idList) {
        String joinedIds = "";

        boolean isFirstId = true;
        for (final String currentId : idList) {
            if (isFirstId) {
                // The first ID replaces the empty starting string, so no leading comma appears.
                joinedIds = currentId;
            }
            else {
                joinedIds = joinedIds + "," + currentId;
            }
            isFirstId = false;
        }

        return joinedIds;
    }

    /**
     * Inverse of joinIds. String.split drops trailing empty strings, so "a,b," gives [a,b], while
     * "a,,b" keeps an empty middle entry.
     */
    protected static ArrayList<String> splitIds(final String idList) {
        final ArrayList<String> splitIds = new ArrayList<>();

        if (idList == null) {
            return splitIds;
        }

        final String[] idArray = idList.split(",");

        // Splitting "" yields one empty element, which is treated here as an empty list, so an
        // empty list round-trips through joinIds.
        if ((idArray.length == 1) && (idArray[0].equals(""))) {
            return splitIds;
        }

        for (final String currentId : idArray) {
            splitIds.add(currentId);
        }

        return splitIds;
    }

    protected static void setInitializingSdkId(final Context context, final int currentId) {
        PreferenceUtils.savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.INITIALIZING_SDK_PREF, String.valueOf(currentId));
    }

    /**
     * Returns -1 when nothing is stored; a stored value that is not a decimal int makes parseInt
     * throw NumberFormatException.
     */
    protected static int getInitializingSdkId(final Context context) {
        final String initializingSDK = PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.INITIALIZING_SDK_PREF);

        if (initializingSDK == null) {
            return -1;
        }

        return Integer.parseInt(initializingSDK);
    }

    /**
     * Uses the same -1 default and the same parsing as getInitializingSdkId.
     */
    protected static int getLastRunningSdkId(final Context context) {
        final String lastRunningSDK = PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_RUNNING_SDK_ID_PREF);

        if (lastRunningSDK == null) {
            return -1;
        }

        return Integer.parseInt(lastRunningSDK);
    }

    protected static void setLastRunningSdkId(final Context context, final int currentId) {
        PreferenceUtils.savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_RUNNING_SDK_ID_PREF, String.valueOf(currentId));
    }

    protected static boolean isCurrentSdkPriority(final Context context, final int currentID) {
        final ArrayList<String> sortedPriorityIds = getSortedPriorityIds(context);

        // Returns true when no sorted list is stored or when its first entry equals currentID in
        // decimal. For example, a stored "5,2" makes ID 5 the priority and ID 2 not.
        if (sortedPriorityIds.isEmpty() || sortedPriorityIds.get(0).equals(String.valueOf(currentID))) {
            return true;
        }

        return false;
    }

    protected static String getLastRunningSdkName(final Context context) {
        return PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_RUNNING_SDK_NAME_PREF);
    }

    public static void setLastRunningSdkName(final Context context, final String SDKPackageFull) {
        PreferenceUtils.savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_RUNNING_SDK_NAME_PREF, SDKPackageFull);
    }

    protected static String getLastSdkFailTime(final Context context) {
        return PreferenceUtils.getPref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_SDK_FAIL_TIME_PREF);
    }

    protected static void setLastSdkFailTime(final Context context, final String sdkFailTime) {
        PreferenceUtils.savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_SDK_FAIL_TIME_PREF, sdkFailTime);
    }

    protected static void setLastRunningSdkBehaviorTime(final Context context, final long lastRunnignSDKBehaviourTime) {
        savePref(context, getMultiSdkPrefsName(context), PreferenceUtils.LAST_RUNNING_SDK_BEHAVIOR_TIME_PREF, String.valueOf(lastRunnignSDKBehaviourTime));
    }

    /**
     * Returns -1 when unset; setLastRunningSdkBehaviorTime stores the value as a decimal string.
     */
    protected static long getLastRunningSdkBehaviorTime(final Context context) {
        final String lastRunningSdkLockBehaviorTime = PreferenceUtils.getPref(context, getMultiSdkPrefsName(context),
                PreferenceUtils.LAST_RUNNING_SDK_BEHAVIOR_TIME_PREF);

        if (lastRunningSdkLockBehaviorTime == null) {
            return -1;
        }

        return Long.parseLong(lastRunningSdkLockBehaviorTime);
    }

    /**
     * A stored class name that cannot be loaded is treated as gone, and both the initialization
     * list and the stored name are cleared. A null or empty name skips the check.
     */
    protected static void cleanupStaleSdk(final Context context) {
        final String lastRunningSDK = getLastRunningSdkName(context);

        if ((lastRunningSDK == null) || (lastRunningSDK.equals(""))) {
            return;
        }

        try {
            Class.forName(lastRunningSDK);
        }
        catch (final Exception e) {
            // joinIds turns the empty list into "", which splitIds later reads back as an empty
            // list.
            setInitializationSdkIds(context, new ArrayList<String>());
            setLastRunningSdkName(context, "");
        }
    }

    /**
     * Uses the SimManager's current SIM when multi-SIM is supported or more than one SIM is
     * active; otherwise it builds a fresh SimConfig from the Context.
     */
    public static SimConfig getSdkInfo(final Context context) {
        if (getSdkSettings(context).isMultiSimSupported() || isMultiSdk(context)) {
            return getSdkSettings(context).getCurrentSim();
        }
        else {
            return new SimConfig(context);
        }
    }

    private static SimManager sdkSettings = null;

    protected static SimManager getSdkSettings(final Context context) {
        // initSdkSettings either assigns a new instance or throws, so the loop body runs at most
        // once per call; later calls reuse the stored instance.
        while (sdkSettings == null) {
            initSdkSettings(context);
        }

        return sdkSettings;
    }

    /**
     * Replaces any existing instance, so later getSdkSettings calls return the new one.
     */
    protected static void initSdkSettings(final Context context) {
        sdkSettings = new SimManager(context);
    }

    protected static boolean isMultiSdk(final Context context) {
        if (getSdkSettings(context).getActiveSimCount() > 1) {
            return true;
        }
        return false;
    }

    protected static boolean hasMultipleCellSdks(final Context context) {
        // Compares the phone count with 1, whereas isMultiSdk compares the active SIM count.
        if (getSdkSettings(context).getPhoneCount() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Decodes a string stored in encodedBytes.
     */
    private static String decodeString(int valueSeed, int positionSeed, short lengthSeed) {
        // The output length is 14 plus 9 per unit of lengthSeed.
        final int length = 14 + 9 * lengthSeed;
        final int lastIndex = length - 1;
        int index = 0;
        // Reading begins one past this offset, because position is incremented before each read
        // from the source.
        int position = 25 - 22 * positionSeed;
        int value = 97 + 6 * valueSeed;
        final byte[] source = encodedBytes;
        final byte[] decoded = new byte[length];
        int previous = 0;
        int delta = 0;
        boolean write;
        if (source == null) {
            previous = position;
            delta = lastIndex;
            write = false;
        }
        else {
            write = true;
        }

        while (true) {
            if (write) {
                decoded[index] = (byte) value;
                if (index == lastIndex) {
                    // This String constructor sets each char's high byte to the given 0 and its
                    // low byte from the array, so no charset decoding is applied.
                    return new String(decoded, 0);
                }
                previous = value;
                position++;
                delta = source[position];
                index++;
                write = false;
                continue;
            }
            // Each next byte is the previous byte minus the source byte minus 8, truncated to a
            // byte when it is stored.
            value = previous + -delta - 8;
            write = true;
        }
    }

    /**
     * Must run before either name getter can work; the static initializer calls it when the class
     * loads.
     */
    private static void initEncodedData() {
        encodedBytes = new byte[]{91, -69, -112, -26, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

        encodeKey = 93;

    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so encodedBytes is filled before any static method runs;
        // sdkSettings is left null so that getSdkSettings creates it on first use.
        initEncodedData();
        sdkSettings = null;

    }
}
