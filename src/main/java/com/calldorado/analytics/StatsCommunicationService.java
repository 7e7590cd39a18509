/*
 * Queues analytics work onto a background job service, stores stat events in the local
 * StatsDatabase and uploads them in batches to the stats server from client config. The static
 * helpers at the bottom stamp an action on an Intent and enqueue it. onHandleWork then routes each
 * action: it saves single or list events, sends a batch, or records active and inactive pings
 * through StatsHelper. A dispatch reads a batch sized by free memory and the server row limit, and
 * POSTs it form-encoded. It then hands the batch to StatsHelper.dispatchStatBatch, marked TYPE_TWO
 * on HTTP 200 or TYPE_ONE otherwise. Saving a consent-revocation event enqueues an immediate
 * dispatch.
 */
package com.calldorado.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger2;
import com.calldorado.android.service.JobIntentServiceCDO2;
import com.calldorado.util.DeviceUtils;
import app.callerid.StringsRegistry;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class StatsCommunicationService extends JobIntentServiceCDO2 {

    private static final String logTag = StatsCommunicationService.class.getSimpleName();

    @Override
    protected final void onHandleWork(@NonNull Intent intent) {
        // The stats switch from client config is checked before the action is read, so when it is
        // off every action is dropped, pings and dispatches included.
        final boolean serverEnabledStats = CalldoradoApplication.getInstance(this).getClientConfig().getStatsEnabled();
        if (!serverEnabledStats) {
            Logger2.logDebug(logTag, "Skipping event logging, disabled from server or locally. ServerEnabledStats=" + serverEnabledStats);
            return;
        }
        // A null intent or an intent without an action ends the work item without doing anything.
        final String action = intent != null ? intent.getAction() : null;
        if (action == null) return;
        switch (action) {
            case "com.calldorado.stats.action.dispatch_stat_event":
                Logger2.logDebug(logTag, "ACTION_DISPATCH_STAT_EVENT");
                handleEventDispatch(this);
                break;
            case "com.calldorado.stats.action.insert_stat_event":
                final String event_string = intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string");
                // A missing timestamp extra falls back to 0, so the row is stored with timestamp 0
                // rather than the current time.
                final long timestamp = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0);
                final String adUnitId = intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
                saveStringEvent(event_string, timestamp, adUnitId);
                break;

            case "com.calldorado.stats.action.dispatch_stat_array_event_string":

                ArrayList<String> str = intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra.event_array");
                for (String i : str) {
                    // The timestamp and ad unit id come from the same intent on every pass, so
                    // every string in the list is saved with identical values; only the event text
                    // differs.
                    final long timestamp1 = intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0);
                    final String adUnitId1 = intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING");
                    saveStringEvent(i, timestamp1, adUnitId1);
                    Logger2.logInfo(logTag, "ACTION_PERMISSION_CLICK_EVENT: " + i);
                }
                break;

            case "com.calldorado.stats.action.ping_event":
                Logger2.logDebug(logTag, "ACTION_PING");
                StatsHelper.trackDailyActiveUsers(this);
                StatsHelper.trackMonthlyActiveUsers(this);

                break;
            case "com.calldorado.stats.action.inactive_ping_event":
                Logger2.logDebug(logTag, "ACTION_PING_INACTIVE");
                StatsHelper.trackDailyInactiveUsers(this);
                StatsHelper.trackMonthlyInactiveUsers(this);
                break;

            // The test action does nothing after the stats gate.
            case "com.calldorado.stats.action.test":
                break;
            default:
                Logger2.logWarning(logTag, "Default case...");
                break;
        }
    }

    /**
     * Runs one upload round. It reads a batch, builds the body, POSTs it and routes the batch to
     * reportSuccess or reportError, then always re-arms the daily alarm.
     */
    private static void handleEventDispatch(final Context context) {
        final StatsDatabase statsDatabase = StatsDatabase.getInstance(context);

        //Get available system memory in bytes.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        final int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getSendStatsLimit();
        Logger2.logDebug(logTag, "Row limit from server = " + String.valueOf(rowLimit));

        // Passes 80 percent of the currently available memory, rounded to a long, along with the
        // server row limit. For example, 500,000,000 free bytes becomes a 400,000,000 argument.
        final StatsEventList statBatchList = statsDatabase.getEvents(Math.round(memoryInfo.availMem * .80), rowLimit);

        if (statBatchList.isEmpty()) {
            Logger2.logDebug(logTag, "Rows are empty, returning");
        } else {
            Logger2.logInfo(logTag, "Trying to dispatch " + statBatchList.size() + " event(s) in this batch");

            final StringBuilder entries = new StringBuilder();
            // The body is the shared request parameters from StatsHelper followed directly by the
            // formatted entries; no separator is added here.
            entries.append(StatsHelper.buildRequestParams(context));
            final String allEvents = statBatchList.formatEntries();
            Logger2.logDebug(logTag, "allEvents = " + String.valueOf(allEvents));
            entries.append(allEvents);
            final String toSend = entries.toString();

            DeviceUtils.logLong(logTag, "Dispatching event: " + String.valueOf(toSend));

            boolean dispatchAccepted;
            HttpURLConnection connection = null;
            try {
                boolean responseSuccess = false;

                String url = CalldoradoApplication.getInstance(context).getClientConfig().getStatsUrl();
                Logger2.logDebug(logTag, "url = " + String.valueOf(url));
                final URL reqUrl = new URI(url).toURL();
                connection = (HttpURLConnection) reqUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", Integer.toString(toSend.length()));
                // Connect and read timeouts are 10 seconds each; exceeding either lands in the
                // SocketTimeoutException branch and the batch counts as failed.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setUseCaches(false);
                connection.setDoOutput(true);
                // Chunked streaming with 0 uses the default chunk size, so the body is streamed
                // rather than buffered whole.
                connection.setChunkedStreamingMode(0);

                final OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                writer.write(toSend);
                writer.flush();
                // The writer is closed before connect(). Opening the output stream has already
                // connected, so the later connect() call has no effect.
                writer.close();
                out.close();

                connection.connect();
                Logger2.logDebug(logTag, statBatchList.size() + " event(s) strings dispatched");

                // Check result
                final int requestStatusCode = connection.getResponseCode();
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // leads to reportError.
                if (requestStatusCode == HttpURLConnection.HTTP_OK) {
                    Logger2.logDebug(logTag, "RequestStatusCode from statserver: " + String.valueOf(requestStatusCode));
                    DeviceUtils.logLong(logTag, "Successfully dispatched " + statBatchList.size() + " event(s) " + "with the following rowIds " + statBatchList.toString());
                    responseSuccess = true;
                } else {
                    Logger2.logError(logTag, "Http request failed with requestStatusCode: " + String.valueOf(requestStatusCode));
                    Logger2.logError(logTag, "Failed to dispatch " + statBatchList.size() + " event(s)");
                }
                if (responseSuccess) {
                    dispatchAccepted = true;
                } else {
                    dispatchAccepted = false;
                }
            } catch (SocketTimeoutException stimeout) {
                Logger2.logWarning(logTag, "Stat transmission failed because of a SocketTimeoutException! The batch of " + statBatchList.size() + " events not sent this round.");
                dispatchAccepted = false;
            } catch (final Exception e) {
                Logger2.logWarning(logTag, "Stat transmission failed! The batch of " + statBatchList.size() + " events not sent this round.      exception = " + e.getMessage());
                dispatchAccepted = false;
            } finally {
                Logger2.logDebug(logTag, "finally");
                // The response code is read again only for logging; an IOException there is
                // swallowed so disconnect() still runs.
                if (null != connection) {
                    try {
                        Logger2.logDebug(logTag, "connection.getResponseCode() = " + connection.getResponseCode());
                    } catch (final IOException e) {
                        Logger2.logDebug(logTag, "IOException on error response code");
                    }
                    connection.disconnect();
                }
            }

            // The outcome is acted on outside the try, so exceptions thrown by the report methods
            // are not caught by the handlers above.
            if (dispatchAccepted) {
                reportSuccess(statBatchList, context);
            } else {
                reportError(statBatchList, context);
            }
        }

        // Scheduled on every call, whether the batch was empty, sent or failed.
        StatsHelper.scheduleDailyAlarm(context);
    }

    /**
     * Marks the batch TYPE_TWO and passes it to StatsHelper.dispatchStatBatch. If the batch held
     * the consent-revocation event, app data is cleared only after the server accepted the upload.
     */
    private static void reportSuccess(StatsEventList statBatchList, Context context) {

        if (statBatchList != null && !statBatchList.isEmpty()) {
            statBatchList.setCount(StatsEventList.EventType.TYPE_TWO);
            DeviceUtils.logLong(logTag, "Handle dispatch completed reportSuccess for ids above");
            StatsHelper.dispatchStatBatch(context, statBatchList);
            if (statBatchList.hasEvent("user_consent_revoked_by_user"))
                DeviceUtils.clearAppData(context);

        } else {
            Logger2.logWarning(logTag, "statBatchList is empty in reportSuccess");
        }
    }

    /**
     * Marks the batch TYPE_ONE and passes it to StatsHelper.dispatchStatBatch. A failed
     * consent-revocation upload is reported to the user instead of clearing data.
     */
    private static void reportError(final StatsEventList statBatchList, final Context context) {
        if (statBatchList != null && !statBatchList.isEmpty()) {
            statBatchList.setCount(StatsEventList.EventType.TYPE_ONE);
            DeviceUtils.logLong(logTag, "Handle dispatch completed reportError for ids above");
            StatsHelper.dispatchStatBatch(context, statBatchList);
            if (statBatchList.hasEvent("user_consent_revoked_by_user")) {
                // Posted to the main looper so the Toast is created and shown on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The localized message has the ": ## -" sequence replaced by a comma
                        // before display.
                        Toast.makeText(context, StringsRegistry
                                .getStringsForLocale(context).revokeConsentFailedMessage
                                        .replace(": ## -", ","),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            Logger2.logWarning(logTag, "ids = null in reportError");
        }
    }

    /**
     * Stores one event row tagged with the current version name. Null or empty strings are skipped
     * without an insert.
     */
    private void saveStringEvent(String event_string, long timestamp, String adUnitId) {
        Logger2.logDebug(logTag, "Saving event to local db: " + event_string);

        if (event_string != null && !TextUtils.isEmpty(event_string)) {
            String cdoVersion = CalldoradoApplication.getVersionName();
            //Saving to the local database
            final StatModel eventStringPair = new StatModel(event_string, timestamp, adUnitId, cdoVersion);
            long rowId = StatsDatabase.getInstance(this).insertEvent(eventStringPair);

            Logger2.logInfo(logTag, "handleStringEventDispatch for rowID = " + String.valueOf(rowId));

            // A consent revocation is not left for the daily alarm; a dispatch work item is
            // enqueued right away so the upload, and the data clear in reportSuccess, happen
            // promptly.
            if ("user_consent_revoked_by_user".equals(event_string)) {
                Logger2.logDebug(logTag, "consent revoked by user -dispatching event");
                dispatchStatEvent(this);
            }
        }
    }

    /**
     * Overwrites any action already on the caller's intent. The caller must supply the event
     * string, timestamp and ad unit id extras. Enqueue failures are printed and the event is lost.
     */
    public static void insertStatEvent(Context context, final Intent eventStringIntent) {
        eventStringIntent.setAction("com.calldorado.stats.action.insert_stat_event");
        Logger2.logDebug(logTag, "insertStatEvent - intent=" + eventStringIntent.toString());
        try {
            enqueueWork(context, StatsCommunicationService.class, eventStringIntent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as insertStatEvent but for the list action. The intent must carry the event_array
     * string list extra, plus one shared timestamp and ad unit id for every entry.
     */
    public static void dispatchStatArrayEvent(Context context, final Intent eventStringIntent) {
        eventStringIntent.setAction("com.calldorado.stats.action.dispatch_stat_array_event_string");
        Logger2.logDebug(logTag, "insertStatArrayEvent - intent=" + eventStringIntent.toString());
        try {
            enqueueWork(context, StatsCommunicationService.class, eventStringIntent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh explicit intent with no extras, since a dispatch reads everything from the
     * database.
     */
    public static void dispatchStatEvent(Context context) {
        final Intent i = new Intent(context, StatsCommunicationService.class);
        i.setAction("com.calldorado.stats.action.dispatch_stat_event");
        try {
            enqueueWork(context, StatsCommunicationService.class, i);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues the active ping, which records both daily and monthly active users.
     */
    public static void sendPingEvent(Context context) {
        Intent intent = new Intent(context, StatsCommunicationService.class);
        intent.setAction("com.calldorado.stats.action.ping_event");
        Logger2.logDebug(logTag, "insertStatEvent - intent=" + intent.toString());
        try {
            enqueueWork(context, StatsCommunicationService.class, intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues the inactive ping, which records both daily and monthly inactive users; enqueue
     * failures are only printed.
     */
    public static void sendInactivePingEvent(Context context) {
        Intent intent = new Intent(context, StatsCommunicationService.class);
        intent.setAction("com.calldorado.stats.action.inactive_ping_event");
        Logger2.logDebug(logTag, "insertStatEvent - intent=" + intent.toString());
        try {
            enqueueWork(context, StatsCommunicationService.class, intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
