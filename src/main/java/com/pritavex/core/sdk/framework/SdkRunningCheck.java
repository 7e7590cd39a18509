/*
 * Works out which of several apps carrying this SDK keeps running it, using broadcasts between
 * them. registerReceiver2 records a start timestamp and listens for request and response actions.
 * sendRequestBroadcast and sendResponseBroadcast send this app's package string together with that
 * timestamp. When an incoming broadcast carries an earlier timestamp, this instance unregisters
 * and clears sdkRunning, and once initTimeoutPassed is set it also stops the SDK, cancels the
 * periodic job or flags a stop request. A request with a later or equal timestamp is answered with
 * a response.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * This class monitors to see if SDK is running in more than one application
 */

class SdkRunningCheck {
    protected static final String REQUEST_ACTION = "REQUEST_SDK_RUNNING_ACTION";
    protected static final String RESPONSE_ACTION = "RESPONSE_SDK_RUNNING_ACTION";
    protected static final String REQUEST_TS_EXTRA = "REQUEST_SDK_RUNNING_TS_EXTRA";
    protected static final String REQUEST_PACKAGE_EXTRA = "REQUEST_SDK_RUNNING_PACKAGE_EXTRA";
    protected static final int RESPONSE_TIMEOUT_MS = 3000;
    /**
     * One fixed id ties scheduleJob, needsJobScheduling and cancelJob to the same scheduled job.
     */
    private static final int JOB_ID = 11195028;

    // encoded data for the reflective lookups in the broadcast senders
    private static byte[] encodedNames = {5, -101, 4, -112, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
            -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    private static int nameKey = 229;

    /**
     * Gates the stop actions in onReceive: before this is set, an instance that stands down only
     * unregisters and clears sdkRunning.
     */
    private static boolean initTimeoutPassed = false;

    private static boolean receiverRegistered = false;
    /**
     * Holds the time of the last registerReceiver2 call and is reset to 0 on unregister; both send
     * methods put this value in the broadcast, so call them after registering or peers receive 0.
     */
    private static long requestTimestamp = 0;

    /**
     * Starts true and is set back to true by each new registration, so a stand-down lasts only
     * until registerReceiver2 runs again.
     */
    private static boolean sdkRunning = true;
    private static BroadcastReceiver sdkRunningReceiver = new BroadcastReceiver() {
        // encoded data for the reflective lookup in onReceive
        private final byte[] receiverNames = {13, -91, 94, 57, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
                -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        private int receiverKey = 91;

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                //check if the package sending the request is this package, and if so, ignore it
                if (intent.getStringExtra(REQUEST_PACKAGE_EXTRA) != null) {
                    String senderPackage = intent.getStringExtra(REQUEST_PACKAGE_EXTRA);
                    Object ownPackage;
                    try {
                        byte classSeed = (byte) (receiverKey & 5);
                        Class ownerClass = Class.forName(decode(classSeed, classSeed, (byte) -classSeed));
                        byte methodSeed = receiverNames[38];
                        ownPackage = ownerClass.getMethod(decode(methodSeed, methodSeed, (byte) -receiverNames[4]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        // Reflection wraps errors thrown by the invoked method, so the cause is
                        // rethrown when present and the outer catch then passes it on unchecked
                        // through sneakyThrow.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (senderPackage.equals(ownPackage)) {
                        return;
                    }
                }

                if(intent.getAction().equals(REQUEST_ACTION)) {

                    // The default is this instance's own timestamp, so a broadcast without the
                    // extra compares equal and is not treated as earlier. Example: own 1000,
                    // incoming 900 means stand down; incoming 1100 gets a response.
                    if(intent.getLongExtra(REQUEST_TS_EXTRA, requestTimestamp) < requestTimestamp) {
                        // the sender started its check earlier, so this instance stands down
                        unregisterReceiver2(context);
                        sdkRunning = false;
                        // Only one stop path runs: a running SDK is stopped, otherwise a pending
                        // job is cancelled, otherwise a stop is requested for later.
                        if(initTimeoutPassed) {
                            if(SdkState.isInitialized()) {
                                try {
                                    AutomatedCollection.stopSdk(false, true);
                                } catch (TUException e) {
                                    e.printStackTrace();
                                }
                            } else if(needsJobScheduling(context)){
                                cancelJob(context);
                            } else {
                                SdkState.setStopRequested(true);
                            }
                        }
                    } else {
                        // this app started its check first, so answer the sender
                        sendResponseBroadcast(context);
                    }
                } else if(intent.getAction().equals(RESPONSE_ACTION)) {
                    // A response from an instance that started later is ignored; only an earlier
                    // timestamp makes this instance stand down.
                    if(intent.getLongExtra(REQUEST_TS_EXTRA, requestTimestamp) < requestTimestamp) {
                        // the sender started its check earlier, so this instance stands down
                        unregisterReceiver2(context);
                        sdkRunning = false;
                        if(initTimeoutPassed) {
                            if(SdkState.isInitialized()) {
                                try {
                                    AutomatedCollection.stopSdk(false, true);
                                } catch (TUException e) {
                                    e.printStackTrace();
                                }
                            } else if(needsJobScheduling(context)){
                                cancelJob(context);
                            } else {
                                SdkState.setStopRequested(true);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // Builds a string of 9 * lengthSeed + 14 bytes from receiverNames. The first byte is 103 -
        // 6 * valueSeed, and each following byte is the previous byte minus the next table entry
        // minus 8. Table entries are read starting at index + 5, and every byte becomes one char
        // with a zero high byte.
        private String decode(byte valueSeed, byte lengthSeed, int index) {
            int length = 9 * lengthSeed;
            length += 14;
            int value = 103 - 6 * valueSeed;
            byte[] data = receiverNames;
            int position = 0;
            index += 4;
            byte[] out = new byte[length];
            int previous = 0;
            int delta = 0;
            int emit;
            if (data == null) {
                previous = length;
                delta = index;
                emit = 0;
            } else {
                emit = 1;
            }
            while (true) {
                if (emit != 0) {
                    out[position] = (byte) value;
                    if (++position == length) {
                        return new String(out, 0);
                    }
                    index++;
                    previous = value;
                    delta = data[index];
                    emit = 0;
                    continue;
                }
                value = previous + -delta - 8;
                emit = 1;
            }
        }
    };

    /**
     * Method to be used to set the status of the init timeout
     *
     * @param initTimeoutPassed boolean indicating is initTimeout time period has elapsed
     */
    protected static void setInitTimeoutPassed(boolean initTimeoutPassed) {
        SdkRunningCheck.initTimeoutPassed = initTimeoutPassed;
    }

    /**
     * Method to be used to check if this app is the only SDK running on the device
     *
     * @return false once another app running the SDK has been detected
     */
    protected static boolean isSdkRunning() {
        return sdkRunning;
    }

    /**
     * Method to be used to schedule job for init check
     * @param context
     */
    @TargetApi(26)
    protected static void scheduleJob(Context context) {
        // Schedules only when no job with JOB_ID is pending, so repeated calls do not replace it;
        // the period is 1000 * 60 * 15 = 900000 ms, which is 15 minutes.
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
        if (scheduler != null && scheduler.getPendingJob(JOB_ID) == null) {
            ComponentName serviceName = new ComponentName(context, TutelaSDKService.class);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceName);
            builder.setPeriodic(1000 * 60 * 15);
            scheduler.schedule(builder.build());
        }
    }

    /**
     * Method to be used to check if the job for init check is still pending.
     * Also true when no scheduler is available or the check fails.
     * Always false below API 26.
     * @param context
     */
    @TargetApi(26)
    protected static boolean needsJobScheduling(Context context) {
        try {
            if (Build.VERSION.SDK_INT <= 25) {
                return false;
            }
            JobScheduler scheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
            // Both a missing scheduler and a pending job return true, which sends the receiver to
            // cancelJob.
            if (scheduler == null || scheduler.getPendingJob(JOB_ID) != null) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return true;
        }
    }

    /**
     * Method to be used to cancel job for init check
     * @param context
     */
    @TargetApi(26)
    protected static void cancelJob(Context context) {
        try {
            if (Build.VERSION.SDK_INT > 25) {
                JobScheduler scheduler = (JobScheduler) context.getSystemService(JobScheduler.class);
                if (scheduler != null) {
                    scheduler.cancel(JOB_ID);
                    // The receiver is unregistered only when a scheduler was found and the job was
                    // cancelled.
                    unregisterReceiver2(context);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Method to be used to register receiver for sdk running check
     * @param context
     */
    protected static void registerReceiver2(Context context) {
        // The guard makes repeated registration do nothing, keeping the first timestamp.
        // Broadcasts are handled on the TaskExecutor handler instead of the main thread.
        if(!receiverRegistered) {
            sdkRunning = true;
            IntentFilter filter = new IntentFilter(REQUEST_ACTION);
            filter.addAction(RESPONSE_ACTION);
            context.getApplicationContext().registerReceiver(sdkRunningReceiver, filter, null, TaskExecutor.getHandler());

            requestTimestamp = System.currentTimeMillis();
            receiverRegistered = true;
        }
    }

    /**
     * Method to be used to unregister receiver for sdk running check
     * @param context
     */
    protected static void unregisterReceiver2(Context context) {
        if(receiverRegistered) {
            // The timestamp is cleared before unregistering so a later registration always records
            // a fresh one.
            requestTimestamp = 0;
            context.getApplicationContext().unregisterReceiver(sdkRunningReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Announces this app to every receiver of REQUEST_ACTION, sending the package string returned
     * by the reflective call and the current requestTimestamp.
     */
    protected static void sendRequestBroadcast(Context context) {
        try {
            Intent intent = new Intent(REQUEST_ACTION);
            String packageName;
            try {
                byte classSeed = encodedNames[38];
                Class ownerClass = Class.forName(decodeName(classSeed, classSeed, (byte) (classSeed + 1)));
                byte methodSeed = (byte) (nameKey & 3);
                packageName = (String) ownerClass.getMethod(decodeName(methodSeed, methodSeed, encodedNames[38]), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.putExtra(REQUEST_PACKAGE_EXTRA, packageName);
            intent.putExtra(REQUEST_TS_EXTRA, requestTimestamp);
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sent from onReceive as the reply to a later request; it carries the same extras under
     * RESPONSE_ACTION, which makes that sender stand down.
     */
    protected static void sendResponseBroadcast(Context context) {
        try {
            Intent intent = new Intent(RESPONSE_ACTION);
            String packageName;
            try {
                byte classSeed = encodedNames[38];
                Class ownerClass = Class.forName(decodeName(classSeed, classSeed, (byte) (classSeed + 1)));
                byte methodSeed = (byte) (nameKey & 3);
                packageName = (String) ownerClass.getMethod(decodeName(methodSeed, methodSeed, encodedNames[38]), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.putExtra(REQUEST_PACKAGE_EXTRA, packageName);
            intent.putExtra(REQUEST_TS_EXTRA, requestTimestamp);
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a string of 9 * lengthSeed + 14 bytes from encodedNames. The first byte is 6 *
     * valueSeed + 97, and each following byte is the previous byte plus the next table entry minus
     * 8. Reading starts at 22 * indexSeed + 4, and the loop returns once the last slot is filled.
     */
    private static String decodeName(short valueSeed, short indexSeed, int lengthSeed) {
        byte[] data = encodedNames;
        int index = 22 * indexSeed;
        index += 4;
        int position = 0;
        int value = 6 * valueSeed;
        value += 97;
        int last = 9 * lengthSeed;
        last += 14;
        byte[] out = new byte[last];
        last--;
        int previous = 0;
        int delta = 0;
        int emit;
        if (data == null) {
            previous = value;
            delta = index;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                out[position] = (byte) value;
                if (position == last) {
                    return new String(out, 0);
                }
                position++;
                previous = value;
                delta = data[index];
                emit = 0;
                continue;
            }
            index++;
            value = previous + delta - 8;
            emit = 1;
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the throwable leaves unchanged even if
        // checked; the return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
