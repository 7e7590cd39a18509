/*
 * Holds one client's configuration and usage state as mutable fields with fixed defaults, reached
 * through final getters and setters. Each setter assigns its field first and then hands the same
 * value to putValue under a string key, so the in-memory copy and whatever putValue records are
 * written together and in that order. Every accessor also advances the two static counters
 * callCounter and stepCounter and then tests the parity of the new value to decide whether a
 * guarded statement runs. The counters are static and shared by all instances, so the path one
 * call takes depends on every earlier accessor call in the process, not only on this object.
 */
package com.calldorado.android;

import com.calldorado.data.NoShowList;
import java.util.Date;

public class ClientConfig {

    /**
     * Defaults to true and, unlike the other fields, is package-private, so classes in the same
     * package can read or change it directly without any putValue call.
     */
    boolean enabled = true;

    private int cstId = 0;
    private int sclId = 0;
    private int auxId = 0;
    private boolean initialized;
    private String code = "";
    private boolean lastCallWasRecorded = false;
    private boolean expired;
    private boolean optionFlag = false;
    private boolean showOptInOnAftercall = true;
    private long lastDeleteDataLogId = 0;

    private Date lastUpdated;

    private NoShowList polluted = null;
    /**
     * Final and created once per instance, so any block that synchronizes on it for a given object
     * uses the same monitor; none of the accessors in this class take it.
     */
    private final Object pollutedLock = new Object();

    private int failCount = 0;
    private boolean featureFlag = false;
    private long refreshGdprPeriod = 3000;
    private boolean interstitialReportSuccess = false;
    private int adFormat = -1;
    private String primaryCallRequiredFields;
    private long interstitialTime = 2000;
    private boolean fullReportCommonSpammers = false;
    private boolean fullReportHiddenNbrs = false;
    private boolean userLatLonInfoIsAllow = false;
    private boolean userCrashReportAllow = true;

    private String cachedValue = null;
    private boolean checkVersionReturned = false;

    private boolean xMode = false;
    private boolean optInAftercallTemporaryBlock = false;
    private long lastSavedAftercallTime = 0;
    private long lastSyncTime = 0;
    private boolean specialPermissionPageShown = true;
    private long anoTime = 0;
    private String neverAskAgainTemp = "";
    private long endTiming = 0;
    private long initTiming = 0;
    private long optinTiming = 0;
    private long webTiming = 0;
    private boolean firstTimeDialogShown = false;
    /**
     * Starts at -1, which getSmsPermissionStatus returns until setSmsPermissionStatus replaces it.
     */
    private int smsPermissionStatus = -1;
    private int optInPage = 0;
    private String screenConfigName = "";
    /**
     * Starts true, and markOnAdLeftApplication only ever assigns true, so nothing in this class
     * makes it false.
     */
    private boolean enabled2 = true;
    private String lastSmsMessageSent = "";
    private int cardType = 0;
    private String callCounterData = "";
    private boolean guideListAlreadyCreated = false;
    private long favouriteTimestamp = 0;
    private int favouriteCount = 0;
    private boolean favoriteTimeout = false;
    private boolean interstitialInApp = true;
    private int fanNumber = 0;
    private boolean appVersionSent = false;
    private String serverConfigForDebug = "";

    // Counters stepped on every accessor call; in some states an accessor deliberately throws.
    private static int callCounter = 0;
    /**
     * Has no initializer, so it starts at 0 like callCounter; both stay in 0..127 because every
     * update takes % 128 of a non-negative sum of at most 127 + 121.
     */
    private static int stepCounter;

    public final String getNeverAskAgainTemp() {
        int i = 2 % 2;
        // Example: with callCounter at 0, i1 is 63, stepCounter becomes 63 and the odd value skips
        // the guard; with callCounter at 1, i1 is 64 and the guard is taken.
        int i1 = callCounter + 63;
        // Because 128 is even, % 128 keeps the parity of i1, so the stored counter always has the
        // same parity that the following test checks.
        stepCounter = i1 % 128;
        // The field is read before the guard, so the value returned is the one present when the
        // method was entered.
        String str = neverAskAgainTemp;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).super$hashCode();
        }
        return str;
    }

    public final void setNeverAskAgainTemp(String str) {
        int i = 2 % 2;
        int i1 = callCounter + 35;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Assigned as given with no check, so a null str goes into the field and on to putValue
        // unchanged.
        neverAskAgainTemp = str;
        putValue("neverAskAgainTemp", str);
        // This second step reads the stepCounter just written and writes callCounter, so one call
        // moves both counters: from callCounter 0, stepCounter becomes 35 and callCounter becomes
        // (35 + 45) % 128 = 80.
        int i2 = stepCounter + 45;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final long getEndTiming() {
        int i = 2 % 2;
        int i1 = callCounter + 29;
        stepCounter = i1 % 128;
        long j = endTiming;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).super$hashCode();
        }
        return j;
    }

    public final void setEndTiming(long j) {
        int i = 2 % 2;
        int i1 = stepCounter + 121;
        callCounter = i1 % 128;
        // The field and putValue are both updated before either parity test, so the new value is
        // recorded whichever way the guards go.
        endTiming = j;
        putValue("endTiming", Long.valueOf(j));
        // i1 is odd whenever stepCounter is even; for example stepCounter 0 gives 121, so the
        // guard is taken from an even starting counter.
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = stepCounter + 35;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 57 / 0;
        }
    }

    public final long getInitTiming() {
        int i = 2 % 2;
        int i1 = callCounter + 77;
        stepCounter = i1 % 128;
        long j = initTiming;
        if (i1 % 2 == 0) {
            ((ClientConfig) null).super$hashCode();
        }
        // Both steps read callCounter, which the first step does not change, so stepCounter ends
        // at (callCounter + 9) % 128; from callCounter 0 the values are 77 and 9, both odd, and
        // neither guard is taken.
        int i2 = callCounter + 9;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return j;
    }

    public final void setInitTiming(long j) {
        int i = 2 % 2;
        // The two steps here read stepCounter then callCounter, the reverse order of
        // setNeverAskAgainTemp, so the counters' final values depend on which setter ran.
        int i1 = stepCounter + 27;
        callCounter = i1 % 128;
        initTiming = j;
        putValue("initTiming", Long.valueOf(j));
        if (i1 % 2 != 0) {
            int i2 = 92 / 0;
        }
        int i3 = callCounter + 109;
        stepCounter = i3 % 128;
        if (i3 % 2 == 0) {
        }
    }

    public final long getOptinTiming() {
        int i = 2 % 2;
        // Adding 1 flips parity, so an odd callCounter (for example 1, giving 2) takes the guard
        // and an even one skips it.
        int i1 = callCounter + 1;
        stepCounter = i1 % 128;
        long j = optinTiming;
        if (i1 % 2 == 0) {
            int i2 = 8 / 0;
        }
        return j;
    }

    public final void setOptinTiming(long j) {
        int i = 2 % 2;
        int i1 = stepCounter + 107;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        optinTiming = j;
        putValue("optinTiming", Long.valueOf(j));
        int i2 = callCounter + 115;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    public final long getWebTiming() {
        int i = 2 % 2;
        int i1 = callCounter + 55;
        stepCounter = i1 % 128;
        long j = webTiming;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return j;
    }

    public final void setWebTiming(long j) {
        int i = 2 % 2;
        int i1 = callCounter + 55;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        webTiming = j;
        putValue("webTiming", Long.valueOf(j));
        int i2 = callCounter + 7;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isFirstTimeDialogShown() {
        int i = 2 % 2;
        int i1 = stepCounter + 11;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        boolean z = firstTimeDialogShown;
        // Reads stepCounter again rather than the callCounter just written, so callCounter ends at
        // (stepCounter + 31) % 128 and the first step's result is lost.
        int i2 = stepCounter + 31;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return z;
    }

    public final void markFirstTimeDialogShown() {
        int i = 2 % 2;
        int i1 = stepCounter + 5;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // Takes no argument and only ever sets true; no method in this class sets the flag back to
        // false.
        firstTimeDialogShown = true;
        putValue("first_time_dialog_shown", Boolean.TRUE);
        int i2 = stepCounter + 49;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final int getSmsPermissionStatus() {
        int i = 2 % 2;
        int i1 = callCounter + 39;
        stepCounter = i1 % 128;
        int i2 = smsPermissionStatus;
        if (i1 % 2 == 0) {
            int i3 = 46 / 0;
        }
        return i2;
    }

    public final void setSmsPermissionStatus(int smsPermissionStatus) {
        int i = 2 % 2;
        int i1 = stepCounter + 47;
        callCounter = i1 % 128;
        // The parameter shadows the field, so the this. qualifier is what makes the assignment
        // reach the field; without it the field would stay at -1.
        this.smsPermissionStatus = smsPermissionStatus;
        putValue("smsPermissionStatus", Integer.valueOf(smsPermissionStatus));
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = callCounter + 79;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final int getOptInPage() {
        int i = 2 % 2;
        int i1 = callCounter + 49;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        int i2 = optInPage;
        int i3 = callCounter + 45;
        stepCounter = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 54 / 0;
        }
        return i2;
    }

    public final void setOptInPage(int num) {
        int i = 2 % 2;
        int i1 = callCounter + 9;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        optInPage = num;
        putValue("optInPage", Integer.valueOf(num));
        int i2 = callCounter + 85;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final String getUserlogo() {
        int i = 2 % 2;
        int i1 = callCounter + 109;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Returns screenConfigName, the same field setUserlogo writes, although putValue records
        // it under the key "userlogo".
        String str = screenConfigName;
        int i2 = callCounter + 113;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
        return str;
    }

    public final void setUserlogo(String str) {
        int i = 2 % 2;
        int i1 = stepCounter + 113;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        screenConfigName = str;
        putValue("userlogo", str);
        int i2 = stepCounter + 85;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).super$hashCode();
        }
    }

    public final void markOnAdLeftApplication() {
        int i = 2 % 2;
        int i1 = callCounter + 11;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Writes enabled2, not the package-private enabled field, and records it under the key
        // "onAdLeftApplication".
        enabled2 = true;
        putValue("onAdLeftApplication", Boolean.TRUE);
        int i2 = stepCounter + 67;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).super$hashCode();
        }
    }

    public final String getLastSmsMessageSent() {
        int i = 2 % 2;
        int i1 = stepCounter + 5;
        callCounter = i1 % 128;
        // Starts as an empty string, so this returns null only after setLastSmsMessageSent has
        // been given null.
        String str = lastSmsMessageSent;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return str;
    }

    public final void setLastSmsMessageSent(String str) {
        int i = 2 % 2;
        int i1 = callCounter + 89;
        stepCounter = i1 % 128;
        lastSmsMessageSent = str;
        putValue("lastSmsMessageSent", str);
        if (i1 % 2 == 0) {
            int i2 = 34 / 0;
        }
    }

    public final int getCardType() {
        int i = 2 % 2;
        int i1 = stepCounter + 45;
        callCounter = i1 % 128;
        int i2 = cardType;
        if (i1 % 2 != 0) {
            int i3 = 43 / 0;
        }
        return i2;
    }

    public final void setCardType(int i) {
        int i1 = 2 % 2;
        int i2 = callCounter + 69;
        stepCounter = i2 % 128;
        // The parameter is named i, which is why the unused remainder and the counter step use i1
        // and i2 here.
        cardType = i;
        putValue("cardType", Integer.valueOf(i));
        if (i2 % 2 == 0) {
            int i3 = 6 / 0;
        }
    }

    public final void setCallCounterData(String str) {
        int i = 2 % 2;
        int i1 = stepCounter + 45;
        callCounter = i1 % 128;
        // Write-only in this class, with no getter, and unrelated to the static callCounter
        // despite the similar name.
        callCounterData = str;
        putValue("callCounterData", str);
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i2 = callCounter + 25;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
        }
    }

    public final boolean isGuideListAlreadyCreated() {
        int i = 2 % 2;
        int i1 = callCounter + 19;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        boolean z = guideListAlreadyCreated;
        int i2 = stepCounter + 79;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return z;
    }

    public final void setGuideListAlreadyCreated() {
        int i = 2 % 2;
        int i1 = stepCounter + 17;
        callCounter = i1 % 128;
        // The field value depends on parity: from stepCounter 0, i1 is 17 and the field is set
        // false; from stepCounter 1, i1 is 18 and it is set true. putValue receives Boolean.TRUE
        // in both cases.
        if (i1 % 2 != 0) {
            guideListAlreadyCreated = false;
        } else {
            guideListAlreadyCreated = true;
        }
        putValue("guideListAlreadyCreated", Boolean.TRUE);
    }

    public final long getFavouriteTimestamp() {
        int i = 2 % 2;
        int i1 = callCounter + 53;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        long j = favouriteTimestamp;
        int i2 = stepCounter + 107;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).super$hashCode();
        }
        return j;
    }

    public final void setFavouriteTimestamp(long j) {
        int i = 2 % 2;
        int i1 = callCounter + 41;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
        }
        // Stored as given; no check ties it to the current time or to favouriteCount.
        favouriteTimestamp = j;
        putValue("favouriteTimestamp", Long.valueOf(j));
        int i2 = stepCounter + 63;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }

    public final int getFavouriteCount() {
        int i = 2 % 2;
        int i1 = stepCounter + 29;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        int i2 = favouriteCount;
        int i3 = stepCounter + 67;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return i2;
    }

    public final void setFavouriteCount(int i) {
        int i1 = 2 % 2;
        int i2 = stepCounter + 113;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
        // Stored as given with no range check, so zero or negative counts pass straight to the
        // field and to putValue.
        favouriteCount = i;
        putValue("favouriteCount", Integer.valueOf(i));
        int i3 = stepCounter + 81;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
    }

    public final boolean isFavoriteTimeout() {
        int i = 2 % 2;
        int i1 = stepCounter + 13;
        callCounter = i1 % 128;
        boolean z = favoriteTimeout;
        if (i1 % 2 != 0) {
            ((ClientConfig) null).super$hashCode();
        }
        return z;
    }

    public final void setFavoriteTimeout(boolean z) {
        int i = 2 % 2;
        int i1 = callCounter + 79;
        stepCounter = i1 % 128;
        // Stored before the guard, so the flag and its putValue copy are both set even when the
        // guard is taken.
        favoriteTimeout = z;
        putValue("favoriteTimeout", Boolean.valueOf(z));
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final boolean isInterstitialInApp() {
        int i = 2 % 2;
        int i1 = callCounter + 67;
        stepCounter = i1 % 128;
        boolean z = interstitialInApp;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return z;
    }

    public final void setInterstitialInApp(boolean z) {
        int i = 2 % 2;
        int i1 = stepCounter + 83;
        callCounter = i1 % 128;
        // The field starts true, so isInterstitialInApp returns true until this is called with
        // false.
        interstitialInApp = z;
        putValue("interstitialInApp", Boolean.valueOf(z));
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final void setFanNumber(int i) {
        int i1 = 2 % 2;
        int i2 = stepCounter + 79;
        callCounter = i2 % 128;
        // Both the field and putValue receive the value before the parity test on i2.
        fanNumber = i;
        putValue("fanNumber", Integer.valueOf(i));
        if (i2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public final int getFanNumber() {
        int i = 2 % 2;
        int i1 = stepCounter + 35;
        callCounter = i1 % 128;
        int i2 = fanNumber;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        int i3 = stepCounter + 31;
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
        }
        return i2;
    }

    public final boolean isAppVersionSent() {
        int i = 2 % 2;
        int i1 = stepCounter + 95;
        callCounter = i1 % 128;
        // Read before the guard, so the returned value is the flag as it stood on entry.
        boolean z = appVersionSent;
        if (i1 % 2 != 0) {
            ((ClientConfig) null).super$hashCode();
        }
        return z;
    }

    public final void markAppVersionSent() {
        int i = 2 % 2;
        int i1 = stepCounter + 101;
        callCounter = i1 % 128;
        // From stepCounter 0, i1 is 101 (odd) and the field becomes false; from stepCounter 1, i1
        // is 102 and it becomes true. putValue always receives Boolean.TRUE.
        if (i1 % 2 == 0) {
            appVersionSent = true;
        } else {
            appVersionSent = false;
        }
        putValue("appVersionSent", Boolean.TRUE);
    }

    public final void setServerConfigForDebug(String str) {
        int i = 2 % 2;
        int i1 = stepCounter + 113;
        callCounter = i1 % 128;
        if (i1 % 2 != 0) {
        }
        // Write-only in this class, with no getter; the value reaches only the field and putValue.
        serverConfigForDebug = str;
        putValue("serverConfigForDebug", str);
        // Repeats the +113 step from the unchanged stepCounter, so callCounter ends with the same
        // value the first step gave it.
        int i2 = stepCounter + 113;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
        }
    }
}
