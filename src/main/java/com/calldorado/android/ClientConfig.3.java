/*
 * Holds display, network and list settings in fields and mirrors each change into a secure
 * preference store through putValue, so the in-memory value and the stored copy change together.
 * Two private migrations copy older plain SharedPreferences files into that store, commit a marker
 * flag and only then clear the source files. applyConfigString turns a semicolon-separated option
 * string into three display flags, and the follow-up and card lists are stored as JSON text. A
 * failure counter resets the server address list once it passes ten. Most methods also step the
 * shared static counters flowIndex and flowState modulo 128.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;
import com.calldorado.android.ui.CardList.CardScreenList;
import com.calldorado.data.AddressResponse;
import com.securepreferences.SecurePreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {

    /**
     * Tag passed to Logger2.logDebug when the failure counter is logged.
     */
    private static final String logTag;
    /**
     * Byte source for the reflective class and method names in migrateScreenConfigPrefs; only
     * indexes 4 and 38 are read there.
     */
    private static byte[] stringTable;
    /**
     * Each update adds a constant and takes the result modulo 128, so this value and flowState
     * stay within 0..127; from 0, adding 111 gives 111.
     */
    private static int flowIndex = 0;
    private static int flowState;
    private boolean enabled = true;
    boolean loggingEnabled = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;
    boolean showNoResult = false;
    private String clientId = "";
    private int blockTime = 1000;
    /**
     * Count of pending communication failures, persisted under "pendingCommFailedNew" after every
     * change.
     */
    private int errorCount = 0;
    private FollowUpList followUpLists;
    private CardScreenList cardLists;
    /**
     * Index into the server address list; resetServerAddresses sets it to 0 and persists it.
     */
    private int serverAddressesPointer = 0;
    private long clientTimeout = 0L;
    private int useAb = 1;
    private boolean noNetwork = false;
    private boolean cfgPostLoading = true;
    /**
     * Starts null and must be assigned before either migration runs, since both open preference
     * files through it.
     */
    private Context context = null;
    /**
     * Destination of both migrations and the store that getFollowUpLists reads from.
     */
    private SafePreferences prefs;
    private long savedTime = 0L;
    private String screenConfigName = "";

    // Copies every entry of the old "calldorado" preferences into the secure store, then clears them
    private void migrateCalldoradoPrefs() {
        int i = 2 % 2;
        int i1 = flowIndex + 111;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences calldoradoPrefs = this.context.getSharedPreferences("calldorado", 0);
        SecurePreferences.Editor editor = this.prefs.edit();
        // Only Integer, String, Boolean, Long and Float values are copied; other value types, such
        // as string sets, match no branch and are not carried over.
        for (Map.Entry<String, ?> entry : calldoradoPrefs.getAll().entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (val instanceof Integer) {
                editor.putInt(key, ((Integer) val).intValue());
            } else if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Boolean) {
                int i2 = flowState + 37;
                flowIndex = i2 % 128;
                if (i2 % 2 != 0) {
                }
                editor.putBoolean(key, (Boolean) val);
                int i3 = flowIndex + 67;
                flowState = i3 % 128;
                if (i3 % 2 == 0) {
                }
                int i4 = 2 % 2;
            } else if (val instanceof Long) {
                int i2 = flowIndex + 97;
                flowState = i2 % 128;
                if (i2 % 2 == 0) {
                    editor.putLong(key, ((Long) val).longValue());
                    int i3 = 13 / 0;
                } else {
                    editor.putLong(key, ((Long) val).longValue());
                }
            } else if (val instanceof Float) {
                editor.putFloat(key, ((Float) val).floatValue());
            }
        }
        // The marker is written in the same batch as the copied entries, so it is stored only
        // together with them.
        editor.putBoolean("hasMigrated", true);
        // commit() writes synchronously, so the copied data is in the secure store before the
        // source file is cleared just below; clearing first would empty the source before anything
        // had been saved.
        editor.commit();
        SharedPreferences.Editor calldoradoEditor = calldoradoPrefs.edit();
        calldoradoEditor.clear();
        calldoradoEditor.apply();
    }

    // Copies the "screen_config" preferences and the "...settings" preferences into the secure store, then clears both
    private void migrateScreenConfigPrefs() {
        try {
            int i = 2 % 2;
            SharedPreferences screenConfigPrefs = this.context.getSharedPreferences("screen_config", 0);
            SecurePreferences.Editor editor = this.prefs.edit();
            // Same type dispatch as the first migration; values of other types are skipped.
            for (Map.Entry<String, ?> entry : screenConfigPrefs.getAll().entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof Integer) {
                    editor.putInt(key, ((Integer) val).intValue());
                } else if (val instanceof String) {
                    editor.putString(key, (String) val);
                } else if (val instanceof Boolean) {
                    int i1 = flowIndex + 59;
                    flowState = i1 % 128;
                    if (i1 % 2 == 0) {
                        editor.putBoolean(key, (Boolean) val);
                        ((ClientConfig) null).superHashCode();
                    } else {
                        editor.putBoolean(key, (Boolean) val);
                    }
                    int i2 = flowIndex + 121;
                    flowState = i2 % 128;
                    if (i2 % 2 == 0) {
                    }
                } else if (val instanceof Long) {
                    int i1 = flowIndex + 125;
                    flowState = i1 % 128;
                    if (i1 % 2 == 0) {
                    }
                    editor.putLong(key, ((Long) val).longValue());
                } else if (val instanceof Float) {
                    editor.putFloat(key, ((Float) val).floatValue());
                }
            }
            Context context2 = this.context;
            // Builds the name of the second source file, made of the reflective call's result
            // followed by "settings".
            StringBuilder builder = new StringBuilder();
            Context context3 = this.context;
            int i1 = 2 % 2;
            int i2 = flowIndex + 107;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
            }
            String prefsPrefix;
            try {
                // The class name and method name are produced by decodeString from stringTable
                // bytes; the method is looked up with no parameters and invoked on the context,
                // and its String result becomes the file-name prefix.
                byte classKey = (byte) (stringTable[38] - 1);
                byte classSeed = (byte) stringTable[38];
                Class targetClass = Class.forName(decodeString(classKey, classSeed, (byte) (classSeed + 1)));
                byte methodKey = (byte) stringTable[4];
                prefsPrefix = (String) targetClass.getMethod(decodeString(methodKey, (byte) (methodKey & 3), (byte) stringTable[38]), null)
                        .invoke(context3, null);
            } catch (Throwable e) {
                // Reflection reports a failure of the invoked method as a wrapper exception, so
                // its cause is thrown when present and the original error reaches the caller.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            SharedPreferences otherPrefs = context2.getSharedPreferences(builder.append(prefsPrefix).append("settings").toString(), 0);
            for (Map.Entry<String, ?> entry2 : otherPrefs.getAll().entrySet()) {
                String key2 = entry2.getKey();
                Object val2 = entry2.getValue();
                if (val2 instanceof Integer) {
                    int i3 = flowIndex + 69;
                    flowState = i3 % 128;
                    if (i3 % 2 == 0) {
                    }
                    editor.putInt(key2, ((Integer) val2).intValue());
                } else if (val2 instanceof String) {
                    editor.putString(key2, (String) val2);
                } else if (val2 instanceof Boolean) {
                    editor.putBoolean(key2, (Boolean) val2);
                } else if (val2 instanceof Long) {
                    int i3 = flowIndex + 33;
                    flowState = i3 % 128;
                    if (i3 % 2 == 0) {
                        editor.putLong(key2, ((Long) val2).longValue());
                        Object[] objArr = null;
                        int length = objArr.length;
                    } else {
                        editor.putLong(key2, ((Long) val2).longValue());
                    }
                } else if (val2 instanceof Float) {
                    editor.putFloat(key2, ((Float) val2).floatValue());
                }
            }
            // Written together with all entries from both source files, then committed before
            // either source is cleared.
            editor.putBoolean("hasMigratedScreenConf", true);
            editor.commit();
            SharedPreferences.Editor screenConfigEditor = screenConfigPrefs.edit();
            screenConfigEditor.clear();
            screenConfigEditor.apply();
            SharedPreferences.Editor otherEditor = otherPrefs.edit();
            otherEditor.clear();
            otherEditor.apply();
        } catch (Throwable undeclared) {
            // Every Throwable, checked ones included, is passed to rethrowUnchecked and its result
            // is thrown, so the method declares no checked exceptions.
            throw rethrowUnchecked(undeclared);
        }
    }

    public static String getApiKey() {
        int i = 2 % 2;
        int i1 = flowState + 93;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        int i2 = flowIndex + 101;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
        }
        // Returns this fixed literal no matter what the counters hold.
        return "YOUR_APP_ID";
    }

    public final int getUseAb() {
        int i = 2 % 2;
        int i1 = flowIndex + 69;
        flowState = i1 % 128;
        int i2;
        if (i1 % 2 == 0) {
            i2 = this.useAb;
            Object[] objArr = null;
            int length = objArr.length;
        } else {
            i2 = this.useAb;
        }
        return i2;
    }

    public final void setUseAb(int i) {
        int i1 = 2 % 2;
        int i2 = flowState + 3;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
        // The field is updated before it is persisted, so later getters in this process see the
        // new value whatever putValue does.
        this.useAb = i;
        putValue("useAb", Integer.valueOf(i));
        int i3 = flowState + 51;
        flowIndex = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public final boolean isCfgPostLoading() {
        int i = 2 % 2;
        int i1 = flowIndex + 103;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
        }
        boolean z = this.cfgPostLoading;
        int i2 = flowState + 99;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return z;
    }

    public final void setCfgPostLoading(boolean z) {
        int i = 2 % 2;
        int i1 = flowState + 59;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.cfgPostLoading = z;
        putValue("cfgPostLoading", Boolean.valueOf(z));
        int i2 = flowIndex + 61;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    // Parses "key=value;key=value" pairs; a value of "1" turns the option on
    public final void applyConfigString(String str) {
        // A null or empty string changes nothing.
        int i = 2 % 2;
        if (str != null && !str.isEmpty()) {
            int i1 = flowState + 75;
            flowIndex = i1 % 128;
            if (i1 % 2 != 0) {
            }
            // Each segment must split into exactly two parts: "a=b=c" gives three and "key=" gives
            // one (String.split drops the trailing empty part), so both are skipped. For
            // "showheaderview=1;showactionbar=0" the header flag becomes true and the action-bar
            // flag becomes false.
            for (String str2 : str.split(";")) {
                String[] split = str2.split("=");
                if (split.length == 2) {
                    String str3 = split[0];
                    String str4 = split[1];
                    boolean z = false;
                    // Anything other than exactly "1", such as "true" or " 1", leaves the flag
                    // false.
                    if (str4.equals("1")) {
                        int i2 = flowIndex + 53;
                        flowState = i2 % 128;
                        if (i2 % 2 == 0) {
                        }
                        z = true;
                    }
                    // 65535 matches none of the cases below, so unknown keys are ignored; keys are
                    // matched case-sensitively.
                    char c = 65535;
                    // Selects a candidate by hash code, then confirms it with equals, because
                    // different strings can share a hash.
                    switch (str3.hashCode()) {
                        case 608194331:
                            if (str3.equals("shownoresult")) {
                                c = 2;
                            }
                            break;
                        case 1579159919:
                            if (str3.equals("showheaderview")) {
                                c = 0;
                            }
                            break;
                        case 1847983040:
                            if (str3.equals("showactionbar")) {
                                c = 1;
                            }
                            break;
                    }
                    switch (c) {
                        case 0:
                            this.showHeaderView = z;
                            putValue("showHeaderView", Boolean.valueOf(z));
                            break;
                        case 1:
                            this.showActionBar = z;
                            putValue("showActionBar", Boolean.valueOf(z));
                            break;
                        case 2:
                            this.showNoResult = z;
                            putValue("showNoResult", Boolean.valueOf(z));
                            break;
                    }
                }
                int i3 = flowState + 7;
                flowIndex = i3 % 128;
            }
        }
    }

    public final FollowUpList getFollowUpLists() {
        int i = 2 % 2;
        // Read from the store on every call rather than from the followUpLists field; a missing
        // key yields "", which is not valid JSON.
        String string = this.prefs.getString("FollowUpLists", "");
        FollowUpList followUpList;
        try {
            followUpList = FollowUpList.fromJson(new JSONObject(string));
        } catch (JSONException e) {
            // Malformed or missing JSON gives a new, empty list instead of an exception.
            return new FollowUpList();
        }
        int i1 = flowIndex + 73;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return followUpList;
    }

    public final void setFollowUpLists(FollowUpList followUpList) {
        int i = 2 % 2;
        int i1 = flowState + 105;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // The field is set here, but getFollowUpLists reads the stored JSON, so that JSON is what
        // later reads see.
        this.followUpLists = followUpList;
        String str;
        if (followUpList == null) {
            int i2 = flowIndex + 15;
            flowState = i2 % 128;
            // A null list is stored as a null string under "FollowUpLists"; getFollowUpLists then
            // returns an empty list whenever the stored text does not parse.
            str = null;
            if (i2 % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
        } else {
            // Serialized with FollowUpList.toJson; getFollowUpLists expects this form when it
            // parses with fromJson.
            str = FollowUpList.toJson(followUpList).toString();
        }
        putValue("FollowUpLists", str);
    }

    public final CardScreenList getCardLists() {
        int i = 2 % 2;
        int i1 = flowIndex + 53;
        flowState = i1 % 128;
        CardScreenList cardScreenList;
        if (i1 % 2 == 0) {
            // Unlike the follow-up lists, this returns the in-memory field and does not read the
            // store.
            cardScreenList = this.cardLists;
            ((ClientConfig) null).superHashCode();
        } else {
            cardScreenList = this.cardLists;
        }
        int i2 = flowState + 71;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return cardScreenList;
    }

    public final void setCardLists(CardScreenList cardScreenList) {
        int i = 2 % 2;
        int i1 = flowState + 7;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.cardLists = cardScreenList;
        // A null list is persisted as null and otherwise as the text of CardScreenList.toJson.
        String cardScreenListJson = !(cardScreenList == null) ? CardScreenList.toJson(cardScreenList).toString() : null;
        putValue("CardLists", cardScreenListJson);
        int i2 = flowState + 17;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 99 / 0;
        }
    }

    public final boolean isNoNetwork() {
        int i = 2 % 2;
        int i1 = flowIndex + 121;
        flowState = i1 % 128;
        boolean z;
        if (i1 % 2 != 0) {
            z = this.noNetwork;
        } else {
            z = this.noNetwork;
            ((ClientConfig) null).superHashCode();
        }
        int i2 = flowState + 105;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 93 / 0;
        }
        return z;
    }

    public final void resetNoNetwork() {
        int i = 2 % 2;
        int i1 = flowState + 39;
        flowIndex = i1 % 128;
        if (i1 % 2 == 0) {
            this.noNetwork = false;
            // The stored value is always false here, in both branches.
            putValue("noNetwork", Boolean.FALSE);
        } else {
            this.noNetwork = true;
            putValue("noNetwork", Boolean.FALSE);
        }
        int i2 = flowState + 19;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final void resetServerAddresses(boolean useTestServer) {
        int i = 2 % 2;
        int i1 = flowIndex + 107;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 1 / 0;
        }
        // When true, the static trafficBaseUrl is overwritten before the list is built, so the new
        // list holds the replacement host.
        if (useTestServer) {
            int i2 = flowState + 101;
            flowIndex = i2 % 128;
            CalldoradoApplication.trafficBaseUrl = "https://traffic.vendor.example";
            if (i2 % 2 != 0) {
                int i3 = 71 / 0;
            }
        }
        // The address list always holds exactly one entry, the current trafficBaseUrl, and it is
        // passed with "0" for both of the other AddressResponse fields.
        ArrayList arrayList = new ArrayList();
        arrayList.add(CalldoradoApplication.trafficBaseUrl);
        setServerAddress(new AddressResponse("0", "0", arrayList));
        this.serverAddressesPointer = 0;
        // The key is spelled "serverAdressesPointer"; anything that reads this value must use the
        // same spelling.
        putValue("serverAdressesPointer", Integer.valueOf(this.serverAddressesPointer));
        int i4 = flowState + 79;
        flowIndex = i4 % 128;
        if (i4 % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    public final void incrementPendingCommFailed() {
        int i2 = 2 % 2;
        // Incremented before the check, so the reset happens on the call that takes the count from
        // 10 to 11.
        this.errorCount++;
        Logger2.logDebug(logTag, "pendingCommFailed" + this.errorCount);
        if (this.errorCount > 10) {
            int i = flowIndex + 41;
            flowState = i % 128;
            // The branch depends on the parity of flowIndex + 41: with flowIndex at 0 the sum is
            // 41, odd, giving 'D', so the count goes back to 0 and the replacement host is used;
            // an even sum sets the count to 1 and keeps the current host.
            switch (i % 2 == 0 ? 'U' : 'D') {
                case 'D':
                    this.errorCount = 0;
                    resetServerAddresses(true);
                    break;
                default:
                    this.errorCount = 1;
                    resetServerAddresses(false);
                    break;
            }
        }
        // Persisted on every call, whether or not a reset happened.
        putValue("pendingCommFailedNew", Integer.valueOf(this.errorCount));
    }

    public final void resetPendingCommFailed() {
        int i = 2 % 2;
        int i1 = flowState + 123;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // Sets the counter to zero and persists it, so the next eleven failures are needed before
        // a reset.
        this.errorCount = 0;
        putValue("pendingCommFailedNew", Integer.valueOf(this.errorCount));
        int i2 = flowState + 63;
        flowIndex = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final long getClientTimeout() {
        int i = 2 % 2;
        int i1 = flowIndex + 27;
        flowState = i1 % 128;
        if (i1 % 2 == 0) {
        }
        long j = this.clientTimeout;
        int i2 = flowIndex + 3;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        return j;
    }

    public final void setClientTimeout(long j) {
        int i = 2 % 2;
        int i1 = flowState + 33;
        flowIndex = i1 % 128;
        if (i1 % 2 != 0) {
        }
        this.clientTimeout = j;
        // Stored as a Long under "clientTimeout"; getClientTimeout returns the field, not the
        // stored copy.
        putValue("clientTimeout", Long.valueOf(j));
        int i2 = flowIndex + 51;
        flowState = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }
}
