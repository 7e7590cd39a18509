package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.util.ArrayList;

/**
 * Internal API
 *
 * Filtration of networks
 *
 */
class NetworkFilter {

    private static String LOG_TAG = "TNAT_SDK_NetworkFilter";

    /**
     * Packet MCC/MNC Filtering
     *
     * @param containerObject the test configuration
     *
     * @return boolean
     */
    static boolean isNetworkAllowed(final TestConfig containerObject)
    {
        // The result starts as false, so a network type outside both branches, or any exception,
        // denies the test.
        boolean result = false;

        try
        {
            int filterType = SdkState.getConnectionType();
            // WiFi and WiFi roaming use the SSID filter. Mobile, mobile roaming and no network use
            // the country and MCC/MNC filters.
            if (filterType == NetworkType.Wifi.getRepNumber() || filterType == NetworkType.WifiRoaming.getRepNumber())
            {
                //Wifi Based Testing
                final ArrayList<String> filter = ConfigurationContainer.jsonArrayToList(containerObject
                        .getSsidTestFilter());
                // A missing or empty SSID list allows every network. Otherwise the current SSID is
                // lowercased before the lookup, so only lowercase filter entries can match.
                if (filter == null || filter.isEmpty())
                {
                    result = true;
                }
                else
                {
                    //Confirm that the current SSID is in the SSID Filter list
                    result = containsFilter(filter, SdkState.getCurrentSsid().toLowerCase());
                }
            }
            else if (filterType == NetworkType.Mobile.getRepNumber() ||
                     filterType == NetworkType.None.getRepNumber() ||
                     filterType == NetworkType.MobileRoaming.getRepNumber())
            {
                //Mobile data based testing
                final ArrayList<String> countryFilter = ConfigurationContainer.jsonArrayToList(containerObject
                        .getMccCountryFilter());
                final ArrayList<String> mccMncFilter = ConfigurationContainer.jsonArrayToList(containerObject.getMccMncFilter());


                // Neither list is checked for null here. A null list throws, and the catch below
                // turns that into false.
                boolean countryExists = !countryFilter.isEmpty();
                boolean carrierExists = !mccMncFilter.isEmpty();


                // With both filters set, a match on either one is enough. The country is the part
                // of the MCC/MNC before the first '|', so "302|720" gives "302".
                if (countryExists && carrierExists)
                {
                    //Proceed if either the country or the carrier matches
                    result = containsFilter(countryFilter, SdkState.getMccMnc().split("\\|")[0]) ||
                             containsFilter(mccMncFilter, SdkState.getMccMnc());
                }
                else if (carrierExists)
                {
                    //just check for carrier filter
                    result = containsFilter(mccMncFilter, SdkState.getMccMnc());

                }
                else if (countryExists)
                {
                    //run test if filter contains the country code
                    result = containsFilter(countryFilter, SdkState.getMccMnc().split("\\|")[0]);
                }
                else
                {
                    // With no country or carrier filter configured, every mobile network is
                    // allowed.
                    result = true;
                }
            }
        }
        catch (final Exception ex)
        {
            // Errors are logged and the method falls through to return false.
            SdkLogger2.logWithThrowable(LOG_TAG, "Error during network ssid/mccmnc filtering.", ex);
        }

        return result;
    }

    /**
     * Compares the items in the ArrayList against the current type
     *
     * @param filter The ArrayList to check against
     * @param currentConnection the current connection to check against
     *
     * @return boolean
     */
    private static boolean containsFilter(final ArrayList<String> filter, final String currentConnection) {
        // This is an exact, case-sensitive match done with List.contains.
        return filter.contains(currentConnection);
    }

    /**
     *
     * @param thisContext The application {@link Context}
     * @param type the test tag to qos test on
     * @param containerObject the test configuration
     *
     * @return boolean qos quota permits test
     */
    static boolean shouldRunTest(final Context thisContext, final TestTag type, final TestConfig containerObject)
    {
        // A tag other than the three handled below leaves the result false.
        boolean returnVal = false;

        // Every delta check below compares against this value in seconds.
        final long currentTimeInSeconds = UtilityFunctions.toSeconds(System.currentTimeMillis());

        switch (type)
        {
            case PassiveTAG:
                // Passive tests check elapsed time only, not the network or location filters.
                returnVal = isPassiveTimeElapsed(thisContext, currentTimeInSeconds);
                break;
            case ResponseTAG:
                returnVal = canRunTest(containerObject, thisContext, currentTimeInSeconds, false);
                break;
            case ThroughputTAG:
                returnVal = canRunTest(containerObject, thisContext, currentTimeInSeconds, true);
                break;
        }

        return returnVal;
    }

    /**
     * Determines if a test may be performed.
     *
     * @param thisContext The application {@link Context}
     * @param containerObject the test configuration
     * @param currentTimeInSeconds the current time in seconds
     * @param isThroughput boolean
     *
     * @return boolean can run test
     */
    static boolean canRunTest(final TestConfig containerObject, final Context thisContext,
                              final long currentTimeInSeconds, final boolean isThroughput)
    {
        //Only proceed if the required Time has elapsed and the system has passed the network and location filter.
        return isTestAllowed(containerObject) && isTimeElapsed(thisContext, currentTimeInSeconds, isThroughput);
    }

    /**
     * The throughput or server response test counter is increased by one. When it has reached the configured delta,
     * true is returned and the counter is reset.
     *
     * @param thisContext The application {@link Context}
     * @param performTp boolean
     *
     * @return boolean should run qos test
     */
    static boolean incrementAndCheckQuota(final Context thisContext, final boolean performTp)
    {
        // Only the counter for the chosen test type is read and saved. The other one stays 0 and
        // is never written.
        int tpTestCount = 0;
        int respTestCount = 0;

        if (performTp)
        {
            tpTestCount = SdkPreferences.getLocationThroughputTestCounter(thisContext);
            tpTestCount++;
        }
        else
        {
            respTestCount = SdkPreferences.getLocationServerResponseTestCounter(thisContext);
            respTestCount++;
        }

        // The counter fires when it reaches the configured delta and is then reset to zero. With a
        // delta of 3, stored counts go 1, 2, then a test on the third call. A delta of 0 or 1
        // fires on every call.
        final ConfigurationContainer si = SdkState.getConfig();
        // check to see if time to run a test.
        if (performTp && tpTestCount >= si.locationThroughputTestDelta ||
            !performTp && respTestCount >= si.locationServerResponseTestDelta)
        {
            resetTestCount(thisContext, performTp);
            return true;
        }
        else
        {
            //return false cause it isn't time to run a test.
            saveTestCount(thisContext, performTp ? tpTestCount : respTestCount, performTp);
            // The incremented count is saved so it carries over to the next call.
            return false;
        }
    }

    /**
     * Saves the current test count to the applications SharedPreferences
     *
     * @param thisContext The application {@link Context}
     * @param currentCount int value to save
     * @param isThroughput boolean
     */
    private static void saveTestCount(final Context thisContext, final int currentCount, final boolean isThroughput)
    {
        if (isThroughput)
        {
            SdkPreferences.setLocationThroughputTestCounter(thisContext, currentCount);
        }
        else
        {
            SdkPreferences.setLocationServerResponseTestCounter(thisContext, currentCount);
        }
    }

    /**
     * Resets the current test count to zero
     *
     * @param thisContext The application {@link Context}
     * @param isThroughput boolean
     */
    private static void resetTestCount(final Context thisContext, final boolean isThroughput) {
        final int resetCount = 0;

        if (isThroughput) {
            SdkPreferences.setLocationThroughputTestCounter(thisContext, resetCount);
        }
        else {
            SdkPreferences.setLocationServerResponseTestCounter(thisContext, resetCount);
        }
    }

    /**
     * returns true if the exact time elapsed between the currentTime and the persisted lastTime
     * is at least the delta value.
     *
     * @param thisContext The application {@link Context}
     * @param currentTimeInSeconds the current time in seconds
     *
     * @return boolean is passive time elapsed
     */
    protected static boolean isPassiveTimeElapsed(final Context thisContext, final long currentTimeInSeconds)
    {
        //Check to see how long is elapsed since last test
        final long delta = SdkState.getConfig().minPassiveTestDelta;

        // If the clock is set back before the stored time, the difference is negative and tests
        // are blocked until the gap is made up.
        final long lastTimeInSeconds = getLastTestTime(thisContext, TestTag.PassiveTAG);

        //if it is enough time return true. False otherwise
        return (currentTimeInSeconds - lastTimeInSeconds) >= delta;
    }

    /**
     * returns true if the exact time elapsed between the currentTime and the persisted lastTime
     * is at least the delta value.
     *
     * @param thisContext The application {@link Context}
     * @param currentTimeInSeconds the current time in seconds
     *
     * @return boolean is response time elapsed
     */
    private static boolean isResponseTimeElapsed(final Context thisContext, final long currentTimeInSeconds)
    {
        //Check to see how long is elapsed since last test
        final long delta = SdkState.getConfig().minResponseTestDelta;

        final long lastTimeInSeconds = getLastTestTime(thisContext, TestTag.ResponseTAG);

        //if it is enough time return true. False otherwise
        return (currentTimeInSeconds - lastTimeInSeconds) >= delta;
    }

    /**
     * returns true if the exact time elapsed between the currentTime and the persisted lastTime
     * is at least the delta value.
     *
     * @param thisContext The application {@link Context}
     * @param currentTimeInSeconds the current time in seconds
     *
     * @return boolean is throughput time elapsed
     */
    private static boolean isThroughputTimeElapsed(final Context thisContext, final long currentTimeInSeconds) {
        //Check to see how long is elapsed since last test
        final long delta = SdkState.getConfig().minThroughputTestDelta;

        final long lastTimeInSeconds = getLastTestTime(thisContext, TestTag.ThroughputTAG);

        //if it is enough time return true. False otherwise
        return (currentTimeInSeconds - lastTimeInSeconds) >= delta;
    }

    /**
     * Checks that the current network passes the network filter and that the current
     * location passes the location filter.
     *
     * @param containerObject the test configuration
     * @return boolean test allowed
     */
    protected static boolean isTestAllowed(final TestConfig containerObject)
    {
        // The location check runs only when the network check passes. It reads the location filter
        // from SdkState's test config, not from containerObject.
        return isNetworkAllowed(containerObject) &&
               UtilityFunctions.isLocationInFilter(SdkState.getConfig().locationFilter, true, null);
    }

    /**
     * Determines if enough time has elapsed to perform a TP or RESP test.
     *
     * @param thisContext The application {@link Context}
     * @param currentTimeInSeconds the current time in seconds
     * @param isThroughput boolean
     *
     * @return boolean is time allowed
     */
    protected static boolean isTimeElapsed(final Context thisContext, final long currentTimeInSeconds,
                                           final boolean isThroughput)
    {
        //Check to see if the time difference between the current time and the last test time is at least the
        //configured delta.
        return isThroughput ? isThroughputTimeElapsed(thisContext, currentTimeInSeconds) :
                              isResponseTimeElapsed(thisContext, currentTimeInSeconds);
    }

    /**
     * Passes the given time to the passive test preference and returns its result.
     *
     * @param thisContext The application {@link Context}
     * @param currentTimeInSeconds the current time in seconds
     *
     * @return boolean is quota quota period reset
     */
    static boolean isQuotaPeriodReset(final Context thisContext, final long currentTimeInSeconds)
    {
        // This writes the given time through the passive counter setter and returns whatever that
        // write reports.
        return SdkPreferences.setPassiveTestCounter(thisContext, currentTimeInSeconds);
    }


    /**
     * Retrieve the last persisted test time
     *
     * @param thisContext The application {@link Context}
     * @param code A test tag to switch on
     *
     * @return long last test time
     */
    static long getLastTestTime(final Context thisContext, final TestTag code)
    {
        // A tag not handled below gives 0.
        long lastTestTime = 0;

        switch (code)
        {
            case PassiveTAG: lastTestTime = SdkPreferences.getPassiveTestCounter(thisContext); break;
            case ResponseTAG: lastTestTime = getLastResponseTestTime(thisContext); break;
            case ThroughputTAG: lastTestTime = getLastThroughputTestTime(thisContext); break;
        }

        return lastTestTime;
    }

    /**
     * Return the last Throughput test time, used by our internal periodic test logic.
     *
     * @param thisContext the application context (used for access to the SharedPreferences)
     *
     * @return long last throughput test time
     */
    protected static long getLastThroughputTestTime(final Context thisContext) {
        long lastTestTime = 0;

        final String testTime = PreferenceUtils.getPref(thisContext, "TTQoS: LAST_THROUGHPUT_TEST_TIME");
        // With nothing stored the last time is 0, so the elapsed time is the whole current time. A
        // non-numeric stored value makes Long.parseLong throw NumberFormatException, which is not
        // caught here.
        if (testTime != null) {
            lastTestTime = Long.parseLong(testTime);
        }

        return lastTestTime;
    }

    /**
     * Return the last Response test time, used by our internal periodic test logic.
     *
     * @param thisContext the application context (used for access to the SharedPreferences)
     *
     * @return long last response test time
     */
    protected static long getLastResponseTestTime(final Context thisContext)
    {
        long lastTestTime = 0;

        final String testTime = PreferenceUtils.getPref(thisContext, "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME");

        // With nothing stored the last time is 0. A non-numeric value throws
        // NumberFormatException.
        if (testTime != null) {
            lastTestTime = Long.parseLong(testTime);
        }

        return lastTestTime;
    }
}
