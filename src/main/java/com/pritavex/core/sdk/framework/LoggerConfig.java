package com.pritavex.core.sdk.framework;

import android.content.Context;

import java.io.File;

/**
 * Where a log lives and what it reports: the folder under the app's files directory, the log and
 * info files in it, the key it is uploaded with and the versions it describes.
 */
final class LoggerConfig {

    private final Context context;
    private final String appKey;
    private final String sdkName;
    private final String sdkVersion;
    private final String buildNumber;
    private final String osVersion;
    private final File logDirectory;

    LoggerConfig(Context context, String appKey, String folderName, String sdkVersion, String buildNumber,
                 String osVersion) {
        this.context = context;
        this.appKey = appKey;
        this.sdkName = folderName;
        this.sdkVersion = sdkVersion;
        this.buildNumber = buildNumber;
        this.osVersion = osVersion;
        this.logDirectory = context == null ? null : new File(context.getFilesDir(), folderName);
    }

    Context getContext() {
        return context;
    }

    String getAppKey() {
        return appKey;
    }

    String getSdkName() {
        return sdkName;
    }

    String getSdkVersion() {
        return sdkVersion;
    }

    String getBuildNumber() {
        return buildNumber;
    }

    String getOsVersion() {
        return osVersion;
    }

    File getLogDirectory() {
        return logDirectory;
    }

    /**
     * Archives of this file are named after it ("tlog_" and a timestamp).
     */
    File getLogFile() {
        return logDirectory == null ? null : new File(logDirectory, "tlog");
    }

    File getInfoFile() {
        return logDirectory == null ? null : new File(logDirectory, "tinfo");
    }

    String getUploadUrl() {
        return context == null ? null : SettingsProvider.getSettingsSource(context).getLogUploadUrl();
    }

    /**
     * The device the log is written on, as the SDK identifies it.
     */
    String getDeviceKey() {
        return context == null ? null : DeviceIdFallback.getDeviceId(context);
    }
}
