package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import internal.KeyScheduler;
import internal.P3Config;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.obletia.sdk.ObleTia;
import com.alvonia.insight.InsightCore;
import com.pritavex.core.sdk.framework.TutelaSDKFactory;

public class ThirdPartyLibraries {

    private static final String TAG = ThirdPartyLibraries.class.getSimpleName();
    private final Context appContext;
    private ClientConfig config;


    public ThirdPartyLibraries(Context context, ClientConfig config) {
        this.appContext = context;
        this.config = config;
    }

    public final void initInsight() {
        boolean relevantConditionsAccepted = DeviceUtils.containsAll(config.getAcceptedConditions(), config.getP3Conditions());
        if (config.isP3Enabled() && relevantConditionsAccepted) {
            try {
                InsightCore.init(appContext.getApplicationContext(), P3Config.CONFIG);
                Logger2.logDebug(TAG, "P3 GUID: " + InsightCore.getGUID());

                if (InsightCore.isInitialized()) {
                    Logger2.logDebug(TAG, "P3 is initialized!");
                    if (!InsightCore.getConnectivityTestEnabled()) {
                        InsightCore.setConnectivityTestEnabled(true);
                    }

                    if (!InsightCore.getCoverageMapperServiceEnabled()) {
                        InsightCore.setCoverageMapperServiceEnabled(true);
                    }

                    if (!InsightCore.getVoiceServiceEnabled()) {
                        InsightCore.setVoiceServiceEnabled(true);
                    }

                    if (!InsightCore.getAppUsageServiceEnabled()) {
                        InsightCore.setAppUsageServiceEnabled(true);
                    }

                    if (!InsightCore.getTrafficAnalyzerEnabled()) {
                        InsightCore.setTrafficAnalyzerEnabled(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!InsightCore.isInitialized()) {
            Logger2.logWarning(TAG, "P3 not initialized. Here are the conditions: " +
                    "isP3Enabled = " + config.isP3Enabled() +
                    ", conditionsAccepted = " + relevantConditionsAccepted +
                    ", P3 isInitialized = " + InsightCore.isInitialized());
        } else {
            InsightCore.setConnectivityTestEnabled(false);
            InsightCore.setCoverageMapperServiceEnabled(false);
            InsightCore.setVoiceServiceEnabled(false);
            InsightCore.setAppUsageServiceEnabled(false);
            InsightCore.setTrafficAnalyzerEnabled(false);
            Logger2.logDebug(TAG, "Deactivating P3");
        }
    }

    public final void initMarsMedia() {
        boolean relevantConditionsAccepted = DeviceUtils.containsAll(config.getAcceptedConditions(), config.getMarsMediaConditions());
        if (config.isMarsMediaEnabled() && relevantConditionsAccepted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger2.logDebug(TAG, "Mars Media is " + "initialized!");
            ObleTia.setApp(appContext.getApplicationContext(), "true");
            ObleTia.setKey(decrypt("", "", '\ud069', "").intern());
        } else {
            Logger2.logWarning(TAG, "Mars Media not initialized. Here are the conditions: " +
                    "isMarsMediaEnabled = " + config.isMarsMediaEnabled() +
                    ", conditionsAccepted = " + relevantConditionsAccepted +
                    ", Build SDK " + Build.VERSION.SDK_INT + "");
        }
    }

    private final BroadcastReceiver tutelaReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(final Context context, Intent intent) {
            try {

                boolean sdkInitialized = intent.getBooleanExtra("tutelaSdkDeploymentKeyStatusExtra", false);

                if(sdkInitialized)
                {
                    Logger2.logDebug(TAG, "Tutela SDK successfully initialized. Setting ID");

                    if (CalldoradoApplication.getInstance(context).getAdvertisingId() == null) {
                        new AdvertisingIdTask(context, new AdvertisingIdTask.AdvertisingIdCallback() {
                            @Override
                            public void onAdvertisingIdFetched(String advertisingId) {
                                CalldoradoApplication.getInstance(context).setAdvertisingId(advertisingId);
                                if (context != null) {
                                    TutelaSDKFactory.getTheSDK().setAaid(advertisingId, context);
                                }
                            }
                        }).execute();

                    } else {
                        TutelaSDKFactory.getTheSDK().setAaid(CalldoradoApplication.getInstance(context).getAdvertisingId()
                                , context.getApplicationContext());
                    }
                }else
                {
                    Logger2.logDebug(TAG, "Tutela SDK not successfully initialized.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            TutelaSDKFactory.getTheSDK().unRegisterReceiver(context, this);
        }
    };

    public final void initTutela() {
        boolean relevantConditionsAccepted = DeviceUtils.containsAll(config.getAcceptedConditions(), config.getTutelaConditions());
        if (config.isTutelaEnabled() && relevantConditionsAccepted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            final String PERMISSION = "tutelaSdkDeploymentKeyBroadcast";

            IntentFilter filter = new IntentFilter(PERMISSION);
            TutelaSDKFactory.getTheSDK().registerReceiver(appContext, tutelaReceiver, filter);

            try {

                TutelaSDKFactory.getTheSDK().initializeWithApiKey(decrypt("", "", '\u4e7c', "").intern(), appContext.getApplicationContext());
                Logger2.logDebug(TAG, "Tutela is initialized!");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TutelaSDKFactory.getTheSDK().isTutelaServiceActive(appContext)) {
            Logger2.logWarning(TAG, "Tutela not initialized. Here are the conditions: " +
                    "isTutelaEnabled = " + config.isTutelaEnabled() +
                    ", conditionsAccepted = " + relevantConditionsAccepted +
                    ", Build SDK " + Build.VERSION.SDK_INT + "");
        } else {
            Logger2.logDebug(TAG, "Tutela stopped!");
            TutelaSDKFactory.getTheSDK().stopTutelaService(appContext);

        }
    }

    private static long xorKeyLong = 0L;
    private static int xorKeyInt = -1693201828;
    private static char xorKeyChar = '\0';

    // Decodes an obfuscated string constant
    private static String decrypt(String input, String key, char seed, String state) {
        final char stateChars[] = state.toCharArray();
        final char keyChars[] = key.toCharArray();
        final char inputChars[] = input.toCharArray();
        char[] workingKey = keyChars.clone();
        char[] workingState = stateChars.clone();
        workingKey[0] = (char) (workingKey[0] ^ seed);
        workingState[2] += 0;
        char[] output = new char[inputChars.length];
        for (int index = 0; index < inputChars.length; index++) {
            KeyScheduler.advance(workingKey, workingState, index);
            output[index] = (char) (inputChars[index] ^ workingKey[(index + 3) % 4] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar);
        }
        return new String(output);
    }


}
