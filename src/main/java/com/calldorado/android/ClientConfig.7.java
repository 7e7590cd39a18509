/*
 * Holds client configuration in memory and mirrors each change into preferences: most setters
 * assign a field and then pass the same value to putValue under a fixed key, while getters just
 * return the field. The settings, the default settings and the no-show list work the other way:
 * each is built from prefs on its first read, cached, and guarded by its own lock object, so
 * concurrent first reads build a single instance. The settings and the default settings read and
 * write the same preference keys, so saving one changes what the other loads. The package name is
 * found through reflection, using names decoded from a static byte table.
 */
package com.calldorado.android;

import android.content.Context;
import app.callerid.SafePreferences;
import com.calldorado.data.NoShowList;
import com.calldorado.data.Setting;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
public class ClientConfig {

    private final static String logTag;
    private String adid = null;
    private int sstId = 0;
    private final Object billingLock = new Object();
    boolean enabled = true;
    boolean showHeaderView = true;

    private int sclId = 0;
    private boolean stateFlag;

    private int tooltipCounter;

    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";

    // Stays null until getNoShowList finds a non-empty stored string that parses, so while nothing
    // is stored every call reads prefs again.
    private NoShowList configData = null;
    private final Object configLock = new Object();

    @SuppressWarnings("FieldCanBeLocal") private int cfgCt = 34000;

    private int cfgPt = -1;
    private int cfgTt = 4000;
    private int cfgSt = 11000;
    private boolean optionEnabled = true;
    private boolean optionActive = false;
    private boolean optionForced = false;
    private int currentTooltipCount;
    private String apid = null;
    private int rseq = 0;

    private Object dataLock = new Object();
    private Object auxLock = new Object();

    @SuppressWarnings("FieldCanBeLocal") private String dialogType;
    @SuppressWarnings("FieldCanBeLocal") private int cfgSleepTime = 0;
    @SuppressWarnings("FieldCanBeLocal") private int cfgSleepCount = 0;

    private long clientTimeout = 0;

    private final Object settingsLock = new Object();
    // Cache for getSettings; null means the next call rebuilds it from prefs.
    private Setting ledSetting = null;
    private final Object defaultSettingsLock = new Object();
    // Cached apart from ledSetting; setSettings does not clear it, so once built it keeps its
    // values even after the shared keys are rewritten.
    private Setting defaultSettings = null;


    private boolean bypassActionRec = false;

    private SafePreferences prefs;
    // Encoded table the reflective lookups decode their names from
    private static byte[] stringTable;
    private static int flowCounter = 0;
    private static int flowState;

    public final void setSstId(int sstId) {

        this.sstId = sstId;

        putValue("sstid", sstId);

    }

    // Loads the list lazily from the JSON string stored under "noShowList" and returns the cached
    // instance on later calls.
    public final NoShowList getNoShowList() {
        synchronized (configLock) {
            if (this.configData == null) {
                try {
                    String s = prefs.getString("noShowList", "");

                    // An empty or missing string leaves configData null, and the caller receives
                    // null.
                    if (s != null && !s.isEmpty()) {
                        this.configData = NoShowList.fromJson(new JSONObject(s));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.configData = null;
                }
            }

        }
        // The field is read after the lock is released, so a concurrent setter-free load has
        // already finished by the time a non-null value is seen.
        return this.configData;
    }

    public final Setting getSettings() {
        synchronized (settingsLock) {
            // Every missing key defaults to true here, so with empty prefs all eleven flags come
            // back enabled.
            if (ledSetting == null) {

                Logger2.logDebug("ServerConfig", "getting Settings from shared preferences..");
                boolean isWic = prefs.getBoolean("wic", true);
                boolean isWicC = prefs.getBoolean("wic_in_contacts", true);
                boolean isRC = prefs.getBoolean("redial", true);
                boolean isRCC = prefs.getBoolean("redial_in_contacts", true);
                boolean isMC = prefs.getBoolean("missed_call", true);
                boolean isMCC = prefs.getBoolean("missed_call_in_contacts", true);
                boolean isCC = prefs.getBoolean("completed_call", true);
                boolean isCCC = prefs.getBoolean("completed_call_in_contacts", true);
                boolean isSUC = prefs.getBoolean("unknown_caller", true);
                boolean isLE = prefs.getBoolean("location_enabled", true);
                boolean isTE = prefs.getBoolean("tutorials_enabled", true);

                Logger2.logDebug("ServerConfig", "getSetting() " +
                        "-isWic : " + isWic + ", isWicC :" + isWicC + ", isRC : " + isRC + ", isRCC : "
                        + isRCC + ", isMC : " + isMC + ", isMCC : " + isMCC + ", isCC : " + isCC +
                        ", isCCC : " + isCCC + ", isSUC : " + isSUC + ", isLE : " + isLE +
                        ", isTE = " + isTE);

                // The arguments must follow the order of the Setting constructor; swapping two
                // booleans would compile but mix up the flags.
                ledSetting = new Setting(isWic, isWicC, isRC, isRCC, isMC,
                        isMCC, isCC, isCCC, isSUC, isLE, isTE);
            }
        }
        return ledSetting;
    }

    public final void setSettings(Setting ledSetting) {
        synchronized (settingsLock) {
            this.ledSetting = ledSetting;

            // The "redial" keys hold the no-answer flags, and the same keys feed
            // getDefaultSettings.
            putValue("wic", ledSetting.isWic());
            putValue("wic_in_contacts", ledSetting.isWicInContacts());
            putValue("redial", ledSetting.isNoAnswer());
            putValue("redial_in_contacts", ledSetting.isNoAnswerInContacts());
            putValue("missed_call", ledSetting.isMissedCall());
            putValue("missed_call_in_contacts", ledSetting.isMissedCallInContacts());
            putValue("completed_call", ledSetting.isCompletedCall());
            putValue("completed_call_in_contacts", ledSetting.isCompletedCallInContacts());
            putValue("unknown_caller", ledSetting.isUnknownCaller());
            putValue("location_enabled", ledSetting.isLocationEnabled());
            putValue("tutorials_enabled", ledSetting.isTutorialsEnabled());
        }
    }

    public final Setting getDefaultSettings() {
        synchronized (defaultSettingsLock) {
            // Missing keys default differently from getSettings: the first eight flags are false
            // and the last three true, so empty prefs give eight off and three on. Values already
            // saved by setSettings are read instead of these defaults.
            if (defaultSettings == null) {

                boolean isWic = prefs.getBoolean("wic", false);
                boolean isWicC = prefs.getBoolean("wic_in_contacts", false);
                boolean isRC = prefs.getBoolean("redial", false);
                boolean isRCC = prefs.getBoolean("redial_in_contacts", false);
                boolean isMC = prefs.getBoolean("missed_call", false);
                boolean isMCC = prefs.getBoolean("missed_call_in_contacts", false);
                boolean isCC = prefs.getBoolean("completed_call", false);
                boolean isCCC = prefs.getBoolean("completed_call_in_contacts", false);
                boolean isSUC = prefs.getBoolean("unknown_caller", true);
                boolean isLE = prefs.getBoolean("location_enabled", true);
                boolean isTE = prefs.getBoolean("tutorials_enabled", true);
                defaultSettings = new Setting(isWic, isWicC, isRC, isRCC, isMC,
                        isMCC, isCC, isCCC, isSUC, isLE, isTE);

            }
        }
        return defaultSettings;
    }

    public final void setDefaultSettings(Setting defaultSettings) {
        synchronized (defaultSettingsLock) {
            this.defaultSettings = defaultSettings;

            // Writes the same keys as setSettings, so whichever setter runs last decides what
            // either getter loads on a cold cache.
            putValue("wic", defaultSettings.isWic());
            putValue("wic_in_contacts", defaultSettings.isWicInContacts());
            putValue("redial", defaultSettings.isNoAnswer());
            putValue("redial_in_contacts", defaultSettings.isNoAnswerInContacts());
            putValue("missed_call", defaultSettings.isMissedCall());
            putValue("missed_call_in_contacts", defaultSettings.isMissedCallInContacts());
            putValue("completed_call", defaultSettings.isCompletedCall());
            putValue("completed_call_in_contacts", defaultSettings.isCompletedCallInContacts());
            putValue("unknown_caller", defaultSettings.isUnknownCaller());
            // These two keys are always written as true, whatever the argument holds, while the
            // cached object keeps the argument's own values.
            putValue("location_enabled", true);
            putValue("tutorials_enabled", true);
        }
    }

    public final boolean getStatsEnabled() {
        return statsEnabled;
    }

    public final void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;

        putValue("stats_enabled", statsEnabled);
    }

    public final String getStatsUrl() {

        return statsUrl;
    }

    public final void setStatsUrl(String statsUrl) {
        this.statsUrl = statsUrl;
        putValue("statsUrl", statsUrl);
    }

    public final void setDialogType(String dialogType) {

        this.dialogType = dialogType;
        putValue("dialogType", dialogType);

    }

    public final String getDialogType() {
        return dialogType;
    }

    public final void setBypassActionRec(boolean bypassActionRec) {
        this.bypassActionRec = bypassActionRec;

        putValue("bypassActionRec", bypassActionRec);
    }

    public final boolean isBypassActionRec() {

        return bypassActionRec;
    }

    private boolean shouldRequestPermissionsOnlyOnce = false;
    public final void setShouldRequestPermissionsOnlyOnce(
            Boolean shouldRequestPermissionsOnlyOnce) {
        // The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed into the field.
        this.shouldRequestPermissionsOnlyOnce = shouldRequestPermissionsOnlyOnce;
        putValue("shouldRequestPermissionsOnlyOnce", shouldRequestPermissionsOnlyOnce);
    }

    public final boolean getShouldRequestPermissionsOnlyOnce() {
        return shouldRequestPermissionsOnlyOnce;
    }
    /*
     * 	Resolves a value reflectively on the given context and stores it under "packageName".
     */
    public final void loadPackageName(Context context) {
        try {
            Object name;

            try {
                // Both bytes come from index 38 of stringTable, so the table needs at least 39
                // entries; decodeString turns the three bytes into the class name.
                byte first = (byte) (stringTable[38] - 1);
                byte second = stringTable[38];
                Class<?> holder = Class.forName(decodeString(first, second, (byte) (second + 1)));
                byte third = stringTable[4];
                // The method is looked up with no parameter types and invoked on context itself,
                // so context must be an instance of the resolved class.
                name = holder.getMethod(decodeString(third, (byte) (third & 3), stringTable[38]), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Reflective calls wrap the target's exception, so unwrapping the cause makes
                // callers see the underlying failure rather than the wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                } else {
                    throw e;
                }
            }

            putValue("packageName", name);
        } catch (Throwable e) {
            // Any failure leaves through rethrowUnchecked, which lets the method declare no
            // checked exceptions; on failure nothing is stored.
            throw rethrowUnchecked(e);
        }
    }

    private String externalPermissions;
    public final void setExternalPermissions(ArrayList<String> list) {
        // Joins entries with a trailing separator, for example ["a", "b"] becomes "a;b;".
        String joined = "";

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                joined += list.get(i);
                joined += ";";
            }
        } else {
            // A null or empty list stores null rather than an empty string.
            joined = null;
        }
        Logger2.logDebug(logTag, "saving external dev string: " + joined);

        // Only prefs are written; the externalPermissions field that getDevPermissions reads is
        // not set here.
        putValue("externalPermissionsString", joined);
    }

    public final ArrayList<String> getDevPermissions() {
        Logger2.logDebug(logTag, "getting devPrmissions");
        // With no string loaded, the caller receives null rather than an empty list.
        if(externalPermissions == null) {
            Logger2.logDebug(logTag, "exPermissions = null");
            return null;
        } else {
            Logger2.logDebug(logTag, "exPermissions not null      " +
                    "externalPermissionsString.contains(';')?" + externalPermissions.contains(";"));
            ArrayList<String> devPermissionsArray = new ArrayList<String>();

            // Parsing shortens the field itself as it goes. Trace for "a;b;": it adds "a" and
            // keeps "b;", then adds "b" and stops, returning [a, b] with the field left at "b;".
            while(externalPermissions.contains(";")) {

                int temp = externalPermissions.indexOf(";");
                if(temp > 0) {
                    if(temp < externalPermissions.length()) {
                        Logger2.logDebug(logTag, "adding '" + externalPermissions.substring(0, temp)
                                + "' to devPermissions");
                        devPermissionsArray.add(externalPermissions.substring(0, temp));

                        // When the separator is the last character, nothing follows it, so the
                        // loop stops instead of cutting to an empty string.
                        if (externalPermissions.length() > temp + 1) {
                            externalPermissions = externalPermissions.substring(temp+1);
                            Logger2.logDebug(logTag, "new string:" + externalPermissions);
                        } else {
                            break;
                        }
                    }
                }
            }
            return devPermissionsArray;
        }

    }
    private boolean odProgressBar;
    public final void setOdProgressBar(boolean b) {
        odProgressBar = b;
        putValue("odProgressBar", b);
    }

    private int odType;
    public final int getOdType() {
        return odType;
    }

    public final void setOdTypeDefault() {
        // The fixed value 3 is both cached and written under "odType".
        this.odType = 3;
        putValue("odType", this.odType);
    }

    private String odUrl;
    public final String getOdUrl() {
        return odUrl;
    }

    public final void setOdUrl(String odUrl) {
        Logger2.logDebug(logTag, "ODURL=" + odUrl);

        this.odUrl = odUrl;
        putValue("odUrl", odUrl);
    }

    private long odTimeout;
    public final long getOdTimeout() {
        return odTimeout;
    }

    public final void setOdTimeout(long odTimeout) {
        this.odTimeout = odTimeout;

        // The long is passed on unchanged, so any unit conversion is left to whoever reads
        // "odTimeout".
        putValue("odTimeout", odTimeout);
    }

    public final int getTooltipCounter() {
        return tooltipCounter;
    }

    public final void setTooltipCounter(int tooltipCounter) {

        this.tooltipCounter = tooltipCounter;
        putValue("tooltipCounter", tooltipCounter);
    }


    // Returns currentTooltipCount, a separate field from tooltipCounter; setTooltipCounter does
    // not change this value.
    public final int getTooltipLimit() {
        return currentTooltipCount;
    }

}
