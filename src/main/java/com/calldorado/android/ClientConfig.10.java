/*
 * Holds client settings in fields with defaults and keeps them in step with a key-value store
 * through paired getters and setters. Each setter assigns its field, then passes a key string and
 * the boxed value to putValue; each getter returns its field. The exception is
 * getWasLastCallRecorded, which reads prefs by key instead. Every accessor also advances the two
 * static counters, deriving one from the other modulo 128, and branches on the parity of the sum;
 * in every setter both branches make the same assignment and putValue call. setKillStaging also
 * calls resetServerAddresses(true) after storing its flag.
 */
package com.calldorado.android;
import app.callerid.SafePreferences;

/**
 * Getters return these initial values until the matching setter runs on the instance, because no
 * method here loads fields from storage.
 */
public class ClientConfig {

    boolean enabled = true;
    boolean showActionBar = false;
    private boolean shouldRequestPermissionsOnlyOnce = false;

    private int fbClickZone = 1;
    private int searchThrottle = 4;
    private int communicationRetryCount = 2;

    private int tooltipCounter;
    private int currentTooltipCount;

    private boolean hasShare;
    private boolean contactImage;
    private boolean sharedMoved = false;

    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.calldorado.com/r/Report.ashx";
    private String accountId = "";
    private boolean wasLastCallRecorded = false;
    /**
     * One declaration covers several flags. expired starts false and backs getWsf and setWsf under
     * the key wsf; showOptInOnAftercall starts true; staging, demoMode and killStaging start
     * false.
     */
    private boolean expired, showOptInOnAftercall = true, staging = false, demoMode = false, killStaging = false;
    private int calltime = Integer.MAX_VALUE;
    private boolean adPrioManagerEnabled;

    private boolean isWicPreview;
    private boolean manualSearch;
    private long debugAdTimeout;

    private int loadType;
    private String callerIdCreatedTime;
    private int enableCache;

    private String ownedItems;
    private String activeSubs;

    private String skuId;

    private boolean p3Enabled = false;
    private boolean marsMediaEnabled = false;
    private boolean tutelaEnabled = false;

    private boolean isBlockHomeEnabled = false;
    private boolean isBlockBackEnabled = false;


    private String googlePlayReferral, storeId;
    private boolean googlePlayReferralSent = false;
    private boolean debugConfig;

    /**
     * The three condition strings start empty rather than null. Their getters therefore return a
     * non-null value unless a setter has been given null.
     */
    private String acceptedConditions = "";
    private String marsMediaConditions = "";
    private String p3Conditions = "";


    /**
     * The delay counts and millisecond values start at zero and change only through their setters,
     * which store whatever int they receive.
     */
    private int odDelayTimesApplaunch = 0;
    private int odDelayMillisApplaunch = 0;
    private int odDelayTimesAftercall = 0;
    private int odDelayMillisAftercall = 0;

    /**
     * wicType starts as an empty string, so getWicType returns a non-null value until setWicType
     * is passed null.
     */
    private String wicType = "";
    private boolean wicMinimized = false;
    private boolean exitAfterInterstitial;
    /**
     * Read by getWasLastCallRecorded, which queries it by key instead of using the
     * wasLastCallRecorded field.
     */
    private SafePreferences prefs;
    /**
     * callCounter and stateSeed are static, so every instance and every call moves the same pair.
     * Each step sets one of them to (other + odd constant) % 128, which keeps both in 0..127, so
     * the additions cannot overflow int. Both start at 0.
     */
    private static int callCounter = 0;
    private static int stateSeed;

    /**
     * Worked example from fresh counters: callCounter 0 gives i2 = 85, so stateSeed becomes 85,
     * and because 85 is odd, i is '@' and the first case runs. An even sum would pick 15 and reach
     * default instead. Either path sets the field and persists it under isBlockBackEnabled.
     */
    public final void setBlockBackEnabled(boolean z) {
        int i;
        int i2 = callCounter + 85;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
            i = 15;
        } else {
            i = '@';
        }
        switch (i) {
            case '@':
                this.isBlockBackEnabled = z;
                putValue("isBlockBackEnabled", Boolean.valueOf(z));
                break;
            default:
                this.isBlockBackEnabled = z;
                putValue("isBlockBackEnabled", Boolean.valueOf(z));
                ((ClientConfig) null).super$hashCode();
                break;
        }
        // The second step reads callCounter, which this method never changed, and sets stateSeed
        // to (callCounter + 125) % 128. With callCounter 0 that is 125, which is odd, so the
        // default case returns.
        int i4 = callCounter + 125;
        stateSeed = i4 % 128;
        switch (i4 % 2 == 0 ? 0 : 1) {
            case 0:
                Object[] objArr = null;
                int length = objArr.length;
                return;
            default:
                return;
        }
    }

    /**
     * Sets callCounter from stateSeed twice, first adding 93 and then 87; the second assignment
     * replaces the first. Then it returns the field. With stateSeed 85, callCounter ends at (85 +
     * 87) % 128 = 44, which is even, so case 0 returns the value.
     */
    public final boolean getExitAfterInterstitial() {
        int i = 2 % 2;
        int i2 = stateSeed + 93;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        boolean z = this.exitAfterInterstitial;
        int i3 = stateSeed + 87;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'Z' : 0) {
            case 0:
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Both branches store the flag and persist it under exitAfterInterstitial. The parity of
     * (stateSeed + 37) only picks which branch does so; stateSeed is then reset from callCounter +
     * 31.
     */
    public final void setExitAfterInterstitial(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 37;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 14 : 17) {
            case 17:
                this.exitAfterInterstitial = z;
                putValue("exitAfterInterstitial", Boolean.valueOf(z));
                break;
            default:
                this.exitAfterInterstitial = z;
                putValue("exitAfterInterstitial", Boolean.valueOf(z));
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        int i3 = callCounter + 31;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * googlePlayReferral has no initializer, so this returns null until setGooglePlayReferral has
     * run on the instance.
     */
    public final String getGooglePlayReferral() {
        int i = 2 % 2;
        int i2 = stateSeed + 115;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        String str = this.googlePlayReferral;
        int i3 = callCounter + 71;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 'M' : 'K') {
            case 'M':
                int i4 = 99 / 0;
                return str;
            default:
                return str;
        }
    }

    /**
     * Stores the string as given, with no null or empty check, and passes the same reference to
     * putValue under googlePlayReferral.
     */
    public final void setGooglePlayReferral(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 105;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.googlePlayReferral = str;
        putValue("googlePlayReferral", str);
        int i3 = stateSeed + 101;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 4 : 22) {
            case 4:
                Object[] objArr = null;
                int length = objArr.length;
                return;
            default:
                return;
        }
    }

    /**
     * Returns false until markGooglePlayReferralSent has been called on this instance; no
     * parameter or key lookup is involved.
     */
    public final boolean getGooglePlayReferralSent() {
        int i = 2 % 2;
        int i2 = callCounter + 79;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        boolean z = this.googlePlayReferralSent;
        int i3 = stateSeed + 27;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return z;
    }

    /**
     * The flag is one-way: this always writes true, both to the field and through putValue, and no
     * method here sets it back to false.
     */
    public final void markGooglePlayReferralSent() {
        int i = 2 % 2;
        int i2 = callCounter + 39;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.googlePlayReferralSent = true;
        putValue("googlePlayReferralSent", Boolean.TRUE);
        int i3 = callCounter + 117;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * Returns the field on both branches. Parity of callCounter + 23 decides the branch, and
     * stateSeed keeps that sum modulo 128.
     */
    public final String getWicType() {
        int i = 2 % 2;
        int i2 = callCounter + 23;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 1:
                String str = this.wicType;
                Object[] objArr = null;
                int length = objArr.length;
                return str;
            default:
                return this.wicType;
        }
    }

    /**
     * Assigns and persists under wicType without validating the string, so any value, empty or
     * null, is stored as passed.
     */
    public final void setWicType(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 91;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.wicType = str;
        putValue("wicType", str);
        int i3 = callCounter + 47;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * Reads the staging field, which defaults to false, on either branch of the parity test on
     * stateSeed + 17.
     */
    public final boolean getStaging() {
        int i = 2 % 2;
        int i2 = stateSeed + 17;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 1:
                boolean z = this.staging;
                Object[] objArr = null;
                int length = objArr.length;
                return z;
            default:
                return this.staging;
        }
    }

    /**
     * Persists under staging. Unlike setKillStaging, it does not call resetServerAddresses, so
     * changing this flag alone triggers no reset here.
     */
    public final void setStaging(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 115;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.staging = z;
        putValue("staging", Boolean.valueOf(z));
        int i3 = stateSeed + 113;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public final boolean getKillStaging() {
        int i = 2 % 2;
        int i2 = stateSeed + 117;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        boolean z = this.killStaging;
        int i3 = stateSeed + 55;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'S' : '#') {
            case 'S':
                Object[] objArr = null;
                int length = objArr.length;
                return z;
            default:
                return z;
        }
    }

    /**
     * Order matters here: resetServerAddresses(true) is called only after the new value is in the
     * field and has been passed to putValue under killStaging.
     */
    public final void setKillStaging(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 33;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.killStaging = z;
        putValue("killStaging", Boolean.valueOf(z));
        resetServerAddresses(true);
        int i3 = callCounter + 29;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? '_' : 4) {
            case 4:
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Reads prefs under wasLastCallRecorded with false as the default for a missing key. The field
     * assigned by the setter is never consulted, so the result reflects what the store holds under
     * that key.
     */
    public final boolean getWasLastCallRecorded() {
        int i = 2 % 2;
        int i2 = stateSeed + 31;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        boolean z = this.prefs.getBoolean("wasLastCallRecorded", false);
        int i3 = callCounter + 19;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? '\"' : 'D') {
            case 'D':
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Writes the field and calls putValue with the same key the getter later asks prefs for. The
     * getter reads only prefs, never this field.
     */
    public final void setWasLastCallRecorded(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 57;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.wasLastCallRecorded = z;
        putValue("wasLastCallRecorded", Boolean.valueOf(z));
        int i3 = callCounter + 123;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? '(' : '<') {
            case '<':
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Stores the count unchanged, with no range check, so zero or negative values are kept and
     * persisted as given under odDelayTimesApplaunch.
     */
    public final void setOdDelayTimesApplaunch(int i) {
        int i2 = 2 % 2;
        int i3 = stateSeed + 97;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '6' : 4) {
            case 4:
                this.odDelayTimesApplaunch = i;
                putValue("odDelayTimesApplaunch", Integer.valueOf(i));
                break;
            default:
                this.odDelayTimesApplaunch = i;
                putValue("odDelayTimesApplaunch", Integer.valueOf(i));
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        // The second parity step takes stateSeed + 85. With stateSeed 0, that sets callCounter to
        // 85, and since 85 is odd, case 0 is chosen.
        int i4 = stateSeed + 85;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 0:
                int i5 = 75 / 0;
                return;
            default:
                return;
        }
    }

    /**
     * Advances callCounter only once, from stateSeed + 121. No second counter step follows the
     * store and persist.
     */
    public final void setOdDelayMillisApplaunch(int i) {
        int i2 = 2 % 2;
        int i3 = stateSeed + 121;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'O' : '<') {
            case '<':
                this.odDelayMillisApplaunch = i;
                putValue("odDelayMillisApplaunch", Integer.valueOf(i));
                break;
            default:
                this.odDelayMillisApplaunch = i;
                putValue("odDelayMillisApplaunch", Integer.valueOf(i));
                int i4 = 32 / 0;
                break;
        }
    }

    /**
     * Returns odDelayTimesAftercall, zero by default. stateSeed + 99 only selects which case reads
     * the field.
     */
    public final int getOdDelayTimesAftercall() {
        int i = 2 % 2;
        int i2 = stateSeed + 99;
        callCounter = i2 % 128;
        switch (i2 % 2 == 0 ? '8' : ']') {
            case '8':
                return this.odDelayTimesAftercall;
            default:
                int i3 = this.odDelayTimesAftercall;
                int i4 = 45 / 0;
                return i3;
        }
    }

    /**
     * Persists under odDelayTimesAftercall and moves stateSeed twice from callCounter; the second
     * value (callCounter + 13) % 128 is the one kept.
     */
    public final void setOdDelayTimesAftercall(int i) {
        int i2 = 2 % 2;
        int i3 = callCounter + 33;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
        this.odDelayTimesAftercall = i;
        putValue("odDelayTimesAftercall", Integer.valueOf(i));
        int i4 = callCounter + 13;
        stateSeed = i4 % 128;
        if (i4 % 2 == 0) {
        }
    }

    /**
     * Copies odDelayMillisAftercall before the second parity test, so either case returns the
     * value read at that point.
     */
    public final int getOdDelayMillisAftercall() {
        int i = 2 % 2;
        int i2 = callCounter + 71;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        int i3 = this.odDelayMillisAftercall;
        int i4 = stateSeed + 111;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 1:
                return i3;
            default:
                int i5 = 33 / 0;
                return i3;
        }
    }

    /**
     * The branch comes from the parity of callCounter + 49; with callCounter 0 the sum is 49, odd,
     * so case 0 stores and persists the value.
     */
    public final void setOdDelayMillisAftercall(int i) {
        int i2 = 2 % 2;
        int i3 = callCounter + 49;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                this.odDelayMillisAftercall = i;
                putValue("odDelayMillisAftercall", Integer.valueOf(i));
                break;
            default:
                this.odDelayMillisAftercall = i;
                putValue("odDelayMillisAftercall", Integer.valueOf(i));
                ((ClientConfig) null).super$hashCode();
                break;
        }
        int i5 = callCounter + 65;
        stateSeed = i5 % 128;
        if (i5 % 2 == 0) {
        }
    }

    /**
     * storeId has no initializer, so this returns null until setStoreId is called.
     */
    public final String getStoreId() {
        int i = 2 % 2;
        int i2 = callCounter + 77;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 1:
                return this.storeId;
            default:
                String str = this.storeId;
                int i3 = 50 / 0;
                return str;
        }
    }

    /**
     * Both branches write the field and pass the same string to putValue under storeId, whichever
     * the parity of stateSeed + 19.
     */
    public final void setStoreId(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 19;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 31 : '%') {
            case '%':
                this.storeId = str;
                putValue("storeId", str);
                break;
            default:
                this.storeId = str;
                putValue("storeId", str);
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        int i3 = stateSeed + 11;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : 27) {
            case 27:
                return;
            default:
                Object[] objArr2 = null;
                int length2 = objArr2.length;
                return;
        }
    }

    /**
     * Backed by the expired field, not a field named wsf. The '[' case reads expired into a local,
     * and the value returned is always read again afterwards.
     */
    public final boolean getWsf() {
        int i = 2 % 2;
        int i2 = stateSeed + 67;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? '[' : '_') {
            case '[':
                boolean z = this.expired;
                Object[] objArr = null;
                int length = objArr.length;
                break;
        }
        boolean z2 = this.expired;
        int i3 = callCounter + 31;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
        return z2;
    }

    /**
     * The field is expired but the persisted key is wsf. Anything reading the store must use wsf,
     * not the field name.
     */
    public final void setWsf(boolean z) {
        int i = 2 % 2;
        int i2 = stateSeed + 103;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.expired = z;
        putValue("wsf", Boolean.valueOf(z));
        int i3 = stateSeed + 43;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'P' : 22) {
            case 22:
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Reads the field before the parity switch, so both cases return the same value. It starts
     * true from the combined declaration.
     */
    public final boolean getShowOptInOnAftercall() {
        int i = 2 % 2;
        int i2 = callCounter + 83;
        stateSeed = i2 % 128;
        boolean z = this.showOptInOnAftercall;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Persists under showOptInOnAftercall. Then callCounter is set from stateSeed + 113: odd sums
     * go to case 1, even sums to default.
     */
    public final void setShowOptInOnAftercall(boolean z) {
        int i = 2 % 2;
        int i2 = callCounter + 3;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.showOptInOnAftercall = z;
        putValue("showOptInOnAftercall", Boolean.valueOf(z));
        int i3 = stateSeed + 113;
        callCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : 0) {
            case 1:
                ((ClientConfig) null).super$hashCode();
                return;
            default:
                return;
        }
    }

    /**
     * Both cases assign z from debugConfig, which defaults to false, before the single return.
     */
    public final boolean getDebugConfig() {
        boolean z;
        int i = 2 % 2;
        int i2 = stateSeed + 23;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 27) {
            case 0:
                z = this.debugConfig;
                int i3 = 10 / 0;
                break;
            default:
                z = this.debugConfig;
                break;
        }
        return z;
    }

    /**
     * Persists under debugConfig and updates stateSeed twice from callCounter (adding 61, then
     * 77).
     */
    public final void setDebugConfig(boolean z) {
        int i = 2 % 2;
        int i2 = callCounter + 61;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.debugConfig = z;
        putValue("debugConfig", Boolean.valueOf(z));
        int i3 = callCounter + 77;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    /**
     * Returns wicMinimized, false by default, copied before the second parity test on callCounter
     * + 111.
     */
    public final boolean getWicMinimized() {
        int i = 2 % 2;
        int i2 = callCounter + 115;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        boolean z = this.wicMinimized;
        int i3 = callCounter + 111;
        stateSeed = i3 % 128;
        switch (i3 % 2 != 0 ? 'N' : '$') {
            case 'N':
                return z;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return z;
        }
    }

    /**
     * Persists under wicMinimized. The following parity test on callCounter + 11 chooses case 0
     * for odd sums and default for even ones.
     */
    public final void setWicMinimized(boolean z) {
        int i = 2 % 2;
        int i2 = callCounter + 41;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        this.wicMinimized = z;
        putValue("wicMinimized", Boolean.valueOf(z));
        int i3 = callCounter + 11;
        stateSeed = i3 % 128;
        switch (i3 % 2 == 0 ? 1 : 0) {
            case 0:
                return;
            default:
                Object[] objArr = null;
                int length = objArr.length;
                return;
        }
    }

    /**
     * Returns the acceptedConditions string, empty by default, from whichever case the parity of
     * callCounter + 35 selects.
     */
    public final String getAcceptedConditions() {
        String str;
        int i = 2 % 2;
        int i2 = callCounter + 35;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 1:
                str = this.acceptedConditions;
                ((ClientConfig) null).super$hashCode();
                break;
            default:
                str = this.acceptedConditions;
                break;
        }
        int i3 = callCounter + 47;
        stateSeed = i3 % 128;
        if (i3 % 2 == 0) {
        }
        return str;
    }

    /**
     * Stores and persists under acceptedConditions, then sets callCounter to (stateSeed + 107) %
     * 128 to pick the exit case.
     */
    public final void setAcceptedConditions(String str) {
        int i = 2 % 2;
        int i2 = callCounter + 9;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 1:
                this.acceptedConditions = str;
                putValue("acceptedConditions", str);
                int i3 = 14 / 0;
                break;
            default:
                this.acceptedConditions = str;
                putValue("acceptedConditions", str);
                break;
        }
        int i4 = stateSeed + 107;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? '9' : '0') {
            case '9':
                ((ClientConfig) null).super$hashCode();
                return;
            default:
                return;
        }
    }

    /**
     * Returns marsMediaConditions, empty by default; the counter steps around the read do not
     * affect the value.
     */
    public final String getMarsMediaConditions() {
        int i = 2 % 2;
        int i2 = callCounter + 3;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
        }
        String str = this.marsMediaConditions;
        int i3 = stateSeed + 91;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return str;
    }

    /**
     * Case '\b' runs when stateSeed + 23 is even; either case stores the string and persists it
     * under marsMediaConditions.
     */
    public final void setMarsMediaConditions(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 23;
        callCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 31 : '\b') {
            case '\b':
                this.marsMediaConditions = str;
                putValue("marsMediaConditions", str);
                break;
            default:
                this.marsMediaConditions = str;
                putValue("marsMediaConditions", str);
                int i3 = 78 / 0;
                break;
        }
        int i4 = stateSeed + 113;
        callCounter = i4 % 128;
        switch (i4 % 2 != 0 ? '1' : 'L') {
            case 'L':
                return;
            default:
                int i5 = 22 / 0;
                return;
        }
    }

    /**
     * Case 'W' applies when callCounter + 43 is odd. Both cases take str from p3Conditions, the
     * value returned.
     */
    public final String getP3Conditions() {
        String str;
        int i = 2 % 2;
        int i2 = callCounter + 43;
        stateSeed = i2 % 128;
        switch (i2 % 2 == 0 ? '^' : 'W') {
            case 'W':
                str = this.p3Conditions;
                break;
            default:
                str = this.p3Conditions;
                int i3 = 68 / 0;
                break;
        }
        int i4 = callCounter + 115;
        stateSeed = i4 % 128;
        switch (i4 % 2 == 0 ? 27 : 71) {
            case 27:
                Object[] objArr = null;
                int length = objArr.length;
                return str;
            default:
                return str;
        }
    }

    /**
     * Stores and persists under p3Conditions without checking the string, then sets callCounter
     * from stateSeed + 115.
     */
    public final void setP3Conditions(String str) {
        int i = 2 % 2;
        int i2 = stateSeed + 105;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        this.p3Conditions = str;
        putValue("p3Conditions", str);
        int i3 = stateSeed + 115;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

}
