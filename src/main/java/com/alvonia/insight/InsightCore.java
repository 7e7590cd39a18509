package com.alvonia.insight;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alvonia.insight.controller.RadioController;
import com.alvonia.insight.controller.WifiController;
import com.alvonia.insight.database.DatabaseHelper;
import com.alvonia.insight.manager.JobIds;
import com.alvonia.insight.service.InsightJobService;
import com.alvonia.insight.service.InsightService;
import com.alvonia.insight.service.ct.ConnectivityJobService;
import com.alvonia.insight.utils.ProcessUtils;
import com.alvonia.insight.utils.TargetSdkChecker;

/**
 * Entry point of the SDK: the host calls init once with its configuration, then turns the
 * services on or off. Everything else is reached from here.
 */
public class InsightCore {

    private static final String TAG = InsightCore.class.getSimpleName();

    private static final String CONNECTIVITY_TEST = "connectivity_test";
    private static final String COVERAGE_MAPPER_SERVICE = "coverage_mapper_service";
    private static final String VOICE_SERVICE = "voice_service";
    private static final String APP_USAGE_SERVICE = "app_usage_service";
    private static final String TRAFFIC_ANALYZER = "traffic_analyzer";

    /** The connectivity test runs at most this often (the shortest period JobScheduler allows) */
    private static final long CONNECTIVITY_TEST_PERIOD_MS = 15 * 60 * 1000L;

    private static Context context;
    private static InsightConfig insightConfig;
    private static InsightSettings insightSettings;
    private static DatabaseHelper databaseHelper;
    private static RadioController radioController;
    private static WifiController wifiController;
    private static boolean initialized;

    /**
     * Sets the SDK up and starts its service. It does nothing when called again, or from another
     * process than the app's own.
     */
    public static synchronized void init(Context ctx, InsightConfig config) {
        if (initialized || !ProcessUtils.processEqualsPackageName(ctx)) {
            return;
        }

        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        insightConfig = config;
        insightSettings = new InsightSettings(context);
        databaseHelper = new DatabaseHelper(context);
        radioController = new RadioController(context);
        wifiController = new WifiController(context);
        initialized = true;

        // Background services may not be started on Oreo when the app targets it: a job keeps
        // the SDK running there instead.
        if (TargetSdkChecker.isCompatibleWithOreo(context)) {
            context.startService(new Intent(context, InsightService.class));
        } else {
            schedule(new JobInfo.Builder(JobIds.INSIGHT_JOB_ID, new ComponentName(context, InsightJobService.class))
                    .setPersisted(true)
                    .setMinimumLatency(1000 * 60)
                    .build());
        }

        if (getConnectivityTestEnabled()) {
            scheduleConnectivityTest(true);
        }
        Log.i(TAG, "Initialized");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The id of this installation; "" before init.
     */
    public static String getGUID() {
        return (insightSettings == null) ? "" : insightSettings.getClientId();
    }

    public static InsightConfig getInsightConfig() {
        return insightConfig;
    }

    public static InsightSettings getInsightSettings() {
        return insightSettings;
    }

    public static DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public static RadioController getRadioController() {
        return radioController;
    }

    public static WifiController getWifiController() {
        return wifiController;
    }

    public static boolean getConnectivityTestEnabled() {
        return insightSettings.getSwitch(CONNECTIVITY_TEST);
    }

    /**
     * Switching on schedules the periodic connectivity test (ConnectivityJobService), switching
     * off cancels it.
     */
    public static void setConnectivityTestEnabled(boolean enabled) {
        insightSettings.setSwitch(CONNECTIVITY_TEST, enabled);
        scheduleConnectivityTest(enabled);
    }

    public static boolean getCoverageMapperServiceEnabled() {
        return insightSettings.getSwitch(COVERAGE_MAPPER_SERVICE);
    }

    public static void setCoverageMapperServiceEnabled(boolean enabled) {
        insightSettings.setSwitch(COVERAGE_MAPPER_SERVICE, enabled);
    }

    public static boolean getVoiceServiceEnabled() {
        return insightSettings.getSwitch(VOICE_SERVICE);
    }

    public static void setVoiceServiceEnabled(boolean enabled) {
        insightSettings.setSwitch(VOICE_SERVICE, enabled);
    }

    public static boolean getAppUsageServiceEnabled() {
        return insightSettings.getSwitch(APP_USAGE_SERVICE);
    }

    public static void setAppUsageServiceEnabled(boolean enabled) {
        insightSettings.setSwitch(APP_USAGE_SERVICE, enabled);
    }

    public static boolean getTrafficAnalyzerEnabled() {
        return insightSettings.getSwitch(TRAFFIC_ANALYZER);
    }

    public static void setTrafficAnalyzerEnabled(boolean enabled) {
        insightSettings.setSwitch(TRAFFIC_ANALYZER, enabled);
    }

    private static void scheduleConnectivityTest(boolean enabled) {
        if (enabled) {
            schedule(new JobInfo.Builder(JobIds.CONNECTIVITY_JOB_ID, new ComponentName(context, ConnectivityJobService.class))
                    .setPersisted(true)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(CONNECTIVITY_TEST_PERIOD_MS)
                    .build());

        } else {
            JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (js != null) {
                js.cancel(JobIds.CONNECTIVITY_JOB_ID);
            }
        }
    }

    private static void schedule(JobInfo job) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) {
            js.schedule(job);
        }
    }
}
