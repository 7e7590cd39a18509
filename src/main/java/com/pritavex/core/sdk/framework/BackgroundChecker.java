/*
 * Tracks whether the host app is in the foreground by recording each activity's started or stopped
 * state from lifecycle callbacks, handling every callback on TaskExecutor rather than the calling
 * thread. When all recorded activities are stopped it marks the app as in background, may
 * re-request location updates, and remembers whether the SDK should resume later. When an activity
 * starts again with that refresh pending, it resumes the SDK with the deployment key. A
 * configuration change sets a flag that makes the next start be skipped. registerCallbacks must
 * run first; it also installs a receiver that stops collection on power-off.
 */
package com.pritavex.core.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

class BackgroundChecker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "TNAT_SDK_BackgroundCheck";

    /**
     * Last state passed to onBackgroundStateChanged; shared static state read by isInBackground
     * and checkBackgroundState.
     */
    private static boolean inBackground = false;

    /**
     * Set on the executor by onConfigurationChanged; while true, stops are not recorded, and the
     * next start is skipped and clears it.
     */
    private static boolean configChanged = false;

    private static boolean isConfigChanged() {
        return configChanged;
    }

    private static void setConfigChanged(Boolean isConfigChanged) {
        BackgroundChecker.configChanged = isConfigChanged;
    }

    private static ConfigurationCallbacks componentCallbacks = new ConfigurationCallbacks();

    /**
     * Set on entering background when collection is running or a DSC download is pending; consumed
     * by the next foreground check, which resumes the SDK.
     */
    private static boolean pendingRefresh = false;

    /**
     * Throws for a null app or for API levels below ICE_CREAM_SANDWICH; does nothing when SdkState
     * already reports registration.
     */
    static void registerCallbacks(Application app, BackgroundChecker backgroundChecker) throws TUException {

        if (app == null) throw new TUException("This device is currently not registered." +
                " Please register the SDK using the API call provided to continue.");

        if (!SdkState.isRegistered()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                SdkState.setApplication(app);
                app.registerComponentCallbacks(componentCallbacks);
                app.registerActivityLifecycleCallbacks(backgroundChecker);
                // Marking registered here makes a repeated call a no-op, so callbacks and the
                // shutdown receiver are added only once.
                SdkState.setRegistered(true);

                registerShutdownReceiver(app.getApplicationContext());
            } else {
                throw new TUException("This device is currently not supported.");
            }
        }
    }

    private static void registerShutdownReceiver(Context context) {
        //for quick boot
        try {
            final String shutdownAction = Intent.ACTION_SHUTDOWN;
            final String quickBootAction = "android.intent.action.QUICKBOOT_POWEROFF";
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(shutdownAction);
            mFilter.addAction(quickBootAction);
            // The receiver runs on TaskExecutor's handler with no broadcast permission; any
            // registration failure is only logged.
            context.registerReceiver(shutdownReceiver, mFilter,
                    null, TaskExecutor.getHandler());
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(
                    TAG,
                    e.getMessage(),
                    e);
        }
    }

    /**
     * Android throws if the receiver was never registered; that case is logged instead of
     * propagated.
     */
    private static void unregisterShutdownReceiver(Context context) {
        try {
            context.unregisterReceiver(shutdownReceiver);
        } catch (Exception e) {
            SdkLogger2.logWithThrowable(
                    TAG,
                    "Unregister shutdown: " + e.getMessage(),
                    e);
        }
    }

    private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        private String shutdownAction = Intent.ACTION_SHUTDOWN;
        private String quickBootAction = "android.intent.action.QUICKBOOT_POWEROFF";

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Either power-off action stops collection; any other action is ignored.
            if (intent.getAction().equals(shutdownAction) ||
                    intent.getAction().equals(quickBootAction)) {
                SdkLogger2.logInfo(TAG, "Phone is shutting down");
                AutomatedCollection.stopCollection(true, false, true, false);
            }
        }
    };

    static void unregisterCallbacks(Application app, BackgroundChecker backgroundChecker) throws TUException {

        if (app == null) throw new TUException("This device is currently not registered." +
                " Please register the SDK using the API call provided to continue.");

        // A second unregister call, or one before registering, returns here without touching the
        // callbacks.
        if (!SdkState.isRegistered()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            app.unregisterComponentCallbacks(componentCallbacks);
            app.unregisterActivityLifecycleCallbacks(backgroundChecker);
            SdkState.setRegistered(false);
            unregisterShutdownReceiver(app.getApplicationContext());
        } else {
            throw new TUException("This device is currently not supported.");
        }
    }

    /**
     * The location request happens only on API levels above LOLLIPOP_MR1, while tracking and
     * collection run, the Google location client is connected or connecting, and the provider's
     * background mode differs from the new state.
     */
    static void onBackgroundStateChanged(boolean isInBackground, boolean requestUpdate) {

        inBackground = isInBackground;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && LocationTracker.isTracking()
                && SdkState.isCollectionRunning()
                && (LocationProvider.isGoogleConnected()
                || LocationProvider.isGoogleConnecting())
                && LocationProvider.isBackground() != inBackground) {

            AutomatedCollection.requestLocationUpdates();
        }

        // Both calls in this class pass false for requestUpdate, so only outside callers can set
        // pendingRefresh through this path.
        if (requestUpdate && isInBackground) {
            pendingRefresh = true;
        }
    }

    static boolean isInBackground() {
        return inBackground;
    }

    /**
     * Holds whether an activity is currently started or stopped.
     * <br>{@code activity's local class name} -> 1 = Started, 0 = Stopped
     */
    static HashMap<String, Integer> activityStates = new HashMap<>();

    /**
     * The map is static, so constructing another instance discards all recorded activity states.
     */
    protected BackgroundChecker() {
        initActivityStates();
    }

    private void initActivityStates() {
        activityStates = new HashMap<>();
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // Moved to the executor so the static map and flags are updated there rather than on the
        // caller's thread.
        TaskExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Keyed by local class name, so two live instances of one activity class share
                    // an entry and the latest event wins.
                    if (!isConfigChanged()) {
                        activityStates.put(activity.getLocalClassName(), 1);
                        checkBackgroundState();
                    } else {
                        setConfigChanged(false);
                    }
                } catch (Exception e) {
                    SdkLogger2.logWithThrowable("onActivityStarted",
                            "Error in onActivityStarted: " + e.getMessage(), e);
                }
            }
        });
    }

    public void onActivityStopped(final Activity activity) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                try {
                    // Unlike a start, a stop seen during a configuration change leaves the flag
                    // set.
                    if (!isConfigChanged()) {
                        activityStates.put(activity.getLocalClassName(), 0);
                        checkBackgroundState();
                    }
                } catch (Exception e) {
                    SdkLogger2.logWithThrowable("onActivityStopped",
                            "Error in onActivityStopped: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Returns true for an empty map, so the first check before any start counts as background.
     */
    static boolean allActivitiesStopped() {
        for (Map.Entry<String, Integer> ent : activityStates.entrySet()) {
            if (activityStates.get(ent.getKey()) == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Three outcomes: all stopped enters background; otherwise a pending refresh resumes the SDK;
     * otherwise a prior background state flips back to foreground.
     */
    private static void checkBackgroundState() {
        try {
            if (allActivitiesStopped()) {

                SdkLogger2.logErrorWithCode(
                        LogLevel.INFO.lowCode,
                        TAG,
                        "Application has entered background",
                        null);

                onBackgroundStateChanged(true, false);

                // Overwrites any earlier value, so the refresh is pending only if collection or a
                // download is active at this moment.
                pendingRefresh = SdkState.isCollectionRunning() || AutomatedCollection.dscDownloadPending;

            } else if (pendingRefresh) {

                pendingRefresh = false;

                // An empty in-memory key is reloaded from preferences before resuming, so the
                // resume call receives the stored key.
                if (SdkState.getDeploymentKey().equals("")) {
                    SdkState.setDeploymentKey(PreferenceUtils.getDeploymentKey(
                            SdkState.getContext()));
                }

                AutomatedCollection.resumeSdkOnForeground(SdkState.getContext(), SdkState.getDeploymentKey());
            } else if (inBackground) {
                onBackgroundStateChanged(false, false);
            }
        } catch (Exception e) {
            // Failures here are printed to the stack trace rather than sent to SdkLogger2.
            e.printStackTrace();
        }
    }

    /**
     * Only onConfigurationChanged acts; the memory callbacks are empty.
     */
    protected static class ConfigurationCallbacks implements ComponentCallbacks2 {

        public void onLowMemory() {
        }

        /**
         * Sets the flag on the executor, so it is ordered with the queued activity callbacks
         * rather than applied immediately.
         */
        public void onConfigurationChanged(final Configuration newConfig) {
            TaskExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        setConfigChanged(true);
                        SdkLogger2.logInfo("ConfigurationChanged", "The configurationChanged has changed");
                    } catch (Exception e) {
                        SdkLogger2.logWithThrowable("onConfigurationChanged",
                                "Error in onConfigurationChanged: " + e.getMessage(), e);
                    }

                }
            });
        }

        public void onTrimMemory(int level) {
        }
    }
}
