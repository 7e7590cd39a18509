/*
 * Keeps a client's settings in memory and writes each change to a preferences store. Getters
 * return only the in-memory fields. Every setter or mark method assigns its field first, then
 * calls putValue with a string key, which writes that one key and applies the edit.
 * tryRegisterSearch combines the persisted searchCount and lastSearchTime with the searchThrottle
 * setting to rate-limit searches. Every write goes through the prefs field, so prefs must be
 * assigned before any setter, mark method or tryRegisterSearch runs.
 */
package com.calldorado.android;

import android.content.Context;
import app.callerid.SafePreferences;

import com.calldorado.data.Search;
import com.securepreferences.SecurePreferences;

public class ClientConfig {

    private static final String logTag;
    private final Object lastRunLock = new Object();

    boolean enabled = true;
    private int cstId = 0;
    private int errorCount = 0;
    private static int callCounter = 0;
    private static int stateSeed = 0;
    private int wicDisplayTime = -1;
    private String cacheKey = "";
    private boolean shouldRequestPermissionsOnlyOnce = false;
    /**
     * Default upper bound for UI delay until setMaxUiDelay replaces it; only the setter persists
     * it, so this initial value never reaches preferences on its own.
     */
    private int maxUiDelay = 1000;

    private int currentTooltipCount;
    private int fbClickZone = 1;

    /**
     * The number of searches tryRegisterSearch allows before it starts refusing. A value of 0 or
     * less makes every call return false, because searchCount starts at 0 and the check is strict
     * less-than.
     */
    private int searchThrottle = 4;
    private String targetingPriority = "";

    /**
     * Starts at 2 and is only persisted once setCommunicationRetryCount runs.
     */
    private int communicationRetryCount = 2;


    public final void setCurrentTooltipCount(int n) {
        int n2 = 2 % 2;
        int n3 = callCounter + 11;
        stateSeed = n3 % 128;
        n3 = n3 % 2 != 0 ? 1 : 0;
        // The field is assigned before putValue runs, so the in-memory value is already updated if
        // the preferences write throws.
        this.currentTooltipCount = n;
        this.putValue("currentTooltipCount", n);
        n = callCounter + 35;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 86 : 43;
    }

    public final int getFbClickZone() {
        int n = 2 % 2;
        n = stateSeed + 119;
        callCounter = n % 128;
        n = n % 2 != 0 ? 13 : 55;
        n = this.fbClickZone;
        int n2 = stateSeed + 93;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return n;
    }

    public final void setFbClickZone(int n) {
        int n2 = 2 % 2;
        n2 = callCounter + 25;
        stateSeed = n2 % 128;
        // The int is boxed to Integer, so putValue stores it with putInt under the key
        // fbClickZone.
        this.fbClickZone = n;
        this.putValue("fbClickZone", n);
        if (n2 % 2 == 0) {
            int n3 = 9 / 0;
        }
    }
    public final int getSearchThrottle() {
        int n = 2 % 2;
        n = callCounter + 19;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 88 : 45;
        n = this.searchThrottle;
        int n2 = callCounter + 3;
        stateSeed = n2 % 128;
        n2 = n2 % 2 == 0 ? 4 : 31;
        return n;
    }

    public final void setSearchThrottle(int n) {
        int n2 = 2 % 2;
        n2 = callCounter + 43;
        stateSeed = n2 % 128;
        this.searchThrottle = n;
        this.putValue("searchThrottle", n);
        if (n2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        n = callCounter + 13;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 92 : 96;
    }

    /**
     * searchCount counts searches allowed since the last reset, and lastSearchTime holds the
     * wall-clock millis of the last allowed search. tryRegisterSearch reads and updates both.
     */
    private int searchCount;
    private long lastSearchTime;

    // Allows at most searchThrottle searches within a one-minute window.
    public final boolean tryRegisterSearch() {
        int n = 2 % 2;
        // Time comes from the wall clock, so if the device clock is set backwards the elapsed
        // value can be negative and the window will not reset.
        long l = System.currentTimeMillis();
        long l2 = l - this.lastSearchTime;
        Logger2.logDebug(logTag, "Settings searchCount=" + this.searchCount);
        // The reset only happens when strictly more than 60000 ms have passed since the last
        // allowed search. Because lastSearchTime starts at 0, the first call sees a huge elapsed
        // time and resets. Exactly 60000 ms does not reset.
        if (l2 > 60_000) {
            this.searchCount = 0;
            this.putValue("searchCount", this.searchCount);
            Logger2.logDebug(logTag, "Resetting searchCount=" + this.searchCount);
            int n2 = stateSeed + 123;
            callCounter = n2 % 128;
            int n4 = 2 % 2;
        }
        // When allowed, the count rises and lastSearchTime moves to now. The window therefore
        // slides from the most recent allowed search, not the first. Example with throttle 4:
        // searches at 0, 10, 20 and 30 s all pass, and a fifth at 40 s is refused.
        if (this.searchCount < this.searchThrottle) {
            int n3 = stateSeed + 99;
            callCounter = n3 % 128;
            n3 = this.searchCount + 1;
            this.searchCount = n3;
            this.putValue("searchCount", n3);
            // The timestamp is stored as a long, so putValue takes its putLong branch under the
            // key lastSearch.
            this.lastSearchTime = l;
            this.putValue("lastSearch", l);
            return true;
        }
        // Gives the time left in the window as 60000 minus the elapsed ms. In the example, a
        // refusal at 40 s after a last allowed search at 30 s gives 60000 - 10000 = 50000 ms
        // before the logged adjustment.
        l2 = (long)60_000 - l2;
        if (l2 > 0) {
            int n3 = callCounter + 37;
            stateSeed = n3 % 128;
            if (n3 % 2 == 0) {
                l2 -= 1000;
            } else {
                l2 /= 1000;
            }
        }
        // A refusal changes no state, so repeated refused calls neither extend nor shorten the
        // wait.
        Logger2.logInfo(logTag, "Time until next possible search: " + l2 + " sec");
        return false;
    }

    private boolean hasShare;

    private boolean contactImage;

    private boolean sharedMoved = false;

    private boolean askedPermission = false;

    private boolean inline = false;

    private boolean newXmlLoaded = false;

    private long savedTime = 0L;
    private int savedCount = 0;
    private int level = 2;
    private int mode = 1;
    private boolean flagged = false;
    private boolean active = true;
    private Search search;
    private Search previousSearch;
    private Context context = null;
    private Logger2 logger = null;
    private boolean visible = true;
    private String brandName = "examplebrand";
    private boolean optedIn;
    private boolean consentGiven;
    private boolean dialogShown;
    private boolean settingsChanged;
    private boolean featureEnabled;
    private String label;
    private int index;
    private long lastUpdate;

    /**
     * Returns the in-memory value, which is an empty string until setTargetingPriority assigns
     * one.
     */
    public final String getTargetingPriority() {
        int n = 2 % 2;
        n = stateSeed + 35;
        callCounter = n % 128;
        n = n % 2 != 0 ? 16 : 63;
        String string = this.targetingPriority;
        int n2 = callCounter + 23;
        stateSeed = n2 % 128;
        if (n2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return string;
    }

    public final void setTargetingPriority(String string) {
        int n = 2 % 2;
        n = stateSeed + 89;
        callCounter = n % 128;
        n = n % 2 == 0 ? 84 : 4;
        // A null argument sets the field to null, but putValue writes nothing because null fails
        // every instanceof check, so the stored value stays unchanged.
        this.targetingPriority = string;
        // The preference key is spelled differently from the field name, and any reader of this
        // stored value must use the key exactly as written here.
        this.putValue("targetingPriotrity", string);
        int n2 = stateSeed + 47;
        callCounter = n2 % 128;
        n2 = n2 % 2 == 0 ? 94 : 55;
    }

    public final int getMaxUiDelay() {
        int n = 2 % 2;
        n = stateSeed + 57;
        callCounter = n % 128;
        n = n % 2 != 0 ? 33 : 79;
        // Returns the cached field, not the stored preference, so it reflects only what
        // setMaxUiDelay assigned on this instance.
        n = this.maxUiDelay;
        int n2 = stateSeed + 99;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int n3 = 4 / 0;
        }
        return n;
    }

    public final void setMaxUiDelay(int n) {
        int n2 = 2 % 2;
        n2 = callCounter + 67;
        stateSeed = n2 % 128;
        n2 = n2 % 2 != 0 ? 75 : 28;
        this.maxUiDelay = n;
        this.putValue("maxUiDelay", n);
        n = callCounter + 61;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            int n3 = 72 / 0;
        }
    }

    public final int getCommunicationRetryCount() {
        int n2 = 2 % 2;
        n2 = stateSeed + 85;
        callCounter = n2 % 128;
        // Reads the field into a local before returning it, so the returned count is the one that
        // was current at entry.
        int n = this.communicationRetryCount;
        if (n2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return n;
    }

    public final void setCommunicationRetryCount(int n) {
        int n2 = 2 % 2;
        n2 = stateSeed + 5;
        callCounter = n2 % 128;
        n2 = n2 % 2 == 0 ? 98 : 94;
        // The count is not range-checked, so zero or negative values are stored as given.
        this.communicationRetryCount = n;
        this.putValue("communicationRetryCount", n);
        n = stateSeed + 37;
        callCounter = n % 128;
        n = n % 2 == 0 ? (char)'T' : '@';
    }

    public final boolean isInline() {
        int n = 2 % 2;
        n = callCounter + 1;
        stateSeed = n % 128;
        boolean bl2 = this.inline;
        if (n % 2 == 0) {
            int n2 = 81 / 0;
        }
        return bl2;
    }

    public final void setInline(boolean bl) {
        int n = 2 % 2;
        n = callCounter + 119;
        stateSeed = n % 128;
        // The boolean is boxed to Boolean, so putValue stores it with putBoolean under the key
        // inline.
        this.inline = bl;
        this.putValue("inline", bl);
        if (n % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        n = stateSeed + 109;
        callCounter = n % 128;
        n = n % 2 != 0 ? '^' : 'l';
    }

    public final boolean isAskedPermission() {
        int n = 2 % 2;
        n = stateSeed + 45;
        callCounter = n % 128;
        n = n % 2 != 0 ? 80 : 42;
        boolean bl2 = this.askedPermission;
        int n2 = callCounter + 123;
        stateSeed = n2 % 128;
        if (n2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return bl2;
    }

    /**
     * A one-way flag: this method only ever sets askedPermission to true, and the field and its
     * stored key are updated together.
     */
    public final void markPermissionAsked() {
        int n = 2 % 2;
        n = callCounter + 87;
        stateSeed = n % 128;
        n = n % 2 == 0 ? (char)'+' : '-';
        this.askedPermission = true;
        this.putValue("askedPermission", true);
        n = callCounter + 81;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    public final boolean isNewXmlLoaded() {
        int n = 2 % 2;
        n = callCounter + 111;
        stateSeed = n % 128;
        n = n % 2 == 0 ? '`' : 4;
        boolean bl2 = this.newXmlLoaded;
        int n2 = stateSeed + 125;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return bl2;
    }

    /**
     * Like markPermissionAsked, this only sets the flag to true, and no clearing method appears in
     * this class.
     */
    public final void markNewXmlLoaded() {
        int n = 2 % 2;
        n = callCounter + 29;
        stateSeed = n % 128;
        n = n % 2 == 0 ? (char)'\r' : '\f';
        this.newXmlLoaded = true;
        this.putValue("newXmlLoaded", true);
        n = callCounter + 67;
        stateSeed = n % 128;
        n = n % 2 == 0 ? '\f' : 'N';
    }

    public final boolean hasShare() {
        int n = 2 % 2;
        n = stateSeed + 83;
        callCounter = n % 128;
        n = n % 2 != 0 ? 38 : 63;
        boolean bl2 = this.hasShare;
        int n2 = stateSeed + 23;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int n3 = 50 / 0;
        }
        return bl2;
    }

    public final void setHasShare(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 47;
        callCounter = n % 128;
        this.hasShare = bl;
        // The stored key is all lowercase (hasshare) while the field is hasShare, so readers of
        // preferences need the exact key string.
        this.putValue("hasshare", bl);
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isSharedMoved() {
        int n = 2 % 2;
        n = stateSeed + 79;
        callCounter = n % 128;
        n = n % 2 != 0 ? 90 : 32;
        boolean bl2 = this.sharedMoved;
        int n2 = callCounter + 5;
        stateSeed = n2 % 128;
        n2 = n2 % 2 != 0 ? '+' : 'I';
        // Returns the field directly, the same value already held in the local.
        return this.sharedMoved;
    }

    public final void markSharedMoved() {
        int n = 2 % 2;
        n = stateSeed + 53;
        callCounter = n % 128;
        n = n % 2 != 0 ? 44 : '=';
        // The key sharedMoved receives the field value just assigned, which is always true here.
        this.sharedMoved = true;
        this.putValue("sharedMoved", this.sharedMoved);
        n = callCounter + 117;
        stateSeed = n % 128;
        n = n % 2 == 0 ? '?' : 's';
    }

    public final boolean isContactImage() {
        boolean bl;
        int n = 2 % 2;
        n = stateSeed + 19;
        callCounter = n % 128;
        bl = this.contactImage;
        if (n % 2 != 0) {
            int n2 = 43 / 0;
        }
        n = stateSeed + 87;
        callCounter = n % 128;
        n = n % 2 != 0 ? 17 : '?';
        return bl;
    }

    public final void setContactImage(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 99;
        callCounter = n % 128;
        this.contactImage = bl;
        // Persisted under the lowercase key contactimage.
        this.putValue("contactimage", bl);
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        n = stateSeed + 35;
        callCounter = n % 128;
        n = n % 2 != 0 ? 17 : '?';
    }

    private boolean wicBlockPressed;

    /**
     * Records a one-way true flag, and this class has no getter for it.
     */
    public final void markWicBlockPressed() {
        int n = 2 % 2;
        n = callCounter + 7;
        stateSeed = n % 128;
        this.wicBlockPressed = true;
        this.putValue("wicBlockPressed", true);
        n = callCounter + 115;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            int n2 = 64 / 0;
        }
    }

    private int logCounter = 0;

    /**
     * Returns the wicDisplayTime field, which starts at -1, and not any separately stored version
     * value.
     */
    public final int getStoredVersion() {
        int n2 = 2 % 2;
        n2 = callCounter + 91;
        stateSeed = n2 % 128;
        int n3 = this.wicDisplayTime;
        if (n2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        int n4 = callCounter + 53;
        stateSeed = n4 % 128;
        n4 = n4 % 2 != 0 ? 'B' : 16;
        return n3;
    }

    private String accountId = "";

    public final String getAccountId() {
        int n2 = 2 % 2;
        n2 = stateSeed + 39;
        callCounter = n2 % 128;
        n2 = n2 % 2 != 0 ? 82 : '\t';
        // Returns the in-memory ID, an empty string until setAccountId runs.
        String string = this.accountId;
        int n3 = stateSeed + 57;
        callCounter = n3 % 128;
        n3 = n3 % 2 == 0 ? (char)'I' : '=';
        return string;
    }

    public final void setAccountId(String string) {
        int n = 2 % 2;
        n = callCounter + 35;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 'R' : 31;
        // A null ID is kept in memory, but putValue skips it, so the key accountID keeps any
        // earlier stored value.
        this.accountId = string;
        this.putValue("accountID", string);
        int n2 = stateSeed + 13;
        callCounter = n2 % 128;
        if (n2 % 2 != 0) {
            int n3 = 25 / 0;
        }
    }

    private SafePreferences prefs;

    /**
     * Chooses the typed editor call from the runtime class of the boxed value: Integer, String,
     * Boolean, Long and Float each map to their put method. Any other type, including null or a
     * Double, matches no branch and writes nothing, but the edit is still applied.
     */
    private void putValue(String string, Object object) {
        int n = 2 % 2;
        n = stateSeed + 5;
        callCounter = n % 128;
        n = n % 2 != 0 ? 5 : 86;
        // A new editor is opened on every call, so each setter persists only its own key rather
        // than batching several.
        SecurePreferences.Editor editor = this.prefs.edit();
        // Order does not matter here because the five boxed types never overlap, so at most one
        // branch runs.
        if (object instanceof Integer) {
            editor.putInt(string, (Integer) object);
        } else if (object instanceof String) {
            n = stateSeed + 21;
            callCounter = n % 128;
            editor.putString(string, (String) object);
            if (n % 2 != 0) {
                ((ClientConfig) null).superHashCode();
            }
        } else if (object instanceof Boolean) {
            n = callCounter + 97;
            stateSeed = n % 128;
            n = n % 2 == 0 ? 65 : '?';
            editor.putBoolean(string, ((Boolean) object).booleanValue());
        } else if (object instanceof Long) {
            n = callCounter + 55;
            stateSeed = n % 128;
            n = n % 2 == 0 ? '_' : (char)'U';
            editor.putLong(string, (Long) object);
            n = callCounter + 5;
            stateSeed = n % 128;
            n = n % 2 == 0 ? 'N' : '\u001c';
        } else if (object instanceof Float) {
            editor.putFloat(string, ((Float) object).floatValue());
            n = stateSeed + 105;
            callCounter = n % 128;
            n = n % 2 != 0 ? 3 : '<';
        }
        // The edit is applied even when no branch wrote a value. In that case the apply commits
        // nothing new.
        editor.apply();
    }

    private boolean adPrioManagerEnabled;

    public final boolean isAdPrioManagerEnabled() {
        int n = 2 % 2;
        n = stateSeed + 97;
        callCounter = n % 128;
        boolean bl = this.adPrioManagerEnabled;
        if (n % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return bl;
    }

    public final void setAdPrioManagerEnabled(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 59;
        callCounter = n % 128;
        switch ((n % 2 != 0 ? '*' : '_') != '*' ? 16 : (char)'\f') {
            default: {
                // Both switch arms perform the same assignment and the same persist under
                // adPrioManagerEnabled, so the stored flag matches the argument on either path.
                this.adPrioManagerEnabled = bl;
                this.putValue("adPrioManagerEnabled", bl);
                break;
            }
            case '\f': {
                this.adPrioManagerEnabled = bl;
                this.putValue("adPrioManagerEnabled", bl);
                int n2 = 19 / 0;
                break;
            }
        }
        int n3 = callCounter + 25;
        stateSeed = n3 % 128;
        if (n3 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    private boolean wicPreview;

    public final boolean isWicPreview() {
        int n = 2 % 2;
        n = callCounter + 83;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 'F' : 61;
        boolean bl = this.wicPreview;
        int n2 = callCounter + 93;
        stateSeed = n2 % 128;
        n2 = n2 % 2 == 0 ? ']' : 'N';
        return this.wicPreview;
    }

    public final void setWicPreview(boolean bl) {
        int n = 2 % 2;
        n = callCounter + 1;
        stateSeed = n % 128;
        n = n % 2 != 0 ? 'J' : '%';
        this.wicPreview = bl;
        // The preference key is isWicPreview, not wicPreview, and readers must use that exact
        // string.
        this.putValue("isWicPreview", this.wicPreview);
        n = stateSeed + 107;
        callCounter = n % 128;
        if (n % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    private boolean p3Enabled = false;

    public final boolean isP3Enabled() {
        boolean bl;
        int n = 2 % 2;
        n = stateSeed + 77;
        callCounter = n % 128;
        bl = this.p3Enabled;
        if (n % 2 != 0) {
            int n2 = 89 / 0;
        }
        return bl;
    }

    public final void setP3Enabled(boolean bl) {
        int n = 2 % 2;
        n = stateSeed + 57;
        callCounter = n % 128;
        n = n % 2 != 0 ? 22 : 'T';
        this.p3Enabled = bl;
        // The field is read back after assignment, so the stored value equals the argument bl.
        this.putValue("p3Enabled", this.p3Enabled);
        n = callCounter + 19;
        stateSeed = n % 128;
        n = n % 2 == 0 ? 'I' : 4;
    }
}
