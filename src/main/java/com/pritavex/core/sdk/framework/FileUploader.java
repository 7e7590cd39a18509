package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads an export or log archive as a form POST: the deployment key, device id, file name, a
 * salt over the file and the file itself in URL-safe Base64. A 200 reply means it was taken.
 */
final class FileUploader {

    private static final String LOG_TAG = "TUFileUploader";

    private FileUploader() {
    }

    /**
     * @param keyOrUrl the deployment key for a database export, the upload address for logs
     * @param name     the name the file is reported under
     * @param isLog    whether the file is a log archive
     */
    static boolean uploadFile(Context context, String keyOrUrl, String name, File file, boolean isLog) {
        try {
            String key = isLog ? SdkState.getDeploymentKey() : keyOrUrl;
            String url = isLog ? keyOrUrl : SettingsProvider.getSettingsSource(context).getExportUrl();
            if (url == null || file == null || !file.isFile()) {
                return false;
            }
            String deviceId = DeviceIdFallback.getDeviceId(context);
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("deploymentKey", key);
            parameters.put("deviceId", deviceId);
            parameters.put("name", name);
            parameters.put("fileName", file.getName());
            parameters.put("salt", UploadSaltGenerator.generateSalt(file, key, deviceId));
            parameters.put("file", Base64.encodeToString(readFile(file),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            HttpResult result = RequesterHolder.getRequester().request(new URL(url), parameters, context);
            return result != null && result.getResponseCode() == 200;
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Upload failed: " + e.getMessage(), e);
            return false;
        }
    }

    private static byte[] readFile(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            return ByteUtils.readStream(in, (int) file.length());
        } finally {
            in.close();
        }
    }
}
