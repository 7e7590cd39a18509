/*
 * Runs the SDK's background collection in one of two ways chosen by API level. On API 25 and below
 * it acts as a started service: onStartCommand registers two local receivers and starts or
 * restarts collection, and onDestroy unregisters them and stops the SDK unless a stop was already
 * requested. On newer levels the work arrives through onStartJob, which restarts collection if the
 * SDK is initialized or otherwise sends a running-check broadcast and, three seconds later, starts
 * from the stored deployment key. The registration flags and stopRequested are shared between
 * these callbacks and the two receivers.
 */
package com.pritavex.core.sdk.framework;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/**
 * {@link Service} implementation for the Tutela SDK.
 */
public class TutelaSDKService extends CompatJobService {

    private static final String LOG_TAG = "TutelaSDKService";

    /**
     * Tracks commandReceiver so that register and unregister each take effect at most once per
     * pairing.
     */
    private boolean receiverOneRegistered = false;
    /**
     * Tracks shutdownReceiver in the same way.
     */
    private boolean receiverTwoRegistered = false;

    /**
     * Set when a receiver asks the service to stop, so that onDestroy skips stopping the SDK a
     * second time.
     */
    private boolean stopRequested = false;

    @Override
    public void onDestroy() {
        try {
            // Only the started-service path has teardown work; on API 26 and above this method
            // does nothing.
            if (Build.VERSION.SDK_INT <= 25) {
                // The field is copied because it is reset below before the background task may
                // run; reading the field inside the task could see false and stop the SDK anyway.
                final boolean wasStopRequested = stopRequested;
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!wasStopRequested) {
                                if (SdkState.isInitialized() && SdkState.isCollectionRunning()) {
                                    AutomatedCollection.stopSdk(true, true);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
                        }
                    }
                });
                // Unregistering stops a destroyed instance from still receiving local broadcasts.
                unregisterShutdownReceiver(getApplicationContext());
                unregisterCommandReceiver(getApplicationContext());
                stopRequested = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26 and above, start commands are left to CompatJobService's handling.
        if (Build.VERSION.SDK_INT > 25) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            try {
                // Both registrations are guarded by flags, so repeated start commands do not
                // register twice.
                registerShutdownReceiver(getApplicationContext());
                registerCommandReceiver(getApplicationContext());
                // An uninitialized SDK is started from the stored deployment key; an initialized
                // one is checked and restarted. Both run off the calling thread.
                if (!SdkState.isInitialized()) {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                final String deploymentKey = PreferenceUtils
                                        .getDeploymentKey(getApplicationContext());

                                AutomatedCollection.startFromCreate(deploymentKey, getApplication());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AutomatedCollection.checkInitialized();
                                AutomatedCollection.startSdk(true);
                            } catch (Exception e) {
                                Log.e(LOG_TAG, String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
                // START_STICKY asks the system to recreate the service after it is killed; if
                // setup throws, START_NOT_STICKY is returned instead.
                return START_STICKY;
            } catch (Exception e) {
                e.printStackTrace();
                return START_NOT_STICKY;
            }

        }
    }

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Defaults to false when the intent carries no such extra.
                boolean stopRequest = intent.getBooleanExtra(BundleKeys.getStopRequestExtra(), false);
                // Below API 26, a true extra stops collection if it is running and then restarts
                // it, while a false extra stops the whole service.
                if (Build.VERSION.SDK_INT < 26) {
                    if (stopRequest) {
                        try {
                            if (SdkState.isInitialized()) {
                                if (SdkState.isCollectionRunning()) {
                                    AutomatedCollection.stopCollection(true, false,
                                            false, false);
                                }
                                AutomatedCollection.checkInitialized();
                                AutomatedCollection.startSdk(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Set before stopSelf so that onDestroy sees it and does not stop the SDK
                        // again.
                        stopRequested = true;
                        stopSelf();
                    }
                }

                else {
                    // On API 26 and above the receiver handles one broadcast: it unregisters
                    // itself, then either starts collection if it is idle (true extra) or cancels
                    // the scheduled job (false extra).
                    unregisterCommandReceiver(getApplicationContext());
                    if (stopRequest) {
                        startSdkIfInactive();
                    }
                    else {
                        SdkRunningCheck.cancelJob(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void registerCommandReceiver(Context context) {
        if (!receiverOneRegistered) {
            // Listens on the start action, with LocalBroadcaster delivering within the app.
            final IntentFilter intentFilter = new IntentFilter(BundleKeys.getStartAction());
            LocalBroadcaster.getInstance(context).registerReceiver(commandReceiver,
                    intentFilter);
            receiverOneRegistered = true;
        }
    }

    private void unregisterCommandReceiver(Context context) {
        if (receiverOneRegistered) {
            LocalBroadcaster.getInstance(context).unregisterReceiver(commandReceiver);
            receiverOneRegistered = false;
        }
    }

    private void registerShutdownReceiver(Context context) {
        if (!receiverTwoRegistered) {
            // Listens on the stop action.
            final IntentFilter shutdownFilter = new IntentFilter(BundleKeys.getStopAction());
            LocalBroadcaster.getInstance(context).registerReceiver(shutdownReceiver, shutdownFilter);
            receiverTwoRegistered = true;
        }
    }

    private void unregisterShutdownReceiver(Context context) {
        if (receiverTwoRegistered) {
            LocalBroadcaster.getInstance(context).unregisterReceiver(shutdownReceiver);
            receiverTwoRegistered = false;
        }
    }

    private final BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, then takes the same stop path as the command receiver's
            // false branch.
            unregisterShutdownReceiver(context);
            stopRequested = true;
            stopSelf();
        }
    };

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The work runs on TaskExecutor; returning true tells the scheduler the job stays active
        // until jobFinished is called.
        Runnable run = new Runnable() {

            @Override
            public void run() {
                try {
                    if (SdkState.isInitialized()) {
                        startSdkIfInactive();
                        // Passing false to jobFinished asks for no reschedule.
                        jobFinished(params, false);
                    } else {
                        // Before the SDK is initialized, both receivers are registered so that
                        // replies to the running-check broadcast can be handled.
                        registerCommandReceiver(getApplicationContext());
                        SdkRunningCheck.registerReceiver2(getApplicationContext());
                        startFromJob(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the job is still marked finished so the scheduler does not keep
                    // it open.
                    try {
                        jobFinished(params, false);
                    } catch (Exception ex) {
                        Log.e(LOG_TAG, "Failed to finish job.");
                    }
                }
            }
        };
        TaskExecutor.execute(run);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }

    private void startSdkIfInactive() {
        // Skips startSdk while collection is already running.
        if (!SdkState.isCollectionRunning()) {
            AutomatedCollection.startSdk(true);
        }
    }

    private void startFromJob(final JobParameters params) {
        // The flag stays false during the wait and is set to true once the delayed check below has
        // run.
        SdkRunningCheck.setInitTimeoutPassed(false);
        // The delayed task reads isSdkRunning three seconds after this request; if that is true it
        // starts from the stored key, and otherwise it cancels the job.
        SdkRunningCheck.sendRequestBroadcast(getApplicationContext());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (SdkRunningCheck.isSdkRunning()) {
                        final String deploymentKey = PreferenceUtils
                                .getDeploymentKey(getApplicationContext());
                        AutomatedCollection.startFromCreate(deploymentKey, getApplication());
                    }
                    else {
                        Log.w(LOG_TAG, "Tutela start aborted #E4");
                        SdkRunningCheck.cancelJob(getApplicationContext());
                    }
                    SdkRunningCheck.setInitTimeoutPassed(true);
                    jobFinished(params, false);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Tutela start aborted #E5");
                }
            }
        };
        // Give the running-check broadcast time to be answered before starting.
        TaskExecutor.postDelayed(run, 3000L);
    }
}
