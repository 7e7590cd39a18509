package com.calldorado.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.SubstringMatcher;

import java.util.ArrayList;

/**
 * Receives the daily alarm and offers static helpers for recording stat events
 * through {@link StatsCommunicationService}.
 */
public class StatsReceiver extends BroadcastReceiver {

    private static final String TAG = "com.calldorado.StatsReceiver";

    public static final String PARAM_EXTRA_EVENT_STRING = "com.calldorado.stats.receiver.extra.event_string";

    public static final String PARAM_EXTRA_EVENT_ARRAY = "com.calldorado.stats.receiver.extra.event_array";

    public static final String PARAM_EXTRA_EVENT_TIMESTAMP = "PARAM_EXTRA_EVENT_TIMESTAMP";

    public static final String PARAM_EXTRA_AD_UNIT_ID_STRING = "PARAM_EXTRA_AD_UNIT_ID_STRING";

    public static final String ACTION_DAILY_ALARM = "ACTION_DAILY_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a null String throws NullPointerException, so an intent without an action is
        // logged and dropped here.
        if (intent.getAction() == null) {
            Logger2.logError(TAG, "Stat action is null");
            return;
        }

        // Only ACTION_DAILY_ALARM is handled; any other action falls through the switch and is
        // ignored without logging.
        switch (intent.getAction()) {
            case ACTION_DAILY_ALARM:
                Logger2.logDebug(TAG, "ACTION_DAILY_ALARM. Dispatching stat events");
                // The receiver's own context is passed here, while the static helpers below pass
                // the application context.
                StatsCommunicationService.dispatchStatEvent(context);
                break;
        }
    }

    /**
     * This method records the idle (call end) phone state as a stat event,
     * if logging for "phonestate" is enabled
     *
     * @param context
     */
    public static void broadCastIdleEnd(Context context) {

        // The event is recorded only when SubstringMatcher finds "phonestate" in the configured
        // logging categories; otherwise only a debug line is written. The same check is repeated
        // in the three methods below.
        if (new SubstringMatcher(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevel()).containsText("phonestate")) {
            Intent statsIntent = new Intent(context,
                    StatsCommunicationService.class);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_idle_end_call");
            statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                    System.currentTimeMillis());
            // Using the application context keeps the call independent of the lifetime of the
            // caller's context.
            StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
                    statsIntent);
        } else {
            Logger2.logDebug(TAG, "Logging disabled for - phonestate");
        }

    }

    /**
     * This method records the ringing phone state as a stat event,
     * if logging for "phonestate" is enabled
     *
     * @param context
     */
    public static void broadCastRinging(Context context) {

        if (new SubstringMatcher(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevel()).containsText("phonestate")) {
            Intent statsIntent = new Intent(context,
                    StatsCommunicationService.class);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_ringing_call");
            statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                    System.currentTimeMillis());
            StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
                    statsIntent);
        } else {
            Logger2.logDebug(TAG, "Logging disabled for - phonestate");
        }

    }

    /**
     * This method records a startActivity stat event,
     * if logging for "phonestate" is enabled
     *
     * @param context
     */
    public static void broadCastStartActivity(Context context) {

        if (new SubstringMatcher(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevel()).containsText("phonestate")) {
            Intent statsIntent = new Intent(context,
                    StatsCommunicationService.class);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_start_activity_call");
            statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                    System.currentTimeMillis());
            StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
                    statsIntent);
        } else {
            Logger2.logDebug(TAG, "Logging disabled for - phonestate");
        }

    }

    /**
     * This method records a dontStartActivity stat event,
     * if logging for "phonestate" is enabled
     *
     * @param context
     */
    public static void broadCastDontStartActivity(Context context) {

        if (new SubstringMatcher(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevel()).containsText("phonestate")) {
            Intent statsIntent = new Intent(context,
                    StatsCommunicationService.class);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "ps_dont_start_activity_call");
            statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                    System.currentTimeMillis());
            StatsCommunicationService.insertStatEvent(context.getApplicationContext(),
                    statsIntent);
        } else {
            Logger2.logDebug(TAG, "Logging disabled for - phonestate");
        }

    }

    /**
     * This method sends an active user ping
     *
     * @param context
     */
    public static void broadcastActiveUserPing(Context context) {
        // There is no logging-category check, so this ping is sent whatever categories are
        // configured.
        StatsCommunicationService.sendPingEvent(context.getApplicationContext());
    }

    /**
     * Sends the inactive user ping through its own service method, also with no logging-category
     * check.
     */
    public static void broadcastInactiveUserPing(Context context) {
        StatsCommunicationService.sendInactivePingEvent(context.getApplicationContext());
    }

    /**
     * This method dispatches the stat events after a system boot
     *
     * @param context
     */
    public static void broadcastSystemBoot(Context context) {
        Logger2.logDebug(TAG, "ACTION_SYSTEM_BOOTED. Dispatching stat events");
        // The stored events are dispatched straight away, the same as for the daily alarm.
        StatsCommunicationService.dispatchStatEvent(context.getApplicationContext());
    }

    /**
     * This method dispatches the stat events when the device is charging
     *
     * @param context
     */
    public static void broadcastSystemCharge(Context context) {
        Logger2.logDebug(TAG, "ACTION_SYSTEM_CHARGE. Dispatching stat events");
        // The stored events are dispatched straight away, the same as for the daily alarm.
        StatsCommunicationService.dispatchStatEvent(context.getApplicationContext());
    }

    /**
     * This method records an activityShown stat event
     *
     * @param context
     */
    public static void broadCastActivityShown(Context context,
                                              long rowID) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "ActivityShown");
        // The timestamp extra carries the caller's rowID rather than the current time, so readers
        // of PARAM_EXTRA_EVENT_TIMESTAMP get that row id for this event.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, rowID);
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method records an adShown stat event
     *
     * @param context
     */
    public static void broadCastAdShown(Context context,
                                        long rowId) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "AdShown");
        // As with ActivityShown, the timestamp extra carries rowId rather than the current time.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, rowId);
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method records the given ad impression time event
     *
     * @param context
     */
    public static void broadCastImpressionShownLessThan(Context context,
                                                        String adImpreesionTime) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The impression time string itself becomes the event name, and no logging-category check
        // is applied.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, adImpreesionTime);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method records the given noShow stat event
     *
     * @param context
     */
    public static void broadCastNoShow(Context context,
                                       String whichType) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The caller's type string is stored unchanged as the event name.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, whichType);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method records the given ad stat event,
     * if logging for "adservice" is enabled
     *
     * @param context
     */
    public static void broadCastAdStats(Context context,
                                        String adEvents) {
        // Ad events are gated on the "adservice" logging category rather than "phonestate".
        if (new SubstringMatcher(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevel()).containsText("adservice")) {
            Intent statsIntent = new Intent(context, StatsCommunicationService.class);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, adEvents);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                    System.currentTimeMillis());
            StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
        } else {
            Logger2.logDebug(TAG, "Logging disabled for - adservice");
        }

    }

    /**
     * This method records a stat event, given a logging category
     *
     * @param context
     * @param eventString The event to record
     * @param logLevel  The logging category that must be enabled; empty means always record
     */
    public static void broadcastStats(Context context, String eventString, String logLevel) {
        // TextUtils.isEmpty is also true for null, so a null or empty logLevel records the event
        // without consulting the configured categories.
        if (TextUtils.isEmpty(logLevel)
                || new SubstringMatcher(CalldoradoApplication.getInstance(context).getClientConfig().getLogLevel()).containsText(logLevel)) {
            Intent statsIntent = new Intent(context, StatsCommunicationService.class);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, eventString);
            statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP, System.currentTimeMillis());
            StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
        } else {
            // This is reached only for a non-empty logLevel that the matcher did not find.
            Logger2.logDebug(TAG, "Logging disabled for - " + logLevel);
        }
    }

    /**
     * This method records an adClicked event together with the provider
     *
     * @param context
     */
    public static void broadCastAdClickEventProvider(Context context, String provider) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // Java string concatenation turns a null provider into "ad_click_null" instead of
        // throwing.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "ad_click_" + provider);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);

    }

    /**
     * This method records an ad callback event together with the provider
     *
     * @param context
     */
    public static void broadCastAdCallbackEventProvider(Context context,
                                                        String adevents, String provider) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The event name joins event and provider with an underscore, for example "ad_loaded" and
        // "dfp" give "ad_loaded_dfp".
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, adevents + "_" + provider);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);


    }

    /**
     * This method dispatches a list of settings click events
     *
     * @param context
     */
    public static void broadCastSettingsClickEvents(Context context,
                                                    ArrayList<String> statsEvents) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The list travels under PARAM_EXTRA_EVENT_ARRAY and goes to dispatchStatArrayEvent
        // instead of insertStatEvent, so a reader must look for the array extra, not the string
        // extra.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_ARRAY, statsEvents);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.dispatchStatArrayEvent(context.getApplicationContext(), statsIntent);
    }

    public static void broadcastApiEvents(Context context, String apiEvent) {
        // API events are recorded with the current time and no logging-category check.
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, apiEvent);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method dispatches a single settings click event as a one-element list
     *
     * @param context
     */
    public static void broadCastSettingsClickEvents(Context context,
                                                    String whichSetting) {
        // A single setting is wrapped in a one-element list so that it follows the same array path
        // as the list overload.
        ArrayList<String> events = new ArrayList<String>();
        events.add(whichSetting);
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_ARRAY, events);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.dispatchStatArrayEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method dispatches a list of permission click events
     *
     * @param context
     */
    public static void broadCastPermissionClickEvents(Context context,
                                                      ArrayList<String> statsEvents) {
        Intent statsIntent = new Intent(context,
                StatsCommunicationService.class);
        // Permission clicks use the same array extra and dispatch path as settings clicks.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_ARRAY, statsEvents);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.dispatchStatArrayEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method records a WIC click stat event
     *
     * @param context
     */
    public static void broadCastWicClickEvent(Context context,
                                              String whereFrom) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The caller's string is stored unchanged as the event name.
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, whereFrom);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * This method records an optin click stat event
     *
     * @param context
     */
    public static void broadCastOptinClickEvent(Context context,
                                                String event) {
        Intent statsIntent = new Intent(context,
                StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, event);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);

    }

    /**
     * This method records an afterCall click stat event
     *
     * @param context
     */
    public static void broadCastAfterCallClickEvent(Context context,
                                                    String event) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, event);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * Records the given fill type as a stat event
     *
     * @param whichType The fill type event to record
     */
    public static void broadCastFillType(Context applicationContext, String whichType) {
        Intent statsIntent = new Intent(applicationContext, StatsCommunicationService.class);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, whichType);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        // getApplicationContext is called again on the parameter, so passing a non-application
        // context still works.
        StatsCommunicationService.insertStatEvent(applicationContext.getApplicationContext(), statsIntent);
    }

    /**
     * Records a re-engagement clicked event.
     *
     * @param context
     */
    public static void broadCastReengagementClicked(Context context,
                                                    String where) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The location is appended to a fixed prefix, for example "call" gives
        // "reengagement_clicked_call".
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING,
                "reengagement_clicked_" + where);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());

        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);
    }

    /**
     * Records a re-engagement shown event.
     *
     * @param context
     */
    public static void broadCastReengagementShown(Context context, String what) {
        Intent statsIntent = new Intent(context, StatsCommunicationService.class);
        // The shown item is appended to the prefix in the same way, for example "wic" gives
        // "reengagement_shown_wic".
        statsIntent.putExtra(PARAM_EXTRA_EVENT_STRING, "reengagement_shown_" + what);
        statsIntent.putExtra(PARAM_EXTRA_EVENT_TIMESTAMP,
                System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context.getApplicationContext(), statsIntent);

    }
}
