/*
 * Reads the device call log to attach the outcome of a finished call to its PhoneState and to
 * build a short summary text about past calls with one number; it also ends calls and mutes or
 * restores the ringer. One lazily created instance keeps the application context and mutable state
 * that its methods share: feature flags loaded from preferences, a retry counter for call-log
 * reads, and two message prefixes. The static counting helpers write those prefixes and
 * readCallDetailsFromLog reads them. readCallDurationFromLog runs on a Timer thread and
 * reschedules itself until the newest log row matches the call, then updates PhoneState and fires
 * the callback. readCallDetailsFromLog runs on a new thread, picks one of three summaries at
 * random, and stores the text in the client config.
 */
package app.callerid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.TelephonyInvoker;
import com.calldorado.util.PermissionUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CallLogReader {
    private static final String TAG = CallLogReader.class.getSimpleName();
    /**
     * Filled once by getInstance and never replaced, so the context passed on the first call is
     * the one every later caller uses.
     */
    private static CallLogReader instance;
    private final Context context;
    /**
     * Used only to format times for log output.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * A mismatched read is retried while retryCount is at most maxRetries, so one call gets up to
     * 12 reads: the first with no delay and 11 retries spaced 200 ms apart.
     */
    private final int maxRetries = 10, retryDelayMs = 200;
    /**
     * Largest allowed gap between a log row's DATE and the call start time, for example a start of
     * 10:00:00.000 and a log time of 10:00:02.500 differ by 2500 ms and still match.
     */
    private final int timeToleranceMs = 3000;
    /**
     * Only handleRecordingFeature2 sets this, and only to true; nothing here turns it back off.
     */
    private boolean callLoadingEnabled = false;

    private boolean callLoadingDisabledInHostingApp = false;
    private int featureType;
    /**
     * Shared across the timer tasks of one read sequence; it is reset to 0 on a match or on giving
     * up, and a non-zero value also selects the delay of the next attempt.
     */
    private int retryCount = 0;
    /**
     * Prefixes chosen by the static helpers; null means no row fell into any dated bucket.
     */
    private String frequentCallMessage;
    private String durationMessage;
    private CallLogReader(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * Double-checked locking, so concurrent first calls create a single instance.
     */
    public static CallLogReader getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (CallLogReader.class) {
                if (instance == null) {
                    instance = new CallLogReader(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Reads "type" from the feature_config preferences; both 3 and 4 enable call loading and read
     * the hosting-app flag, while any other value, or a missing key, leaves the flags as they were
     * and featureType keeps its earlier value (0 at start).
     */
    public final void handleRecordingFeature2() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("type")) {
            featureType = sharedPreferences.getInt("type",0);
            if (featureType == 3) {
                callLoadingEnabled = true;
                callLoadingDisabledInHostingApp = context.getSharedPreferences("cdoCallRecordFeature", Context.MODE_PRIVATE)
                        .getBoolean("isCallLoadingDisabledInHostingApp", false);
            } else if (featureType == 4) {
                callLoadingEnabled = true;
                callLoadingDisabledInHostingApp = context.getSharedPreferences("cdoCallRecordFeature", Context.MODE_PRIVATE)
                        .getBoolean("isCallLoadingDisabledInHostingApp", false);
            }
        }
        Logger2.logDebug(TAG,
                "handleRecordingFeature()     isCallLoadingFeatureEnabled = " + callLoadingEnabled
                        + ",       isCallLoadingDisabledInHostingApp = "
                        + callLoadingDisabledInHostingApp);
    }

    /**
     * Returns true only when the direct hang-up path appears to work; every other path ends in the
     * media-button broadcast and returns false, even if that broadcast goes out.
     */
    public final boolean endCall() {
        Logger2.logDebug(TAG, "ignoreCall()");
        boolean flag = false;
        String[] badModel = {"DROIDX",
                "P500",
                "LW690",
                "MS690",
                "LS670",
                "P509",
                "US670",
                "VM670",
                "P505",
                "VS660"};
        // Matching uses contains, so any model string that includes a listed code, for example one
        // ending in "P500", skips the direct path; the bound 10 equals the array length.
        for (int i = 0; i < 10 && !flag; i++) {
            if (Build.MODEL.contains(badModel[i])) {
                flag = true;
            }
        }

        if (!flag) {
            try {

                // On API 9 and newer, hanging up is delegated to TelephonyInvoker and success is
                // assumed without checking any result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // Android 2.3 and newer.
                    Logger2.logDebug(TAG, "hangUpMethod 1");
                    TelephonyInvoker.getInstance(context).endCall();
                    return true;
                } else {
                    // Older versions
                    Logger2.logDebug(TAG, "hangUpMethod 2");
                    // Get the telephony class
                    TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    // Get the class data
                    Class c = Class.forName(telMan.getClass().getName());

                    // Get the telephony interface and expose the end call method
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    RemoteService telephonyService = (RemoteService) m.invoke(telMan);
                    // True only when the reflective lookup yields a service; a null result falls
                    // through to the media-button fallback below.
                    if (telephonyService != null) {
                        return true;
                    }
                }

            } catch (Exception e) {
                // Any failure of the direct path, including reflection errors, is logged and then
                // handled by the fallback.
                e.printStackTrace();
                Logger2.logDebug(TAG, "Exception when hanging up call. Need to try something else");
            }
        }

        // If all else fails, or on the listed models
        try {
            // Set up the intent and add the proper information
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, 79 /* KEYCODE_HEADSETHOOK */);
            keyEvent = KeyEvent.changeFlags(keyEvent, KeyEvent.FLAG_LONG_PRESS);
            keyEvent = KeyEvent.changeTimeRepeat(keyEvent, 0, 1);
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);

            // Send & BYE!
            context.getApplicationContext().sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Muting first saves the current ring volume in the client config so that a later unmute can
     * restore it; an unmute without an earlier mute restores whatever value the config already
     * holds.
     */
    public final void muteCall2(boolean flag) {
        Logger2.logInfo(TAG, "muteCall() mute = " + flag);
        try {
            AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int i = audiomanager.getStreamVolume(AudioManager.STREAM_RING);
            Logger2.logDebug(TAG, "muteCall() currentVolume=" + i);
            ClientConfig clientconfig = CalldoradoApplication.getInstance(context).getClientConfig();
            if (flag) {
                clientconfig.setRingerVolume(i);
                setVolume2(audiomanager, 0, flag);
            } else {
                // Puts the audio mode back to normal before the saved ring volume is restored.
                audiomanager.setMode(0);
                i = clientconfig.getRingerVolume();
                setVolume2(audiomanager, i, flag);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * On API 23 and newer, fixed-volume devices get an adjust call that ignores volumeLevel, and
     * other devices get the level with a non-zero flag only when muting; below API 23 only
     * muteState is used.
     */
    private static void setVolume2(AudioManager audiomanager, int volumeLevel, boolean muteState) {
        Logger2.logDebug(TAG, "setVolume() - volumeLevel=" + volumeLevel + ", muteState=" + muteState);
        if (Build.VERSION.SDK_INT >= 23) {
            int i = AudioManager.STREAM_RING;
            Logger2.logDebug(TAG, "Device has fixed volume = " + audiomanager.isVolumeFixed());
            if (audiomanager.isVolumeFixed()) {
                audiomanager.adjustStreamVolume(i, 101, 0);
            } else {
                int l = muteState ? 8 : 0;
                audiomanager.setStreamVolume(i, volumeLevel, l);
            }
        } else {
            Logger2.logDebug(TAG, "Setting stream mute (<M devices)");
            audiomanager.setStreamMute(2, muteState);
        }
    }

    /**
     * Does nothing without READ_CALL_LOG permission, and in that case the callback is never
     * invoked. The first attempt runs at once and retries wait retryDelayMs.
     */
    public final void readCallDurationFromLog(final PhoneState phoneState, final CallLogCallback callLogCallback) {
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            Logger2.logDebug(TAG, "readCallDurationFromLog at: " + dateFormat.format(new Date()));
            int i = retryCount != 0 ? retryDelayMs : 0;
            // Each attempt gets its own Timer, which is cancelled in the task's finally block so
            // its thread ends after the single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public final void run() {
                    try {
                        String[] arrProjection = {CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE};
                        // Fetches the whole log newest first, but only the first row is examined,
                        // because the finished call is expected to be the latest entry.
                        final Cursor cursor = context.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, arrProjection, null, null, CallLog.Calls.DATE + " DESC");
                        if (cursor != null) {
                            try {
                            int numberColumn = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                            int durationColumn = cursor.getColumnIndex(CallLog.Calls.DURATION);
                            int typeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE);
                            int dateColumn = cursor.getColumnIndex(CallLog.Calls.DATE);
                            // An empty log ends the attempt with no retry and no callback.
                            if (cursor.moveToFirst()) {
                                String loggedNumber = cursor.getString(numberColumn);
                                int duration = cursor.getInt(durationColumn);
                                int callType = cursor.getInt(typeColumn);
                                long date = cursor.getLong(dateColumn);
                                Logger2.logInfo(TAG, "Number:" + loggedNumber);
                                Logger2.logInfo(TAG, "PhoneStateData.number:" + phoneState.getPhoneNumber());
                                Logger2.logInfo(TAG, "Duration:" + duration);
                                Logger2.logInfo(TAG, "CallType:" + callType);
                                Logger2.logInfo(TAG, "TimeWhenPreviousCallWasInitiated: " + dateFormat.format(phoneState.getPreviousCallTime()));
                                Logger2.logInfo(TAG, "TimeWhenCallWasInitiated: " + dateFormat.format(phoneState.getCallStartTime()));
                                Logger2.logInfo(TAG, "DateFromLog: " + dateFormat.format(date));
                                Logger2.logInfo(TAG, "Math.abs(date - TimeWhenCallWasInitiated): " + Math.abs(date - phoneState.getCallStartTime()));
                                Logger2.logInfo(TAG, "Number.compareTo(phoneNumber.trim()): " + loggedNumber.compareTo(phoneState.getPhoneNumber().trim()));
                                Logger2.logInfo(TAG, "number: " + loggedNumber);
                                Logger2.logInfo(TAG, "phoneNumber: " + phoneState.getPhoneNumber());
                                String phoneNumber = phoneState.getPhoneNumber();
                                Logger2.logInfo(TAG, "phoneNumber trimmed: " + phoneNumber);
                                // Requires an exact string match with the trimmed PhoneState
                                // number and a time gap of at most 3000 ms; for example,
                                // "+4512345678" in the log against "12345678" in the state never
                                // matches and leads to retries.
                                if (loggedNumber.compareTo(phoneNumber.trim()) == 0 && Math.abs(date - phoneState.getCallStartTime()) <= timeToleranceMs) {
                                    Logger2.logInfo(TAG, "PhoneLog and timestamp seems to be valid ...");
                                    // A logged duration of 0 seconds counts as an unsuccessful
                                    // call.
                                    boolean successful = duration > 0;
                                    Logger2.logInfo(TAG, "currentCallSuccessful=" + successful);
                                    phoneState.setCallSuccessful(successful);
                                    phoneState.setCallDuration(duration);
                                    retryCount = 0;
                                    if (callLogCallback != null) {
                                        callLogCallback.onCallLogRead();
                                    }
                                } else {
                                    // Closed before the next attempt is scheduled so that the old
                                    // cursor is not held while waiting.
                                    cursor.close();
                                    if (retryCount <= maxRetries) {
                                        Logger2.logWarning(TAG, "Wrong log date! Reading again with " + retryDelayMs + "ms delay. Current MAX_READ_RETRIES is " + maxRetries + ". On retry no.: " + retryCount);
                                        retryCount = retryCount + 1;
                                        // Schedules a fresh Timer task; this run then returns and
                                        // its own timer is cancelled in the finally block.
                                        readCallDurationFromLog(phoneState, callLogCallback);
                                    } else {
                                        // After the last retry the call is marked unsuccessful
                                        // with zero duration, and the callback still fires so that
                                        // callers waiting on it can go on.
                                        Logger2.logWarning(TAG, "Couldn't use the call logs. Forcing rightCall log to true so we don't enter an infinite loop ...");
                                        phoneState.setCallSuccessful(false);
                                        phoneState.setCallDuration(0L);
                                        retryCount = 0;
                                        if (callLogCallback != null) {
                                            callLogCallback.onCallLogRead();
                                        }
                                    }
                                }
                            }
                            } finally {
                            cursor.close();
                            }
                        }

                    } catch (SQLiteDatabaseCorruptException sqliteexception) {
                        sqliteexception.printStackTrace();
                    } catch (RuntimeException runtimeException) {
                        runtimeException.printStackTrace();
                        if (callLogCallback != null) {
                            callLogCallback.onCallLogRead();
                        }
                    } finally {
                        timer.cancel();
                    }
                }
            }, i);
        }
    }

    /**
     * Runs on a new thread; the stored summary is cleared first, so an early return or an
     * exception leaves an empty cache rather than an old one.
     */
    public final void readCallDetailsFromLog(final String phoneNumber, final String callerName) {
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    int j;
                    if (phoneNumber == null) {
                        Logger2.logWarning(TAG, "Phonenumber is null, can't readCallDetailsFromLog");
                        return;
                    }
                    Logger2.logDebug(TAG, "Phonenumber to query is: " + phoneNumber);
                    CalldoradoApplication.getInstance(context).getClientConfig().setCallInfoCache("");
                    final String finalCallerName;
                    // Falls back to the phone number when no caller name is given; this value
                    // replaces the "xxx" placeholder in the message templates.
                    if (!TextUtils.isEmpty(callerName)) {
                        finalCallerName = callerName;
                    } else {
                        finalCallerName = phoneNumber;
                    }
                    Logger2.logDebug(TAG, "readCallDetails thread callerName = " + finalCallerName);
                    String[] arrProjection4 = {CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE};
                    String[] arrArguments = {phoneNumber};
                    // Selects only rows whose NUMBER equals the given string exactly, newest
                    // first, so the helpers below can walk them from the latest call backwards.
                    String s1 = CallLog.Calls.NUMBER + " = ?";
                    Cursor cursor = context.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, arrProjection4, s1, arrArguments, CallLog.Calls.DATE + " DESC");
                    String s;
                    if (cursor != null) {
                        try {
                        Logger2.logDebug(TAG, "cursor count = " + cursor.getCount());
                        Random random = new Random();
                        // Chooses case 0 (call count), 1 (bucketed duration) or 2 (total minutes)
                        // with equal odds.
                        j = random.nextInt(3);
                        // Uses non-storing mode, so durationMessage is untouched and rows older
                        // than the month add one each to the total; the result is in minutes.
                        long time = computeCallDurationMinutes(CallLogReader.this, cursor, false);

                        // time is in minutes, so this drops the total-minutes option only when the
                        // total reaches 600,000.
                        if (time >= 10 * 60000) {
                            // Pick only between the call count and the duration message
                            j = random.nextInt(2);
                        }
                        // Cleared so that prefixes from an earlier run cannot leak into this
                        // summary.
                        frequentCallMessage = null;
                        durationMessage = null;
                        switch (j) {
                            case 0: {
                                // The count covers every row, even rows older than the month,
                                // while the prefix reflects the oldest row inside the current
                                // month.
                                int count = countCallsAndSetMessage(CallLogReader.this, cursor);
                                if (frequentCallMessage != null && count != -1) {
                                    frequentCallMessage = frequentCallMessage.replace("xxx", finalCallerName);
                                    CalldoradoApplication.getInstance(context).getClientConfig().setCallInfoCache(frequentCallMessage + count);
                                }
                                // The call counter text gets the message even when the cache was
                                // not updated; it is "No call log data to show" when no prefix was
                                // found.
                                s = frequentCallMessage != null ? frequentCallMessage + count : "No call log data to show";
                                break;
                            }
                            case 1: {
                                // Runs a second pass over the same cursor in storing mode, which
                                // can stop early and so may return a smaller total than time.
                                long l2 = computeCallDurationMinutes(CallLogReader.this, cursor, true);
                                if (durationMessage != null && l2 != -1) {
                                    durationMessage = durationMessage.replace("xxx", finalCallerName);
                                    CalldoradoApplication.getInstance(context).getClientConfig().setCallInfoCache(durationMessage + l2);
                                }
                                s = durationMessage != null ? durationMessage + l2 : "No call log data to show";
                                break;
                            }
                            // Reuses the total from the first pass; the text is built and stored
                            // even when the total is -1.
                            case 2: {
                                long totalCallDurationInMinutes = time;
                                if (totalCallDurationInMinutes != -1) {
                                    String s3 = StringsRegistry.getStringsForLocale(context).minutesTotalPrefix.replace("xxx", finalCallerName);

                                    CalldoradoApplication.getInstance(context).getClientConfig().setCallInfoCache(s3 + totalCallDurationInMinutes);
                                }
                                s = StringsRegistry.getStringsForLocale(context).minutesTotalPrefix.replace("xxx", finalCallerName) + totalCallDurationInMinutes;
                                break;
                            }
                            default:
                            {
                                CalldoradoApplication.getInstance(context).getClientConfig().setCallInfoCache("");
                                s = "No call log data to show";
                                break;
                            }
                        }

                        } finally {
                            cursor.close();
                        }
                        // Stored after the cursor is closed, whichever case ran.
                        CalldoradoApplication.getInstance(context).getClientConfig().setCallCounterData(s);
                        Logger2.logInfo(TAG, s);
                        return;
                    } else {
                        // With a null cursor the cache stays cleared and the call counter data is
                        // not changed.
                        Logger2.logWarning(TAG, "Cursor null, can't query contact");
                        return;
                    }
                } catch (Exception exception) {
                    // Any failure is only printed, and the cache stays as it was last set.
                    exception.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * Holds the last "type" read by handleRecordingFeature2, and 0 until that key is found.
     */
    public final int getFeatureType() {
        return featureType;
    }

    public final boolean isCallLoadingEnabled() {
        return callLoadingEnabled;
    }

    public final boolean isCallLoadingDisabledInHostingApp() {
        return callLoadingDisabledInHostingApp;
    }

    /**
     * Rewinds the cursor and sums DURATION seconds into buckets for today, this week and this
     * month, expecting rows newest first. Example: rows of 300 and 200 seconds today, 1000 this
     * week and two older rows in non-storing mode give 500 + 1000 + 2 = 1502 seconds, returned as
     * 25 minutes. In storing mode durationMessage ends on the prefix of the latest bucket reached,
     * and the first row past the month stops the loop. It returns -1 only for a null cursor.
     */
    private static long computeCallDurationMinutes(final CallLogReader callLogReader, final Cursor cursor, boolean storeMessage) {
        if (cursor != null) {
            long totalDurationSeconds;
            cursor.moveToPosition(-1);
            final int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
            final int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
            long durationOfPast24Hours = 0L;
            long durationOfPastWeek = 0L;
            long durationOfPastMonth = 0L;
            long durationOlder = 0L;
            // Start of today in local time; the week and month starts below are derived from it.
            final Calendar calendarBeginningOfDay = Calendar.getInstance();
            calendarBeginningOfDay.set(Calendar.HOUR_OF_DAY, 0);
            calendarBeginningOfDay.set(Calendar.MINUTE, 0);
            calendarBeginningOfDay.set(Calendar.SECOND, 0);
            final Calendar calendarBeginningOfWeek = Calendar.getInstance();
            calendarBeginningOfWeek.setTimeInMillis(calendarBeginningOfDay.getTimeInMillis());
            // With Monday as the first day, setting DAY_OF_WEEK to Monday moves to the Monday of
            // the current week.
            calendarBeginningOfWeek.setFirstDayOfWeek(Calendar.MONDAY);
            calendarBeginningOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            final Calendar calendarBeginningOfMonth = Calendar.getInstance();
            calendarBeginningOfMonth.setTimeInMillis(calendarBeginningOfDay.getTimeInMillis());
            calendarBeginningOfMonth.set(Calendar.DAY_OF_MONTH, 1);
            Logger2.logDebug(TAG, calendarBeginningOfWeek.getTime().toString());
            Logger2.logDebug(TAG, calendarBeginningOfMonth.getTime().toString());
            boolean durationCalculationContinue = true;
            while (cursor.moveToNext()) {
                if (!durationCalculationContinue) {
                    break;
                }
                final long logCallDate = cursor.getLong(dateIndex);
                final int logCallDuration = cursor.getInt(durationIndex);
                final Calendar calendarCurrentIteration = Calendar.getInstance();
                calendarCurrentIteration.setTimeInMillis(logCallDate);
                // Rows after the start of today always add to today's total, whatever has been
                // summed before.
                if (calendarCurrentIteration.after(calendarBeginningOfDay)) {
                    durationOfPast24Hours += logCallDuration;
                    if (storeMessage) {
                        callLogReader.durationMessage = StringsRegistry.getStringsForLocale(callLogReader.context).minutesTodayPrefix;
                    }
                    continue;
                }
                // 100 * 60 is 6000 seconds, or 100 minutes. Once today's total passes that, older
                // rows are not added: storing mode stops the loop, and non-storing mode skips
                // every remaining row.
                if (durationOfPast24Hours > 100 * 60) {
                    if (storeMessage) {
                        durationCalculationContinue = false;
                    }
                    continue;
                }
                if (calendarCurrentIteration.after(calendarBeginningOfWeek)) {
                    durationOfPastWeek += logCallDuration;
                    if (storeMessage) {
                        callLogReader.durationMessage = StringsRegistry.getStringsForLocale(callLogReader.context).minutesThisWeekPrefix;
                    }
                    continue;
                }
                // The same 6000-second limit applies to the week; above it, the row falls through
                // to the end of the loop and month and older rows are not counted.
                if (durationOfPastWeek <= 100 * 60) {
                    if (calendarCurrentIteration.after(calendarBeginningOfMonth)) {
                        durationOfPastMonth += logCallDuration;
                        if (storeMessage) {
                            callLogReader.durationMessage = StringsRegistry.getStringsForLocale(callLogReader.context).minutesThisMonthPrefix;
                        }
                        continue;
                    }
                    if (storeMessage) {
                        durationCalculationContinue = false;
                    } else {
                        // Counts older entries, not their duration
                        durationOlder++;
                    }
                    continue;
                }
                if (storeMessage) {
                    durationCalculationContinue = false;
                }
            }

            totalDurationSeconds = durationOfPast24Hours + durationOfPastWeek + durationOfPastMonth + durationOlder;
            Logger2.logInfo(TAG, "Call total duration: " + totalDurationSeconds + " sec.");
            // Integer division drops leftover seconds, so 119 seconds becomes 1 minute.
            return totalDurationSeconds / 60L; // Convert to minutes
        }
        return -1L;
    }

    /**
     * Counts every row and returns the count, or -1 for a null cursor and 0 for an empty one. Each
     * row inside the month overwrites frequentCallMessage with its bucket's prefix, so with
     * newest-first rows the prefix ends on the oldest such row. For example, calls today and last
     * Tuesday give the this-week prefix, and a result with no row in the month leaves the message
     * null.
     */
    private static int countCallsAndSetMessage(final CallLogReader callLogReader, final Cursor cursor) {
        int nrOfMatchingCalls = -1;
        if (cursor != null) {
            nrOfMatchingCalls = 0;
            cursor.moveToPosition(-1);
            final int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
            final Calendar beginningOfDayCalendar = Calendar.getInstance();
            beginningOfDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            beginningOfDayCalendar.set(Calendar.MINUTE, 0);
            beginningOfDayCalendar.set(Calendar.SECOND, 0);
            final Calendar beginningOfWeekCalendar = Calendar.getInstance();
            beginningOfWeekCalendar.setTimeInMillis(beginningOfDayCalendar.getTimeInMillis());
            beginningOfWeekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
            beginningOfWeekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            final Calendar beginningOfMonthCalendar = Calendar.getInstance();
            beginningOfMonthCalendar.setTimeInMillis(beginningOfDayCalendar.getTimeInMillis());
            beginningOfMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            Logger2.logDebug(TAG, beginningOfWeekCalendar.getTime().toString());
            Logger2.logDebug(TAG, beginningOfMonthCalendar.getTime().toString());
            // The dates are collected only for the log line written after the loop.
            final ArrayList<Long> callDatesList = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                final long logCallDate = cursor.getLong(dateIndex);
                callDatesList.add(logCallDate);
                nrOfMatchingCalls++;
                final Calendar logCallCalendar = Calendar.getInstance();
                logCallCalendar.setTimeInMillis(logCallDate);
                if (logCallCalendar.after(beginningOfDayCalendar)) {
                    callLogReader.frequentCallMessage = StringsRegistry.getStringsForLocale(callLogReader.context).callsTodayPrefix;
                } else if (logCallCalendar.after(beginningOfWeekCalendar)) {
                    callLogReader.frequentCallMessage = StringsRegistry.getStringsForLocale(callLogReader.context).callsThisWeekPrefix;
                } else if (logCallCalendar.after(beginningOfMonthCalendar)) {
                    callLogReader.frequentCallMessage = StringsRegistry.getStringsForLocale(callLogReader.context).callsThisMonthPrefix;
                }
            }
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Logger2.logInfo(TAG, "Called: " + nrOfMatchingCalls + " times");
            final StringBuilder sb = new StringBuilder();
            for (final long date : callDatesList) {
                final String dateStr = dateFormat.format(date);
                sb.append(dateStr).append(", ");
            }
            Logger2.logInfo(TAG, "Dates this was called: " + sb.toString());
            Logger2.logInfo(TAG, "--------------------------------");
        }
        return nrOfMatchingCalls;
    }
}
