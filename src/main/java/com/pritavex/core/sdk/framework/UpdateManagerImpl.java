/*
 * Downloads, verifies and stores a deployment configuration, and refreshes it on a schedule. In
 * setActive, ConfigDownloader builds the URL and downloads the body. It checks the header
 * timestamp and expiry and verifies the signature. On success parseTopLevelConfig splits the JSON
 * into top-level entries, which are written to the settings store, and the outcome is broadcast as
 * an Intent. start runs a single-thread task that calls setActive once the stored expiry time has
 * passed, and stop shuts that task down. The last verified signature and expiry, kept as
 * preferences, serve as the config id and expiry date. Separate locks guard reads, refreshes and
 * scheduling.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

final class UpdateManagerImpl implements ConfigStore {
    /**
     * Default schedule period in seconds, 3600 being one hour; it is used by start while no fetch
     * time has been set.
     */
    static long dscPeriod = 3600L;
    /**
     * Default initial delay before the first scheduled check, paired with dscPeriod.
     */
    private static long dscDelay = 0x0000000000000000L;
    private static final String LOG_TAG = "TUUpdateManagerImpl";
    private Context context = null;
    private ScheduledExecutorService scheduler = null;

    private final ConfigListener settingsStore;
    private final UpdateMetaTracker updateMetaTracker;
    private final LocalBroadcaster broadcaster;
    /**
     * Returned by getLastFetchTime; when it is non-zero, start uses it as the schedule period in
     * seconds.
     */
    private long refreshTime = 0;
    /**
     * Returned by getRefreshTime; it becomes the initial delay when refreshTime is non-zero.
     */
    private long refreshDelay = 0;
    private ConfigDownloader configDownloader;


    UpdateManagerImpl(Context cont) {
        context = cont;
        settingsStore = new SharedPrefsStore(context);
        String key = PreferenceUtils.getDeploymentKey(cont);
        configDownloader = new ConfigDownloader(key, cont);
        broadcaster = LocalBroadcaster.getInstance(context);
        updateMetaTracker = new UpdateMetaTracker(settingsStore);
        // The scheduler is still null here, so isRunning is false; periodic refresh begins only
        // when start is called.
        stop();
    }


    /**
     * Each top-level value must be a JSON object. For {"a":{"x":1},"b":{"y":2}} the result maps a
     * to {"x":1} and b to {"y":2}. If any value is not an object, getJSONObject throws and the map
     * is cleared, so the caller sees an empty result and keeps its old config.
     */
    private Map<String, String> parseTopLevelConfig(String rawConfig) {
        String currentKey = null;
        Iterator<String> keys = null;
        Map<String, String> topLevelConfigs = new HashMap<>();
        JSONObject config;

        // Strip out subconfigs into separate Strings,
        // stored in a Map paired with their respective keys.
        // The Strings can be converted to JSONObjects at runtime when needed.
        try {
            // Check if the config is invalid. If so return an empty config
            if (!isInvalidConfig(rawConfig)) {
                config = new JSONObject(rawConfig);
                keys = config.keys();
                while (keys.hasNext()) {
                    currentKey = keys.next();
                    topLevelConfigs.put(currentKey, config.getJSONObject(currentKey).toString());
                }
            } else {
                Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "Invalid DSC configuration. Result is:[" + rawConfig + "]", null);
            }
        } catch (Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Problem pulling top-level keys out of raw configuration.", e);
            // Clearing discards entries already parsed, so a partly valid config is never applied.
            topLevelConfigs.clear();
        }

        return topLevelConfigs;
    }

    private boolean isInvalidConfig(String rawConfig){
        // The empty string that downloadConfig returns on failure is caught here. Any text not
        // starting with '{', including leading whitespace, also counts as invalid.
        if(rawConfig == null || rawConfig.isEmpty() || !rawConfig.startsWith("{")){
            return true;
        }
        return false;
    }



    //==============================================================================================
    //
    //  Interface methods
    //
    //==============================================================================================

    private static final Object CONFIG_READ_LOCK = new Object();

    // Method to retrieve an individual configuration entry,
    // given a desired top-level configuration item key value
    @Override
    public final String getConfigValue(String key) {
        synchronized (CONFIG_READ_LOCK) {
            return settingsStore.onLookup(key);
        }
    }

    private static final Object REFRESH_LOCK = new Object();

    /**
     * Public driver method for refreshing configuration.
     * Download and store.
     */
    @Override
    public final void setActive(boolean shouldBroadcast) {
        synchronized (REFRESH_LOCK) {
            // The id is captured before downloading, so it can be compared with the id after a
            // successful refresh.
            String currentConfigId = getConfigId();
            boolean unchangedConfig = false;

            // A missing downloader is rebuilt from the stored deployment key; without a context,
            // refresh is skipped silently.
            if (configDownloader == null) {
                if (context != null) {
                    configDownloader = new ConfigDownloader(PreferenceUtils.getDeploymentKey(context), context);
                } else {
                    return;
                }
            }

            String rawConfig = configDownloader.downloadConfig(updateMetaTracker);
            Map<String, String> repackagedConfig = parseTopLevelConfig(rawConfig);

            // Empty configs are not valid; do not wipe out existing config.
            if (!repackagedConfig.isEmpty()) {
                settingsStore.onComplete();
                updateMetaTracker.recordUpdateTime();

                // Add the new configs to settings.
                for (Map.Entry<String, String> entry : repackagedConfig.entrySet()) {
                    settingsStore.onResult(entry.getKey(), entry.getValue());
                }

                // The config id is the signature saved by downloadConfig after verification, so an
                // equal id means the server sent the same signed config.
                String newConfigId = getConfigId();

                if (newConfigId != null && newConfigId.equals(currentConfigId)) {
                    unchangedConfig = true;
                }

                if (shouldBroadcast) {
                    broadcastResult(true, unchangedConfig);
                }
            } else {
                // A failed refresh is broadcast even when shouldBroadcast is false.
                broadcastResult(false, false);
                Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "Refresh configuration did not replace local, due to no configuration downloaded.", null);
            }
        }
    }

    private void broadcastResult(boolean isSuccess, boolean isUnchanged) {
        Intent broadcast;
        broadcast = buildBroadcastIntent(isSuccess, isUnchanged);
        broadcaster.sendBroadcast(broadcast);
    }

    /**
     * Build up a broadcast intent that contains the results of a DSC refresh.
     *
     * @param isSuccess  true if DSC was downloaded and loaded successfully.
     * @param isUnchanged true if the configuration was unchanged.
     * @return Broadcast Intent containing the details of the refresh action.
     */
    private Intent buildBroadcastIntent(boolean isSuccess, boolean isUnchanged) {
        // Receivers must match this action string and these extra keys exactly.
        Intent broadcast = new Intent("TU: Configuration_Refreshed");
        broadcast.putExtra("TU: UNCHANGED_CONFIGURATION", isUnchanged);
        broadcast.putExtra("TU: DOWNLOAD_DSC_SUCCESS", isSuccess);
        return broadcast;
    }

    /**
     * Starts the periodic configuration refresh, unless it is already running.
     */
    @Override
    public final void start() {
        synchronized (SCHEDULE_LOCK) {
            try {
                if (!isRunning()) {
                    // Each tick refreshes only after the stored expiry has passed. getExpiryDate
                    // returns the epoch when nothing is stored, so the first tick after install
                    // triggers a download.
                    Runnable updateTimer = new Runnable() {
                        @Override
                        public void run() {
                            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "Expiry Time: " + getExpiryDate(), null);
                            if (new Date().after(getExpiryDate())) {
                                setActive(true);
                            }
                        }
                    };

                    // A single thread keeps ticks from overlapping; setActive also serialises on
                    // REFRESH_LOCK.
                    scheduler = Executors.newScheduledThreadPool(1);

                    long period = dscPeriod;
                    long refreshDelay = dscDelay;

                    // Use the set period and delay if a period has been set
                    if (getLastFetchTime() != 0) {
                        period = getLastFetchTime();
                        refreshDelay = getRefreshTime();
                    }

                    if (scheduler != null && !scheduler.isShutdown()) {
                        scheduler.scheduleAtFixedRate(updateTimer,
                                refreshDelay,
                                period, TimeUnit.SECONDS);
                    }
                }
            } catch (RejectedExecutionException e) {
                Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "Error while scheduling Runnable in esTimer.", e);
            } catch (Exception e) {
                Logger2.log(LogLevel.ERROR.lowCode, LOG_TAG, "Error while starting DSC periodic updater.", e);
            }
        }
    }

    @Override
    public final long getLastFetchTime() {
        return refreshTime;
    }

    @Override
    public final void setLastFetchTime(long fetchTime) {
        refreshTime = fetchTime;
    }

    @Override
    public final long getRefreshTime() {
        return refreshDelay;
    }

    @Override
    public final void setRefreshTime(long refresh) {
        refreshDelay = refresh;
    }

    private static final Object SCHEDULE_LOCK = new Object();

    @Override
    public final void stop() {
        synchronized (SCHEDULE_LOCK) {
            if (isRunning()) {
                // shutdownNow interrupts a running tick, and isRunning turns false so a later
                // start builds a new scheduler.
                scheduler.shutdownNow();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        return scheduler != null && !scheduler.isShutdown();
    }

    @Override
    public final Date getLastTime() {
        return updateMetaTracker.getLastUpdateTime();
    }

    @Override
    public final void reset() {
        updateMetaTracker.clearUpdateTime();
    }



    //==============================================================================================
    //
    //  Config downloader
    //
    //==============================================================================================

    /*
     * Nested Classes
     */
    private static class ConfigDownloader {
        private final String deploymentKey;
        private final Context context;
        private Downloader downloader = DownloaderFactory.getDownloader();

        ConfigDownloader(String key, Context cont) {
            deploymentKey = key;
            context = cont;
        }

        /**
         * Contact deployment settings configuration server and download
         * latest configuration.
         *
         * @return Downloaded Deployment Settings configuration if server
         * contacted and configuration downloaded and verified,
         * otherwise returns an empty string indicating a failure.
         */
        String downloadConfig(UpdateMetaTracker updateManagerMetaTracker) {
            // Every failure path returns an empty string, which parseTopLevelConfig treats as
            // invalid so the stored config is left untouched.
            HttpResult httpDownloadResult;
            String configResult;
            String salt;
            String signature;
            long timestampRange;
            boolean uHasExpired = false;
            boolean uHasCorrectRange = false;

            try {
                // sets up the download URL to be used.
                URL downloadURL;
                downloadURL = buildDownloadUrl();

                if (downloader == null) {
                    if (context != null) {
                        downloader = DownloaderFactory.getDownloader();
                    } else {
                        return "";
                    }
                }

                httpDownloadResult = downloader.download(downloadURL);

                // Test if a download result was received.
                // If one was not, log it and return an empty string.
                if (httpDownloadResult == null) {
                    Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "Downloading DSC config failed #1.", null);
                    return "";
                }

                configResult = httpDownloadResult.getBodyAsString();

                // If a header used by parseHeaders is absent, its lookup throws; the catch below
                // turns that into an empty result.
                ConfigHeaders httpHeaders = parseHeaders(httpDownloadResult.getHeaders());

                // Expiry, in seconds.
                timestampRange = httpHeaders.getExpiry();
                long nowSeconds = System.currentTimeMillis() / 1000L;
                // Both values are in seconds: with now at 5000 and an expiry of 4999, the download
                // is rejected as expired.
                if (timestampRange < nowSeconds) {
                    uHasExpired = true;
                }

                // The server timestamp must lie within one day of the device clock in either
                // direction. Timestamp 100000 against now 190000 differs by 90000, which is not
                // under 86400, so the download is rejected.
                if (Math.abs(nowSeconds - httpHeaders.getTimestamp()) < 86400L) {
                    uHasCorrectRange = true;
                }

                if (uHasExpired || !uHasCorrectRange) {
                    if (uHasExpired) {
                        Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "DSC Download Timestamp Expired", null);
                    } else {
                        Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "DSC Download Check Delta Timestamp Error", null);
                    }
                    return "";
                }

                salt = httpHeaders.getSalt();
                signature = httpHeaders.getSignature();

                // If the server reports that no configuration is available,
                // log it and return an empty string.
                if (configResult.equals("Deployment Configuration Not Available.")) {
                    Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "Deployment Configuration Not Available.", null);
                    return "";
                }

                // At this point, a download was received. Verify that it
                // is genuine by checking its signature.
                // If it is not genuine, an empty string is returned.
                if ((CertificateVerifier.verifyConfigSignature(context,
                        deploymentKey,
                        configResult,
                        salt,
                        signature))) {
                    PreferenceUtils.setPref(context, "LastDSCExpiryTime", String.valueOf(timestampRange));
                    PreferenceUtils.setPref(context, "LastSuccessfulDSCSignature", signature);
                } else {
                    Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "Downloaded DSC failed security check.", null);
                    return "";
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "DSC Download Check  Error: " + e.getMessage(), e);
                return "";
            }
            return configResult;
        }

        /**
         * Constructs the dsc download URL to use for acquiring dsc.
         */
        private URL buildDownloadUrl() {
            // Construct the URL to be used for the download servlet
            StringBuilder downloadURLStringBuilder = new StringBuilder();

            // With key abc the query becomes ?token=abc_5&credentialVersion=1&algorithmVersion=1,
            // appended to the server URL from the settings source.
            downloadURLStringBuilder.append(SettingsProvider.getSettingsSource(context).getServerUrl());

            downloadURLStringBuilder.append("?token=");
            downloadURLStringBuilder.append(deploymentKey);
            downloadURLStringBuilder.append("_5");
            downloadURLStringBuilder.append("&credentialVersion=");
            downloadURLStringBuilder.append(1);
            downloadURLStringBuilder.append("&algorithmVersion=");
            downloadURLStringBuilder.append(1);

            URL downloadUrl;
            try {
                downloadUrl = new URL(downloadURLStringBuilder.toString());
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, e.getMessage(), e);
                // A null URL is still handed to the downloader by downloadConfig.
                downloadUrl = null;
            }
            return downloadUrl;
        }

    }

    /**
     * Keeps the last update time as a decimal millisecond string under META_KEY, in the same store
     * that holds the config entries.
     */
    private static class UpdateMetaTracker {
        private static final String META_KEY = "updateManagerMeta";
        private static final String EXPIRY_KEY = "updateManagerExpiry";
        private final ConfigListener settingsStore;

        UpdateMetaTracker(ConfigListener settingStore) {
            settingsStore = settingStore;
        }

        private Date getLastUpdateTime() {
            String time;
            Date date;
            time = settingsStore.onLookup(META_KEY);
            if ((time != null) && (!time.isEmpty())) {
                // A stored "1500" becomes 1500 ms after the epoch; a missing or empty value
                // becomes the epoch itself.
                date = new Date(Long.parseLong(time));
            } else {
                date = new Date(0);
            }
            return date;
        }

        private void recordUpdateTime() {
            String time = Long.toString(System.currentTimeMillis());
            settingsStore.onResult(META_KEY, time);
        }

        private void clearUpdateTime() {
            // Writing "0" makes getLastUpdateTime return the epoch, the same as never updated.
            settingsStore.onResult(META_KEY, Long.toString(0));
        }
    }


    /**
     * Holds the parsed header values: timestamp and expiry in seconds, the raw encoded salt, and
     * the joined signature.
     */
    protected static final class ConfigHeaders {
        Long timestamp;
        String salt;
        String signature;
        Long expiry;


        final Long getTimestamp() {
            return timestamp;
        }

        final void setTimestamp(Long headerDateIn) {
            this.timestamp = headerDateIn;
        }

        final String getSalt() {
            return salt;
        }

        final void setSalt(String encodedSanitizedSaltIn) {
            this.salt = encodedSanitizedSaltIn;
        }

        final String getSignature() {
            return signature;
        }

        final void setSignature(String signatureIn) {
            this.signature = signatureIn;
        }

        final Long getExpiry() {
            return expiry;
        }

        final void setExpiry(Long expiryDateIn) {
            this.expiry = expiryDateIn;
        }
    }

    /**
     * The salt header is kept in its encoded form for signature checking, while its Base64-decoded
     * text is parsed as the expiry in seconds. The signature arrives split across headers
     * Signature0, Signature1 and onward; "ab" and "cd" join to "abcd".
     */
    private static ConfigHeaders parseHeaders(Map<String, List<String>> httpHeaders) throws UnsupportedEncodingException {

        ConfigHeaders httpDownloadHeaders = new ConfigHeaders();

        // Timestamp, in seconds
        if (httpHeaders.get("uTimeSeconds").get(0) != null) {
            // If the time seconds value is non-null,
            // parse it and set it as our timestamp.
            httpDownloadHeaders.setTimestamp(Long.valueOf(httpHeaders.get("uTimeSeconds").get(0)));
        } else {
            // Otherwise default the timestamp to 0.
            httpDownloadHeaders.setTimestamp(0L);
        }

        // Salt
        String encodedSanitizedSalt = httpHeaders.get("uTimeSecondsSalt").get(0);
        httpDownloadHeaders.setSalt(encodedSanitizedSalt);

        if (encodedSanitizedSalt != null) {
            byte[] rawSaltBytes = android.util.Base64.decode(encodedSanitizedSalt, android.util.Base64.DEFAULT);
            String expiry = new String(rawSaltBytes, "UTF-8");
            httpDownloadHeaders.setExpiry(Long.valueOf(expiry));
        } else {
            httpDownloadHeaders.setExpiry(0L);
        }

        // Concatenate the numbered Signature headers into one signature string.

        StringBuilder signatureBuilder = new StringBuilder();
        String tempSignaturePiece;
        final String signaturePattern = "Signature";

        int i = 0;

        // Collection stops at the first missing index, so the pieces must be numbered from 0
        // without gaps.
        while (httpHeaders.containsKey(signaturePattern + String.valueOf(i))) {
            tempSignaturePiece = httpHeaders.get(signaturePattern + String.valueOf(i)).get(0);
            if (tempSignaturePiece != null) {
                signatureBuilder.append(tempSignaturePiece);
                i++;
            }
        }

        httpDownloadHeaders.setSignature(signatureBuilder.toString());

        return httpDownloadHeaders;
    }

    @Override
    public final String getConfigId() {
        // The last verified signature serves as the config id, and it is null until a download has
        // passed verification.
        return PreferenceUtils.getPref(context, "LastSuccessfulDSCSignature");
    }

    @Override
    public final Date getExpiryDate() {
        String pref = PreferenceUtils.getPref(context, "LastDSCExpiryTime");
        Date date;
        if (pref == null) {
            date = new Date(0L);
        } else {
            // The stored expiry is in seconds, so 3600 becomes 3,600,000 ms. With no stored value
            // the epoch is returned, which always counts as expired.
            long milli = Long.parseLong(pref) * 1000;
            date = new Date(milli);
        }
        return date;
    }


}
