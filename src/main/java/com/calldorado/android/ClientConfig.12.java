/*
 * Holds the client's configuration as plain fields, each setter writing its field and then passing
 * the same value to putValue under a fixed string key. Getters return only the in-memory field and
 * never read a stored value back, so a fresh instance reports the field defaults until its setters
 * run. loadFromBundle forwards bundle entries straight to putValue without touching any field,
 * while the retention-stat checks read SafePreferences directly instead of a field. Every accessor
 * also advances the two static counters, which all instances share, so results of one call can
 * depend on calls made earlier through any instance.
 */
package com.calldorado.android;
import android.os.Bundle;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;
import java.util.Iterator;

public class ClientConfig {
    private static final String TAG;
    boolean enabled = true;
    boolean active = true;
    private boolean initialized = false;
    private boolean loaded = false;
    private FollowUpList followUpList;
    private com.calldorado.android.ui.CardList.Item cardListItem;
    private boolean pending = false;
    private String label = "";
    private String caption = "";
    private boolean changed = false;
    private boolean visible;
    private boolean blocked = false;
    private boolean allowed = true;
    private boolean demoMode = false;
    private String identifier;
    private String value;
    private int count;
    private boolean ready;
    private long startTime = 0L;
    private long endTime = 0L;
    private long delay = 0L;
    private long interval = 0L;
    private String source;
    private String target;
    private String category;
    private long lastUpdate;
    private long expiry;
    private String format;
    private String suffix;
    private boolean registered = false;
    private boolean calldoradoStartCalled = false;
    private String prefix;
    private boolean verified;
    private int limit;
    private SafePreferences preferences;
    /**
     * Defaults to 30, and getStatBundleSize returns 30 until setStatBundleSize has run on this
     * instance.
     */
    private int statBundleSize = 30;
    private long statTimerTest = 0L;
    /**
     * The three after-call colours start at 0 and change only through their setters.
     */
    private int aftercallTextAndIconColor;
    private int aftercallBgLeftColor;
    private int aftercallBgRightColor;
    private String carouselItems;
    private String clientGuideStatus;
    private boolean swipingEnabled;
    /**
     * Starts at -1.0 and, unlike most fields, is never passed to putValue, so a value set here
     * lasts only as long as this instance.
     */
    private float scaleFactor = -1.0F;
    /**
     * Defaults to 1 and, like scaleFactor, is held in memory only.
     */
    private int cardCount = 1;
    private String countryListForHistory;
    private long newsTimestamp;
    private int newsPointer;
    private String newsSettings;
    private boolean badgeEnableForNewsCard;
    private int cachedNewsLimit;

    // Rolling counters that drive the control-flow branches in the accessors.
    private static int branchCounter = 0;
    /**
     * Both counters are static and unsynchronized, so they are shared by every instance and
     * thread; each update takes the sum modulo 128, which keeps them in the range 0 to 127.
     */
    private static int branchState;

    /**
     * Sets the start flag to true; nothing shown here clears it again, so repeated calls only pass
     * true to putValue again.
     */
    public final void setCalldoradoStartCalled() {
        int i = 2 % 2;
        // From fresh counters (both 0), this sets branchState to 89, then branchCounter to (89 +
        // 45) % 128 = 6.
        int i2 = branchCounter + 89;
        branchState = i2 % 128;
        this.calldoradoStartCalled = true;
        putValue("hasCalldoradoStartBeenCalled", Boolean.valueOf(this.calldoradoStartCalled));
        int i3 = branchState + 45;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '6' : '@') {
            case '@':
                return;
            default:
                ((ClientConfig) null).superHashCode();
                return;
        }
    }

    /**
     * Returns the field alone, so a "demoMode" entry stored only through loadFromBundle is not
     * seen here until setDemoMode runs.
     */
    public final boolean isDemoMode() {
        int i = 2 % 2;
        int i2 = branchCounter + 7;
        branchState = i2 % 128;
        boolean z = this.demoMode;
        int i3 = branchState + 115;
        branchCounter = i3 % 128;
        return z;
    }

    /**
     * The field is written before putValue, so if putValue throws, isDemoMode already returns the
     * new value.
     */
    public final void setDemoMode(boolean z) {
        int i = 2 % 2;
        int i2 = branchState + 39;
        branchCounter = i2 % 128;
        this.demoMode = z;
        putValue("demoMode", Boolean.valueOf(this.demoMode));
        int i3 = branchState + 45;
        branchCounter = i3 % 128;
    }

    /**
     * Returns the in-memory right background colour, 0 until setAfterCallBgRightColor runs.
     */
    public final int getAfterCallBgRightColor() {
        int i = 2 % 2;
        int i2 = branchCounter + 115;
        branchState = i2 % 128;
        int i3 = 40;
        if (i2 % 2 == 0) {
            i3 = 49;
        }
        switch (i3) {
            case 40:
                return this.aftercallBgRightColor;
            default:
                int i4 = this.aftercallBgRightColor;
                Object obj = null;
                obj.hashCode();
                return i4;
        }
    }

    /**
     * Stores the colour under the key "aftercallBgRightColor", which differs from the getter's
     * name in capitalisation; readers of the stored value must use the key as written.
     */
    public final void setAfterCallBgRightColor(int i) {
        int i2 = 2 % 2;
        int i3 = branchState + 93;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'L' : 'T') {
            case 'T':
                this.aftercallBgRightColor = i;
                putValue("aftercallBgRightColor", Integer.valueOf(this.aftercallBgRightColor));
                break;
            default:
                this.aftercallBgRightColor = i;
                putValue("aftercallBgRightColor", Integer.valueOf(this.aftercallBgRightColor));
                Object obj = null;
                obj.hashCode();
                break;
        }
        int i4 = branchCounter + 125;
        branchState = i4 % 128;
    }

    /**
     * Returns the left background colour field, which pairs with the right colour from
     * getAfterCallBgRightColor.
     */
    public final int getAfterCallBgLeftColor() {
        int i = 2 % 2;
        int i2 = branchCounter + 121;
        branchState = i2 % 128;
        int i3 = this.aftercallBgLeftColor;
        int i4 = branchCounter + 67;
        branchState = i4 % 128;
        switch (i4 % 2 == 0 ? 'W' : ')') {
            case ')':
                return i3;
            default:
                int i5 = 95 / 0;
                return i3;
        }
    }

    /**
     * Writes the field and then passes it to putValue under "aftercallBgLeftColor".
     */
    public final void setAfterCallBgLeftColor(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 47;
        branchState = i3 % 128;
        this.aftercallBgLeftColor = i;
        putValue("aftercallBgLeftColor", Integer.valueOf(this.aftercallBgLeftColor));
        int i4 = branchCounter + 57;
        branchState = i4 % 128;
        switch (i4 % 2 == 0 ? 'F' : '+') {
            case '+':
                return;
            default:
                ((ClientConfig) null).superHashCode();
                return;
        }
    }

    /**
     * Returns the colour shared by after-call text and icons, 0 until set.
     */
    public final int getAfterCallTextAndIconColor() {
        int i = 2 % 2;
        int i2 = branchState + 33;
        branchCounter = i2 % 128;
        int i3 = this.aftercallTextAndIconColor;
        int i4 = branchState + 19;
        branchCounter = i4 % 128;
        switch (i4 % 2 != 0 ? '-' : '0') {
            case '-':
                int i5 = 93 / 0;
            default:
                return i3;
        }
    }

    /**
     * The key "aftercallTextAndIconColor" matches the field name, not the method name.
     */
    public final void setAfterCallTextAndIconColor(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 57;
        branchState = i3 % 128;
        this.aftercallTextAndIconColor = i;
        putValue("aftercallTextAndIconColor", Integer.valueOf(this.aftercallTextAndIconColor));
        int i4 = branchState + 123;
        branchCounter = i4 % 128;
    }

    /**
     * Returns the carousel string exactly as last set; it stays null until setCarouselItems runs.
     */
    public final String getCarouselItems() {
        int i = 2 % 2;
        int i2 = branchState + 57;
        branchCounter = i2 % 128;
        String str = this.carouselItems;
        if (i2 % 2 != 0) {
            int i3 = 88 / 0;
        }
        int i4 = branchState + 113;
        branchCounter = i4 % 128;
        return str;
    }

    /**
     * The value goes to putValue under the key "carouselItens", spelled as written, so anything
     * reading the stored carousel items must use that exact spelling.
     */
    public final void setCarouselItems(String str) {
        int i = 2 % 2;
        int i2 = branchCounter + 7;
        branchState = i2 % 128;
        this.carouselItems = str;
        putValue("carouselItens", this.carouselItems);
        int i3 = branchState + 101;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 'X' : '9') {
            case '9':
                return;
            default:
                ((ClientConfig) null).superHashCode();
                return;
        }
    }

    // Copies every non-null entry of the bundle into the stored configuration.
    public final void loadFromBundle(Bundle bundle) {
        int i = 2 % 2;
        // With no SafePreferences instance the whole method returns without reading the bundle.
        switch (this.preferences != null ? 'A' : 'd') {
            case 'A':
                // A null bundle likewise leaves everything unchanged.
                switch (bundle != null ? (char) 0 : 1) {
                    case 0:
                        // A Bundle's key set holds each key once, so each entry is offered to
                        // putValue at most once per call.
                        Iterator it = bundle.keySet().iterator();
                        while (it.hasNext()) {
                            int i5 = branchState + 109;
                            branchCounter = i5 % 128;
                            String str = (String) it.next();
                            if (i5 % 2 != 0) {
                                Object obj = null;
                                obj.hashCode();
                            }
                            // Entries with a null key or a null value are skipped with a warning;
                            // for example {"demoMode": true, "x": null} stores demoMode and logs a
                            // warning for x.
                            if (str != null && bundle.get(str) != null) {
                                // Only putValue receives the entry; the matching field (for
                                // example demoMode) keeps its old value, so getters do not reflect
                                // bundle contents.
                                putValue(str, bundle.get(str));
                                try {
                                    // bundle.get is called again here and its value turned into
                                    // text only for the log line, after the value has already been
                                    // stored.
                                    Logger2.logDebug(TAG, "Successfully inserted config=" + str + ", with value=" + bundle.get(str).toString());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    // A NullPointerException from the log line is printed and the
                                    // loop moves on to the next key; the entry has already been
                                    // stored by then.
                                    continue;
                                }
                                int i6 = branchState + 21;
                                branchCounter = i6 % 128;
                                continue;
                            }
                            // Reached only when the key or its value is null, and nothing is
                            // stored for that key.
                            Logger2.logWarning(TAG, "Key or bundle obj null");
                        }
                        break;
                }
        }
    }

    /**
     * Returns the guide status field, which is null until setClientGuideStatus runs.
     */
    public final String getClientGuideStatus() {
        int i = 2 % 2;
        int i2 = branchCounter + 11;
        branchState = i2 % 128;
        String str = this.clientGuideStatus;
        int i3 = branchCounter + 7;
        branchState = i3 % 128;
        return str;
    }

    /**
     * The stored key is "clientGuideStatusString", not the field name, so readers of the stored
     * value must use that key.
     */
    public final void setClientGuideStatus(String str) {
        int i = 2 % 2;
        int i2 = branchCounter + 43;
        branchState = i2 % 128;
        switch (i2 % 2 != 0 ? 'F' : 'X') {
            case 'F':
                this.clientGuideStatus = str;
                putValue("clientGuideStatusString", str);
                break;
            default:
                this.clientGuideStatus = str;
                putValue("clientGuideStatusString", str);
                ((ClientConfig) null).superHashCode();
                break;
        }
        int i3 = branchCounter + 47;
        branchState = i3 % 128;
    }

    /**
     * Returns the in-memory bundle size, 30 by default.
     */
    public final int getStatBundleSize() {
        int i = 2 % 2;
        int i2 = branchCounter + 99;
        branchState = i2 % 128;
        int i3 = this.statBundleSize;
        int i4 = branchState + 17;
        branchCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 11 : 'J') {
            case 'J':
                return i3;
            default:
                int i5 = 0 / 0;
                return i3;
        }
    }

    /**
     * The value is passed as given; zero or negative sizes are not rejected here.
     */
    public final void setStatBundleSize(int i) {
        int i2 = 2 % 2;
        int i3 = branchState + 79;
        branchCounter = i3 % 128;
        this.statBundleSize = i;
        putValue("statBundleSize", Integer.valueOf(i));
        int i4 = branchCounter + 111;
        branchState = i4 % 128;
    }

    /**
     * Only the field changes; no putValue call happens, so the value is not handed on like other
     * settings.
     */
    public final void setScaleFactor(float f) {
        int i = 2 % 2;
        int i2 = branchState + 79;
        branchCounter = i2 % 128;
        this.scaleFactor = f;
        int i3 = branchState + 79;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '<' : 26) {
            case 26:
                return;
            default:
                int i4 = 72 / 0;
        }
    }

    /**
     * Returns -1.0 until setScaleFactor has been called on this instance.
     */
    public final float getScaleFactor() {
        int i = 2 % 2;
        int i2 = branchCounter + 65;
        branchState = i2 % 128;
        float f = this.scaleFactor;
        if (i2 % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i3 = branchState + 1;
        branchCounter = i3 % 128;
        return f;
    }

    /**
     * Like setScaleFactor, changes only the in-memory count without calling putValue.
     */
    public final void setCardCount(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 95;
        branchState = i3 % 128;
        this.cardCount = i;
        int i4 = branchState + 55;
        branchCounter = i4 % 128;
    }

    /**
     * Returns 1 until setCardCount has run on this instance.
     */
    public final int getCardCount() {
        int i = 2 % 2;
        int i2 = branchState + 63;
        branchCounter = i2 % 128;
        int i3 = this.cardCount;
        if (i2 % 2 != 0) {
            int i5 = 80 / 0;
        }
        int i4 = branchCounter + 71;
        branchState = i4 % 128;
        return i3;
    }

    /**
     * Stored under "countryListforHistoryFact", a key that differs from the field name in both
     * case and wording.
     */
    public final void setCountryListForHistory(String str) {
        int i = 2 % 2;
        int i2 = branchState + 55;
        branchCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 'J' : 'K') {
            case 'K':
                this.countryListForHistory = str;
                putValue("countryListforHistoryFact", this.countryListForHistory);
                break;
            default:
                this.countryListForHistory = str;
                putValue("countryListforHistoryFact", this.countryListForHistory);
                Object obj = null;
                obj.hashCode();
                break;
        }
    }

    /**
     * The settings string is stored as given, with no parsing or null check.
     */
    public final void setNewsSettings(String str) {
        int i = 2 % 2;
        int i2 = branchState + 29;
        branchCounter = i2 % 128;
        this.newsSettings = str;
        putValue("newsSettings", this.newsSettings);
        int i3 = branchCounter + 111;
        branchState = i3 % 128;
    }

    /**
     * Writes the badge flag and passes it as a Boolean to putValue under "badgeEnableForNewsCard".
     */
    public final void setBadgeEnableForNewsCard(boolean z) {
        int i = 2 % 2;
        int i2 = branchState + 27;
        branchCounter = i2 % 128;
        this.badgeEnableForNewsCard = z;
        putValue("badgeEnableForNewsCard", Boolean.valueOf(this.badgeEnableForNewsCard));
        int i3 = branchCounter + 113;
        branchState = i3 % 128;
    }

    /**
     * The timestamp is kept as a raw long and passed on boxed as Long; no unit or range is
     * checked.
     */
    public final void setNewsTimestamp(long j) {
        int i = 2 % 2;
        int i2 = branchCounter + 117;
        branchState = i2 % 128;
        switch (i2 % 2 != 0 ? 'L' : 'Z') {
            case 'L':
                this.newsTimestamp = j;
                putValue("newsTimestamp", Long.valueOf(this.newsTimestamp));
                break;
            default:
                this.newsTimestamp = j;
                putValue("newsTimestamp", Long.valueOf(this.newsTimestamp));
                Object obj = null;
                obj.hashCode();
                break;
        }
        int i3 = branchState + 103;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? '\\' : 'Q') {
            case 'Q':
                return;
            default:
                Object obj2 = null;
                obj2.hashCode();
                return;
        }
    }

    /**
     * Returns the last timestamp set on this instance, 0 before any call.
     */
    public final long getNewsTimestamp() {
        int i = 2 % 2;
        int i2 = branchState + 13;
        branchCounter = i2 % 128;
        long j = this.newsTimestamp;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return j;
    }

    /**
     * The limit is stored as given; no minimum or maximum is enforced here.
     */
    public final void setCachedNewsLimit(int i) {
        int i2 = 2 % 2;
        int i3 = branchCounter + 33;
        branchState = i3 % 128;
        switch (i3 % 2 == 0 ? 'N' : 0) {
            case 0:
                this.cachedNewsLimit = i;
                putValue("cachedNewsLimit", Integer.valueOf(this.cachedNewsLimit));
                break;
            default:
                this.cachedNewsLimit = i;
                putValue("cachedNewsLimit", Integer.valueOf(this.cachedNewsLimit));
                int i5 = 15 / 0;
                break;
        }
        int i4 = branchCounter + 15;
        branchState = i4 % 128;
        switch (i4 % 2 == 0 ? (char) 5 : 'P') {
            case 5:
                int i6 = 20 / 0;
                return;
            default:
                return;
        }
    }

    /**
     * The pointer is not checked against any list size, so negative or too-large values are stored
     * as they are.
     */
    public final void setNewsPointer(int i) {
        int i2 = 2 % 2;
        int i3 = branchState + 57;
        branchCounter = i3 % 128;
        this.newsPointer = i;
        putValue("newsPointer", Integer.valueOf(this.newsPointer));
        int i4 = branchCounter + 121;
        branchState = i4 % 128;
    }

    /**
     * Returns the in-memory pointer, 0 until setNewsPointer runs.
     */
    public final int getNewsPointer() {
        int i = 2 % 2;
        int i2 = branchCounter + 89;
        branchState = i2 % 128;
        int i3 = this.newsPointer;
        int i4 = branchCounter + 125;
        branchState = i4 % 128;
        return i3;
    }

    /**
     * Returns the swiping flag field, false until setSwipingEnabled runs.
     */
    public final boolean isSwipingEnabled() {
        int i = 2 % 2;
        int i2 = branchState + 79;
        branchCounter = i2 % 128;
        boolean z = this.swipingEnabled;
        if (i2 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
        int i3 = branchState + 63;
        branchCounter = i3 % 128;
        int i4 = i3 % 2 != 0 ? '/' : 'W';
        if (i4 != 'W') {
            Object obj2 = null;
            obj2.hashCode();
        }
        return z;
    }

    /**
     * Writes the flag and passes it to putValue under "swipingEnabled".
     */
    public final void setSwipingEnabled(boolean z) {
        int i = 2 % 2;
        int i2 = branchState + 75;
        branchCounter = i2 % 128;
        switch (i2 % 2 == 0 ? '!' : 23) {
            case '!':
                this.swipingEnabled = z;
                putValue("swipingEnabled", Boolean.valueOf(this.swipingEnabled));
                break;
            default:
                this.swipingEnabled = z;
                putValue("swipingEnabled", Boolean.valueOf(this.swipingEnabled));
                int i3 = 79 / 0;
                break;
            }
    }

    /**
     * Returns the in-memory test timer value, 0 until set.
     */
    public final long getStatTimerTest() {
        int i = 2 % 2;
        int i2 = branchState + 103;
        branchCounter = i2 % 128;
        long j = this.statTimerTest;
        if (i2 % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        int i3 = branchState + 123;
        branchCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 73 : 26) {
            case 26:
                return j;
            default:
                int i4 = 84 / 0;
                return j;
        }
    }

    /**
     * Writes the timer value and passes it to putValue under "statTimerTest".
     */
    public final void setStatTimerTest(long j) {
        int i = 2 % 2;
        int i2 = branchCounter + 9;
        branchState = i2 % 128;
        switch (i2 % 2 != 0 ? (char) 14 : (char) 0) {
            case 14:
                this.statTimerTest = j;
                putValue("statTimerTest", Long.valueOf(this.statTimerTest));
                break;
            default:
                this.statTimerTest = j;
                putValue("statTimerTest", Long.valueOf(this.statTimerTest));
                int i3 = 97 / 0;
                break;
        }
    }

    /**
     * Reads the flag from preferences, not from a field, defaulting to false; preferences must be
     * non-null, unlike in loadFromBundle, which checks for null first.
     */
    public final boolean has7DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchState + 111;
        branchCounter = i2 % 128;
        boolean z = this.preferences.getBoolean("7DaysRetentionFireStatSent", false);
        int i3 = branchState + 5;
        branchCounter = i3 % 128;
        return z;
    }

    /**
     * Stores only true, so the flag is one-way: once set, the matching check keeps returning true
     * for that key.
     */
    public final void set7DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 33;
        branchState = i2 % 128;
        putValue("7DaysRetentionFireStatSent", Boolean.TRUE);
        int i3 = branchState + 83;
        branchCounter = i3 % 128;
    }

    /**
     * Reads the same key that set14DaysRetentionFireStatSent writes, straight from preferences,
     * which must already be set.
     */
    public final boolean has14DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 71;
        branchState = i2 % 128;
        boolean z = i2 % 2 == 0 ? this.preferences.getBoolean("14DaysRetentionFireStatSent", true) : this.preferences.getBoolean("14DaysRetentionFireStatSent", false);
        return z;
    }

    /**
     * Marks the 14-day stat as sent by storing true under "14DaysRetentionFireStatSent"; nothing
     * here resets it.
     */
    public final void set14DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchState + 63;
        branchCounter = i2 % 128;
        putValue("14DaysRetentionFireStatSent", Boolean.TRUE);
        int i3 = branchState + 89;
        branchCounter = i3 % 128;
    }

    /**
     * Returns false until set30DaysRetentionFireStatSent has stored the flag, since a missing key
     * falls back to false.
     */
    public final boolean has30DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 31;
        branchState = i2 % 128;
        boolean z = this.preferences.getBoolean("30DaysRetentionFireStatSent", false);
        int i3 = branchState + 9;
        branchCounter = i3 % 128;
        return z;
    }

    /**
     * Stores true under the key that has30DaysRetentionFireStatSent reads, so both must keep the
     * same spelling.
     */
    public final void set30DaysRetentionFireStatSent() {
        int i = 2 % 2;
        int i2 = branchCounter + 81;
        branchState = i2 % 128;
        putValue("30DaysRetentionFireStatSent", Boolean.TRUE);
        int i3 = branchState + 71;
        branchCounter = i3 % 128;
    }
}
