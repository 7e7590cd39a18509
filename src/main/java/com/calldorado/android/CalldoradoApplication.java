package com.calldorado.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;

import com.calldorado.android.ad.BannerStore;

import app.callerid.ObservableState;
import app.callerid.PhoneState;

import com.calldorado.data.NumberMapCache;
import com.calldorado.util.EmergencyNumbers;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.util.DeviceUtils;

import app.callerid.SettingStore;

import java.io.File;
import java.util.UUID;

/**
 * The SDK's process-wide object: one instance per process, reached through getInstance, holding
 * the client settings and the state of the current call.
 */
public class CalldoradoApplication {

    /**
     * Base address of the SDK's own server. ClientConfig builds its server address list from it and
     * replaces it when communication keeps failing; a test or host may point it elsewhere.
     */
    public static String trafficBaseUrl = "https://traffic.vendor.example";

    private static CalldoradoApplication instance;

    /**
     * The SDK's version: its digits, dots dropped, make the version number that ClientConfig keeps
     * as the previous version and the config request sends as "asdk".
     */
    private static final String VERSION_NAME = "5.2.0.1400";

    /**
     * The store the SDK's build is made for; sent with the first config request.
     */
    private static final String APP_MARKET = "google";

    /**
     * The server's id for the SDK's build; "0" until the server assigns one, as for its other ids.
     */
    private static final String BUNDLE_ID = "0";

    private SettingStore settingStore;
    private String advertisingId;
    private CalldoradoCustomView wicActionCustomView;
    private CalldoradoCustomView wicDisplayCustomView;
    private CalldoradoCustomView aftercallCustomView;

    private final Context context;
    private ClientConfig clientConfig;
    private PhoneState phoneState;
    private final ObservableState callStateObserver = new ObservableState();
    private BannerStore bannerStore;
    private TargetingManager targetingManager;
    private WICController wicController;
    private NumberMapCache numberMapCache;

    private CalldoradoApplication(Context context) {
        this.context = context;
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        if (instance == null) {
            instance = new CalldoradoApplication(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Made once, from the application context, on first use.
     */
    public synchronized ClientConfig getClientConfig() {
        if (clientConfig == null) {
            clientConfig = new ClientConfig(context);
        }
        return clientConfig;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * The version name and the version number made from it.
     */
    public static String getDetailedVersion() {
        return VERSION_NAME + " (" + getSdkVersion() + ")";
    }

    public static int getSdkVersion() {
        return Integer.parseInt(VERSION_NAME.replaceAll("\\.", ""));
    }

    public static String getAppMarket() {
        return APP_MARKET;
    }

    public static String getBundleId() {
        return BUNDLE_ID;
    }

    /**
     * The mobile country code of the network the phone is on; "" when there is none.
     */
    public static String getMcc(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /**
     * The mobile network code of the network the phone is on; "" when there is none.
     */
    public static String getMnc(Context context) {
        String operator = getNetworkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /**
     * The user turned every caller-ID screen off in the settings.
     */
    public static void onOptOut(Activity activity) {
        getInstance(activity).getClientConfig().setUserOptOut(true);
    }

    /**
     * The EEA rules apply to the user (the phone's SIM or network country is in the EEA): the SDK
     * asks for consent and offers the personalization settings.
     */
    public boolean isEeaMode() {
        return DeviceUtils.isCountryInEea(context);
    }

    /**
     * An older host version already took the user through the opt-in; its settings were carried
     * over.
     */
    public void onOptInComplete(Context context) {
        getClientConfig().setOptInHasBeenShown(true);
    }

    /**
     * Empties the app's cache folder.
     */
    public void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteAll(file);
            }
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * The device's advertising id once it was fetched; null before.
     */
    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    /**
     * The advertising id when the device gave one, else the SDK's own id for this install, made
     * once and kept in ClientConfig.
     */
    public String getAdId(Context context) {
        if (advertisingId != null && !advertisingId.equals("N/A")) {
            return advertisingId;
        }
        ClientConfig config = getClientConfig();
        if (config.getAdid() == null) {
            config.setAdid(UUID.randomUUID().toString());
        }
        return config.getAdid();
    }

    public synchronized SettingStore getSettingStore() {
        if (settingStore == null) {
            settingStore = new SettingStore(context);
        }
        return settingStore;
    }

    /**
     * The host's view for the caller window's action; null when the host set none.
     */
    public CalldoradoCustomView getWicActionCustomView() {
        return wicActionCustomView;
    }

    public void setWicActionView(CalldoradoCustomView view) {
        wicActionCustomView = view;
    }

    /**
     * The host's view for the caller window's content; null when the host set none.
     */
    public CalldoradoCustomView getWicDisplayCustomView() {
        return wicDisplayCustomView;
    }

    public void setWicDisplayView(CalldoradoCustomView view) {
        wicDisplayCustomView = view;
    }

    /**
     * The host's view for the after-call screen; null when the host set none.
     */
    public CalldoradoCustomView getAftercallCustomView() {
        return aftercallCustomView;
    }

    public void setAftercallView(CalldoradoCustomView view) {
        aftercallCustomView = view;
    }

    public synchronized PhoneState getPhoneState() {
        if (phoneState == null) {
            phoneState = new PhoneState(context);
        }
        return phoneState;
    }

    /** The call blocker's number lists, kept in the app's files. */
    public synchronized NumberMapCache getNumberMapCache() {
        if (numberMapCache == null) {
            numberMapCache = new NumberMapCache(context, getClientConfig());
        }
        return numberMapCache;
    }

    /**
     * The ad zones and their profiles (the waterfalls), as the server's config last sent them.
     */
    public synchronized BannerStore getBannerStore() {
        if (bannerStore == null) {
            bannerStore = new BannerStore(context);
        }
        return bannerStore;
    }

    public synchronized TargetingManager getTargetingManager() {
        if (targetingManager == null) {
            targetingManager = new TargetingManager(context);
        }
        return targetingManager;
    }

    /**
     * The caller window's controller, one for the process (the phone-state handler drives it).
     */
    public synchronized WICController getWicController() {
        if (wicController == null) {
            wicController = new WICController(context);
        }
        return wicController;
    }

    /**
     * The emergency numbers of the country whose network the phone is on (by its mobile country
     * code); none for a country EmergencyNumbers doesn't list.
     */
    public String[] getEmergencyNumbers(Context context) {
        String[] numbers = EmergencyNumbers.EMERGENCY_NUMBERS.get(getMcc(context));
        return numbers != null ? numbers : new String[0];
    }

    /**
     * The typeface SvgFontView draws its icons in. No icon font ships with the SDK, so the default
     * typeface stands in.
     */
    public Typeface getIconTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * This instance once the host app has started the SDK (Calldorado.startCalldorado stores that
     * it did); null before, when the other host apps of the SDK are asked who runs it.
     */
    public CalldoradoApplication getRunningInstance(Context context) {
        return getClientConfig().isCalldoradoStartCalled() ? this : null;
    }

    /**
     * Whether the SDK has its config from the server (the handshake is done).
     */
    public boolean isInitialized() {
        return getClientConfig().isSdkInitialized();
    }

    /**
     * The SDK's screens are light unless the config asks for the dark theme.
     */
    public boolean isLightTheme() {
        return !getClientConfig().isDarkTheme();
    }

    /**
     * Whether the client's settings differ from those the server has, so that the next request
     * carries them.
     */
    public boolean isSyncPending() {
        return getClientConfig().getCstId() != getClientConfig().getLoadCount();
    }

    /**
     * Told of each change of the call state; whoever watches the call state observes it.
     */
    public ObservableState getCallStateObserver() {
        return callStateObserver;
    }
}
