package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * This class organizes access to shared preferences data in a single place within the SDK.
 */
class SdkPreferences {

    // Constants
    static String LOG_TAG = "TNAT_INTERNAL_Pref"; 

    // Preference Keys
    private static final String PREF_FILE_NAME = "com.Tutela.NAT.SDK";

    /**
     * These key strings name values in the app's private preferences file, so renaming one loses
     * anything stored under the old name and readers fall back to their defaults (0, false, or the
     * caller's default).
     */
    private static final String LAST_EXPORT_TIME_KEY = "Last_Export_Time";
    private static final String PENDING_EXPORT_KEY = "Pending_Export";
    private static final String LAST_EXPORT_ATTEMPT_KEY = "Last_Export_Attempt";
    private static final String LAST_EXPORT_FAILED_KEY = "LAST_EXPORT_FAILED";
    private static final String FIRST_SUCCESS_EXPORT_AFTER_FAIL_KEY = "FIRST_SUCCESS_EXPORT_AFTER_FAIL";
    private static final String ARCHIVING_IN_PROGRESS_KEY = "ARCHIVING_IN_PROGRESS";
    private static final String PASSIVE_TEST_COUNTER_KEY = "passiveTestCounter";
    private static final String KILL_SWITCH_ACTIVATED_KEY = "tut_Kill_Switch_Activated";
    private static final String ERROR_PERIOD_START_TIME_KEY = "tut_Error_Period_StartTime";
    private static final String ERROR_COUNT_IN_PERIOD_KEY = "tut_Error_Count_In_Period";

    //Location Test Keys
    private static final String LOCATION_THROUGHPUT_TEST_COUNTER_KEY = "locationThroughputTestCounter";
    private static final String LOCATION_SERVER_RESPONSE_TEST_COUNTER_KEY = "locationServerResponseTestCounter";
    private static final String DEVICE_ID_PREFERENCE_KEY = "DEVICE_ID_PREFERENCE";
    private static final String LAST_DK_CHECK_TIME_KEY = "LAST_DK_CHECK_TIME_PREFERENCE";

    /**
     * These two stored names carry a "tut:" prefix, unlike the keys above, and must be kept
     * exactly as written to find existing values.
     */
    private static final String DB_FAILURE_KEY = "tut:DB_FAILURE_PREFERENCE";
    private static final String DB_CLEANUP_PENDING_KEY = "tut:DB_CLEANUP_PENDING_PREFERENCE";

    // Getters and Setters
    private static String getPassiveTestCounterKey() {
        return PASSIVE_TEST_COUNTER_KEY;
    }

    /**
     * Returns 0 when nothing has been stored, when the context is null, or when the read throws. A
     * stored 0 looks the same as a missing value.
     */
    static long getPassiveTestCounter(final Context thisContext) {
        return getLong3(thisContext, getPassiveTestCounterKey());
    }
    /**
     * The value written is the passive test counter; the parameter name does not change which key
     * is used.
     */
    static boolean setPassiveTestCounter(final Context thisContext,
                                                 final long lastExport) {
        return putLong3(thisContext, getPassiveTestCounterKey(), lastExport);
    }  

    private static String getLastExportTimeKey() {
        return LAST_EXPORT_TIME_KEY;
    }  

    /**
     * Returns the stored last export time.
     * <p>
     * If this returns 0, then no export time has been stored.
     * 
     * @param thisContext Current context.
     * @return The stored last export time.
     */
    static long getLastExportTime(final Context thisContext) {
        return getLong3(thisContext, getLastExportTimeKey());
    }         

    /**
     * Sets the last export time in milliseconds as returned by 
     * System.currentTimeMillis. 
     * 
     * @param lastExport Milliseconds since January 1, 1970 UTC.
     */
    static boolean setLastExportTime(final Context thisContext,
                                                 final long lastExport) {
        return putLong3(thisContext, getLastExportTimeKey(), lastExport);
    }  

    private static String getLastDkCheckTimeKey() {
        return LAST_DK_CHECK_TIME_KEY;
    }  

    static long getLastDkCheckTime(final Context thisContext) {
        return getLong3(thisContext, getLastDkCheckTimeKey());
    }         

    static boolean setLastDkCheckTime(final Context thisContext,
                                                 final long lastDkCheck) {
        return putLong3(thisContext, getLastDkCheckTimeKey(), lastDkCheck);
    }  

    private static String getPendingExportKey() {
        return PENDING_EXPORT_KEY;
    }  

    private static String getLastExportAttemptKey() {
        return LAST_EXPORT_ATTEMPT_KEY;
    }  


    /**
     * False when the flag was never set, the context is null, or the read throws.
     */
    static boolean isPendingExport(final Context thisContext) {
        return getBoolean2(thisContext, getPendingExportKey());
    }

    static boolean setPendingExport(final Context thisContext,
                                                final boolean pendingExportState) {
        return putBoolean2(thisContext, getPendingExportKey(), 
                pendingExportState);
    }  

    static long getLastExportAttempt(final Context thisContext) {
        return getLong3(thisContext, getLastExportAttemptKey());
    }

    static boolean setLastExportAttempt(final Context thisContext,
                                               final long lastAttemptTime) {
        return putLong3(thisContext, getLastExportAttemptKey(),
                lastAttemptTime);
    }   

    private static String getArchivingInProgressKey() {
        return ARCHIVING_IN_PROGRESS_KEY;
    } 

    static boolean isArchivingInProgress(final Context thisContext)
    {
        return getBoolean2(thisContext, getArchivingInProgressKey());
    }

    /**
     * SdkState is updated first and whatever the preference write returns, so after a false return
     * the in-memory state and the stored flag can disagree.
     */
    static boolean setArchivingInProgress(final Context thisContext,
                                                           final boolean prevState)
    {
        SdkState.setMidArchive(prevState);
        return putBoolean2(thisContext, getArchivingInProgressKey(), prevState);
    }     

    private static String getPrefsFileName() {
        return PREF_FILE_NAME;
    } 

    /**
     * Store a string in the shared preferences.
     * <p>
     * If this method fails, it will log the error and return false.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param value The new string to store for the preference key.
     * @return Whether the new string was successfully stored.
     */
    static boolean putString3(final Context thisContext, final String key
            , final String value) 
    {
        // With a null context nothing is written and false is returned without any log entry.
        boolean success = false;
        if (thisContext != null) {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putString(key, value);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so true means the change was accepted, not that it reached storage.
                prefsEdit.apply();

                success = true;
            } catch (Exception e) {
                success = false; 
                SdkLogger2.logWithThrowable(LOG_TAG, "Error setting " + 
                        "the " + key + " Preference with: " + value, e);          
            }   
        }
        return success;
    }

    /**
     * Store a long in the shared preferences.
     * <p>
     * If this method fails, it will log the error and return false.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param value The new long to store for the preference key.
     * @return Whether the new long was successfully stored.
     */
    static boolean putLong3(final Context thisContext, final String key
            , final long value) 
    {
        // Same flow as putString3, but failures are logged at WARNING level with a code instead of
        // through logWithThrowable.
        boolean success = false;
        if (thisContext != null) {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putLong(key, value);
                prefsEdit.apply();

                success = true;
            } catch (Exception e) {
                success = false; 
                SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode,
                        LOG_TAG, "Error setting " + 
                                "the " + key + " Preference with: " + value, e);          
            }   
        }
        return success;
    }

    /**
     * Store an int in the shared preferences.
     * <p>
     * If this method fails, it will log the error and return false.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param value The new int to store for the preference key.
     * @return Whether the new int was successfully stored.
     */
    static boolean putInt2(final Context thisContext, final String key
            , final int value) 
    {
        boolean success = false;
        if (thisContext != null) {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putInt(key, value);
                prefsEdit.apply();

                success = true;
            } catch (Exception e) {
                success = false; 
                SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode,
                        LOG_TAG, "Error setting " + 
                                "the " + key + " Preference with: " + value, e);          
            }   
        }
        return success;
    }

    /**
     * Store a boolean in the shared preferences.
     * <p>
     * If this method fails, it will log the error and return false.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param value The new boolean to store for the preference key.
     * @return Whether the new boolean was successfully stored.
     */
    static boolean putBoolean2(final Context thisContext, final String key
            , final boolean value) 
    {
        boolean success = false;
        if (thisContext != null) {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putBoolean(key, value);
                prefsEdit.apply();

                success = true;
            } catch (Exception e) {
                success = false; 
                SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode,
                        LOG_TAG, "Error setting " + 
                                "the " + key + " Preference with: " + value, e);          
            }   
        }
        return success;
    }

    /**
     * Store an ArrayList<String> in the shared preferences.
     * <p>
     * If this method fails, it will log the error and return false.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param value The new ArrayList<String> to store as a JSON String for the preference key.
     * @return Whether the new ArrayList<String> was successfully stored.
     */
    static boolean putStringList(final Context thisContext, final String key
            , final ArrayList<String> value) 
    {
        boolean success = false;
        if (thisContext != null) {
            // The conversion happens outside the try block, so an exception thrown while building
            // the JSON propagates to the caller rather than being logged and turned into a false
            // return.
            JSONArray rtArr = null;
            rtArr = new JSONArray(value);
            String arrString = rtArr.toString();
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putString(key, arrString);
                prefsEdit.apply();

                success = true;
            } catch (Exception e) {
                success = false; 
                SdkLogger2.logWithThrowable(LOG_TAG, "Error setting " + 
                        "the " + key + " Preference with: " + value, e);          
            }   
        }
        return success;
    }

    /**
     * Store an ArrayList<Double[]> in the shared preferences.
     * <p>
     * If this method fails, it will log the error and return false.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param value The new ArrayList<Double[]> to store as a JSON String for the preference key.
     * @return Whether the new ArrayList<Double[]> was successfully stored.
     */
    static boolean putDoubleArrayList(final Context thisContext, final String key
            , final ArrayList<Double[]> value) 
    {
        boolean success = false;
        if (thisContext != null) {
            JSONArray rtArr = new JSONArray();
            JSONArray tempArr;
            try {
                // An empty list stores "[]". A null list throws here, and the catch below turns
                // that into a logged false.
                if(value.size() != 0) {
                    // On KitKat and later the collection constructor is tried first, and its
                    // result is checked before use.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tempArr = new JSONArray(value);
                        // An element kept as a raw Double[] prints as its type name, e.g.
                        // "[Ljava.lang.Double;@1b6d3586", and the "Double" match sends every row
                        // to be rebuilt as a nested array.
                        if(String.valueOf(tempArr.get(0)).contains("Double")) {
                            rtArr =  new JSONArray();
                            //  The elements were not converted into JSON arrays, so build them by hand.
                            for(Double[] tempDouble : value) {
                                tempArr = new JSONArray();
                                // Only the first four entries of each row are stored and extra
                                // ones are dropped. A row with fewer than four entries throws
                                // ArrayIndexOutOfBoundsException, so nothing is written and false
                                // is returned.
                                tempArr.put(tempDouble[0]);
                                tempArr.put(tempDouble[1]);
                                tempArr.put(tempDouble[2]);
                                tempArr.put(tempDouble[3]);
                                rtArr.put(tempArr);
                            }
                        } else {
                            rtArr = tempArr;
                        }
                    } else {
                        // Below KitKat the rows are always built by hand, using the same
                        // four-entry rule.
                        for(Double[] tempDouble : value) {
                            tempArr = new JSONArray();
                            tempArr.put(tempDouble[0]);
                            tempArr.put(tempDouble[1]);
                            tempArr.put(tempDouble[2]);
                            tempArr.put(tempDouble[3]);
                            rtArr.put(tempArr);
                        }
                    }
                }

                String arrString = rtArr.toString();
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                SharedPreferences.Editor prefsEdit = prefs.edit();

                prefsEdit.putString(key, arrString);
                prefsEdit.apply();

                success = true;
            } catch (Exception e) {
                success = false; 
                SdkLogger2.logWithThrowable(LOG_TAG, "Error setting " + 
                        "the " + key + " Preference with: " + value, e);          
            }   
        }
        return success;
    }

    /**
     * Get a String value stored in the SDK shared preferences.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param defaultValue The default value to return if either the context is 
     * null or the preference is not set.
     * @return String value for the supplied preference key.
     */
    static String getString3(final Context thisContext, final String key,
            final String defaultValue) {
        String rt;
        if (thisContext == null) {
            rt = defaultValue;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                // A missing key yields defaultValue. A value stored under this key with another
                // type throws ClassCastException, which is caught and also yields defaultValue.
                rt = prefs.getString(key, defaultValue);
            } catch (Exception e) {
                rt = defaultValue;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference. " + defaultValue + " will be used as " 
                        + "the supplied default instead.", e); 
            }

        }

        return rt;
    }

    /**
     * Get a long value stored in the SDK shared preferences.
     * <p>
     * Returns 0 by default.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @return long value for the supplied preference key.
     */
    static long getLong3(final Context thisContext, final String key) {
        long value;
        if (thisContext == null) {
            // 0 is returned for a null context, a missing key, or a value of another type, e.g.
            // one stored with putInt2 under the same key.
            return 0;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                // getLong only reads values written as long. The put and get calls for a key must
                // use the same type.
                value = prefs.getLong(key, 0);
            } catch (Exception e) {
                value = 0;
                SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode,
                        LOG_TAG, "Error getting the " + 
                                key + " preference", e); 
            }   
        }

        return value;
    }

    /**
     * Get a long value stored in the SDK shared preferences. 
     * If the key is not found in the preferences, return the
     * defaultValue.
     *  
     * @param thisContext The current context.
     * @param key The preference key.
     * @param defaultValue The default value to return if key not found.
     * @return long value for the supplied preference key.
     */
    static long getLongOrDefault(final Context thisContext,
            final String key, final long defaultValue) {
        long value;
        if (thisContext == null) {
            value = defaultValue;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                value = prefs.getLong(key, defaultValue);
            } catch (Exception e) {
                value = defaultValue;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference", e); 
            }

        }

        return value;
    }

    /**
     * Get an int value stored in the SDK shared preferences.
     * <p>
     * Returns 0 by default.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @return int value for the supplied preference key.
     */
    private static int getInt2(final Context thisContext, final String key) {
        int value;
        if (thisContext == null) {
            return 0;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                // Same defaults as getLong3: 0 for a null context, a missing key, or a type
                // mismatch.
                value = prefs.getInt(key, 0);
            } catch (Exception e) {
                value = 0;
                SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode,
                        LOG_TAG, "Error getting the " + 
                                key + " preference", e); 
            }   
        }

        return value;
    }

    /**
     * Get an int value stored in the SDK shared preferences. 
     * If the key is not found in the preferences, return the
     * defaultValue.
     *  
     * @param thisContext The current context.
     * @param key The preference key.
     * @param defaultValue The default value to return if key not found.
     * @return int value for the supplied preference key.
     */
    static int getIntOrDefault(final Context thisContext,
            final String key, final int defaultValue) {
        int value;
        if (thisContext == null) {
            value = defaultValue;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                value = prefs.getInt(key, defaultValue);
            } catch (Exception e) {
                value = defaultValue;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference", e); 
            }

        }

        return value;
    }

    /**
     * Get a boolean value stored in the SDK shared preferences.
     * <p>
     * Returns false by default.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @return boolean value for the supplied preference key.
     */
    private static boolean getBoolean2(final Context thisContext, final String key) {
        boolean value;
        if (thisContext == null) {
            return false;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                // False for a missing key and after any read error, so a false return cannot be
                // told apart from an unreadable flag.
                value = prefs.getBoolean(key, false);
            } catch (Exception e) {
                value = false;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference", e); 
            }   
        }

        return value;
    }

    /**
     * Get a boolean value stored in the SDK shared preferences. 
     * If the key is not found in the preferences, return the
     * defaultValue.
     *  
     * @param thisContext The current context.
     * @param key The preference key.
     * @param defaultValue The default value to return if key not found.
     * @return boolean value for the supplied preference key.
     */
    static boolean getBooleanOrDefault(final Context thisContext,
            final String key, final boolean defaultValue) {
        boolean value;
        if (thisContext == null) {
            value = defaultValue;
        } else {
            try {
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);

                value = prefs.getBoolean(key, defaultValue);
            } catch (Exception e) {
                value = defaultValue;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference", e); 
            }

        }

        return value;
    }

    /**
     * Get an ArrayList<String> value stored as a JSON String in the SDK shared
     * preferences.
     * <p>
     * Returns defaultValue by default.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param defaultValue The default ArrayList<String> to return if key not found.
     * @return ArrayList<String> value for the supplied preference key.
     */
    static ArrayList<String> getStringList(final Context thisContext,
            final String key, final ArrayList<String> defaultValue) {
        ArrayList<String> value;
        if (thisContext == null) {
            value = defaultValue;
        } else {
            try {
                String stringValue;
                // On a missing key the result is parsed from the serialized default, so it is a
                // list built from defaultValue rather than the defaultValue instance. Only a null
                // context or an exception returns defaultValue itself.
                JSONArray defArr = new JSONArray(defaultValue);
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
                stringValue = prefs.getString(key, defArr.toString());   

                JSONArray jArr = new JSONArray(stringValue);
                // A stored string that is not a JSON array makes the JSONArray constructor throw,
                // and the caller then gets defaultValue.
                value = ConfigurationContainer.jsonArrayToList(jArr);
            } catch (Exception e) {
                value = defaultValue;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference", e); 
            }

        }

        return value;
    }

    /**
     * Get an ArrayList<Double[]> value stored as a JSON String in the SDK shared 
     * preferences.
     * <p>
     * Returns defaultValue by default.
     * 
     * @param thisContext The current context.
     * @param key The preference key.
     * @param defaultValue The default ArrayList<Double[]> to return if key not found.
     * @return ArrayList<Double[]> value for the supplied preference key.
     */
    static ArrayList<Double[]> getDoubleArrayList(final Context thisContext,
            final String key, final ArrayList<Double[]> defaultValue) {
        ArrayList<Double[]> value;
        if (thisContext == null) {
            value = defaultValue;
        } else {
            try {
                String stringValue;
                // The default goes through the same serialize-then-parse path as stored data, so a
                // default that parseLocationFilter cannot read makes even a missing key return
                // defaultValue through the catch.
                JSONArray defArr = new JSONArray(defaultValue);
                final SharedPreferences prefs = thisContext.
                        getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
                stringValue = prefs.getString(key, defArr.toString());   

                JSONArray jArr = new JSONArray(stringValue);
                value = UtilityFunctions.parseLocationFilter(jArr);
            } catch (Exception e) {
                value = defaultValue;
                SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + 
                        key + " preference", e); 
            }

        }

        return value;
    }

    /**
     * Returns the stored error count for the current period.
     *  
     * @param thisCont The current context.
     * @return The error count in the current period.
     */
    static int getErrorCountInPeriod(Context thisCont) {
        return SdkPreferences.getInt2(thisCont, ERROR_COUNT_IN_PERIOD_KEY);
    }

    /**
     * Updates the stored error count to the new count. Returns the new error
     * count.
     *  
     * @param thisCont The current context.
     * @param errCount The new error count.
     * @return The new error count.
     */
    static int setErrorCountInPeriod(Context thisCont, int errCount) {
        // The write result is ignored and the value is read back. After a failed write the old
        // stored count is returned, and with a null context the result is 0 rather than errCount.
        SdkPreferences.putInt2(thisCont, ERROR_COUNT_IN_PERIOD_KEY,
                errCount);
        return getErrorCountInPeriod(thisCont);
    }

    /**
     * Sets the Error Period StartTime.
     *  
     * @param thisCont The current context.
     * @param currentTimeMillis The time to set the error period to.
     */
    static void setErrorPeriodStartTime(Context thisCont,
            long currentTimeMillis) {
        // The write result is not checked, so a failed store leaves the previous start time in
        // place without telling the caller.
        SdkPreferences.putLong3(thisCont, ERROR_PERIOD_START_TIME_KEY,
                currentTimeMillis);
    }

    /**
     * Returns the stored Error Period StartTime.
     *  
     * @param thisCont The current context.
     * @return The start time of the current error period.
     */
    static long getErrorPeriodStartTime(Context thisCont) {
        return SdkPreferences.getLong3(thisCont, ERROR_PERIOD_START_TIME_KEY);
    }

    /**
     * Set the Kill Switch to the given boolean state.
     * 
     * @param thisCont The current context.
     * @param killFlag The new kill switch state.
     */
    static void setKillSwitchActivated(Context thisCont, boolean killFlag) {
        SdkPreferences.putBoolean2(thisCont, KILL_SWITCH_ACTIVATED_KEY, killFlag);
    }

    /**
     * Gets the current Kill Switch state.
     * 
     * @param thisCont The current context.
     * @return The current Kill Switch state.
     */
    static boolean isKillSwitchActivated(final Context thisCont) {
        
        // False when the switch has never been set, when the context is null, or when the read
        // fails.
        boolean killSwitchBool = SdkPreferences.getBoolean2(thisCont, 
                KILL_SWITCH_ACTIVATED_KEY);
        
        return killSwitchBool;
    }
    
    /**
     * Set the DB Failure state.
     */
    static void setDbFailure(Context thisCont, boolean dbFailure) {
        SdkPreferences.putBoolean2(thisCont, DB_FAILURE_KEY, dbFailure);
    }
    
     /**
     * Gets the current DB Failure state.
     * 
     * @param thisCont The current context.
     * @return The Set DB Failure state.
     */
    static boolean isDbFailure(final Context thisCont) {
        
        // Same defaults as the kill switch: an unreadable or unset flag reads as false.
        boolean dbFailureBool = SdkPreferences.getBoolean2(thisCont, 
                DB_FAILURE_KEY);
        
        return dbFailureBool;
    }

    /**
     * Updates the throughput location test counter.
     *
     * @param thisCont The current context.
     * @param count The new counter value.
     */
    static void setLocationThroughputTestCounter(Context thisCont, int count) {
        SdkPreferences.putInt2(thisCont, LOCATION_THROUGHPUT_TEST_COUNTER_KEY, count);
    }

    /**
     * Get the throughput location test counter.
     *
     * @param thisCont The current context.
     * @return The throughput location test counter.
     */
    static int getLocationThroughputTestCounter(Context thisCont) {
        return SdkPreferences.getInt2(thisCont, LOCATION_THROUGHPUT_TEST_COUNTER_KEY);
    }

    /**
     * Updates the server response location test counter.
     *
     * @param thisCont The current context.
     * @param count The new counter value.
     */
    static void setLocationServerResponseTestCounter(Context thisCont, int count) {
        SdkPreferences.putInt2(thisCont, LOCATION_SERVER_RESPONSE_TEST_COUNTER_KEY, count);
    }

    /**
     * Get the server response location test counter.
     *
     * @param thisCont The current context.
     * @return The server response location test counter.
     */
    static int getLocationServerResponseTestCounter(Context thisCont) {
        return SdkPreferences.getInt2(thisCont, LOCATION_SERVER_RESPONSE_TEST_COUNTER_KEY);
    }

    /**
     * Get the Device ID.
     *
     * @param thisCont The current context.
     * @return The Device ID.
     */
    static String getDeviceId(Context thisCont) {
        // Null means no device ID has been stored, the context is null, or the read failed.
        return SdkPreferences.getString3(thisCont, DEVICE_ID_PREFERENCE_KEY, null);
    }

    /**
     * Set the Device ID.
     *
     * @param thisCont The current context.
     * @param deviceID The new Device ID.
     * @return True if the Device ID was set in the system preferences.
     */
    static boolean setDeviceId(Context thisCont, String deviceID) {
        // The value is stored as given, so passing null stores a null string under this key.
        return SdkPreferences.putString3(thisCont, DEVICE_ID_PREFERENCE_KEY, deviceID);
    }

    /**
     * Returns whether last export failed.
     *
     * @param thisCont The current context.
     * @return Current value lastExportFailed.
     */
    static boolean isLastExportFailed(Context thisCont) {
        return SdkPreferences.getBoolean2(thisCont, LAST_EXPORT_FAILED_KEY);
    }

    /**
     * Sets last export failed.
     *
     * @param thisCont The current context.
     * @param failed Value to set lastExportFailed.
     */
    static void setLastExportFailed(Context thisCont, boolean failed) {
        SdkPreferences.putBoolean2(thisCont, LAST_EXPORT_FAILED_KEY, failed);
    }

    /**
     * Returns whether this is first successful export after failure.
     *
     * @param thisCont The current context.
     * @return Current value first successful export after failure.
     */
    static boolean isFirstSuccessExportAfterFail(Context thisCont) {
        return SdkPreferences.getBoolean2(thisCont, FIRST_SUCCESS_EXPORT_AFTER_FAIL_KEY);
    }

    /**
     * Sets whether this is first successful export after failure.
     *
     * @param thisCont The current context.
     * @param failed Value to set for first successful export after failure.
     */
    static void setFirstSuccessExportAfterFail(Context thisCont, boolean failed) {
        SdkPreferences.putBoolean2(thisCont, FIRST_SUCCESS_EXPORT_AFTER_FAIL_KEY, failed);
    }
    
    
    /**
     * Returns whether or not the Db cleanup is pending.
     *
     * @param thisCont The current context.
     * @return True if the Db cleanup is pending.
     */
    static boolean isDbCleanupPending(Context thisCont) {
        return SdkPreferences.getBoolean2(thisCont, DB_CLEANUP_PENDING_KEY);
    }

    /**
     * Sets DB cleanup.
     *
     * @param thisCont The current context.
     * @param isCleanupPending Value to set if Db cleanup is currently pending.
     */
    static void setDbCleanupPending(Context thisCont, boolean isCleanupPending) {
        // The write result is dropped, as in the other void setters.
        SdkPreferences.putBoolean2(thisCont, DB_CLEANUP_PENDING_KEY, isCleanupPending);
    }

    private static final String JITTERED_EXPORT_KEY = "tut:JITTERED_EXPORT_PREFERENCE";
    private static final String EXTENDED_EXPORT_KEY = "tut:EXTENDED_EXPORT_PREFERENCE";
    private static final String EXPORT_TRIGGERED_KEY = "tut:EXPORT_TRIGGERED_PREFERENCE";

    /**
     * Returns whether the next export waits the jittered export interval.
     *
     * @param thisCont The current context.
     * @return True if the jittered interval applies.
     */
    static boolean isJitteredExport(Context thisCont) {
        return SdkPreferences.getBoolean2(thisCont, JITTERED_EXPORT_KEY);
    }

    static void setJitteredExport(Context thisCont, boolean jittered) {
        SdkPreferences.putBoolean2(thisCont, JITTERED_EXPORT_KEY, jittered);
    }

    /**
     * Returns whether the next export waits an extended (jittered) interval.
     *
     * @param thisCont The current context.
     * @return True if the extended interval applies.
     */
    static boolean isExtendedExport(Context thisCont) {
        return SdkPreferences.getBoolean2(thisCont, EXTENDED_EXPORT_KEY);
    }

    static void setExtendedExport(Context thisCont, boolean extended) {
        SdkPreferences.putBoolean2(thisCont, EXTENDED_EXPORT_KEY, extended);
    }

    /**
     * Returns whether an export was started and has not finished; its data is then cleared on the
     * next start.
     *
     * @param thisCont The current context.
     * @return True while an export is under way.
     */
    static boolean isExportTriggered(Context thisCont) {
        return SdkPreferences.getBoolean2(thisCont, EXPORT_TRIGGERED_KEY);
    }

    static void setExportTriggered(Context thisCont, boolean triggered) {
        SdkPreferences.putBoolean2(thisCont, EXPORT_TRIGGERED_KEY, triggered);
    }
}
