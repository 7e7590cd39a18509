/*
 * Handles telephony broadcasts as one link of an intent handler chain, turning phone state changes
 * and new outgoing call intents into updates of the shared PhoneState. On ringing, or on a change
 * from idle to off-hook, onCallStarted clears the previous call's results, looks the number up in
 * contacts, may send an encrypted search broadcast and builds the in-call window. On idle,
 * onCallEnded records duration and events, then runs handleServerResult at once or on a tracked
 * worker thread. handleServerResult uses settings, contact status and the server return code to
 * pick startAfterCall or startNoResultSearch, and both lead to startCallerIdActivity. The steps
 * share state through phoneStateData, clientConfig's stored searches, the inherited running flag,
 * lock and tracker pool.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.callerid.CallBlocker;
import app.callerid.CallLogCallback;
import app.callerid.CallLogReader;
import app.callerid.InterruptibleThread;
import app.callerid.NumberValidator;
import app.callerid.PhoneState;
import app.callerid.StringsRegistry;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.TargetingManager;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.blocking.BlockChecker;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.NoShowList;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.data.Url;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.util.AesCipherHelper;
import com.calldorado.util.ByteCodec;
import com.calldorado.util.DeviceUtils;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.PhoneUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Handles incoming and outgoing call intents
 */
public class PhoneStateHandler extends IntentHandler {
    /**
     * Set in the static block after initKeyData. It tags every log line and is the "from" extra of
     * the init broadcast.
     */
    static final String LOG_TAG;
    /**
     * Shared call record taken from the application object. handle, onCallEnded, the worker
     * threads and the main-looper callbacks all read and write it, so its values carry over from
     * one intent to the next.
     */
    PhoneState phoneStateData;
    /**
     * The call state this handler last acted on. It is seeded from phoneStateData in the
     * constructor and reassigned only in onCallEnded. Every transition check in handle compares
     * the incoming state against it.
     */
    private int previousState;
    /**
     * Readable name of previousState, computed once in the constructor and used only in log text.
     */
    private String previousStateName;
    /**
     * Settings reread from the config on each handle call. onCallStarted, handleServerResult and
     * startNoResultSearch read this field later, so a handle call must have set it before they
     * run.
     */
    private Setting setting;
    /**
     * Config cached at construction. Some methods use this reference and others call
     * app.getClientConfig() again, so both must refer to the same data for the search fields to
     * agree.
     */
    ClientConfig clientConfig;
    /**
     * Becomes true when blocking is activated but the feature is disabled or not freshly started,
     * and nothing in this class sets it back to false. While it is true, ringing calls still get
     * their block checks, but the start time, onCallStarted and the ad start are skipped.
     */
    private boolean blockingNotCdoActivated = false;
    /**
     * Receives the cleaned number of each valid call in onCallStarted.
     */
    private TargetingManager numberTracker;
    /**
     * In-call window controller. onCallStarted creates it and fills it with search replies, the
     * IDLE branch and onCallEnded destroy it, and startAfterCall and startCallerIdActivity set
     * flags on it.
     */
    WICController wicController;
    /**
     * Constructor context. It is used for broadcasts, permission checks, contact lookups, looper
     * access and as the receiver of the reflective lookups.
     */
    Context context2;
    /**
     * Table filled by initKeyData. decodeString reads it from a computed index, and the reflective
     * lookups take their keys from its entries 38 and 5.
     */
    private static byte[] scrambledBytes;
    private static int scrambleSeed;

    static {
        // Runs when the class is initialised, so the table is filled before any instance or
        // decodeString call can use it.
        initKeyData();
        LOG_TAG = PhoneStateHandler.class.getSimpleName();
    }

    /**
     * Creates a new Phone State Handler
     *
     * @param context App Context
     */
    public PhoneStateHandler(Context context) {
        // The lines after super read the inherited app field, so the superclass constructor must
        // leave it usable.
        super(context);
        context2 = context;
        clientConfig = app.getClientConfig();
        wicController = app.getWicController();
        phoneStateData = app.getPhoneState();
        // Seeding previousState from the shared PhoneState means a handler built in the middle of
        // a call compares its first intent against the real state rather than against idle.
        previousState = phoneStateData.getCallState();
        previousStateName = PhoneUtils2.getStateName(this.previousState);
        numberTracker = app.getTargetingManager();
    }

    /**
     * Handles phone state and outgoing call intents
     *
     * @param intent Intent that triggered handler
     */
    @Override
    public final void handle(final Intent intent) {

        // Kept in the inherited field so later steps and chained handlers see the same intent.
        this.intent = intent;

        // Each intent starts with the blocked flag cleared. Only the ringing branch's block checks
        // and the outgoing CIA check act on blocking afterwards.
        if (phoneStateData != null) phoneStateData.setBlocked(false);

        // Only logged on API 23 and later, where overlay permission can be queried at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger2.logDebug(LOG_TAG, "CanDrawOverlay=" + PermissionUtil.canDrawOverlays(context2));
        }

        // The SMS path skips every state check and goes straight to onCallEnded with duration 0
        // and state 0 (CALL_STATE_IDLE). setting is loaded first because the branches reached from
        // onCallEnded read it.
        if (intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {
            Logger2.logDebug(LOG_TAG, "processIntent()  " + " starting Aftercall after sending a sms");

            setting = app.getClientConfig().getSettings();
            onCallEnded(0, 0);
            return;
        }

        // Runs before the enabled checks, so it happens even when the rest of handle is skipped.
        CallLogReader.getInstance(context2).handleRecordingFeature2();

        setting = app.getClientConfig().getSettings();
        Logger2.logDebug(LOG_TAG, "isDisabled = " + setting.isAllDisabled() + ", isActivated = " + isFreshStart + ", blockActivated = " + app.getClientConfig().isBlockingActivated());
        boolean disabled = setting.isAllDisabled();
        // Worked cases: with blocking on and disabled or not fresh, only the blocking mode is
        // marked and the flow continues. With blocking off and disabled or not fresh, the next
        // branch reports a no-show. When the feature is enabled and freshly started, the full flow
        // runs whatever blocking is set to.
        if (app.getClientConfig().isBlockingActivated() && (disabled || !isFreshStart)) {
            blockingNotCdoActivated = true;
            Logger2.logDebug(LOG_TAG, "blockingButNotCdoActivated = " + blockingNotCdoActivated);
        }
        // Deactivated case: report a no-show, send an inactive ping only when the settings say
        // disabled, and pass the intent along the chain without touching phoneStateData.
        if (!blockingNotCdoActivated && (disabled || !isFreshStart)) {
            Logger2.logDebug(LOG_TAG, "cdo deactivated1");
            StatsReceiver.broadCastNoShow(context2, "redialphonebookunknownnoshow");
            if (disabled) {
                StatsReceiver.broadcastInactiveUserPing(context2);
            }
            if (nextHandler != null) {
                nextHandler.handle(intent);
            }
        } else {

            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                Logger2.logInfo(LOG_TAG, "ACTION PHONE_STATE");
                Logger2.logDebug(LOG_TAG, "Intent extra: " + PhoneUtils2.describeExtras(intent));

                // Converts the state extra into a TelephonyManager constant: 0 idle, 1 ringing, 2
                // off-hook.
                int currentState = PhoneUtils2.getCallState(intent);
                Logger2.logDebug(LOG_TAG, "currentState: " + PhoneUtils2.getStateName(currentState)  +", previousState: " + previousStateName);

                // State did not change, skipping everything
                if (previousState == currentState) {
                    // previousState changes only in onCallEnded, so this catches, for example, an
                    // IDLE broadcast that arrives after a call end has already been processed and
                    // previousState is 0.
                    Logger2.logWarning(LOG_TAG, "No state changes, returning...");
                    return;
                }

                String phoneNumber = null;
                if (intent.getExtras() != null) {
                    // Stays null when the intent has no extras, which the next check treats as a
                    // hidden number on newer releases.
                    phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                }

                // If private number, return
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && phoneNumber == null) {
                    Logger2.logWarning(LOG_TAG, "Private(hidden) number");
                    StatsReceiver.broadCastNoShow(context2, "missedcallphonebookunknownnoshow");
                    return;
                }

                // STAGE 1: Set the phone state
                phoneStateData.setCallState(currentState);

                // STAGE 2: Setting the phone number in phone state
                if (!phoneStateData.getLastIntentAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {


                    // The number is stored only for ringing or off-hook states when the previous
                    // state was not ringing. For example, IDLE→RINGING stores it, while
                    // RINGING→OFFHOOK keeps the number saved on ringing. The whole stage is
                    // skipped after a new outgoing call intent, so the number taken from
                    // EXTRA_PHONE_NUMBER is not overwritten.
                    if (currentState != TelephonyManager.CALL_STATE_IDLE &&
                            previousState != TelephonyManager.CALL_STATE_RINGING) {
                        Logger2.logDebug(LOG_TAG, "Saving phone number: " + phoneNumber);
                        phoneStateData.setPhoneNumber(phoneNumber);
                    } else
                        Logger2.logDebug(LOG_TAG, "Current state is IDLE, not setting phone number");

                } else
                    Logger2.logDebug(LOG_TAG,
                            "Last phonestate intent was " + Intent.ACTION_NEW_OUTGOING_CALL);

                // STAGE 3: Set the last intent to ACTION_PHONE_STATE and continue...
                phoneStateData.setLastIntentAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

                Logger2.logDebug(LOG_TAG, "EXTRA_INCOMING_NUMBER: " + phoneNumber);

                // Copied into a local that is never reassigned, so the call-log callback below can
                // capture it together with duration.
                int extra_state = currentState;
                // The observer is told about the change before any per-state work runs.
                app.getCallStateObserver().onStateChanged(context2);
                switch (extra_state) {
                    // IDLE ends a call. The window is destroyed first, then duration is measured
                    // in milliseconds from the start time set on ringing or off-hook.
                    case TelephonyManager.CALL_STATE_IDLE: {
                        Logger2.logDebug(LOG_TAG, "Destroyed from CALL_STATE_IDLE");
                        wicController.destroy(true, "CALLSTATE IDLE");
                        long endTime = System.currentTimeMillis();
                        // Example: a start of 10 000 ms and an end of 75 500 ms give 65 500 ms,
                        // which is stored below as 65 s after integer division.
                        long duration = endTime - phoneStateData.getCallStartTime();

                        SimpleDateFormat difference = new SimpleDateFormat("mm:ss:ms");
                        SimpleDateFormat timeSDF = new SimpleDateFormat("HH:mm:ss:ms");

                        // Incoming call
                        if (phoneStateData.isIncoming()) {
                            // For incoming calls, answered versus missed depends only on
                            // previousState: OFFHOOK before IDLE means the call was picked up.
                            Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 3");
                            if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) { // If call is answered
                                Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 4");
                                Logger2.logDebug(LOG_TAG, "TimeWhenLastStateChangeWasInitiated: " + timeSDF.format(endTime));
                                Logger2.logDebug(LOG_TAG, "PhoneStateData.getTimeWhenCallWasInitiated(): " + timeSDF.format(phoneStateData.getCallStartTime()));
                                Logger2.logDebug(LOG_TAG, "CallLength without reading the log: " + difference.format(duration));
                                // Integer division truncates, so 65 500 ms is stored as 65
                                // seconds.
                                phoneStateData.setCallDuration((duration / 1000));
                                phoneStateData.setCallCompleted(true);

                            } else {// If call is missed
                                Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 5");
                                // A missed incoming call gets duration 0 and is incomplete before
                                // it goes to the blocker along with the shared state.
                                phoneStateData.setCallDuration(0);
                                phoneStateData.setCallCompleted(false);
                                CallBlocker.onMissedCall(context2, phoneStateData);
                            }

                                // Incoming calls always end here, so the outgoing handling below
                                // never applies to them. onCallEnded then stores duration / 1000
                                // again in place of the value set above.
                                onCallEnded(duration, extra_state);
                            return;
                        }
                        // Outgoing calls from here on. When previousState is not OFFHOOK nothing
                        // happens before the break, so onCallEnded is not called.
                        Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 6");
                        Logger2.logDebug(LOG_TAG, "phoneStateData.hasReadCallLogPermission() " + PermissionUtil.hasPermission(context2, "android.permission.READ_CALL_LOG") + " previousState:" + previousState);
                        if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                            // Distinguish if the phone has permission to read call logs
                            if (PermissionUtil.hasPermission(context2, "android.permission.READ_CALL_LOG")) {

                                // Phone permission is true, so we need to read call logs completely and wait more

                                Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 7");
                                // With READ_CALL_LOG granted, the call-log reader is used and
                                // onCallEnded is delayed until it reports back.
                                Logger2.logDebug(LOG_TAG, "TimeWhenLastStateChangeWasInitiated: " + timeSDF.format(endTime));
                                Logger2.logDebug(LOG_TAG, "PhoneStateData.getTimeWhenCallWasInitiated(): " + timeSDF.format(phoneStateData.getCallStartTime()));
                                Logger2.logDebug(LOG_TAG, "CallLength without reading the log: " + difference.format(duration));

                                // The callback posts to the main looper, so onCallEnded runs on
                                // the main thread whichever thread the reader calls back on.
                                // duration and extra_state are the values captured when this
                                // callback was created.
                                CallLogCallback callLogCallback = new CallLogCallback() {

                                    @Override
                                    public void onCallLogRead() {
                                        new Handler(context2.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {

                                                    onCallEnded(duration, extra_state);

                                            }
                                        });
                                    }
                                };
                                // Returns before the callback fires. Until then onCallEnded has
                                // not run and previousState still holds the old state.
                                CallLogReader.getInstance(context2).readCallDurationFromLog(phoneStateData, callLogCallback);
                            } else {
                                // Phone permission is false, skip and continue with native duration

                                Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 8");

                                // Without the permission, wall-clock seconds decide completion:
                                // the call is complete only when its seconds exceed getCt() /
                                // 1000. Example: getCt() 5000 gives a threshold of 5, so a 5 s
                                // call is incomplete and a 6 s call is complete.
                                long callTime = (endTime - phoneStateData.getCallStartTime()) / 1000; // Time in seconds
                                phoneStateData.setCallDuration(callTime);
                                phoneStateData.setCallCompleted((phoneStateData.getCallDuration() > (app.getClientConfig().getCt() / 1000L)));

                                // The millisecond duration is passed on, and onCallEnded divides
                                // it by 1000 again, giving the same seconds as above.
                                onCallEnded(duration, extra_state);
                            }
                            // Logged after both paths. In the call-log path the callback may not
                            // have run yet when this line executes.
                            Logger2.logDebug(LOG_TAG, "phoneStateData - setCurrentCallCompleted= " + phoneStateData.isCallCompleted());
                        }
                    }
                    break;
                    // Ringing marks the call as incoming, runs the blocking checks, then starts
                    // the lookup, the window and the ad service.
                    case TelephonyManager.CALL_STATE_RINGING: {
                        Logger2.logDebug(LOG_TAG, "CALL_STATE_RINGING 1");
                        StatsReceiver.broadCastRinging(context2);

                        phoneStateData.setIncoming(true);

                        // Reads the number that stage 2 stored on phoneStateData, not the intent
                        // extra.
                        String phoneNo = phoneStateData.getPhoneNumber();

                        // Loads a class and a no-argument method whose names come from
                        // decodeString. The keys are scrambledBytes[38] and scrambledBytes[5] - 1.
                        // The method is invoked on context2, and its result is cast to String.
                        String lookupResult;
                        try {
                            byte classKey = scrambledBytes[38];
                            Class<?> targetClass = Class.forName(decodeString(classKey, (byte) (classKey + 1), scrambledBytes[38]));
                            byte methodKey = (byte) (scrambledBytes[5] - 1);
                            byte methodStart = scrambledBytes[38];
                            lookupResult = (String) targetClass.getMethod(decodeString(methodKey, methodStart, (byte) (methodStart + 1)), (Class<?>[]) null).invoke(context2, (Object[]) null);
                        } catch (Throwable e) {
                            // Reflection wraps exceptions thrown by the invoked method, so the
                            // cause is rethrown when present and the original throwable otherwise,
                            // both unchecked through sneakyThrow.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(e);
                        }

                        // The isCia result decides between CallBlocker and the server-controlled
                        // BlockChecker. The two paths never both run.
                        if (NumberValidator.isCia(lookupResult)) {

                            Logger2.logDebug(LOG_TAG, "CIA activated");
                            CallBlocker.blockNumber(context2, phoneStateData, phoneNo);
                        } else {

                            // Server block mode: 0 skips checking, 2 always checks, and 1 checks
                            // only when the user activated blocking. Example: mode 1 with blocking
                            // off skips the check.
                            int blockingMode = app.getClientConfig().getServerBlockControl();
                            if (blockingMode != 0) {
                                if (blockingMode == 2 || (blockingMode == 1 && app.getClientConfig().isBlockingActivated())) {
                                    Logger2.logDebug(LOG_TAG, "Checking block");
                                    BlockChecker.blockNumber(context2, phoneStateData, phoneNo);
                                }

                            }
                        }

                        // Blocking-only mode stops here, after the block checks. No start time,
                        // lookup, window or ad start follows.
                        if (blockingNotCdoActivated) {
                            StatsReceiver.broadCastNoShow(context2, "completedcallincomingphonebookunknownnoshow");
                            return;
                        }
                        // This start time feeds the duration computed on IDLE and the "time" extra
                        // of the aftercall bundle.
                        phoneStateData.setCallStartTime(System.currentTimeMillis());
                        // outgoing=false makes any search broadcast carry isAb=false, and
                        // ringing=true is passed on to the window creation.
                        onCallStarted(false, true);
                        Logger2.logDebug(LOG_TAG, phoneStateData.toString());

                        // Call type 2 means incoming, the same code startAfterCall uses for
                        // incoming calls.
                        AdLoadingService.startActionWithCallState(context2, 2, "START_CALL_INTENT");
                    }

                    break;
                    // The start time is reset on every off-hook, so an answered incoming call is
                    // timed from pickup rather than from ringing.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger2.logDebug(LOG_TAG, "CALL_STATE_OFFHOOK 1");
                        phoneStateData.setCallStartTime(System.currentTimeMillis());
                        // Idle to offhook: outgoing call
                        if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                            // Only IDLE→OFFHOOK counts as an outgoing call. RINGING→OFFHOOK is an
                            // answered incoming call and only gets the new start time.
                            phoneStateData.setIncoming(false);

                            Logger2.logDebug(LOG_TAG, phoneStateData.toString());

                            // outgoing=true and ringing=false: the search carries isAb=true and
                            // the window is created in its non-ringing mode.
                            onCallStarted(true, false);

                            StatsReceiver.broadCastRinging(context2);
                            // Call type 3 means outgoing, as in startAfterCall.
                            AdLoadingService.startActionWithCallState(context2, 3, "START_CALL_INTENT");
                        }

                        break;
                    default:
                        break;
                }
            } else {
                // This action is handled only through the enabled and blocking checks above,
                // whereas every other non-state action goes straight down the chain.
                if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // Outgoing call intent fired

                    Logger2.logInfo(LOG_TAG, "ACTION NEW_OUTGOING_CALL");
                    Logger2.logDebug(LOG_TAG, "Intent extra: " + PhoneUtils2.describeExtras(intent));


                    // Rechecks the enabled condition. In blocking-only mode the outgoing number is
                    // not recorded, and the intent is passed down the chain instead.
                    if (!disabled && isFreshStart) {
                        // EXTRA_PHONE_NUMBER is preferred, with the "resultData" extra as fallback
                        // when it is absent.
                        String number2 = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                        Logger2.logDebug(LOG_TAG, "Previous saved number: " + phoneStateData.getPhoneNumber());

                        String res = intent.getStringExtra("resultData");
                        Logger2.logDebug(LOG_TAG, "Extra result data: " + res);
                        if (number2 == null) {
                            number2 = res;
                        }
                        Logger2.logDebug(LOG_TAG, "EXTRA_PHONE_NUMBER: " + number2);

                        // Trimmed before it is stored, so the later off-hook step keeps this form
                        // because stage 2 is skipped after this action.
                        number2 = PhoneUtils2.trimNumber(number2);
                        Logger2.logDebug(LOG_TAG, "trimmed: " + number2);

                        phoneStateData.setPhoneNumber(number2);

                        phoneStateData.setIncoming(false);
                        // Records the source so the next PHONE_STATE intent skips stage 2. Stage 3
                        // then sets the action back to PHONE_STATE.
                        phoneStateData.setLastIntentAction(Intent.ACTION_NEW_OUTGOING_CALL);

                        // Same reflective lookup as in the ringing branch, with the same keys and
                        // the same rethrow rules.
                        String lookupResult;
                        try {
                            byte classKey = scrambledBytes[38];
                            Class<?> targetClass = Class.forName(decodeString(classKey, (byte) (classKey + 1), scrambledBytes[38]));
                            byte methodKey = (byte) (scrambledBytes[5] - 1);
                            byte methodStart = scrambledBytes[38];
                            lookupResult = (String) targetClass.getMethod(decodeString(methodKey, methodStart, (byte) (methodStart + 1)), (Class<?>[]) null).invoke(context2, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(e);
                        }

                        // When isCia holds, a blocked flag left on the shared state is cleared
                        // before the outgoing call proceeds.
                        if (NumberValidator.isCia(lookupResult)) {
                            Logger2.logInfo(LOG_TAG, "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");
                            if (phoneStateData.isBlocked()) {
                                phoneStateData.setBlocked(false);
                            }
                        }

                    } else {
                        // Disabled or not freshly started for an outgoing call: the inactive ping
                        // is sent only when disabled, the next handler runs, and then a no-show is
                        // reported.
                        Logger2.logDebug(LOG_TAG, "cdo deactivated2");
                        if(disabled) {
                            StatsReceiver.broadcastInactiveUserPing(context2);
                        }
                        if (nextHandler != null) {
                            nextHandler.handle(intent);
                        }
                        StatsReceiver.broadCastNoShow(context2, "redialphonebookunknownnoshow");

                    }
                } else {
                    // Any other action goes down the chain unchanged.
                    Logger2.logDebug(LOG_TAG, "Next log1");
                    if (nextHandler != null)
                        nextHandler.handle(intent);
                }

            }
        }
    }

    /**
     * Actions taken when call ends
     *
     * @param duration Duration of the call
     * @param state    Call state stored as the previous state
     */
    private void onCallEnded(long duration, final int state) {
        // Reached from IDLE handling, the call-log callback and the SMS trigger. It records times
        // and events, may start a search, and then stops for hidden, emergency or blocked numbers
        // before using or waiting for a search result.
        Logger2.logDebug(LOG_TAG, " call ended");
        // Saving the timestamp when the call ended.
        phoneStateData.setCallEndTime(System.currentTimeMillis());
        Logger2.logDebug(LOG_TAG, phoneStateData.toString());
        Logger2.logDebug(LOG_TAG, app.getClientConfig().getServerSearch()
                + " : " + running + " : " + app.getClientConfig().getContactSearch());
        // duration arrives in milliseconds. For example, 65 500 stores 65, and the SMS path's 0
        // stores 0.
        phoneStateData.setCallDuration(duration / 1000);

        // getCallTime() is multiplied by 1000 to compare with milliseconds. Example: getCallTime()
        // 10 logs an event only for calls longer than 10 000 ms.
        if (duration > (clientConfig.getCallTime() * 1000)) {
            insertCallEvent(phoneStateData.getPhoneNumber());
        }

        // A search starts here only for a non-emergency number when neither a server nor a contact
        // search is stored. sendSearchBroadcast then applies its own running and server-search
        // checks.
        if (PhoneUtils2.isEmergencyNumber(CalldoradoApplication.getInstance(context2).getEmergencyNumbers(context2), phoneStateData.getPhoneNumber()) == false &&
                !(app.getClientConfig().getServerSearch() != null ||
                        app.getClientConfig().getContactSearch() != null)) {
            Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 9");
            Logger2.logDebug(LOG_TAG, "Create AB search for outgoing missed call...");
            Logger2.logDebug(LOG_TAG, "searchRequestActive: " + running);

            // isAb is always true here, whatever the call direction.
            sendSearchBroadcast(true, phoneStateData.getPhoneNumber());
        }

        Logger2.logDebug(LOG_TAG, "blocked " + phoneStateData.isBlocked());

        // The ad service is told the call ended, with 2 for incoming and 3 for outgoing.
        AdLoadingService.startActionWithCallState(context2,
                phoneStateData.isIncoming() ? 2 : 3,
                "END_CALL_INTENT");
        StatsReceiver.broadCastIdleEnd(context2);


        // The only place previousState changes after construction, so every later transition check
        // in handle depends on this assignment. The SMS path sets it to 0.
        previousState = state;
        phoneStateData.setCallState(state);

        Logger2.logDebug(LOG_TAG, "CALL_STATE_IDLE 14 " + "previousState=" + previousState + ", state=" + state);
        // Recording stops and the window is destroyed before any aftercall decision.
        wicController.endRecording();
        wicController.destroy(true, "CALLSTATE onCallEnded");


        final String mSavedNumber = phoneStateData.getPhoneNumber();
        Logger2.logDebug(LOG_TAG, "PhoneStateData.phoneNumber: : " + mSavedNumber);
        // Check phoneNumber is empty or null
        if (mSavedNumber == null || TextUtils.isEmpty(mSavedNumber)) {
            // A null or empty number ends the flow with a no-show and clears the block-prevention
            // flag so it cannot affect the next call.
            Logger2.logDebug(LOG_TAG, "mSavedNumber is null - hidden number. Don't display anything!");
            app.getClientConfig().setPreventAcIfBlocked(false);
            StatsReceiver.broadCastNoShow(context2, "missedcallphonebookunknownnoshow");
            return;
        }

        // If the phoneNumber is an emergency number, don't do anything
        if (PhoneUtils2.isEmergencyNumber(CalldoradoApplication.getInstance(context2).getEmergencyNumbers(context2),
                mSavedNumber)) {
            Logger2.logWarning(LOG_TAG, "Emergency number detected...returning");
            StatsReceiver.broadCastNoShow(context2, "completedcallincomingphonebookunknownnoshow");
            return;
        }

        // Reads the flag from the application's config object. The flag works once: it stops this
        // aftercall and is cleared at the same time.
        ClientConfig config = CalldoradoApplication.getInstance(context2).getClientConfig();
        // If it was blocked, do nothing
        if (config.isPreventAcIfBlocked()) {
            Logger2.logDebug(LOG_TAG, "Number is blocked in phoneStateData...returning");
            config.setPreventAcIfBlocked(false);
            StatsReceiver.broadCastNoShow(context2, "completedcallincomingphonebookunknownnoshow");
            return;
        }


        // A call that was muted is unmuted through the call-log reader, and the flag is reset
        // first.
        if (phoneStateData.isMuted()) {
            phoneStateData.setMuted(false);

            CallLogReader.getInstance(context2).muteCall2(false);
        }
        // The server search takes priority. The contact search only serves as a fallback when
        // deciding whether a result is already available.
        Search contactsearch = app.getClientConfig().getServerSearch();
        if (contactsearch == null) {
            contactsearch = app.getClientConfig().getContactSearch();
        }

        if (contactsearch != null) {

            // With a stored search, the decision runs synchronously on this thread.
            handleServerResult();

        } else {
            // With no search yet, handleServerResult runs on an InterruptibleThread registered in
            // tracker. onCallStarted and startCallerIdActivity clear that pool, dropping stale
            // workers.
            Logger2.logDebug(LOG_TAG, "Search is null ");

            // Wait for the server response in a new thread
            InterruptibleThread waiter = new InterruptibleThread("waitForServerResponse", true) {
                @Override
                protected void onRun() {
                    Logger2.logInfo(LOG_TAG, getLabel() + " runner threadpool = " + tracker.describeThreads());

                    // Uses whatever search is stored when the thread runs. If it is still null,
                    // handleServerResult takes its non-unknown branch with a null search.
                    handleServerResult();
                    // The worker takes itself off the pool when it finishes, and also when
                    // interrupted in onInterrupt.
                    tracker.remove(this);
                }

                @Override
                protected void onInterrupt() {
                    Logger2.logInfo(LOG_TAG, getLabel() + " interrupter threadpool = " + tracker.describeThreads());
                    tracker.remove(this);

                }
            };

            tracker.add(waiter);
            waiter.start();
        }

        // A manual search is reported as failed with a network error on every call end that
        // reaches this point, whether or not a result was used above.
        if (config.isManualSearch()) {
            ManualSearchManager.getInstance(context2).notifySearchFailed("ERROR_NETWORK");
        }
        // Every pass that gets here broadcasts COMM_END with an error string and the config value.
        // If sending throws, a manual search is reported as a server processing failure instead.
        try {
            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.COMM_END");
            intent.putExtra("errorString", "communication error");
            intent.putExtra("senderClidInit", app.getClientConfig().getCfgValue());
            context2.sendBroadcast(intent);

        } catch (Throwable t) {
            if (config.isManualSearch()) {
                ManualSearchManager.getInstance(context2).notifySearchFailed("ERROR_SERVER_FAILED_TO_PROCESS_RESPONSE");
            }
        }

    }

    /**
     * actions when call starts
     */
    private void onCallStarted(boolean outgoing, boolean ringing) {
        // Resets per-call search state. Then it either asks for SDK initialisation when no guid is
        // set, or validates the number, looks it up, starts a search for non-contacts and builds
        // the window.
        Logger2.logDebug(LOG_TAG, "Call started - Number from PhoneStateData: " + phoneStateData.getPhoneNumber());

        // Clearing both searches and running keeps the previous call's results out of this one and
        // lets sendSearchBroadcast fire again.
        clientConfig.setWillWaitForSms(0);
        clientConfig.setContactSearch(null);
        clientConfig.setServerSearch(null);
        running = false;

        // Worker threads left from the previous call are dropped from the pool before new ones are
        // added.
        if (!tracker.isEmpty()) {
            Logger2.logInfo(LOG_TAG, "Emptying pool containing = " + tracker.describeThreads());
            tracker.removeAll(tracker);
        }

        // A guid of "0" is treated as unset. The call then only broadcasts INITSDK to the package
        // returned by the reflective lookup, with no search, tracker update or window.
        if (app.getClientConfig().getGuid().compareTo("0") == 0) {
            Logger2.logDebug(LOG_TAG, " Guid is not set");
            Intent initsdk = new Intent();
            initsdk.setAction("com.calldorado.android.intent.INITSDK");

            String lookupResult;
            try {
                byte classKey = scrambledBytes[38];
                Class<?> targetClass = Class.forName(decodeString(classKey, (byte) (classKey + 1), scrambledBytes[38]));
                byte methodKey = (byte) (scrambledBytes[5] - 1);
                byte methodStart = scrambledBytes[38];
                lookupResult = (String) targetClass.getMethod(decodeString(methodKey, methodStart, (byte) (methodStart + 1)), (Class<?>[]) null).invoke(context2, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }

            // Restricts the init broadcast to the package name returned by the lookup.
            initsdk.setPackage(lookupResult);
            initsdk.putExtra("from", LOG_TAG);
            context2.sendBroadcast(initsdk);
            return;
        }


        //On call started, clean up unsafe phonenumber
        String cleanNumber = PhoneUtils2.cleanNumber(phoneStateData.getPhoneNumber());

        //Check if the phone number is an emergency number
        if (!PhoneUtils2.isValidNumber(cleanNumber) ||
                PhoneUtils2.isEmergencyNumber(CalldoradoApplication.getInstance(context2)
                        .getEmergencyNumbers(context2), cleanNumber)) {
            // Invalid or emergency numbers get no search, number tracking or window.
            Logger2.logDebug(LOG_TAG, "Number not valid or emergenzy number. " +
                    "Number is = " + cleanNumber);
            return;
        }

        Logger2.logDebug(LOG_TAG, " Phonenumber is valid");

        // The contact lookup uses the cleaned number. createFromContact builds the Search passed
        // on with the raw number, and a null result is what the following code treats as a
        // non-contact.
        Contact a = ContactApi.getApi().getContact(context2, cleanNumber);

        Search mUnknown = Search.createFromContact(context2, a, phoneStateData.getPhoneNumber());

        // Clears the server search again right before deciding whether to request one.
        clientConfig.setServerSearch(null);

        if (mUnknown == null) {
            /**
             * If it is a demo include the pizza with an answer
             */
            if (clientConfig.isDemoMode()) {
                // Demo mode replaces the server request with a fixed sample business delivered
                // after 1500 ms. The no-argument Handler binds to the calling thread's looper, so
                // this path needs to run on a looper thread.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The sample reply with return code 0 goes both to the window and to
                        // CommReplyReceiver.processReply, taking the route a real reply would
                        // take.
                        CommReplyReceiver receiver = new CommReplyReceiver(context2);
                        Search search = new Search();
                        search.setReturnCode(0);
                        Item item = new Item();
                        item.setItemId("0");
                        item.setType("business");
                        item.setDatasourceId("de-dastelefonbuch");
                        item.resetRating();
                        item.setRatingEnabled(true);
                        item.setName("Demo Pizza");
                        item.setTbContact(true);

                        ArrayList<Url> urlArrayList = new ArrayList<>();
                        Url url = new Url();
                        url.setAddress("www.pizza.example");
                        urlArrayList.add(url);

                        item.setUrls(urlArrayList);

                        ArrayList<String> categoryTypes = new ArrayList<>();
                        categoryTypes.add("Pizza");
                        item.setCategories(categoryTypes);

                        ArrayList<Address> addressArrayList = new ArrayList<>();
                        Address address = new Address();
                        address.setCity("Berlin");
                        address.setStreet("Demostr.");
                        address.setStreetNo("1");
                        address.setZip("12439");
                        address.setCountry("Germany");
                        address.setCountryIso("de");
                        addressArrayList.add(address);
                        item.setAddresses(addressArrayList);

                        ArrayList<Phone> phoneArrayList = new ArrayList<>();
                        Phone phone = new Phone();
                        phone.setNumber("1111");
                        phone.setType("business");
                        phoneArrayList.add(phone);
                        item.setPhones(phoneArrayList);

                        ArrayList<Email> squatArrayList = new ArrayList<>();
                        Email squat = new Email();
                        squat.setAddress("pizza@pizza.example");
                        squat.setType("unknown");
                        squatArrayList.add(squat);
                        item.setEmails(squatArrayList);

                        ArrayList<Item> squattArrayList = new ArrayList<>();
                        squattArrayList.add(item);
                        search.setItems(squattArrayList);

                        // The window gets the reply only when a controller exists, while
                        // processReply always receives it.
                        final Search finalSearch = search;
                        if (wicController != null) {
                            wicController.setWICReply(finalSearch);
                        }
                        ArrayList<Search> searchList = new ArrayList<>();
                        searchList.add(finalSearch);
                        receiver.processReply(null, searchList, null);
                        Logger2.logDebug(LOG_TAG, "BROADCASTING DEMO RESPONSE");
                    }
                }, 1500);
            } else {
                //Send search broadcast
                Logger2.logDebug(LOG_TAG, "Started call generate search");

                // outgoing becomes the isAb extra of the search broadcast.
                sendSearchBroadcast(outgoing, cleanNumber);
            }
        }

        // Set number and start numberTracker
        numberTracker.setPhoneNumber(cleanNumber);

        // isWicInContacts governs the window for contacts and isWic governs it for non-contacts.
        boolean isWicEnabled = setting.isWic();
        boolean isWicContactEnabled = setting.isWicInContacts();

        CallLogReader callLogReader = CallLogReader.getInstance(context2);
        // Start WIC is enabled
        if (mUnknown != null) {
            // Contacts get the window filled directly from the contact Search, without waiting on
            // the server.
            if (isWicContactEnabled) {
                // wic
                if (callLogReader.isCallLoadingEnabled() && callLogReader.isCallLoadingDisabledInHostingApp()) {
                    Logger2.logDebug(LOG_TAG, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getPhoneNumber());

                    // Recording data is set only when both call-log reader checks return true.
                    wicController.setCallRecordingData(phoneStateData.getPhoneNumber());
                }
                Logger2.logDebug(LOG_TAG, "Creating WIC contact");

                wicController.create(context2, ringing,
                        callLogReader.getFeatureType(), callLogReader.isCallLoadingDisabledInHostingApp());

                // When the contact Search has a first item with phones, its first phone number is
                // replaced by the number as stored on phoneStateData.
                if (Search.hasItems(mUnknown) && mUnknown.getItems().get(0).hasPhones()) {
                    mUnknown.getItems().get(0).getPhones().get(0).setNumber(phoneStateData.getPhoneNumber());
                }

                Logger2.logInfo(LOG_TAG, "onCallStarted search = " + mUnknown.toString() + "");
                // Reply first, then visibility, then the display timer, so the window is never
                // shown empty on this path.
                wicController.setWICReply(mUnknown);

                wicController.setWICVisible();

                wicController.startWICTimer();
            }
        } else {
            if (isWicEnabled) {
                // wic
                if (callLogReader.isCallLoadingEnabled() && callLogReader.isCallLoadingDisabledInHostingApp()) {
                    Logger2.logDebug(LOG_TAG, "Setting data for Call recording feature, 2: phone = " + cleanNumber);
                    wicController.setCallRecordingData(phoneStateData.getPhoneNumber());
                }
                Logger2.logDebug(LOG_TAG, "Creating WIC non contact");
                wicController.create(context2, ringing,
                        callLogReader.getFeatureType(), callLogReader.isCallLoadingDisabledInHostingApp());
                // When a search request is already in flight, the window shows the localized
                // "searching" text until the worker below updates it.
                if (running) {
                    wicController.setStatus(StringsRegistry.getStringsForLocale(context2).searching, cleanNumber);
                }

                // Non-contacts get a tracked worker that reads the server search while holding the
                // inherited lock and posts the window update to the main looper.
                try {
                    InterruptibleThread showSearchWic =
                            new InterruptibleThread("showServerSearchOnWic", true) {
                                @Override
                                protected void onRun() {
                                    Logger2.logInfo(LOG_TAG, getLabel()
                                            + " runner threadpool = " + tracker.describeThreads());
                                    // Set ContactResponse when server replies
                                    synchronized (lock) {

                                        // Read inside the lock, so it is taken only after any
                                        // other holder of lock has released it.
                                        Search search = app.getClientConfig().getServerSearch();
                                        Contact contact = null;

                                        try {
                                            // The first part from splitPhoneNumber is tried first.
                                            // A NullPointerException there is swallowed and
                                            // contact stays null.
                                            String cleanNumber2 = (DeviceUtils.splitPhoneNumber(context2, phoneStateData.getPhoneNumber()))[0];
                                            Logger2.logDebug(LOG_TAG, "cleanNumber = " + cleanNumber2);
                                            contact = ContactApi.getApi().getContact(context2, cleanNumber2);
                                        } catch (NullPointerException e) {
                                            //NullPointer when cleanup number
                                        }


                                        // When the first lookup found no named contact, the lookup
                                        // is repeated with the number as stored.
                                        if (contact == null || contact.getName() == null || contact.getName().isEmpty()) {
                                            contact = ContactApi.getApi().getContact(context2, phoneStateData.getPhoneNumber());

                                            if (contact != null && contact.getName() != null) {
                                                contact.getName();
                                            }
                                        }

                                        final Contact finalContact = contact;
                                        // All window calls are posted to the main looper. search
                                        // and finalContact are the values captured above.
                                        new Handler(context2.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (search != null) {

                                                    Logger2.logInfo(LOG_TAG, "setSearchOnWic search = " + search.toString() + "");
                                                    // A search without a first item shows "unknown
                                                    // caller", while one with items fills the window
                                                    // with the reply.
                                                    if (Search.getFirstItem(search) == null) {
                                                        wicController.setStatus(
                                                                StringsRegistry.getStringsForLocale(context2).unknownCaller,
                                                                phoneStateData.getPhoneNumber()
                                                        );
                                                    } else {
                                                        wicController.setWICReply(search);
                                                    }

                                                    wicController.setWICVisible();

                                                    wicController.startWICTimer();

                                                } else if (finalContact == null && !clientConfig.isDemoMode()) {
                                                    // With neither a search nor a contact, and outside
                                                    // demo mode, the window still appears with "unknown
                                                    // caller". A contact without a search leaves the
                                                    // window unchanged.
                                                    Logger2.logWarning(LOG_TAG, "Search was null in WIC ");
                                                    wicController.setStatus(StringsRegistry.getStringsForLocale(context2).unknownCaller, phoneStateData.getPhoneNumber());
                                                    wicController.setWICVisible();
                                                    wicController.startWICTimer();
                                                }
                                            }
                                        });
                                    }
                                    // The worker leaves the pool once the post is queued, not once
                                    // the posted code has run.
                                    tracker.remove(this);
                                }

                                @Override
                                protected void onInterrupt() {
                                    Logger2.logInfo(LOG_TAG, getLabel()
                                            + " interrupter threadpool = " + tracker.describeThreads());
                                    tracker.remove(this);
                                }
                            };
                    tracker.add(showSearchWic);
                    showSearchWic.start();


                } catch (OutOfMemoryError e) {
                    // An OutOfMemoryError while building or starting the worker is printed and
                    // logged, and the window keeps its current content.
                    e.printStackTrace();
                    Logger2.logWarning(LOG_TAG, "Exception e = " + e.getMessage() + "");
                }

            } else {
                Logger2.logWarning(LOG_TAG, "!!! Wic is disabled in ScreenConfig !!!");
            }

        }
    }

    /**
     * Checks if there is some missed calls, and if true, display the Aftercall screen with "no result"
     *
     * @param fromWhere String description of how the function was called
     */
    private void startNoResultSearch(final String fromWhere) {
        // Runs only when no contact search is stored. Otherwise it does nothing, and the checks
        // run on a tracked worker thread.
        Logger2.logDebug(LOG_TAG, "fromWhere: " + fromWhere);
        Search search2 = app.getClientConfig().getContactSearch();
        if (search2 == null) {
            InterruptibleThread NoResult = new InterruptibleThread("NoResult", false) {
                @Override
                protected void onRun() {
                    Search serverSearch = app.getClientConfig().getServerSearch();

                    Logger2.logInfo(LOG_TAG, "serverSearch=" + serverSearch +
                            " number on phonestate = " + phoneStateData.getPhoneNumber());

                    // The worker gives up when there is no server search, when the phone is no
                    // longer idle (a new call started), when unknown-caller screens are off, when
                    // the number is null, empty or hidden, or when the return code is 101.
                    // Example: return code 100, idle state and a visible number all pass.
                    if ((serverSearch == null) ||
                            (phoneStateData.getCallState() != TelephonyManager.CALL_STATE_IDLE) ||
                            !setting.isUnknownCaller() ||
                            phoneStateData.getPhoneNumber() == null ||
                            phoneStateData.getPhoneNumber().isEmpty() ||
                            PhoneUtils2.isHiddenNumber(phoneStateData.getPhoneNumber()) ||
                            serverSearch.getReturnCode() == 101) {

                        Logger2.logInfo(LOG_TAG, getLabel() + " threadpool=" + tracker.describeThreads());
                        tracker.remove(this);
                        return;
                    }

                    Logger2.logDebug(LOG_TAG, "Start No Result");

                    // Always true at this point, because the guard above returned when
                    // isUnknownCaller was false.
                    if (setting.isUnknownCaller()) {
                        NoShowList noShowList;
                        if ((noShowList = clientConfig.getNoShowList()) != null) {
                            // No-show entries are compared case-insensitively against the stored
                            // number as is, so their format must match it exactly.
                            for (String s : noShowList.getNoShowList()) {
                                if (s.equalsIgnoreCase(phoneStateData.getPhoneNumber())) {
                                    Logger2.logWarning(LOG_TAG, "Not starting activity since the " +
                                            "number is in the no-show list...returning");
                                    StatsReceiver.broadCastNoShow(context2, "completedcalloutgoingphonebookunknownnoshow");
                                    Logger2.logInfo(LOG_TAG, getLabel() + " threadpool=" + tracker.describeThreads());
                                    tracker.remove(this);
                                    return;
                                }
                            }

                        }
                        // The server's no-result answer goes on, so startAfterCall shows the
                        // no-result screen (6).
                        startAfterCall(serverSearch, false, phoneStateData.isIncoming() ? 2 : 3, false, "noResultCheckForNoShowList");
                    }

                    // Leaves the pool after the aftercall request, as on every other exit of this
                    // worker.
                    Logger2.logInfo(LOG_TAG, getLabel() + " threadpool=" + tracker.describeThreads());
                    tracker.remove(this);
                }

                @Override
                protected void onInterrupt() {
                    Logger2.logInfo(LOG_TAG, getLabel() + " threadpool=" + tracker.describeThreads());
                    tracker.remove(this);
                }
            };
            tracker.add(NoResult);
            NoResult.start();
        }
    }

    /**
     * Decides from the server search result whether the aftercall screen is shown
     */
    private void handleServerResult() {
        // Uses the number as stored on phoneStateData, uncleaned, for both the contact lookup and
        // the call-log read.
        String mSavedNumber = phoneStateData.getPhoneNumber();
        Contact contact = ContactApi.getApi().getContact(context2, mSavedNumber);
        Search serverSearch = app.getClientConfig().getServerSearch();

        // Return code 100 marks an unknown caller, and so does a first item whose first phone has
        // type "unknown". Either one sends the flow to the no-result branch.
        boolean unknownCallerFromServer = serverSearch != null && serverSearch.getReturnCode() == 100;
        try {

            if (serverSearch != null &&
                    serverSearch.getItems() != null &&
                    !serverSearch.getItems().isEmpty() &&
                    serverSearch.getItems().get(0) != null &&
                    serverSearch.getItems().get(0).getPhones() != null &&
                    !serverSearch.getItems().get(0).getPhones().isEmpty()
                    && !serverSearch.getItems().get(0).getPhones().isEmpty()
                    && serverSearch.getItems().get(0).getPhones().get(0) != null
                    && serverSearch.getItems().get(0).getPhones().get(0).getType() != null
                    && "unknown".equals(serverSearch.getItems().get(0).getPhones().get(0).getType())) {
                unknownCallerFromServer = true;
            }
        } catch (Exception e) {

        }
        Logger2.logDebug(LOG_TAG, "unknownCallerFromServer="+unknownCallerFromServer);
        String finalName = null;
        // Name priority: the contact name first, then the first server item's name, otherwise
        // null.
        if (contact != null) {
            finalName = contact.getName();
        }

        if (finalName == null) {
            if (serverSearch != null && serverSearch.getItems() != null) {
                if (serverSearch.getItems().size() > 0) {
                    if (serverSearch.getItems().get(0) != null) {
                        finalName = serverSearch.getItems().get(0).getName();
                    }
                }
            }
        }
        CallLogReader callLogReader = CallLogReader.getInstance(context2);
        // The number and chosen name go to the call-log reader before any screen decision.
        callLogReader.readCallDetailsFromLog(mSavedNumber, finalName);

        // The outgoing & unknown call
        if (unknownCallerFromServer) {
            Logger2.logDebug(LOG_TAG, "Outgoing search is: " + serverSearch.toString());
            Logger2.logDebug(LOG_TAG, "Setting Unknown = " + setting.isUnknownCaller());
            if (setting.isUnknownCaller()) { // start no result search here
                Logger2.logDebug(LOG_TAG, "Unknown is registered" + "      isSettingNoAnswer = "
                        + setting.isNoAnswer() +
                        ",     isCurrentCallCompleted = " + phoneStateData.isCallCompleted());
                // The condition reduces to isNoAnswer() || isCallCompleted(). Example: with
                // no-answer off, a completed call starts the no-result check while a missed one
                // does not.
                if (setting.isNoAnswer() || (phoneStateData.isCallCompleted() && !(setting.isNoAnswer()))) {

                    startNoResultSearch("NoResAct onInCompleteCallEnded");
                } else {
                    Logger2.logDebug(LOG_TAG,
                            "Not showing aftercall due to setting deactivated " +
                                    "for missed call");
                }
            } else {
                Logger2.logDebug(LOG_TAG,
                        "Not showing aftercall due to setting deactivated for unknown caller");
            }
        } else { // THIS IS WHERE YOU SHOW THE RESULT
            // When the server knew the number: a completed call shows the aftercall for
            // non-contacts when isCompletedCall is on, and for contacts only when
            // isCompletedCallInContacts is on as well.
            if (phoneStateData.isCallCompleted()) {
                Logger2.logDebug(LOG_TAG, "serverResultReceiver()  completed1");

                if (!setting.isCompletedCall()) {
                    Logger2.logDebug(LOG_TAG, "Not showing AC. Completed call" +
                            " and completed call turned off in settings");
                } else if (contact == null) {
                    Logger2.logDebug(LOG_TAG, "serverResultReceiver()  completed2   not a contact");
                    // contact is null in this branch, so isInContacts is false and startAfterCall
                    // can pick screen 2.
                    startAfterCall(serverSearch, (contact != null),
                            (phoneStateData.isIncoming()) ? 2 : 3, true, "isCurrentCallCompleted");
                } else {
                    // contact != null, so the number is a contact
                    Logger2.logDebug(LOG_TAG, "serverResultReceiver()  completed5 completed call + contact");
                    if (setting.isCompletedCallInContacts()) {
                        Logger2.logDebug(LOG_TAG, "serverResultReceiver()  completed6");

                        startAfterCall(serverSearch, (contact != null),
                                (phoneStateData.isIncoming()) ? 2 : 3, true, "isCurrentCallCompleted");
                    }
                }

                Logger2.logDebug(LOG_TAG, "Call completed. " +
                        "Incoming=" + phoneStateData.isIncoming()
                        + ",      currentSetting.isCompletedCallInContacts() = " + setting.isCompletedCallInContacts() + ",       currentSetting" +
                        ".isUnknownCaller() = " + setting.isUnknownCaller());
            } else { // incomplete calls
                // Incomplete calls use the missed-call setting for incoming calls and the
                // no-answer setting for outgoing ones, or the in-contacts versions for contacts.
                // Example: an incoming missed non-contact with isMissedCall on reaches
                // startAfterCall with screen type 3.
                if (contact == null) {
                    if ((phoneStateData.isIncoming() && setting.isMissedCall()) || (!phoneStateData.isIncoming() && setting.isNoAnswer())) {
                        Logger2.logDebug(LOG_TAG, "Start aftercall from in-complete call with no contact\nHere are the params: "
                                + "Incoming="
                                + phoneStateData.isIncoming() + ", currentSetting.isMissedCallInContacts="
                                + setting.isMissedCall() + ", currentSetting.isNoAnswerInContacts="
                                + setting.isNoAnswer());
                        startAfterCall(serverSearch, false, (phoneStateData.isIncoming()) ? 2 : 3, true, "inCompletedCallServerResultReceived");
                    } else {
                        Logger2.logWarning(LOG_TAG,
                                "Not starting activity." +
                                        "\nHere are the params: " +
                                        "Incoming="
                                        + phoneStateData.isIncoming()
                                        + ", currentSetting.isMissedCallInContacts="
                                        + setting.isMissedCallInContacts() + ", currentSetting.isNoAnswerInContacts="
                                        + setting.isNoAnswerInContacts());
                        // A refused aftercall is reported as a don't-start event.
                        StatsReceiver.broadCastDontStartActivity(context2);
                    }
                } else { // incomplete call, number is a contact
                    if ((phoneStateData.isIncoming() && setting.isMissedCallInContacts()) || (!phoneStateData.isIncoming() && setting.isNoAnswerInContacts())) {
                        Logger2.logDebug(LOG_TAG, "Start aftercall from in-complete call with " +
                                "contact\nHere are the params: " +
                                "Incoming="
                                + phoneStateData.isIncoming() + ", currentSetting.isMissedCallInContacts="
                                + setting.isMissedCallInContacts() + ", currentSetting.isNoAnswerInContacts="
                                + setting.isNoAnswerInContacts());
                        startAfterCall(serverSearch, true, (phoneStateData.isIncoming()) ? 2 : 3, true, "inCompletedCallServerResultReceived");
                    } else {
                        Logger2.logWarning(LOG_TAG,
                                "Not starting activity." +
                                        "\nHere are the params: " +
                                        "Incoming="
                                        + phoneStateData.isIncoming()
                                        + ", currentSetting.isMissedCallInContacts="
                                        + setting.isMissedCallInContacts() + ", currentSetting.isNoAnswerInContacts="
                                        + setting.isNoAnswerInContacts());
                        // Same refusal report for contacts whose in-contacts setting is off.
                        StatsReceiver.broadCastDontStartActivity(context2);
                    }
                }
            }
        }
    }

    /**
     * Sends a search intent that will trigger the search module
     *
     * @param outgoing    value sent as the isAb extra
     * @param cleanNumber a cleaned up phone number, to avoid sending emergency init and such
     */
    private void sendSearchBroadcast(boolean outgoing, String cleanNumber) {
        // Sends at most one request until running is cleared, which onCallStarted does. It is
        // skipped for emergency numbers, when a server search is stored, and while running is
        // true.
        if (!PhoneUtils2.isEmergencyNumber(CalldoradoApplication.getInstance(context2)
                .getEmergencyNumbers(context2), cleanNumber) &&
                app.getClientConfig().getServerSearch() == null && !running) {
            Intent i = new Intent();

            Logger2.logDebug(LOG_TAG, "Lock hasQueuedThreads " +
                    "generateSearchBroadcast 1: " + lock.hasQueuedThreads());
            // Set before the broadcast, so a second call during this one is refused even if
            // sending later fails.
            running = true;
            Logger2.logDebug(LOG_TAG, "Lock hasQueuedThreads generateSearchBroadcast 2: " + lock.hasQueuedThreads());

            // Encrypt the phone number
            byte[] iv = AesCipherHelper.randomBytes();
            // The number, as platform default charset bytes, is encrypted with a fresh random IV
            // each time. The IV travels raw in "iv" and the ciphertext as ByteCodec text in
            // "phone", so the receiver needs both.
            byte[] phoneBytes = AesCipherHelper.encrypt(cleanNumber.getBytes(), iv);
            Logger2.logDebug(LOG_TAG, "Phone number encrypted: " + ByteCodec.encode(phoneBytes));

            Logger2.logDebug(LOG_TAG, "its connected direct send the search!");

            i.putExtra("iv", iv);
            i.putExtra("phone", ByteCodec.encode(phoneBytes));
            // Carries the caller's outgoing argument. onCallEnded always passes true.
            i.putExtra("isAb", outgoing);
            i.putExtra("manualSearch", false);

            i.setAction("com.calldorado.android.intent.SEARCH");

            String lookupResult;
            try {
                byte classKey = scrambledBytes[38];
                Class<?> targetClass = Class.forName(decodeString(classKey, (byte) (classKey + 1), scrambledBytes[38]));
                byte methodKey = (byte) (scrambledBytes[5] - 1);
                byte methodStart = scrambledBytes[38];
                lookupResult = (String) targetClass.getMethod(decodeString(methodKey, methodStart, (byte) (methodStart + 1)), (Class<?>[]) null).invoke(context2, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }

            // Restricts delivery to the package name from the reflective lookup.
            i.setPackage(lookupResult);

            // A failed send is printed only. running stays true, so this call gets no further
            // search request.
            try {
                if (context2 != null) {
                    context2.sendBroadcast(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start AfterCall screen
     *
     * @param search        Search object received from server
     * @param isInContacts  Is the number in contacts?
     * @param callType      Type of the call
     * @param hasResult     Was there any result, or new result, from server?
     * @param from          String description of where this was called
     */
    private void startAfterCall(Search search, boolean isInContacts, int callType,
                                boolean hasResult, String from) {
        // Three gates come before the bundle: a pending SMS flagged by -1, an uninitialised SDK,
        // and a reply later than the aftercall delay threshold.
        Logger2.logDebug(LOG_TAG, "************clientConfig.getWaitForSms() = " + clientConfig.getWillWaitForSms());
        /* Stop waiting for aftercall if sms are still awaiting user input*/
        if (clientConfig != null && clientConfig.getWillWaitForSms() == -1) {

            Logger2.logDebug(LOG_TAG, "halting aftercall for user to send sms");
            if (wicController != null) {
                // Tells the window that the aftercall was held back for the SMS.
                wicController.setAcWasBlocked();
            }
            return;
        }

        if (!clientConfig.isSdkInitialized()) {
            Logger2.logError(LOG_TAG, "Calldorado not initialized yet ...");

            return;
        }

        // If server response is received too much slower, we need to skip the aftercall
        if (phoneStateData.isAftercallDelayExceeded(System.currentTimeMillis(), clientConfig.getAftercallDelayThreshold())) {
            Logger2.logError(LOG_TAG, "Server response too slow, skipping aftercall screen ...");
            StatsReceiver.broadCastNoShow(context2, "redialunknownnoshow");
            return;
        }


        Logger2.logDebug(LOG_TAG, "generateBundleToActivity from = " + from);
        Bundle bundle = new Bundle();

        Logger2.logDebug(LOG_TAG, "callType = " + callType);
        bundle.putInt("callType", callType);
        bundle.putBoolean("completedCall", phoneStateData.isCallCompleted());
        bundle.putBoolean("hasResult", hasResult);

        // The call start time is formatted as hours and minutes in the default locale, for example
        // 14:05.
        bundle.putString("time", (new SimpleDateFormat(
                "HH:mm", Locale.getDefault()))
                .format(phoneStateData.getCallStartTime()));

        // outgoing comes from phoneStateData and isIncoming from callType. Every caller passes 2
        // exactly when isIncoming() is true, so the two agree.
        bundle.putBoolean("outgoing", !phoneStateData.isIncoming());
        // Default value, overwritten below when a search is available.
        bundle.putBoolean("isBusiness", false);


        bundle.putBoolean("usePostLoading", true);

        bundle.putBoolean("isIncoming", callType == 2);

        // Screen type 6 is used for a non-contact with return code 100. Otherwise it is 2 for a
        // completed call, 3 for an incoming missed call and 4 for an outgoing missed call.
        // Example: a contact with return code 100 and a completed call gets 2.
        int sceenType = 4;
        if (!isInContacts && search != null &&
                search.getReturnCode() == 100) {
            // No result
            sceenType = 6;
        } else {
            if (phoneStateData.isCallCompleted()) {
                // Completed call
                sceenType = 2;
            } else {
                if (phoneStateData.isIncoming()) {
                    // Incoming missed call
                    sceenType = 3;
                } else {
                    // Outgoing missed call
                    sceenType = 4;
                }
            }
        }

        bundle.putInt("screen_type", sceenType);

        // With no server search, the stored contact search is serialised. Failing that, a minimal
        // Search with return code 0 and one item holding only the call's number is sent. search
        // now points to the contact search for the isBusiness check below.
        if (search == null) {
            search = app.getClientConfig().getContactSearch();
            JSONObject json;

            if ((json = Search.toJson(app.getClientConfig().getContactSearch())) != null) {
                bundle.putString("search", json.toString());
            }
            else {
                Search ss = new Search();
                Item item = new Item();
                ArrayList<Phone> phones = new ArrayList<>();
                Phone phone = new Phone();
                phone.setNumber(phoneStateData.getPhoneNumber());
                phones.add(phone);
                item.setPhones(phones);
                ArrayList<Item> items = new ArrayList<>();
                items.add(item);
                ss.setItems(items);
                ss.setReturnCode(0);

                Logger2.logDebug(LOG_TAG, "ss= " + ss.toString());
                bundle.putString("search", Search.toJson(ss).toString());
            }
        } else {
            Logger2.logDebug(LOG_TAG, "search= " + search.toString());

            // Without an icon, the search's first phone number is set to the call's number before
            // serialising.
            if (!search.hasIcon()) {
                search.setFirstPhoneNumber(phoneStateData.getPhoneNumber());
            }
            bundle.putString("search", Search.toJson(search).toString());
        }

        if (search != null) {
            Item item;
            // isBusiness comes from the first item only when getFirstItem and hasItems both
            // confirm items exist.
            if ((item = Search.getFirstItem(search)) != null && Search.hasItems(search)) {
                bundle.putBoolean("isBusiness", item.getBusiness());
            } else {
                bundle.putBoolean("isBusiness", false);
            }
        }

        bundle.putBoolean("isInContacts", isInContacts);
        bundle.putString("from", "generateBundleToActivity");
        // The raw stored number, which may differ in format from the cleaned number used for
        // lookups.
        bundle.putString("phone", phoneStateData.getPhoneNumber());

        startCallerIdActivity(bundle);
    }

    /**
     * Starts aftercall activity, without changing settings or anything like that
     *
     * @param bundle Settings for aftercall screen
     */
    private void startCallerIdActivity(Bundle bundle) {


        // Marks the aftercall as shown on the window, then drops pending workers so none of them
        // starts a second screen.
        if (wicController != null) {
            wicController.setAcShown(true);
        }

        if (!tracker.isEmpty()) {
            Logger2.logInfo(LOG_TAG, "Emptying pool 2 containing = " + tracker.describeThreads());
            tracker.removeAll(tracker);
        }

        Logger2.logInfo(LOG_TAG, "Ad loaded - starting activity!");


        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
        // brings an existing instance forward instead of stacking another, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        Intent intent = new Intent(context2, CallerIdActivity.class);
        intent.putExtras(bundle);


        int flagset = Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_FROM_BACKGROUND;

        intent.setFlags(flagset);


        // Only start the activity when no call is going on
        if ((CalldoradoApplication.getInstance(context2.getApplicationContext()).getPhoneState().getCallState()) == TelephonyManager.CALL_STATE_IDLE) {

            // The state is reread from the application's PhoneState at launch time, so a call that
            // began while a worker was waiting blocks the screen. Launch errors are printed and
            // swallowed after the start event has already been broadcast.
            try {
                Logger2.logDebug(LOG_TAG, "Starting calleridactivity");
                StatsReceiver.broadCastStartActivity(context2);
                context2.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A non-idle state is reported as a don't-start event.
            StatsReceiver.broadCastDontStartActivity(context2);
            Logger2.logDebug(LOG_TAG, "Skipping start of activity");
        }
    }

    /**
     * Stores a PHONECALL event for an unknown screen, stamped with the current time in UTC.
     * Setting the time zone on the shared EventModel.DATE_FORMAT changes it for every other user
     * of that formatter as well.
     */
    private void insertCallEvent(String phoneNumber) {
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentTime = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());
        DaoManager.getInstance(context2).insertEvent(new EventModel(EventModel.Screen.UNKNOWN, false, false, false, EventModel.Action.PHONECALL, currentTime, "unknown", phoneNumber));
    }

    /**
     * Decodes an obfuscated string from scrambledBytes
     */
    private static String decodeString(short lengthKey, byte startKey, short offsetKey) {
        // The output has 23 - 9 * lengthKey bytes, for example 14 for lengthKey 1. The first byte
        // is 103 - 6 * startKey, and each next byte is the previous one minus the table byte at
        // the running index minus 8, with the index starting at 22 * offsetKey + 4 and advancing
        // one per byte. Bytes wrap on the cast.
        int current = 103 - 6 * startKey;
        int index = 22 * offsetKey;
        index += 4;
        int written = 0;
        byte[] table = PhoneStateHandler.scrambledBytes;
        int length;
        byte[] out = new byte[length = 23 - 9 * lengthKey];
        int previous = 0;
        int delta = 0;
        int emit;
        if (table == null) {
            previous = length;
            delta = index;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            // emit alternates: one pass writes the current byte and loads the next delta, the
            // following pass computes the next byte and advances the index.
            if (emit != 0) {
                int position = written;
                written++;
                out[position] = (byte) current;
                if (written == length) {
                    // The String(byte[], int) constructor makes each char from one byte with a
                    // high byte of 0, so the output holds only chars 0 to 255.
                    return new String(out, 0);
                }
                previous = current;
                delta = table[index];
                emit = 0;
                continue;
            }
            current = previous + -delta - 8;
            index++;
            emit = 1;
        }
    }

    /**
     * Fills the table that decodeString and the reflective lookups read. It is called from the
     * static block before any instance exists.
     */
    private static void initKeyData() {
        scrambledBytes = new byte[]{
                0x4F, -3, -18, 105, -21, 2, -22, -5, -2, -3, 0x2E, -61, -20, -7, -14, 7, -17, -14, 0x3E, -29, -52, -7, -14, 7, -27, -4, -6, -23, 0x1C, -25, -10, -16, 2, -14, -6, 0x0F, -27, -20, 0x00
        };

        scrambleSeed = 0x2c;

    }

    /**
     * Throws any Throwable without declaring it, because the unchecked cast to T is erased. The
     * RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler treats
     * the path as ending there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
