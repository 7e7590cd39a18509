/*
 * Stores per-test timing and quota values, plus one full configuration string, in a single private
 * SharedPreferences file. Each long value is keyed by a prefix followed by the caller's uniqueID,
 * so uniqueID "abc" keeps its last test time under "TestSizeLastTestTime:abc", apart from its
 * quota keys. The public setters and getters hand off to private generic helpers that share one
 * pattern. A null context or any exception makes a write return false and a read return the
 * supplied default, with exceptions logged. clearPreferences erases every key in the file at once.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

class TestSizePreferences
{

    /**
     * Every read and write opens the file by this name, so changing it leaves previously stored
     * values unreachable.
     */
    private static final String PREFS_NAME = "com.Tutela.NAT.SDK:QoSTests";
    
    /**
     * The prefixes must differ from one another, otherwise two kinds of value for the same
     * uniqueID would share one key.
     */
    private static final String CURRENT_QUOTA_KEY_PREFIX = "TestSizeCurrentQuota:";
    private static final String QUOTA_START_KEY_PREFIX = "TestSizeQuotaStartTime:";
    private static final String LAST_TEST_KEY_PREFIX = "TestSizeLastTestTime:";
    /**
     * Used as a whole key rather than a prefix, so only one full configuration is kept.
     */
    private static final String FULL_CONFIG_KEY = "TestSize_FullConfig:";
    
    private static final String LOG_TAG = "TNAT_SDK_QoSTEST_Preference";
    
    private static String getPrefsName()
    {
        return PREFS_NAME;
    }
    
    static boolean setFullConfig(final Context context, final String configuration)
    {
        return putString2(context, FULL_CONFIG_KEY, configuration);
    }
    
    /**
     * The second argument is the default, returned when nothing is stored, the context is null or
     * the read fails.
     */
    static String getFullConfig(final Context context, final String configuration)
    {
        return getString2(context, FULL_CONFIG_KEY, configuration);
    }
    
    static boolean setQuotaStartTime(final Context context, final String uniqueID, final long val)
    {
        return putLong2(context, QUOTA_START_KEY_PREFIX + uniqueID, val);
    }
    
    static long getQuotaStartTime(final Context context, final String uniqueID, final long defaultVal)
    {
        return getLong2(context, QUOTA_START_KEY_PREFIX + uniqueID, defaultVal);
    }
    
    static boolean setLastTestTime(final Context context, final String uniqueID, final long val)
    {
        return putLong2(context, LAST_TEST_KEY_PREFIX + uniqueID, val);
    }
    
    static long getLastTestTime(final Context context, final String uniqueID, final long defaultVal)
    {
        return getLong2(context, LAST_TEST_KEY_PREFIX + uniqueID, defaultVal);
    }
    
    /**
     * uniqueID is appended as it is, so a null uniqueID becomes the text "null" in the key.
     */
    static boolean setCurrentQuota(final Context context, final String uniqueID, final long val)
    {
        return putLong2(context, CURRENT_QUOTA_KEY_PREFIX + uniqueID, val);
    }
    
    static long getCurrentQuota(final Context context, final String uniqueID, final long defaultVal)
    {
        return getLong2(context, CURRENT_QUOTA_KEY_PREFIX + uniqueID, defaultVal);
    }
    
    /**************************************
    Private Generic Methods
    **************************************/
    
    private static boolean putLong2(final Context context, final String key, final long val)
    {
        // Without a context no preferences file can be opened, so the write reports failure
        // without logging anything.
        if(context == null)
        {
            return false;
        }
        
        try
        {
            final SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, val);
            // apply() writes to disk asynchronously, so true means the in-memory value was
            // updated, not that it has reached storage.
            editor.apply();
        }
        catch(final Exception e)
        {
            final String desc = "Error setting the " + key + " Preference with: " + val;
            
            SdkLogger2.logErrorWithCode(LogLevel.WARNING.lowCode, LOG_TAG, desc, e);
            
            return false;
        }
            
        return true;
    }
    
    private static long getLong2(final Context context, final String key, final long val)
    {
        if(context == null)
        {
            return val;
        }
        
        try
        {
            final SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            
            // getLong throws ClassCastException when the key holds a value of another type, and
            // the catch turns that into the default.
            return prefs.getLong(key, val);
        }
        catch(final Exception e)
        {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error getting the " + key + " preference", e);
            
            return val;
        }
    }
    
    private static boolean putString2(final Context context, final String key, final String val)
    {
        if(context == null)
        {
            return false;
        }
            
        try
        {
            final SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, val);
            editor.apply();
        }
        catch(final Exception e)
        {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error setting the " + key + " Preference with: " + val, e);
            
            return false;
        }
            
        return true;
    }
    
    private static String getString2(final Context context, final String key, final String val)
    {
        if(context == null)
        {
            return val;
        }
            
        try
        {
            final SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            
            // A key holding a non-string value also lands in the catch below and yields the
            // supplied default.
            return prefs.getString(key, val);
        }
        catch(final Exception e)
        {
            final String msg = "Error getting the " + key + " preference. " + val + 
                    " will be used as the supplied default instead.";
            
            SdkLogger2.logWithThrowable(LOG_TAG, msg, e);
            
            return val;
        }
    }

    /**
     * Removes every key in the file, covering all uniqueIDs and the full configuration.
     */
    static boolean clearPreferences(final Context context)
    {
        if(context == null)
        {
            return false;
        }
            
        try
        {
            final SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
            
            final SharedPreferences.Editor editor = prefs.edit();
            // clear() empties the whole file, and apply() returns before the change reaches
            // storage.
            editor.clear();
            editor.apply();
        }
        catch(final Exception e)
        {
            SdkLogger2.logWithThrowable(LOG_TAG, "Error clearing the QOS Test Preferences", e);
            
            return false;
        }
            
        return true;
    }
}
