/*
 * Implements the SDK's public entry points: checking initialization input, deciding through shared
 * preferences whether this app's SDK copy may run on the device, and turning the supplied key into
 * a running deployment. Each initialize call validates its arguments and posts an InitRunnable to
 * TaskExecutor. That runnable runs canRegister, then either registers at once (API 25 and below)
 * or first asks SdkRunningCheck about other instances and waits 3 seconds. Registration results
 * arrive on initResultReceiver, which retries with the delays in retryDelaysMs or starts the
 * deployment flow; serviceStateReceiver then starts the service or schedules a job and broadcasts
 * the final status to the host app. The instance flags, the stored application and several
 * preference keys are shared by these steps, and setConfig only succeeds before any of the init or
 * service receivers is registered.
 */
package com.pritavex.core.sdk.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds per-process state for one SDK instance; most private methods dereference application, so
 * they assume an initialize method has already stored it.
 */
class TutelaSDKStandard implements TutelaSDK {
    /**
     * Track whether initResultReceiver and serviceStateReceiver are registered, so that repeated
     * register or unregister calls do nothing; setConfig refuses new configuration once either is
     * true.
     */
    private boolean initReceiverRegistered = false, serviceReceiverRegistered = false;
    private final String logTag = getClass().getName();
    /**
     * Registration retry delays, indexed by the stored retry counter: the first failed result
     * waits 2000 ms, the second 4000 ms, and a third failure gives up, so at most two retries
     * follow the first attempt.
     */
    private final int[] retryDelaysMs = {2000, 4000};
    /**
     * 259200000 ms is 72 hours; canRegister uses it as the window after the last recorded run
     * before a non-priority instance may reset the priority list.
     */
    private static final int THREE_DAYS_MS = 259200000;
    /**
     * Set by the initialize methods and read by receivers and helpers; broadcastDeploymentStatus
     * is the only user that checks it for null.
     */
    private Application application = null;
    /**
     * Default configuration, used for the referrer until setConfig replaces it.
     */
    private TutelaSDKConfig config = TutelaSDKConfig.builder().build();
    /**
     * Guards against concurrent registrations; it is volatile because the initialize methods read
     * it on the caller's thread while TaskExecutor tasks and receivers write it.
     */
    private volatile boolean initInProgress = false;

    /**
     * Starts TutelaSDKService explicitly; any exception from startService is logged and not
     * rethrown, so callers get no failure signal.
     */
    private void startTutelaService(Context context) {
        try {
            context.startService(new Intent(context.getApplicationContext(), TutelaSDKService.class));
        } catch (Exception e) {
            Log.e(logTag, "Error Starting TutelaSDK service: " + e.getMessage());
        }
    }


    /**
     * Deprecated overload; the context argument is ignored and the shared stop path is used.
     */
    @Override
    @Deprecated
    public void stopTutelaService(Context cont) {
        // Both stop overloads end up in the same background stop.
        this.stopService();
    }

    @Override
    public void stopTutelaService() {
        this.stopService();
    }

    /**
     * Posts the SDK stop to TaskExecutor, so the actual stop happens later, off the calling
     * thread.
     */
    private void stopService() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two true flags are passed straight to AutomatedCollection.stopSdk;
                    // failures there are printed and swallowed.
                    AutomatedCollection.stopSdk(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The flag is cleared immediately on the caller's thread, before the posted stop has run,
        // so a following initialize call is not blocked by it.
        initInProgress = false;
    }

    @Override
    public boolean isTutelaServiceActive(Context cont) {
        // Delegates to isServiceActive, which scans running services below Android O and asks
        // SdkRunningCheck on newer versions.
        return isServiceActive(cont);
    }


    /**
     * Receives the outcome of a DeploymentKeyRegistration call as an AppSession stored under the
     * success key; it decides between retrying, giving up and starting the deployment flow.
     */
    private final BroadcastReceiver initResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The extras bundle is read outside the try block, so an intent without extras fails
            // before any of the handling below.
            Serializable initBundle = bundle.getSerializable(ActionNames.getDeploymentKeySuccess());
            try {
                if (initBundle instanceof AppSession) {
                    AppSession tutInit = (AppSession) initBundle;
                    boolean initSuccess = tutInit.getSuccessful();
                    // Failed registration: the stored retry counter decides the branch. With two
                    // delays, counter 0 or 1 schedules another attempt and counter 2 ends the
                    // retries.
                    if (!initSuccess) {
                        int initLen = retryDelaysMs.length;
                        int retryAttempts = getRetryAttempts(tutInit.getApplication().getApplicationContext());
                        if (retryAttempts < initLen) {
                            //retry the request
                            retryRegistration(tutInit);
                            // Returning here keeps the receiver registered so the retried
                            // registration's result arrives on it as well.
                            return;
                        } else {
                            //reset the retry attempts counter
                            resetRetryAttempts(tutInit.getApplication().getApplicationContext());
                            initInProgress = false;
                            broadcastDeploymentStatus(initSuccess);
                            PreferenceUtils.setInitializingSdkId(application.getApplicationContext(), -1);
                        }
                    } else {
                        //reset the retry attempts counter
                        resetRetryAttempts(tutInit.getApplication().getApplicationContext());
                        // Success: the deployment key carried in the session starts the deployment
                        // flow, which also clears initInProgress.
                        startDeploymentKeyFlow(tutInit.getDepKey());
                    }
                } else {
                    // Any payload that is not an AppSession is treated as a failure and cleans up:
                    // the init receiver, the initializing claim and, if registered, the service
                    // receiver.
                    unregisterInitReceiver(context);
                    PreferenceUtils.setInitializingSdkId(application.getApplicationContext(), -1);
                    if (serviceReceiverRegistered) {
                        unregisterServiceReceiver();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after a success, a final failure or an exception; a pending retry returned
            // earlier, so the receiver is never dropped while a retry is waiting.
            unregisterInitReceiver(context);

        }

        // Rebuilds a fresh AppSession from the failed one's fields so the retry uses the same
        // application, keys, flags and referrer.
        private void retryRegistration(AppSession tutInit) {
            try {
                AppSession retryInit = new AppSession(tutInit.getApplication(), tutInit.getDepKey(), tutInit.getKey(), tutInit.isFromCreate(), tutInit.isShouldBroadcast(), tutInit.getReferrer());
                scheduleRegistration(retryInit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * The delay is picked from the counter before posting and the counter is incremented only when
     * the task runs; callers must ensure the counter is below retryDelaysMs.length, which
     * initResultReceiver checks, or the array index fails.
     */
    private void scheduleRegistration(final AppSession appSession) {
        int attempt = getRetryAttempts(appSession.getApplication().getApplicationContext());
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //increase retry attempts counter
                    incrementRetryAttempts(appSession.getApplication().getApplicationContext());
                    // A non-null referrer selects the referrer variant of registration, the same
                    // choice startRegistration makes.
                    if (appSession.getReferrer() != null) {
                        DeploymentKeyRegistration.registerWithReferrer(appSession.getApplication(), appSession.getKey(), appSession.getReferrer());
                    } else {
                        DeploymentKeyRegistration.register(appSession.getApplication(), appSession.getKey());
                    }
                } catch (Exception e) {
                    // Errors here are only logged; nothing schedules another attempt, since
                    // further retries are only started by initResultReceiver.
                    Log.w(logTag, "Norvale registration exception #E6:" + e.getMessage());
                }
            }
        }, retryDelaysMs[attempt]);
    }


    /**
     * Initializes the SDK with an API key.
     *
     * @param apiKey the api key
     * @param application           the application. Cannot be left {@code null}.
     * @throws TUException thrown if initialization fails
     */

    @Override
    public void initializeWithApiKey(String apiKey, Application application, boolean consentToUseLocation) throws TUException {

        // Checked before userConsent, which would otherwise dereference the null application.
        if (application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        }

        // Consent is saved on TaskExecutor, then the two-argument overload performs the normal
        // validation and init.
        userConsent(application.getApplicationContext(), consentToUseLocation);
        this.initializeWithApiKey(apiKey, application);
    }


    /**
     * Initializes the SDK with an API key.
     *
     * @param apiKey the api key
     * @param application           the application. Cannot be left {@code null}.
     * @throws TUException thrown if initialization fails
     */

    @Override
    public void initializeWithApiKey(String apiKey, Application application) throws TUException {
        // The reference is stored before the null check, so a null argument also clears any
        // previously stored application.
        this.application = application;
        if (application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        }

        // Validation order: null key, the placeholder key text (compared ignoring case), missing
        // service declaration in the manifest, then an init already running; the first three
        // broadcast a false status before throwing, the last returns quietly.
        if (apiKey == null) {
            broadcastDeploymentStatus(false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        } else if (apiKey.equalsIgnoreCase("Your Norvale API Key")) {
            broadcastDeploymentStatus(false);
            throw new TUException("Your Norvale API Key is an invalid API key. Please initialize with a valid API key.");
        } else if (!UtilityFunctions.isServiceRegistered(application.getApplicationContext(), TutelaSDKService.class)) {
            broadcastDeploymentStatus(false);
            throw new TUException("Missing TutelaSDKService declaration. Please add the 'com.pritavex.c1o.sdk.framework.TutelaSDKService' to your app manifest");
        } else if (initInProgress) {
            return;
        }

        // Permission check happens only after the key and manifest checks have passed.
        UtilityFunctions.checkPermissions(application.getApplicationContext(), SdkConfiguration.getRequiredPermissions());

        // On an unsupported Android version the call returns without any status broadcast or
        // exception.
        if(!PreferenceUtils.isAndroidVersionSupported()) return;

        // The referrer is taken from the current config; false marks the key as an API key rather
        // than a deployment key.
        TaskExecutor.execute(new InitRunnable(application.getApplicationContext(), config.getReferrer(), apiKey, false));
    }

    /**
     * Initializes the SDK with an API key.
     *
     * @param apiKey the api key
     * @param applicationContext           the application context for the app. Cannot be left {@code null}.
     * @throws TUException thrown if initialization fails
     */

    @Override
    public void initializeWithApiKey(String apiKey, Context applicationContext, boolean consentToUseLocation) throws TUException {

        // The context must itself be an Application instance, because later steps cast it back to
        // Application.
        if (applicationContext == null || !(applicationContext instanceof Application)) {
            throw new TUException("Context passed into SDK is missing or not an application context");
        }
        userConsent(applicationContext, consentToUseLocation);
        this.initializeWithApiKey(apiKey, applicationContext);
    }

    /**
     * Initializes the SDK with an API key.
     *
     * @param apiKey the api key
     * @param applicationContext           the application context for the app. Cannot be left {@code null}.
     * @throws TUException thrown if initialization fails
     */
    @Override
    public void initializeWithApiKey(String apiKey, Context applicationContext) throws TUException {

        if (applicationContext == null || !(applicationContext instanceof Application)) {
            throw new TUException("Context passed into SDK is missing or not an application context");
        }


        // Stored only after the type check, unlike the Application overload.
        application = (Application) applicationContext;

        if (apiKey == null) {
            broadcastDeploymentStatus(false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        } else if (apiKey.equalsIgnoreCase("Your Norvale API Key")) {
            broadcastDeploymentStatus(false);
            throw new TUException("Your Norvale API Key is an invalid API key. Please initialize with a valid API key.");
        } else if (!UtilityFunctions.isServiceRegistered(application.getApplicationContext(), TutelaSDKService.class)) {
            broadcastDeploymentStatus(false);
            throw new TUException("Missing TutelaSDKService declaration. Please add the 'com.pritavex.c1o.sdk.framework.TutelaSDKService' to your app manifest");
        } else if (initInProgress) {
            return;
        }

        UtilityFunctions.checkPermissions(applicationContext, SdkConfiguration.getRequiredPermissions());

        if(!PreferenceUtils.isAndroidVersionSupported()) return;

        TaskExecutor.execute(new InitRunnable(applicationContext, config.getReferrer(), apiKey, false));
    }

    /**
     * Deployment-key entry point: same checks as the API-key paths except that initInProgress is
     * not consulted, and the runnable gets a null referrer with isDeploymentKey set.
     */
    protected void initializeWithDeploymentKey(String deploymentKey, Application application) throws TUException {

        this.application = application;
        if (application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        }

        if (deploymentKey == null) {
            broadcastDeploymentStatus(false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        } else if (deploymentKey.equalsIgnoreCase("Your Norvale Deployment Key")) {
            broadcastDeploymentStatus(false);
            throw new TUException("Your Norvale API Key is an invalid API key. Please initialize with a valid API key.");
        } else if (!UtilityFunctions.isServiceRegistered(application.getApplicationContext(), TutelaSDKService.class)) {
            broadcastDeploymentStatus(false);
            throw new TUException("Missing TutelaSDKService declaration. Please add the 'com.pritavex.c1o.sdk.framework.TutelaSDKService' to your app manifest");
        }

        UtilityFunctions.checkPermissions(application.getApplicationContext(), SdkConfiguration.getRequiredPermissions());

        if(!PreferenceUtils.isAndroidVersionSupported()) return;

        TaskExecutor.execute(new InitRunnable(application.getApplicationContext(), null, deploymentKey, true));
    }

    /**
     * Background init task carrying the key, its kind and the referrer captured at the time
     * initialize was called.
     */
    private class InitRunnable implements Runnable {
        Context appContext;
        String referrer;
        String key;
        boolean isDeploymentKey;

        InitRunnable(Context appContext, String referrer, String key, boolean isDeploymentKey) {
            this.appContext = appContext;
            this.referrer = referrer;
            this.key = key;
            this.isDeploymentKey = isDeploymentKey;
        }

        @Override
        public void run() {
            try {
                // canRegister may change preferences, register receivers or broadcast a request to
                // other SDK copies even when it returns false.
                if(!canRegister(key, referrer, isDeploymentKey)) return;

                // N_MR1 is API 25. Up to that level the key is used directly: a deployment key
                // starts the flow unless the service runs, an API key goes through registration.
                // Above it, SdkRunningCheck's receiver is registered and startInitTask waits for
                // other instances first.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    if(isDeploymentKey) {
                        startIfNotActive(appContext, key);
                        return;
                    }
                    // Casts the context to Application, which relies on the initialize methods
                    // having passed an Application-compatible context.
                    startRegistration(key, referrer, (Application) appContext);
                } else {
                    SdkRunningCheck.registerReceiver2(appContext);
                    startInitTask(appContext, key, isDeploymentKey);
                }
            }
            catch (Exception e){
                // Any exception in the init path, including a bad stored fail time in canRegister,
                // is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips the deployment flow when isServiceActive reports a running service.
     */
    private void startIfNotActive(Context context, String deploymentKey) {
        if(isServiceActive(context)) return;
        startDeploymentKeyFlow(deploymentKey);
    }

    /**
     * Must run before initialization: once a receiver from an init attempt is registered the call
     * throws instead of replacing the config.
     */
    @Override
    public void setConfig(TutelaSDKConfig config) throws TUException {
        if (config == null) {
            throw new TUException("TutelaSDKConfig is null. Please add valid TutelaSDKConfig");
        }
        if (serviceReceiverRegistered || initReceiverRegistered) {
            throw new TUException("SDK has already been initialized. Please set the configuration before calling initialize methods");
        }
        this.config = config;
    }

    /**
     * Registers an API key unless the service already runs or a key is already stored, in which
     * case the stored key goes straight into the deployment flow.
     */
    private void startRegistration(String key, String referrer, Application application) {
        //don't restart the service if already running
        if (isServiceActive(application.getApplicationContext())) return;
        //check if there is a stored api key in prefs
        String storedApiKey = readStoredApiKey();
        if (storedApiKey != null && !storedApiKey.equals(""))
            startDeploymentKeyFlow(storedApiKey);
            //else start registration
        else {
            // Second guard against parallel registration; the flag is set only when registration
            // actually starts and is cleared by startDeploymentKeyFlow, the final-failure branch
            // or stopService.
            if (initInProgress) return;
            initInProgress = true;
            if (PreferenceUtils.isAndroidVersionSupported()) {

                // The result receiver is registered before the request is sent so the callback
                // cannot arrive unheard.
                registerInitReceiver(application.getApplicationContext());
                if (referrer != null) {
                    DeploymentKeyRegistration.registerWithReferrer(application, key, referrer);
                } else {
                    DeploymentKeyRegistration.register(application, key);
                }
            } else {
                // Unsupported version: report failure, but initInProgress stays set.
                broadcastDeploymentStatus(false);
            }
        }
    }

    /**
     * Reports a conflict only when the named class loads and exposes no public method whose name
     * contains getSdkId; any exception, such as the class being absent, leaves the result false.
     */
    @Deprecated
    private static boolean isNatSdkConflict() {
        boolean isTutelaNatSdkPresent = false;
        boolean hasSdkIdMethod = false;
        try {
            Class natSdkClass = Class.forName("com.pritavex.nat.sdk.TNAT_SDK");
            isTutelaNatSdkPresent = true;
            for (Method method : natSdkClass.getMethods()) {
                if (method.getName().contains("getSdkId")) {
                    hasSdkIdMethod = true;
                    break;
                }
            }
        } catch (Exception e) {

        }

        return (isTutelaNatSdkPresent && !hasSdkIdMethod);
    }

    /**
     * Decides whether this SDK copy may start on the device, using shared preference state;
     * besides returning a result it records its own id, may claim or release the initializing
     * slot, and may clear preferences.
     */
    private boolean canRegister(String key, String referrer, boolean isDK) {
        if(isNatSdkConflict()) return false;
        PreferenceUtils.cleanupStaleSdk(application.getApplicationContext());
        int currentSdk = SdkConfiguration.getTargetSdkVersion();
        //check api key failures
        String apiKeyFailTime = PreferenceUtils.getLastSdkFailTime(application.getApplicationContext());
        if (apiKeyFailTime != null && !apiKeyFailTime.equals("")) {
            // 172800000 ms is 48 hours: a failure recorded at time T blocks init until T +
            // 172800000; a non-numeric stored value makes parseLong throw to InitRunnable's catch.
            long apiLockOut = Long.parseLong(apiKeyFailTime) + 172800000L;
            long currentTime = System.currentTimeMillis();
            if (currentTime < apiLockOut) {
                System.out.println("API key failure, next available init: "+ apiLockOut);
                return false;
            }
            // After the lockout expires the stored fail time is cleared so later checks skip this
            // block.
            PreferenceUtils.setLastSdkFailTime(application.getApplicationContext(), "");
        }
        //check priority
        addDeploymentId(application.getApplicationContext(), currentSdk);

        // A copy without priority may only take over if the last recorded run is known and at
        // least 72 hours old; then the id list is emptied and refilled with just this id.
        if (!PreferenceUtils.isCurrentSdkPriority(application.getApplicationContext(), currentSdk)) {

            long lastRunningSdkUpdate = PreferenceUtils.getLastRunningSdkBehaviorTime(application.getApplicationContext());
            long priorityResetTime = lastRunningSdkUpdate + THREE_DAYS_MS;
            // -1 means no run time was ever recorded, which also blocks the non-priority copy.
            if (lastRunningSdkUpdate == -1 || System.currentTimeMillis() < priorityResetTime)
                return false;
            PreferenceUtils.setInitializationSdkIds(application.getApplicationContext(), new ArrayList<String>());
            addDeploymentId(application.getApplicationContext(), currentSdk);
        }
        //check now if it is safe to run on device
        //get state flag
        int initializingId = PreferenceUtils.getInitializingSdkId(application.getApplicationContext());
        if (currentSdk != initializingId && initializingId != -1) {
            return false;
        }

        // Claims the initializing slot and stamps the run time used by the 72-hour check.
        PreferenceUtils.setLastRunningSdkBehaviorTime(application.getApplicationContext(), System.currentTimeMillis());
        PreferenceUtils.setInitializingSdkId(application.getApplicationContext(), currentSdk);

        // Check if our own service is running
        if (isOwnServiceActive(application.getApplicationContext())) {
            //Make Sure that last running SDK not same as current
            int runningID = PreferenceUtils.getLastRunningSdkId(application.getApplicationContext());
            // Our own id is already the last running SDK, so nothing needs starting; the claim is
            // released.
            if (runningID == currentSdk) {
                PreferenceUtils.setInitializingSdkId(application.getApplicationContext(), -1);
                return false;
            }

            // Check if there is alternate SDK to request to uninstall.
            if (!PreferenceUtils.getSortedPriorityIds(application.getApplicationContext()).isEmpty()) {
                // Wait for the response from the other SDK
                registerResultReceiver(application.getApplicationContext());
                // Asks other SDK copies by broadcast and waits for a reply on
                // tutelaResultReceiver, which resumes registration for this key.
                broadcastKeyRequest(key, referrer, isDK);
            } else {
                PreferenceUtils.setInitializingSdkId(application.getApplicationContext(), -1);
            }

            return false;
        }

        // A different SDK ran last, so its stored preferences are cleared before this copy starts;
        // -1 means none ran.
        int lastRunningId = PreferenceUtils.getLastRunningSdkId(application.getApplicationContext());
        if (currentSdk != lastRunningId && lastRunningId != -1) {
            //a different SDK has run on the device, so clear its data before starting
            UtilityFunctions.clearPreferences(application.getApplicationContext());
        }
        return true;
    }

    /**
     * Reads the id list through the stored application but writes through the given context; an id
     * already present causes no write and no re-sort.
     */
    private void addDeploymentId(Context context, int currentSdk) {
        ArrayList<String> sdkIds = PreferenceUtils.getInitializationSdkIds(application.getApplicationContext());
        if (!sdkIds.contains(String.valueOf(currentSdk))) {
            sdkIds.add(String.valueOf(currentSdk));
            PreferenceUtils.setInitializationSdkIds(context, sdkIds);
            PreferenceUtils.saveSortedPriorityList(context);
        }
    }

    /**
     * Tracks tutelaResultReceiver registration so unregisterResultReceiver only unregisters once.
     */
    private boolean resultReceiverRegistered = false;

    private void unregisterResultReceiver(Context cont) {
        if (resultReceiverRegistered) {
            if (tutelaResultReceiver != null) {
                cont.unregisterReceiver(tutelaResultReceiver);
            }

            resultReceiverRegistered = false;
        }
    }

    /**
     * Registered with TaskExecutor's handler, so onReceive runs on that handler's thread rather
     * than the main thread; on failure the flag stays false.
     */
    private void registerResultReceiver(Context cont) {
        try {
            IntentFilter filter = new IntentFilter(ActionNames.getUninstallAlternateSdkResponse());
            cont.registerReceiver(tutelaResultReceiver, filter, null, TaskExecutor.getHandler());
            resultReceiverRegistered = true;
        } catch (Exception e) {
            System.out.println("Unexpected exception during BroadcastReceiver registration.");
        }
    }

    /**
     * Broadcasts the key, referrer and key kind to other SDK copies, together with a string
     * obtained through a reflective call on the application context under the package extra.
     */
    private void broadcastKeyRequest(String key, String referrer, boolean isDK) {
        try {
            Intent intent = new Intent(ActionNames.getUninstallAlternateSdkRequest());
            intent.putExtra(ActionNames.getUninstallAlternateSdkKey(), key);
            intent.putExtra(ActionNames.getUninstallAlternateSdkReferrer(), referrer);
            intent.putExtra(ActionNames.getUninstallAlternateSdkIsDk(), isDK);
            String extraName = ActionNames.getUninstallAlternateSdkPackage();
            Context applicationContext = application.getApplicationContext();
            String reflectedValue;
            // Reflective call; class and method names are stored encoded
            try {
                byte classSeed = (byte) (stringSeed & 7);
                Class reflectedClass = Class.forName(decode(classSeed, (byte) classSeed, (byte) STRING_DATA[38]));
                byte methodSeed = (byte) STRING_DATA[38];
                reflectedValue = (String) reflectedClass.getMethod(decode(methodSeed, methodSeed, (byte) (methodSeed + 1)), null).invoke(applicationContext, null);
            } catch (Throwable e) {
                // Reflective invocation wraps errors; the underlying cause is rethrown so callers
                // see the original exception.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.putExtra(extraName, reflectedValue);
            application.getApplicationContext().sendBroadcast(intent);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves the method unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Handles replies to broadcastKeyRequest. It acts only when the reply's package extra equals
     * the string its reflective lookup returns for the receiving context; other replies are
     * ignored and the receiver stays registered.
     */
    private final BroadcastReceiver tutelaResultReceiver = new BroadcastReceiver() {
        // Encoded data for reflective lookups in this receiver
        private final byte[] RESULT_STRING_DATA = {22, 18, 17, -41, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14,
                62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        // Seed mixed into the index used when decoding the method name below.
        private int resultStringSeed = 97;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                try {
                    String sdkPackage = intent.getStringExtra(ActionNames.getUninstallAlternateSdkPackage());
                    Object reflectedValue;
                    // Reflective call; class and method names are stored encoded
                    try {
                        byte classSeed = (byte) RESULT_STRING_DATA[38];
                        Class reflectedClass = Class.forName(decodeResultString(classSeed, classSeed, classSeed));
                        byte methodSeed = (byte) (resultStringSeed & 7);
                        reflectedValue = reflectedClass.getMethod(decodeResultString(methodSeed, methodSeed, methodSeed), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    // A reply without a package extra leaves sdkPackage null; the resulting
                    // exception is caught and printed by the inner catch.
                    if (sdkPackage.equals(reflectedValue)) {
                        unregisterResultReceiver(context);
                        final String key = intent.getStringExtra(ActionNames.getUninstallAlternateSdkKey());
                        final String referrer = intent.getStringExtra(ActionNames.getUninstallAlternateSdkReferrer());
                        // A missing flag is read as false, which routes the key through API-key
                        // registration.
                        final Boolean isDK = intent.getBooleanExtra(ActionNames.getUninstallAlternateSdkIsDk(), false);
                        //Cleanup
                        int currentSdkId = SdkConfiguration.getTargetSdkVersion();
                        int lastRunningSdkId = PreferenceUtils.getLastRunningSdkId(application.getApplicationContext());
                        // Same cleanup as canRegister's last step: preferences from a different
                        // last running SDK are cleared before starting.
                        if (currentSdkId != lastRunningSdkId) {
                            UtilityFunctions.clearPreferences(application.getApplicationContext());
                        }

                        // API keys go through registration, deployment keys start the flow
                        // directly unless the service is already active.
                        if(!isDK){
                            startRegistration(key, referrer, application);
                            return;
                        }

                        startIfNotActive(context, key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable thrown) {
                // Rethrows any throwable escaping the inner handler without wrapping it.
                throw rethrowUnchecked(thrown);
            }
        }

        // Rebuilds a string from RESULT_STRING_DATA: the length is 23 - 9 * lengthSeed, the first
        // byte is 6 * startSeed + 97, and each later byte is the previous byte minus the next
        // table entry minus 8, reading entries from index 22 * offsetSeed + 4 onward.
        private String decodeResultString(byte startSeed, int offsetSeed, byte lengthSeed) {
            int index = 22 * offsetSeed;
            index += 4;
            int length = 23 - 9 * lengthSeed;
            int position = 0;
            int current = 6 * startSeed;
            current += 97;
            byte[] data = RESULT_STRING_DATA;
            byte[] result = new byte[length];
            // From here length holds the last valid position, which ends the loop.
            length--;
            int previous = 0;
            int delta = 0;
            int writeNext;
            if (data == null) {
                previous = current;
                delta = length;
                writeNext = 0;
            } else {
                writeNext = 1;
            }
            while (true) {
                if (writeNext != 0) {
                    result[position] = (byte) current;
                    // The result is built with the String(byte[], int hibyte) constructor, so each
                    // byte becomes one char with a zero high byte.
                    if (position == length) {
                        return new String(result, 0);
                    }
                    previous = current;
                    delta = data[index];
                    position++;
                    writeNext = 0;
                    continue;
                }
                index++;
                // Each step subtracts the table delta, the mirror of decode, which adds it.
                current = previous + -delta - 8;
                writeNext = 1;
            }
        }

        // Uses an unchecked generic cast so a checked throwable can be thrown from a method that
        // declares none.
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    // Encoded data for reflective lookups
    private static final byte[] STRING_DATA = {5, -101, 4, -112, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
            52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    /**
     * Seed whose low three bits give the class-name seed used by decode's callers.
     */
    private static int stringSeed = 65;

    /**
     * Clears initInProgress, stores a non-empty key, then always reads the key back from
     * preferences, so a null or empty argument reuses the last stored deployment key.
     */
    private void startDeploymentKeyFlow(String deploymentKey) {
        initInProgress = false;
        if (PreferenceUtils.isAndroidVersionSupported()) {
            if (deploymentKey != null && !deploymentKey.equals(""))
                storeDeploymentKey(deploymentKey);
            String deploymentKeyKey = getStoredDeploymentKey();

            //start the deployment flow
            startDeployment(deploymentKeyKey);
        } else
            broadcastDeploymentStatus(false);
    }

    /**
     * Reads the same preference entry storeDeploymentKey writes; may be null if none was stored.
     */
    private String getStoredDeploymentKey() {
        String deploymentKey = PreferenceUtils.getPref(application.getApplicationContext(), "lastKnownDKKey");
        return deploymentKey;
    }

    private void storeDeploymentKey(String deploymentKey) {
        PreferenceUtils.setPref(application.getApplicationContext(), "lastKnownDKKey", deploymentKey);
    }

    /**
     * Despite its name, this reads PreferenceUtils.getDeploymentKey; a non-empty value makes
     * startRegistration skip registration.
     */
    private String readStoredApiKey() {
        String apikey = PreferenceUtils.getDeploymentKey(application.getApplicationContext());
        return apikey;
    }

    /**
     * The service-state receiver is registered before the deployment starts so its state broadcast
     * cannot be missed.
     */
    private void startDeployment(String deploymentKey) {
        //register service receiver that broadcasts the running state of services
        registerServiceReceiver();
        //start the deployment process
        AutomatedCollection.startFromCreate(deploymentKey, application);
    }

    /**
     * One-shot receiver for the deployment outcome: it unregisters itself first, then starts the
     * service below Android O or schedules a job on newer versions, or on failure releases the
     * initializing claim.
     */
    private final BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterServiceReceiver();
            try {
                boolean depStatus = intent.getBooleanExtra(BundleKeys.getDeploymentStatusKey(), false);
                if (depStatus) {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                        startTutelaService(context);
                    } else {
                        SdkRunningCheck.scheduleJob(context);
                    }
                } else {
                    PreferenceUtils.setInitializingSdkId(application.getApplicationContext(), -1);
                    SdkRunningCheck.unregisterReceiver2(application.getApplicationContext());
                }
                // The host app is told the outcome in both the success and failure cases.
                broadcastDeploymentStatus(depStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Registers only once; the flag is also what setConfig checks.
     */
    private void registerServiceReceiver() {

        if (!serviceReceiverRegistered) {

            IntentFilter intentFilter = new IntentFilter(BundleKeys.getServiceStateAction());
            LocalBroadcaster.getInstance(application.getApplicationContext()).registerReceiver(serviceStateReceiver, intentFilter);
            serviceReceiverRegistered = true;
        }
    }

    /**
     * Exceptions from unregistering are printed and the flag is left unchanged in that case.
     */
    private void unregisterServiceReceiver() {
        try {

            if (serviceReceiverRegistered) {
                LocalBroadcaster.getInstance(application.getApplicationContext()).unregisterReceiver(serviceStateReceiver);
                serviceReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local broadcast to the host app with the literal action and extra names below; it is
     * silently skipped when no application has been stored.
     */
    private void broadcastDeploymentStatus(boolean stat) {
        //check if application is null
        if (application == null) {
            return;
        }
        //notify the app
        Intent statusIntent = new Intent("tutelaSdkDeploymentKeyBroadcast");
        statusIntent.putExtra("tutelaSdkDeploymentKeyStatusExtra", stat);
        LocalBroadcaster.getInstance(application.getApplicationContext()).sendBroadcast(statusIntent);
    }


    /**
     * Listens on the local broadcaster for registration callbacks; repeated calls register once.
     */
    private void registerInitReceiver(Context cont) {

        if (!initReceiverRegistered) {
            //register intent filter
            IntentFilter intentFilter = new IntentFilter(ActionNames.getDeploymentKeyCallback());
            LocalBroadcaster.getInstance(cont).registerReceiver(initResultReceiver, intentFilter);
            initReceiverRegistered = true;
        }
    }

    /**
     * Exceptions are swallowed, so a failed unregister leaves initReceiverRegistered true.
     */
    private void unregisterInitReceiver(Context cont) {
        try {
            if (initReceiverRegistered) {
                //unregister intent filter
                LocalBroadcaster.getInstance(cont).unregisterReceiver(initResultReceiver);
                initReceiverRegistered = false;
            }
        }catch (Exception e){

        }
    }

    /**
     * A missing counter is written as "0" and returned; a stored non-numeric value makes parseInt
     * throw.
     */
    private int getRetryAttempts(Context cont) {
        String retryAttempts = PreferenceUtils.getPref(cont, "GetDKFromKeyRetryAttempts");
        //check if it is null
        if (retryAttempts == null) {
            PreferenceUtils.setPref(cont, "GetDKFromKeyRetryAttempts", "0");
            return 0;
        }
        return Integer.parseInt(retryAttempts);
    }

    /**
     * Increments the stored counter, treating a missing value as 0, so the first increment stores
     * "1".
     */
    private void incrementRetryAttempts(Context cont) {
        String retryAttempts = PreferenceUtils.getPref(cont, "GetDKFromKeyRetryAttempts");
        int attemptNumber = 0;
        if (retryAttempts != null) {
            attemptNumber = Integer.parseInt(retryAttempts);
        }
        attemptNumber++;
        PreferenceUtils.setPref(cont, "GetDKFromKeyRetryAttempts", String.valueOf(attemptNumber));
    }

    /**
     * Resets the counter and clears DeploymentKeyRegistration's stored error code together.
     */
    private void resetRetryAttempts(Context cont) {
        PreferenceUtils.setPref(cont, "GetDKFromKeyRetryAttempts", "0");
        DeploymentKeyRegistration.clearErrorCode();
    }

    /**
     * Sets the aaid used as the identifying string for the device.
     *
     * @param aaid       The Aaid to use for tracking
     * @param ApplicationContext Application context
     */
    @Override
    public void setAaid(String aaid, Context ApplicationContext) {
        // Delegates to DeviceIdFallback with the given context.
        DeviceIdFallback.setAaid(aaid,ApplicationContext);
    }

    /**
     * Records whether the user consents to data collection.
     *
     * @param appContext    Application context
     * @param isConsentGranted The status of obtaining user consent
     */
    @Override
    public void userConsent(final Context appContext, final boolean isConsentGranted) {
        // Runs on TaskExecutor, so the consent is saved after this method returns and exceptions
        // are only printed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AutomationSettings.ConsentState consentState = AutomationSettings.saveCollectionConsent(appContext, isConsentGranted);

                    // Only an initialized SDK has live config to update; otherwise only the saved
                    // consent and device id are affected.
                    if (SdkState.isInitialized()) {
                        SdkState.getConfig().dataUsageState = consentState;

                        // Usage data is reset when collection is no longer allowed, or when
                        // location permission is missing while the settings source still has
                        // location enabled.
                        if (!SdkState.getConfig().isDataCollectionAllowed()) {
                            ApplicationDataUsage.reset();
                        } else {
                            if (!UtilityFunctions.isLocationAllowed(appContext)) {
                                if(SettingsProvider.getSettingsSource(appContext).isLocationEnabled())
                                    ApplicationDataUsage.reset();
                            }
                        }
                    }
                    // Denied consent also clears the fallback device id, whether or not the SDK is
                    // initialized.
                    if(!isConsentGranted) DeviceIdFallback.clearDeviceId(appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks for location permissions.
     *
     * @param act Activity
     */
    @Override
    public boolean checkLocationPermissions(Activity act) {
        return UtilityFunctions.isLocationAllowed(act.getApplicationContext());
    }

    /**
     * Null arguments raise a RuntimeException naming which ones are null; false means no
     * LocalBroadcaster instance was available.
     */
    @Override
    public boolean registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (context == null || broadcastReceiver == null || intentFilter == null) {
            throw new RuntimeException("All arguments must be initialized: " + "Context is null:=" + ((context == null) ? "true" : "false") + " BroadcastReceiver is null:=" + ((broadcastReceiver == null) ? "true" : "false") + " IntentFilter is null:=" + ((intentFilter == null) ? "true" : "false"));
        } else {
            LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
            if (broadcaster != null) {
                broadcaster.registerReceiver(broadcastReceiver,intentFilter);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same null handling and return rule as registerReceiver.
     */
    @Override
    public boolean unRegisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null || broadcastReceiver == null) {
            throw new RuntimeException("All arguments must be initialized: " + "Context is null:=" + ((context == null) ? "true" : "false") + " BroadcastReceiver is null:=" + ((broadcastReceiver == null) ? "true" : "false"));
        } else {
            LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
            if (broadcaster != null) {
                broadcaster.unregisterReceiver(broadcastReceiver);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Scans running services for a class name containing clazz's simple name; with checkSelfOnly
     * the service's package must also contain a reflectively obtained value. When the scan cannot
     * be done it answers true.
     */
    private static boolean hasRunningService(Class<?> clazz, Context cont, boolean checkSelfOnly) {
        try {
            ActivityManager activityManager = (ActivityManager) cont.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningServiceInfo> list;
                try {
                    // Integer.MAX_VALUE asks for every running service; an exception from this
                    // call is read as a running service.
                    list=activityManager.getRunningServices(Integer.MAX_VALUE);
                } catch (Exception ex) {
                    return true;
                }

                // A null list means running; an empty list means not running above API 25 but
                // running on API 25 and below.
                if (list == null) {
                    return true;
                } else if (Build.VERSION.SDK_INT > 25){
                    if (list.isEmpty()) {
                        return false;
                    }
                }else {
                    if (list.isEmpty()) {
                        return true;
                    }
                }

                for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
                    if (runningServiceInfo.service.getClassName().contains(clazz.getSimpleName())) {
                        if (checkSelfOnly) {
                            String sdkPackage=runningServiceInfo.service.getPackageName();
                            CharSequence reflectedValue;
                            // Reflective call; class and method names are stored encoded
                            try {
                                byte classSeed = (byte) (stringSeed & 7);
                                Class reflectedClass = Class.forName(decode(classSeed, (byte) classSeed, (byte) STRING_DATA[38]));
                                byte methodSeed = (byte) STRING_DATA[38];
                                reflectedValue = (CharSequence) reflectedClass.getMethod(decode(methodSeed, methodSeed, (byte) (methodSeed + 1)), null).invoke(cont, null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // contains, not equals, so a package that merely includes the value
                            // also matches.
                            if ( sdkPackage.contains( reflectedValue )) {
                                return true;
                            }
                        }else{
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        } catch (Throwable thrown) {
            // Exceptions from the reflective lookup propagate unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
        // No matching service in the list.
        return false;
    }

    /**
     * Below Android O any package's matching service counts; on newer versions
     * SdkRunningCheck.needsJobScheduling decides.
     */
    private static boolean isServiceActive(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return hasRunningService(TutelaSDKService.class, context, false);
        }
        return SdkRunningCheck.needsJobScheduling(context);
    }

    /**
     * Below Android O only services in this app's own package count; from O onward the result is
     * the same as isServiceActive.
     */
    private static boolean isOwnServiceActive(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return hasRunningService(TutelaSDKService.class, context, true);
        }
        return SdkRunningCheck.needsJobScheduling(context);
    }

    /**
     * Asks other SDK instances whether they run, then after 3000 ms proceeds with this key only if
     * SdkRunningCheck.isSdkRunning() is true, otherwise aborts and unregisters SdkRunningCheck's
     * receiver.
     */
    private void startInitTask(final Context appContext, final String key, final boolean isDeploymentKey){
        // Marks the wait window as open; it is set back to true only after the delayed check runs
        // without an exception.
        SdkRunningCheck.setInitTimeoutPassed(false);
        SdkRunningCheck.sendRequestBroadcast(appContext);
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(SdkRunningCheck.isSdkRunning()) {
                        if(!isDeploymentKey) {
                            try {
                                // The referrer is read from config when the delayed task runs, not
                                // when initialize was called.
                                startRegistration(key, config.getReferrer(), (Application) appContext);
                            }
                            catch (Exception e) {
                                Log.e(logTag, "Norvale Intialization failed: #E1: " + e.getMessage());
                                SdkRunningCheck.unregisterReceiver2(appContext);
                            }
                        }
                        else{
                            startIfNotActive(appContext,key);
                        }
                    }
                    else {
                        Log.w(logTag, "Norvale start aborted #E2");
                        SdkRunningCheck.unregisterReceiver2(appContext);
                    }
                    // Skipped when an exception escapes the branch above, leaving the timeout flag
                    // false.
                    SdkRunningCheck.setInitTimeoutPassed(true);
                }
                catch (Exception e){
                    Log.w(logTag, "Norvale start aborted #E3");
                }
            }
        }, 3000);
    }

    /**
     * Rebuilds a string from STRING_DATA: the length is 9 * lengthSeed + 14, the first byte is 103
     * - 6 * startSeed, and each later byte is the previous byte plus the next table entry minus 8,
     * reading entries from index 22 * offsetSeed + 4 onward.
     */
    private static String decode(byte lengthSeed, short startSeed, byte offsetSeed) {
        int current = 103 - 6 * startSeed;
        byte[] data = STRING_DATA;
        int index = 22 * offsetSeed;
        index += 4;
        int position = -1;
        int length = 9 * lengthSeed;
        length += 14;
        byte[] result = new byte[length];
        length--;
        int previous = 0;
        int delta = 0;
        int writeNext;
        if (data == null) {
            previous = length;
            delta = index;
            writeNext = 0;
        } else {
            writeNext = 1;
        }
        while (true) {
            if (writeNext != 0) {
                // position starts at -1 and is advanced before each write, so the first byte goes
                // to index 0.
                position++;
                result[position] = (byte) current;
                if (position == length) {
                    return new String(result, 0);
                }
                previous = current;
                delta = data[index];
                writeNext = 0;
                continue;
            }
            index++;
            // Each new byte depends on the previous byte, so the table entries are differences,
            // not character values.
            current = previous + delta - 8;
            writeNext = 1;
        }
    }

    /**
     * Throws the given throwable through an unchecked generic cast; the RuntimeException return
     * type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
