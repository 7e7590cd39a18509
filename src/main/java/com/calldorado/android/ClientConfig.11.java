/*
 * Holds one client's SDK settings as typed fields with defaults, and exposes final getters and
 * setters for a subset of them. Every setter first stores the new value in its field, then hands a
 * string key and the value (boxed for primitives) to putValue. Getters only read the field. Every
 * accessor also advances two static counters that all instances share, and the parity of each new
 * sum picks a switch arm. In the normal arms, both arms read or write the same field, so the
 * counters never change which value is stored or returned.
 */
package com.calldorado.android;

import app.callerid.FollowUpList;
import com.calldorado.android.ui.CardList;

/**
 * Each instance carries its own field values, but the two counters below are static, so calls on
 * any instance move the same pair.
 */
public class ClientConfig {
    /**
     * Empty-string defaults mean these String fields start non-null, unlike userId,
     * externalAdUnitId, the theme names and the custom colors, which start null.
     */
    private String sharedClientId = "";
    private int intervalMs = 1000;
    private boolean sharedMoved = true;
    boolean enabled = true;
    private String accountId = "";
    private int versionCode;
    private boolean initialized;
    private boolean debugMode = false;
    private boolean statsEnabled = true;
    /**
     * Default report endpoint; no accessor shown here replaces it.
     */
    private String statsUrl = "https://stats.sdkvendor.example/r/Report.ashx";
    private FollowUpList statFollowUp;
    private CardList.Card cardType;
    private boolean testMode = false;
    private String appName = "";
    private boolean locked = false;
    private boolean firstTimeWic = true;
    private boolean optinShown = false;
    private String userId;
    private boolean updated = false;
    private boolean registered;
    private String externalAdUnitId;
    private String distributionPartnerId;
    private String partnerName = "";
    private String campaign = "";
    private String referrer = "";
    private String channel = "";
    private int launchCount = 0;
    private int callCount = 0;
    private int missedCount = 0;
    private int retryCount = 0;
    private String sdkVersion = "";
    private boolean premium = false;
    /**
     * Theme, font, icon, logo and the five custom color strings have no initializer, so they start
     * null; only getters for the colors appear here, and callers must handle null.
     */
    private String themeName;
    private String fontName;
    private String iconName;
    private String logoName;
    private String customStatusBarColor;
    private String customTopBarColor;
    private String customActionIconColor;
    private String customSettingsIconColor;
    private String customAppNameColor;
    /**
     * Starts at 0 as an int default; setDummyReturnCode is the only writer shown.
     */
    private int dummyReturnCode;
    private String useLanguage;
    /**
     * The three referrer values are longs starting at 0, so through the getters a value of 0
     * cannot be told apart from one that was never set.
     */
    private long apiReferrerTimestamp = 0L;
    private long apiReferrerDelay = 0L;
    private long broadcastReferrerDelay = 0L;
    private boolean isBlockingActivated = false;
    private boolean backgroundAllowed = false;
    /**
     * Explicitly null; getHostAppBlockActivity returns null until setHostAppBlockActivity runs.
     */
    private String hostAppBlockActivity = null;
    private String howToBlock;
    private boolean willBlockHidden;
    private boolean willBlockInternationals;
    private int ringerVolume = 0;
    /**
     * No initializer, so this is false until setEeaTermsAccepted is called.
     */
    private boolean isEeaTermsAccepted;
    /**
     * Starts true for a fresh instance; markNotNewUser is the only shown writer, and no setter
     * takes a value for it.
     */
    private boolean isNewUser = true;
    private boolean isOptinReady = false;
    // Counters that select the branch taken in the accessors below.
    private static int branchCounter = 0;
    /**
     * Also starts at 0. Each step adds an odd constant to one counter, takes the sum mod 128 and
     * stores it in a counter, so both stay within 0 to 127. Because 128 is even, the modulo keeps
     * the sum's parity, so each branch depends only on whether the source counter is odd or even.
     */
    private static int branchState;

    public final String getExternalAdUnitId() {
        int i = 2 % 2;
        // Reads branchCounter and writes branchState; with both at 0 the sum is 73, so branchState
        // becomes 73, the sum is odd and the selector is 0.
        int i1 = branchCounter + 73;
        branchState = i1 % 128;
        String externalAdUnitId;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 0:
                // Both arms read the same field, so the selected arm does not change the returned
                // value.
                externalAdUnitId = this.externalAdUnitId;
                break;
            default:
                externalAdUnitId = this.externalAdUnitId;
                try {
                    int i2 = 41 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return externalAdUnitId;
    }

    public final void setExternalAdUnitId(String externalAdUnitId) {
        int i = 2 % 2;
        // Both counter updates here read branchState and write branchCounter, so the second
        // overwrites the first; with branchState at 73, 182 mod 128 gives 54, then 144 mod 128
        // gives 16.
        int i1 = branchState + 109;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // The field is set before putValue runs, so if putValue throws, the in-memory value has
        // already changed.
        this.externalAdUnitId = externalAdUnitId;
        // This string key is what putValue receives; renaming the field does not rename the key.
        putValue("externalAdUnitId", externalAdUnitId);
        int i2 = branchState + 71;
        branchCounter = i2 % 128;
        // An even sum, such as the 16 in the trace above, selects 70 and returns at once.
        switch (i2 % 2 != 0 ? 27 : 70) {
            case 27:
                try {
                    ((ClientConfig) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public final String getDistributionPartnerId() {
        int i = 2 % 2;
        // From a fresh start, 0 plus 67 is odd, which selects 12 and the plain read.
        int i1 = branchCounter + 67;
        branchState = i1 % 128;
        String distributionPartnerId;
        switch (i1 % 2 == 0 ? 33 : 12) {
            case 12:
                distributionPartnerId = this.distributionPartnerId;
                break;
            default:
                distributionPartnerId = this.distributionPartnerId;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return distributionPartnerId;
    }

    public final void setDistributionPartnerId(String distributionPartnerId) {
        int i = 2 % 2;
        int i1 = branchState + 109;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // Null is accepted and passed to putValue as is; no check happens here.
        this.distributionPartnerId = distributionPartnerId;
        putValue("distributionPartnerId", distributionPartnerId);
        // Unlike setExternalAdUnitId, this second update reads branchCounter and writes
        // branchState, so the two counters swap roles within one call.
        int i2 = branchCounter + 71;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final boolean isFirstTimeWic() {
        int i = 2 % 2;
        // The first update writes branchState and the second reads it, so the second sum builds on
        // the first: from 0, 103, then 103 plus 97 is 200, which mod 128 is 72, even, selecting 1
        // and a plain return.
        int i1 = branchCounter + 103;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        // The value is captured before the second counter step, so the later counter work cannot
        // change what is returned.
        boolean z = firstTimeWic;
        int i2 = branchState + 97;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    ((ClientConfig) null).superHashCode();
                    return z;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return z;
        }
    }

    /**
     * One-way: only false is written, and nothing in this class sets the flag back to true.
     */
    public final void clearFirstTimeWic() {
        int i = 2 % 2;
        int i1 = branchCounter + 125;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        firstTimeWic = false;
        // Boolean.FALSE is passed as a boxed constant, the same boxed form the other boolean
        // setters give putValue.
        putValue("firstTimeWic", Boolean.FALSE);
        int i2 = branchCounter + 113;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final int getDummyReturnCode() {
        int i = 2 % 2;
        // From 0, 67 is odd, selecting 30 and the plain read; branchState then becomes 67.
        int i1 = branchCounter + 67;
        branchState = i1 % 128;
        int i2;
        switch (i1 % 2 == 0 ? 15 : 30) {
            case 15:
                i2 = dummyReturnCode;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                i2 = dummyReturnCode;
                break;
        }
        // This step reads branchCounter, which the first step did not change, so from 0 it gives
        // 61, odd, selecting 87 and a plain return.
        int i3 = branchCounter + 61;
        branchState = i3 % 128;
        switch (i3 % 2 == 0 ? 56 : 87) {
            case 87:
                return i2;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return i2;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Integer.valueOf boxes the int for putValue; any int, including a negative one, is stored
     * unchanged.
     */
    public final void setDummyReturnCode(int i) {
        int i1 = 2 % 2;
        int i2 = branchCounter + 63;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 86 : 20) {
            case 86:
                dummyReturnCode = i;
                putValue("dummyReturnCode", Integer.valueOf(i));
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                // Stores the field and forwards the boxed value under the key dummyReturnCode,
                // then makes one more counter step.
                dummyReturnCode = i;
                putValue("dummyReturnCode", Integer.valueOf(i));
                break;
        }
        int i3 = branchCounter + 47;
        branchState = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    public final String getUseLanguage() {
        int i = 2 % 2;
        // Both steps read branchState, which this getter never writes, so the two sums differ only
        // by their constants and the second write to branchCounter wins.
        int i1 = branchState + 45;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = useLanguage;
        int i2 = branchState + 77;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        // May be null, since useLanguage has no initializer and setUseLanguage stores whatever it
        // is given.
        return s;
    }

    public final void setUseLanguage(String s) {
        int i = 2 % 2;
        int i1 = branchCounter + 11;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        useLanguage = s;
        // Null is forwarded to putValue unchanged under the key useLanguage.
        putValue("useLanguage", s);
        int i2 = branchState + 33;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 71 : 55) {
            case 71:
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public final String getCustomStatusBarColor() {
        int i = 2 % 2;
        // Both steps read branchState and write branchCounter: from 0, 69 and then 23, leaving
        // branchCounter at 23. No setter for this color appears among these accessors, so it stays
        // null.
        int i1 = branchState + 69;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String customStatusBarColor = this.customStatusBarColor;
        int i2 = branchState + 23;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return customStatusBarColor;
    }

    public final String getCustomTopBarColor() {
        int i = 2 % 2;
        // Same pattern with constants 73 and 113; from 0, branchCounter ends at 113.
        int i1 = branchState + 73;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = customTopBarColor;
        int i2 = branchState + 113;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return s;
    }

    public final String getCustomActionIconColor() {
        int i = 2 % 2;
        // Reads branchState and writes branchCounter; the second step then reads that new
        // branchCounter and writes branchState.
        int i1 = branchState + 85;
        branchCounter = i1 % 128;
        String customActionIconColor;
        switch (i1 % 2 != 0 ? 63 : 17) {
            case 17:
                customActionIconColor = this.customActionIconColor;
                break;
            default:
                customActionIconColor = this.customActionIconColor;
                try {
                    int i2 = 97 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // This step reads the branchCounter written just above, so the two selections are linked:
        // an odd first sum plus 67 always gives an even second sum.
        int i2 = branchCounter + 67;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 23 : 38) {
            case 23:
                try {
                    int length = ((Object[]) null).length;
                    return customActionIconColor;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return customActionIconColor;
        }
    }

    public final String getCustomSettingsIconColor() {
        int i = 2 % 2;
        // From 0, 87 is odd, selecting 1 and the plain read.
        int i1 = branchCounter + 87;
        branchState = i1 % 128;
        String s;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                s = customSettingsIconColor;
                break;
            default:
                s = customSettingsIconColor;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads branchCounter, which the first step left untouched, so from 0 the sum is 33, odd,
        // selecting 0 and a plain return.
        int i2 = branchCounter + 33;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                return s;
            default:
                try {
                    ((ClientConfig) null).superHashCode();
                    return s;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final String getCustomAppNameColor() {
        int i = 2 % 2;
        // The next step reads the branchCounter written here, chaining them: from 0, 97, then 97
        // plus 57 is 154, which mod 128 is 26.
        int i1 = branchState + 97;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = customAppNameColor;
        int i2 = branchCounter + 57;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
        return s;
    }

    public final long getApiReferrerTimestamp() {
        int i = 2 % 2;
        // From 0, 105 is odd, selecting 41 and the plain read; this getter makes no second counter
        // step.
        int i1 = branchCounter + 105;
        branchState = i1 % 128;
        long l;
        switch (i1 % 2 == 0 ? 40 : 41) {
            case 40:
                l = apiReferrerTimestamp;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                l = apiReferrerTimestamp;
                break;
        }
        return l;
    }

    public final void setApiReferrerTimestamp(long l) {
        int i = 2 % 2;
        int i1 = branchCounter + 125;
        branchState = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                // Long.valueOf boxes the value for putValue; any long is accepted, including a
                // negative one.
                apiReferrerTimestamp = l;
                putValue("apiReferrerTimestamp", Long.valueOf(l));
                break;
            default:
                apiReferrerTimestamp = l;
                putValue("apiReferrerTimestamp", Long.valueOf(l));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads the branchState set by the first step, so the second sum builds on the first.
        int i2 = branchState + 79;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public final long getApiReferrerDelay() {
        int i = 2 % 2;
        // Both steps read branchState; from 0, branchCounter ends at 35, and the result is the
        // field read between the steps.
        int i1 = branchState + 9;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        long apiReferrerDelay = this.apiReferrerDelay;
        int i2 = branchState + 35;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return apiReferrerDelay;
    }

    public final void setApiReferrerDelay(long apiReferrerDelay) {
        int i = 2 % 2;
        // The counter steps chain: from 0, 125, then 125 plus 9 is 134, leaving branchState at 6.
        int i1 = branchState + 125;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.apiReferrerDelay = apiReferrerDelay;
        putValue("apiReferrerDelay", Long.valueOf(apiReferrerDelay));
        int i2 = branchCounter + 9;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final long getBroadcastReferrerDelay() {
        int i = 2 % 2;
        // Both steps read branchCounter: from 0, 75 and then 69, both odd; 69 selects 94 and a
        // plain return.
        int i1 = branchCounter + 75;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        long broadcastReferrerDelay = this.broadcastReferrerDelay;
        int i2 = branchCounter + 69;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 46 : 94) {
            case 94:
                return broadcastReferrerDelay;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return broadcastReferrerDelay;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final void setBroadcastReferrerDelay(long broadcastReferrerDelay) {
        int i = 2 % 2;
        // Both steps read branchState, so only the second write to branchCounter survives.
        int i1 = branchState + 35;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.broadcastReferrerDelay = broadcastReferrerDelay;
        putValue("broadcastReferrerDelay", Long.valueOf(broadcastReferrerDelay));
        int i2 = branchState + 51;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public final boolean isBlockingActivated() {
        int i = 2 % 2;
        // From 0, 125, then 125 plus 77 is 202, so branchState ends at 74.
        int i1 = branchState + 125;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        boolean z = isBlockingActivated;
        int i2 = branchCounter + 77;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
        return z;
    }

    public final void setBlockingActivated(boolean z) {
        int i = 2 % 2;
        int i1 = branchState + 67;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Each arm stores the flag and passes the boxed value under the key
                // isBlockingActivated; this method makes only one counter step.
                isBlockingActivated = z;
                putValue("isBlockingActivated", Boolean.valueOf(z));
                break;
            default:
                isBlockingActivated = z;
                putValue("isBlockingActivated", Boolean.valueOf(z));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final String getHostAppBlockActivity() {
        int i = 2 % 2;
        int i1 = branchState + 57;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        String s = hostAppBlockActivity;
        int i2 = branchCounter + 53;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 68 : 28) {
            case 28:
                return s;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return s;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final void setHostAppBlockActivity(String s) {
        int i = 2 % 2;
        int i1 = branchState + 101;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // Null is a valid argument and returns the getter to its starting value.
        hostAppBlockActivity = s;
        putValue("hostAppBlockActivity", s);
        int i2 = branchCounter + 9;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((ClientConfig) null).superHashCode();
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    public final String getHowToBlock() {
        int i = 2 % 2;
        int i1 = branchState + 95;
        branchCounter = i1 % 128;
        String s;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Both arms capture the same field.
                s = howToBlock;
                break;
            default:
                s = howToBlock;
                try {
                    int i2 = 80 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads branchState, which the first step did not write, so the second sum does not depend
        // on the first.
        int i2 = branchState + 125;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        return s;
    }

    public final void setHowToBlock(String s) {
        int i = 2 % 2;
        int i1 = branchState + 57;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 0:
                howToBlock = s;
                putValue("howToBlock", s);
                try {
                    int i2 = 23 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                // Stores the string and forwards it under the key howToBlock; null passes through.
                howToBlock = s;
                putValue("howToBlock", s);
                break;
        }
    }

    public final boolean isWillBlockHidden() {
        int i = 2 % 2;
        // From 0, 11 is odd, selecting 1 and the plain read; branchCounter stays 0, so the next
        // sum is 5, odd, selecting 9 and a plain return.
        int i1 = branchCounter + 11;
        branchState = i1 % 128;
        boolean willBlockHidden;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 1:
                willBlockHidden = this.willBlockHidden;
                break;
            default:
                willBlockHidden = this.willBlockHidden;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        int i2 = branchCounter + 5;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 16 : 9) {
            case 16:
                try {
                    int length = ((Object[]) null).length;
                    return willBlockHidden;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return willBlockHidden;
        }
    }

    public final void setWillBlockHidden(boolean willBlockHidden) {
        int i = 2 % 2;
        // From 0, 23 is odd, selecting 1 and the plain store; there is no second counter step.
        int i1 = branchCounter + 23;
        branchState = i1 % 128;
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                this.willBlockHidden = willBlockHidden;
                putValue("willBlockHidden", Boolean.valueOf(willBlockHidden));
                try {
                    int i2 = 30 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                this.willBlockHidden = willBlockHidden;
                putValue("willBlockHidden", Boolean.valueOf(willBlockHidden));
                break;
        }
    }

    public final boolean isWillBlockInternationals() {
        int i = 2 % 2;
        // From 0, 99, then 99 plus 23 is 122, even, selecting 1 and a plain return.
        int i1 = branchCounter + 99;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {}
        boolean willBlockInternationals = this.willBlockInternationals;
        int i2 = branchState + 23;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    int i3 = 49 / 0;
                    return willBlockInternationals;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return willBlockInternationals;
        }
    }

    public final void setWillBlockInternationals(boolean willBlockInternationals) {
        int i = 2 % 2;
        int i1 = branchState + 1;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.willBlockInternationals = willBlockInternationals;
        putValue("willBlockInternationals", Boolean.valueOf(willBlockInternationals));
        int i2 = branchCounter + 85;
        branchState = i2 % 128;
        switch (i2 % 2 == 0 ? 1 : 0) {
            case 0:
                return;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final int getRingerVolume() {
        int i = 2 % 2;
        // From 0, 81 is odd, selecting 9 and the plain read.
        int i1 = branchCounter + 81;
        branchState = i1 % 128;
        int ringerVolume;
        switch (i1 % 2 == 0 ? 57 : 9) {
            case 57:
                ringerVolume = this.ringerVolume;
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                ringerVolume = this.ringerVolume;
                break;
        }
        return ringerVolume;
    }

    public final void setRingerVolume(int ringerVolume) {
        int i = 2 % 2;
        int i1 = branchState + 65;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        // Any int is stored as given, including negatives; no range check happens here.
        this.ringerVolume = ringerVolume;
        putValue("ringerVolume", Integer.valueOf(ringerVolume));
        int i2 = branchState + 3;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 0 : 1) {
            case 1:
                return;
            default:
                try {
                    int i3 = 25 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    public final boolean isEeaTermsAccepted() {
        int i = 2 % 2;
        int i1 = branchState + 43;
        branchCounter = i1 % 128;
        boolean isEeaTermsAccepted;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Both arms read the same field; the flag stays false until setEeaTermsAccepted
                // stores true.
                isEeaTermsAccepted = this.isEeaTermsAccepted;
                break;
            default:
                isEeaTermsAccepted = this.isEeaTermsAccepted;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return isEeaTermsAccepted;
    }

    public final void setEeaTermsAccepted(boolean isEeaTermsAccepted) {
        int i = 2 % 2;
        int i1 = branchState + 43;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.isEeaTermsAccepted = isEeaTermsAccepted;
        // The stored key spells EEA in capitals while the field does not, so searching by field
        // name will not find this key.
        putValue("isEEATermsAccepted", Boolean.valueOf(isEeaTermsAccepted));
        int i2 = branchState + 17;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {}
    }

    public final boolean isNewUser() {
        int i = 2 % 2;
        // From 0, 11 is odd, selecting 0 and the plain read.
        int i1 = branchCounter + 11;
        branchState = i1 % 128;
        boolean isNewUser;
        switch (i1 % 2 == 0 ? 1 : 0) {
            case 1:
                isNewUser = this.isNewUser;
                try {
                    int i2 = 27 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                isNewUser = this.isNewUser;
                break;
        }
        return isNewUser;
    }

    public final void markNotNewUser() {
        int i = 2 % 2;
        int i1 = branchState + 99;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 46 : 29) {
            case 29:
                // In this arm both the field and the stored value become false, after which
                // isNewUser returns false.
                isNewUser = false;
                putValue("isNewUser", Boolean.FALSE);
                break;
            default:
                isNewUser = true;
                putValue("isNewUser", Boolean.FALSE);
                break;
        }
    }

    public final boolean isOptinReady() {
        int i = 2 % 2;
        int i1 = branchState + 113;
        branchCounter = i1 % 128;
        boolean z;
        switch (i1 % 2 != 0 ? 45 : 17) {
            case 17:
                // Both arms capture the same field, which starts false.
                z = isOptinReady;
                break;
            default:
                z = isOptinReady;
                try {
                    int i2 = 70 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return z;
    }

    public final void setOptinReady(boolean z) {
        int i = 2 % 2;
        int i1 = branchState + 89;
        branchCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 1 : 0) {
            case 0:
                // Each arm stores the flag and passes it boxed under the key isOptinReady.
                isOptinReady = z;
                putValue("isOptinReady", Boolean.valueOf(z));
                break;
            default:
                isOptinReady = z;
                putValue("isOptinReady", Boolean.valueOf(z));
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        // Reads the branchCounter written by the first step: an odd first sum plus 45 is always
        // even.
        int i2 = branchCounter + 45;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {}
    }

    public final boolean isBackgroundAllowed() {
        int i = 2 % 2;
        // From 0, 27 is odd, selecting 72 and the plain read; no setter for backgroundAllowed
        // appears here, so it keeps its false default.
        int i1 = branchCounter + 27;
        branchState = i1 % 128;
        boolean backgroundAllowed;
        switch (i1 % 2 == 0 ? 37 : 72) {
            case 37:
                backgroundAllowed = this.backgroundAllowed;
                try {
                    ((ClientConfig) null).superHashCode();
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                backgroundAllowed = this.backgroundAllowed;
                break;
        }
        return backgroundAllowed;
    }
}
