package com.pritavex.core.sdk.framework;

import android.os.Build;

import org.json.JSONObject;

/**
 * The device description a log file starts with; the device id in it tells a later run whether
 * the log still belongs to this device.
 */
final class DeviceInfoBuilder {

    private final LoggerConfig config;

    DeviceInfoBuilder(LoggerConfig config) {
        this.config = config;
    }

    String build() throws Exception {
        JSONObject info = new JSONObject();
        info.put("deviceId", config.getDeviceKey());
        info.put("sdkName", config.getSdkName());
        info.put("sdkVersion", config.getSdkVersion());
        info.put("buildNumber", config.getBuildNumber());
        info.put("osVersion", config.getOsVersion());
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("release", Build.VERSION.RELEASE);
        return info.toString();
    }
}
