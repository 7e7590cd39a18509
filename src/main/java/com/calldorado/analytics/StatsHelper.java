/*
 * Static helpers around StatsDatabase for analytics. They cover a network check, the
 * semicolon-separated key=value strings used for requests and single events, cleanup after a batch
 * dispatch, once-per-period active and inactive user events, and the alarm that wakes
 * StatsReceiver. The class keeps no state of its own. Each track method reads a stored time from
 * active_users and compares it with the current calendar; when the period has changed, it inserts
 * an event and stores the new time.
 */
package com.calldorado.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;

import java.util.Calendar;
import java.util.Locale;

public class StatsHelper {

    private static final String TAG = StatsHelper.class.getSimpleName();

    /**
     * True when any WIFI or MOBILE entry reports connected; other network types are not counted,
     * and a null context gives false.
     */
    public static boolean isNetworkConnected(Context context) {

        boolean isWiFi = false;
        boolean isMobile = false;

        if (context != null) {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            for (NetworkInfo ni : cm.getAllNetworkInfo()) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected()) {
                    isWiFi = true;
                }
                if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected()) {
                    isMobile = true;
                }
            }

            return isWiFi || isMobile;
        } else {
            return false;
        }
    }

    /**
     * Returns the lower-cased ISO code of the network the device is registered on; any exception
     * leaves the empty default.
     */
    private static String getCountryCode(Context context) {
        String countryCode = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                countryCode = tm.getNetworkCountryIso().toLowerCase(Locale.ENGLISH);
            }
        } catch (Exception ignored) {

        }

        return countryCode;
    }

    /**
     * Builds package, adid, clid, country, version and apid pairs, each ending in a semicolon. The
     * client GUID goes under clid, and null values print as null.
     */
    public static String buildRequestParams(Context context) {
        CalldoradoApplication calldoradoApplication = CalldoradoApplication
                .getInstance(context.getApplicationContext());

        ClientConfig clientConfig = CalldoradoApplication
                .getInstance(context.getApplicationContext()).getClientConfig();

        String packageName = clientConfig.getAppName();
        String countryCode = getCountryCode(context.getApplicationContext());
        String version = CalldoradoApplication.getVersionName();
        String group_id = clientConfig.getGuid();
        String apid = clientConfig.getApid();

        // This value is the one placed under the adid key.
        String lat = calldoradoApplication.getAdId(context);

        return new StringBuilder()
                .append("package=")
                .append(packageName)
                .append(";adid=")
                .append(lat)
                .append(";clid=")
                .append(group_id)
                .append(";country=")
                .append(countryCode)
                .append(";version=")
                .append(version)
                .append(";apid=")
                .append(apid)
                .append(";")
                .toString();
    }

    /**
     * With event Click, timestamp 1000 and a null ad unit, the result is
     * event=Click;time=1000;adunitid=null;.
     */
    public static String buildEventPayload(String event, long timestamp, String adUnit) {
        Logger2.logDebug(TAG, " Timestamp added before server transmit: " + String.valueOf(timestamp));

        return "event=" +
                event +
                ";" +
                "time=" +
                timestamp +
                ";" +
                "adunitid=" +
                adUnit +
                ";";
    }

    /**
     * Acts on the status the batch reports through getCount. TYPE_ONE leaves the rows in the
     * database for a later batch, and TYPE_TWO deletes them by _id. Any other value, or an empty
     * or null batch, is only logged.
     */
    public static void dispatchStatBatch(Context context,
            StatsEventList statsBatchList) {

        if (statsBatchList != null && !statsBatchList.isEmpty()) {
            int status = statsBatchList.getCount();
            if (status == StatsEventList.EventType.TYPE_ONE) {
                Logger2.logDebug(TAG,
                        "Error did not send stat batch. " + statsBatchList
                                .size() +
                                " events stay in the database until nex batch");
            } else if (status == StatsEventList.EventType.TYPE_TWO) {
                Logger2.logDebug(TAG,
                        "Completed " + statsBatchList.size()
                                + " events in string dispatch");
                // Rows are removed only here, so a batch with any other status stays available to
                // a later getEvents.
                StatsDatabase.getInstance(context).deleteEvents(statsBatchList);
            } else {
                Logger2.logWarning(TAG, "No status on batch");
            }
        } else {
            Logger2
                    .logWarning(TAG,
                            "statBatchList = null or empty in handleServiceDispatchCompletedCall");
        }
    }

    /**
     * Deletes the user's events that wait in the stats database, before the revocation of consent
     * is sent. Returns false when the database could not be cleared.
     */
    public static boolean deleteUserData(Context context) {
        try {
            // Exceptions thrown by clearEvents are caught below and reported as false; the
            // active_users times are left as they are.
            StatsDatabase.getInstance(context).clearEvents();
            return true;
        } catch (Exception e) {
            Logger2.logError(TAG, "Failed to delete the stored events: " + e.getMessage());
            return false;
        }
    }

    /**
     * Records an ActiveUsers event when the day of month or the month of the stored time differs
     * from now. For example, with a stored time of 5 March 23:00 and now 6 March 08:00, DATE
     * differs, so an event is inserted and now is stored as the new time.
     */
    public static void trackDailyActiveUsers(Context context) {
        Calendar calTodayDate = Calendar.getInstance();
        Calendar calPreviousDate = Calendar.getInstance();

        // GET EPOCH TIMESTAMP (0 = daily active)

        long lastGenerated = StatsDatabase.getInstance(context).getActiveUsersTimestamp
                (0);
        calPreviousDate.setTimeInMillis(lastGenerated);

        // 0 is the seed value and also what a failed read returns, so either case records an
        // event.
        if (lastGenerated == 0 || (calPreviousDate.get(Calendar.DATE) != calTodayDate.get
                (Calendar.DATE)) || (calPreviousDate.get(Calendar.MONTH) != calTodayDate.get
                (Calendar.MONTH))) {
            String cdoVersion = CalldoradoApplication.getVersionName();
            StatModel event = new StatModel("ActiveUsers",
                    System
                            .currentTimeMillis(),
                    null,
                    cdoVersion);
            // The event is inserted before the time is updated; if the update fails, the next call
            // inserts the event again.
            long rowId = StatsDatabase.getInstance(context).insertEvent(event);
            StatsDatabase.getInstance(context)
                    .updateActiveUsers(0,
                            calTodayDate.getTimeInMillis());
            Logger2.logInfo(TAG, "addDailyActiveUsersStat for rowID = " + String.valueOf
                    (rowId));
        }
    }

    /**
     * Same check as trackDailyActiveUsers, but it records InactiveUsers and uses the time stored
     * under type 2.
     */
    public static void trackDailyInactiveUsers(Context context) {
        Calendar calTodayDate = Calendar.getInstance();
        Calendar calPreviousDate = Calendar.getInstance();

        // GET EPOCH TIMESTAMP (2 = daily inactive)

        long lastGenerated = StatsDatabase.getInstance(context).getActiveUsersTimestamp
                (2);
        calPreviousDate.setTimeInMillis(lastGenerated);

        if (lastGenerated == 0L || (calPreviousDate.get(Calendar.DATE) != calTodayDate.get
                (Calendar.DATE)) || (calPreviousDate.get(Calendar.MONTH) != calTodayDate.get
                (Calendar.MONTH))) {
            String cdoVersion = CalldoradoApplication.getVersionName();
            StatModel event = new StatModel("InactiveUsers", System
                    .currentTimeMillis(),
                    null,
                    cdoVersion);
            long rowId = StatsDatabase.getInstance(context).insertEvent(event);
            StatsDatabase.getInstance(context)
                    .updateActiveUsers(2,
                            calTodayDate.getTimeInMillis());
            Logger2.logInfo(TAG, "DAILY_INACTIVE_USER_EVENT for rowID = " + String
                    .valueOf(rowId));
        }
    }

    /**
     * A new period starts when the stored month or year differs from now. A stored 31 January with
     * now 1 February records MonthlyActiveUsers; a stored 2 February with now 20 February does
     * nothing.
     */
    public static void trackMonthlyActiveUsers(Context context) {
        Calendar calTodayDate = Calendar.getInstance();
        Calendar calPreviousDate = Calendar.getInstance();

        // GET EPOCH TIMESTAMP (1 = monthly active)

        long lastGenerated = StatsDatabase.getInstance(context).getActiveUsersTimestamp
                (1);
        calPreviousDate.setTimeInMillis(lastGenerated);

        if (lastGenerated == 0 || (calPreviousDate.get(Calendar.MONTH) != calTodayDate.get
                (Calendar.MONTH)) || (calPreviousDate.get(Calendar.YEAR) != calTodayDate.get
                (Calendar.YEAR))) {
            String cdoVersion = CalldoradoApplication.getVersionName();
            StatModel event = new StatModel("MonthlyActiveUsers",
                    System
                            .currentTimeMillis(),
                    null,
                    cdoVersion);
            long rowId = StatsDatabase.getInstance(context).insertEvent(event);
            StatsDatabase.getInstance(context)
                    .updateActiveUsers(1,
                            calTodayDate.getTimeInMillis());
            Logger2.logInfo(TAG, "addMonthlyActiveUsersStat for rowID = " +
                    String.valueOf(rowId));
        }
    }

    /**
     * Same check as trackMonthlyActiveUsers, recording MonthlyInactiveUsers under type 3.
     */
    public static void trackMonthlyInactiveUsers(Context context) {
        Calendar calTodayDate = Calendar.getInstance();
        Calendar calPreviousDate = Calendar.getInstance();

        // GET EPOCH TIMESTAMP (3 = monthly inactive)

        long lastGenerated = StatsDatabase.getInstance(context).getActiveUsersTimestamp
                (3);
        calPreviousDate.setTimeInMillis(lastGenerated);

        if (lastGenerated == 0L || (calPreviousDate.get(Calendar.MONTH) != calTodayDate.get
                (Calendar.MONTH)) || (calPreviousDate.get(Calendar.YEAR) != calTodayDate.get
                (Calendar.YEAR))) {
            String cdoVersion = CalldoradoApplication.getVersionName();
            StatModel event = new StatModel("MonthlyInactiveUsers", System
                    .currentTimeMillis(),
                    null,
                    cdoVersion);
            long rowId = StatsDatabase.getInstance(context).insertEvent(event);
            StatsDatabase.getInstance(context)
                    .updateActiveUsers(3,
                            calTodayDate.getTimeInMillis());
            Logger2.logInfo(TAG, "MONTHLY_INACTIVE_USER_EVENT for rowID = " + String
                    .valueOf(rowId));
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm for now plus the interval, which broadcasts
     * ACTION_DAILY_ALARM to StatsReceiver. The same request code 1, intent and FLAG_UPDATE_CURRENT
     * give the same PendingIntent each time, so a new call replaces the pending alarm instead of
     * adding one.
     */
    public static void scheduleDailyAlarm(Context context) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        ClientConfig cc = CalldoradoApplication.getInstance(context).getClientConfig();

        long interval;
        // A nonzero getStatTimerTest value replaces the 24 hour interval and is added to epoch
        // milliseconds, so it is read as milliseconds.
        if (cc.getStatTimerTest() == 0) {
            interval = 86400000L; // 24H
        } else {
            interval = cc.getStatTimerTest();
        }

        Intent alarmIntent = new Intent(context, StatsReceiver.class);
        alarmIntent.setAction("ACTION_DAILY_ALARM");
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (am != null) {
            am.set(AlarmManager.RTC_WAKEUP, now + interval, pendingIntent);
            Logger2.logDebug(TAG, "Stat alarm set/updated");
        } else {
            Logger2.logWarning(TAG, "AlarmManager was null - postponing stats");
        }
    }
}
