/*
 * Declares the SDK's public contract: four initializeWithApiKey overloads that take a deployment
 * key with either a Context or an Application and an optional usage-tracking flag, plus calls for
 * consent, configuration, stopping and querying the service, location permission checks, receiver
 * registration and setting an aaid value.
 */
package com.pritavex.core.sdk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The Tutela SDK Interface.
 */
public interface TutelaSDK {

    /**
     * Not a compile-time constant, since it comes from a method call, so it is not inlined into
     * callers and is computed when the interface is first initialized.
     */
    String VERSION_2 = SdkConfiguration.getSdkVersion();
    String INITIALIZATION_COMPLETE_ACTION = "tutelaSdkDeploymentKeyBroadcast";
    String INITIALIZATION_COMPLETE_EXTRA = "tutelaSdkDeploymentKeyStatusExtra";

    void initializeWithApiKey(String deploymentKey, Context context) throws TUException;

    void initializeWithApiKey(String deploymentKey, Context context, boolean autoUsageTracking)
            throws TUException;

    void initializeWithApiKey(String deploymentKey, Application application) throws TUException;

    void initializeWithApiKey(
            String deploymentKey, Application application, boolean autoUsageTracking)
            throws TUException;

    void userConsent(Context context, boolean optInAnswer);

    void setConfig(TutelaSDKConfig config) throws TUException;

    @Deprecated
    void stopTutelaService(Context context);

    void stopTutelaService();

    boolean isTutelaServiceActive(Context context);

    boolean checkLocationPermissions(Activity activity);

    boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter);

    boolean unRegisterReceiver(Context context, BroadcastReceiver receiver);

    void setAaid(String aaid, Context context);

}
