/*
 * Holds a client's runtime settings in fields and mirrors each change into persistent storage
 * through putValue, under a key equal to the field's name. The plain accessors only read or write
 * the in-memory field. Each setter assigns the field first and then persists it, so a later read
 * on this instance sees the new value at once. The two Search values are the exception: their
 * getters rebuild the object from JSON kept in prefs on first use, and each getter shares a lock
 * with its matching setter. Two static counters, shared by every instance, advance on each
 * accessor call and decide which branch of the accessor runs.
 */
package com.calldorado.android;

import app.callerid.FollowUpList;
import app.callerid.SafePreferences;

import com.calldorado.data.NoShowList;
import com.calldorado.data.Search;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig

{
    /**
     * Tag passed to Logger2 by the Search accessors; it is the class's simple name.
     */
    private static final String logTag = ClientConfig.class.getSimpleName();

    private String clientId = "";
    private int blockTime = 1000;
    private boolean loggingEnabled = true;
    private final Object billingLock = new Object();
    boolean enabled = true;
    boolean showHeaderView = true;
    boolean showActionBar = false;

    private boolean sharedMoved = false;
    private boolean askedPermission = false;
    private boolean inline = false;
    private boolean statsEnabled = true;
    private String statsUrl = "https://stats.example/r/Report.ashx";
    private FollowUpList followUpLists;

    private com.calldorado.android.ui.CardList.CardScreenList cardLists;
    private boolean newXmlLoaded = false;
    private String accountId = "";
    private String countryCode2 = "";
    private boolean wasLastCallRecorded = false;
    private boolean expired;
    private boolean webOptInFailed = false;
    private boolean showOptInOnAftercall = true;
    private long deleteDataStatId = 0;
    private NoShowList configData = null;
    private boolean cfgSrvHandshakeEX = false;
    private boolean iifbEnabled = false;
    /**
     * Starts null and changes only through setApid, which also persists it under the key "apid".
     */
    private String apid = null;
    /**
     * Last request sequence number handed out; nextRseq advances it and persists it under "rseq".
     */
    private int rseq = 0;
    /**
     * Guards searchResult so that lazy loading in getServerSearch2 and replacement in
     * setServerSearch never interleave.
     */
    private Object serverSearchLock = new Object();
    /**
     * Guards contactSearch in the same way for getContactSearch2 and setContactSearch.
     */
    private Object contactSearchLock = new Object();
    /**
     * Cached value decoded from the "serverSearch" preference; null means it was never loaded, was
     * cleared, or its stored text failed to parse.
     */
    private Search searchResult;
    /**
     * Cached value decoded from the "contactSearch" preference, with the same meaning of null as
     * searchResult.
     */
    private Search contactSearch;
    private boolean showAds = true;
    private boolean showOptInDialog;
    private String aftercallType;
    private String aftercallScrollType;
    private int startAnimationCounter;
    private String weatherUnit;
    private String weatherCache;
    private String weatherLocation;
    private long weatherCacheLast;
    private long weatherCacheTime;
    private String callInfoCache;
    private String factsCache;
    private int serverBlockControl;
    private boolean blockIsMuteEnabled;
    /**
     * Store read by the two Search getters; the keys they read are the same ones their setters
     * pass to putValue.
     */
    private SafePreferences prefs;

    // Counters stepped by the accessors; whether a step is odd or even picks the branch taken,
    // and some branches fail on purpose.
    private static int   callCounter  = 0;
    /**
     * Each accessor adds an odd constant to one counter and stores step % 128 in the other, so
     * both stay in 0..127 and a call to one accessor changes the branch a later accessor takes.
     * Because both counters are static, this sequence is shared by all instances and all threads.
     */
    private static int   stateSeed    = 0;

    /**
     * Returns the flag last stored by setShowOptInDialog on this instance; the field has no
     * initializer, so it reads false until set.
     */
    public final boolean getShowOptInDialog() {
        if (2 % 2 == 0) {
        }
        // With stateSeed at its initial 0, step is 33, callCounter becomes 33 and step is odd.
        int step = stateSeed + 33;
        callCounter = step % 128;
        boolean value;
        if (step % 2 != 0) {
            value = this.showOptInDialog;
            int trap = 78 / 0;
        } else {
            value = this.showOptInDialog;
        }

        int nextStep = stateSeed + 19;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 90 / 0;
        }
        return value;
    }

    /**
     * Returns the value stored by setServerBlockControl; it is 0 until that setter runs.
     */
    public final int getServerBlockControl()
    {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 73;
        callCounter = step % 128;
        int value;
        if (step % 2 == 0) {
            value = this.serverBlockControl;
        } else {
            value = this.serverBlockControl;
            ((ClientConfig) null).superHashCode();
        }

        return value;
    }

    /**
     * Both branches perform the same two steps in the same order: assign the field, then persist
     * it under "serverBlockControl".
     */
    public final void setServerBlockControl(int serverBlockControl) {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 77;
        callCounter = step % 128;
        if (step % 2 == 0) {
            this.serverBlockControl = serverBlockControl;
            this.putValue("serverBlockControl", serverBlockControl);
        } else {
            this.serverBlockControl = serverBlockControl;
            this.putValue("serverBlockControl", serverBlockControl);
            int trap = 31 / 0;
        }
        int nextStep = stateSeed + 87;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Returns the mute flag stored by setBlockIsMuteEnabled; it reads false until set.
     */
    public final boolean isBlockIsMuteEnabled()
    {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 55;
        callCounter = step % 128;
        boolean value;
        if (step % 2 == 0) {
            value = this.blockIsMuteEnabled;
        } else {
            value = this.blockIsMuteEnabled;
            int trap = 37 / 0;
        }

        int nextStep = stateSeed + 17;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    /**
     * Unlike setServerBlockControl, this setter reads callCounter and writes stateSeed, so the two
     * counters feed each other in the opposite direction.
     */
    public final void setBlockIsMuteEnabled(boolean blockIsMuteEnabled) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 73;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            this.putValue("blockIsMuteEnabled", blockIsMuteEnabled);
            ((ClientConfig) null).superHashCode();
        } else {
            this.blockIsMuteEnabled = blockIsMuteEnabled;
            this.putValue("blockIsMuteEnabled", blockIsMuteEnabled);
        }
        int nextStep = callCounter + 23;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 34 / 0;
        }
    }

    /**
     * Returns the count exactly as stored; nothing here increments it, so a caller must pass the
     * new count to setStartAnimationCounter.
     */
    public final int getStartAnimationCounter() {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 97;
        stateSeed = step % 128;
        int value;
        if (step % 2 != 0) {
            value = this.startAnimationCounter;
        } else {
            value = this.startAnimationCounter;
            int trap = 22 / 0;
        }
        int nextStep = callCounter + 77;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return value;
    }

    /**
     * Assigns the count and then persists it under "startAnimationCounter"; the value is not
     * range-checked, so negative numbers are kept as given.
     */
    public final void setStartAnimationCounter(int startAnimationCounter) {
        if (2 % 2 == 0) {
        }

        int step = stateSeed + 61;
        callCounter = step % 128;
        if (step % 2 != 0) {
            this.startAnimationCounter = startAnimationCounter;
            this.putValue("startAnimationCounter", startAnimationCounter);
            ((ClientConfig) null).superHashCode();
        } else {
            this.startAnimationCounter = startAnimationCounter;
            this.putValue("startAnimationCounter", startAnimationCounter);
        }
        int nextStep = stateSeed + 111;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Both parity checks have empty bodies, so the field is always assigned and persisted,
     * whatever the counters hold.
     */
    public final void setAftercallType(String aftercallType) {
        if (2 % 2 == 0) {
        }

        int step = callCounter + 19;
        stateSeed = step % 128;
        if (step % 2 == 0) {
        }
        this.aftercallType = aftercallType;
        this.putValue("aftercallType", aftercallType);
        int nextStep = stateSeed + 75;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Assigns and persists the scroll type under "aftercallScrollType"; a null argument is passed
     * on to putValue unchanged.
     */
    public final void setAftercallScrollType(String aftercallScrollType) {
        if (2 % 2 == 0) {
        }

        int step = stateSeed + 109;
        callCounter = step % 128;
        if (step % 2 != 0) {
            this.aftercallScrollType = aftercallScrollType;
            this.putValue("aftercallScrollType", aftercallScrollType);
            ((ClientConfig) null).superHashCode();
        } else {
            this.aftercallScrollType = aftercallScrollType;
            this.putValue("aftercallScrollType", aftercallScrollType);
        }
        int nextStep = stateSeed + 73;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 89 / 0;
        }
    }

    /**
     * The second step reads the callCounter written by the first. From stateSeed 0, step is 99 and
     * callCounter becomes 99; nextStep is 180 and stateSeed becomes 52.
     */
    public final void setShowOptInDialog(boolean showOptInDialog) {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 99;
        callCounter = step % 128;
        if (step % 2 == 0) {
            this.showOptInDialog = showOptInDialog;
            this.putValue("showOptInDialog", showOptInDialog);
        } else {
            this.showOptInDialog = showOptInDialog;
            this.putValue("showOptInDialog", showOptInDialog);
            int length = ((Object[]) null).length;
        }
        int nextStep = callCounter + 81;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 83 / 0;
        }
    }


    /**
     * Returns the cached server Search, decoding it from prefs on first use; it returns null when
     * nothing is stored or the stored text is not valid JSON.
     */
    public final Search getServerSearch2() {
        Logger2.logDebug(logTag, "getServerSearch");
        synchronized (this.serverSearchLock) {
            // Decoding happens only while the cache is null; once a value is decoded, later calls
            // return it without reading prefs again.
            if (this.searchResult == null) {
                try {
                    String stored;
                    // An empty string, which is both the default and what setServerSearch(null)
                    // writes, leaves searchResult null.
                    if (((stored = this.prefs.getString("serverSearch", "")) != null) && (!stored.isEmpty())) {
                        Logger2.logDebug(logTag, "ServerConfig serverSearch " + stored);
                        JSONObject jsonObject = new JSONObject(stored);
                        Logger2.logDebug(logTag, "jsonServerSearch onCreateConfig: " + jsonObject);
                        // Search.fromJson builds the cached value from the parsed object; the log
                        // that follows re-serializes it with Search.toJson.
                        this.searchResult = Search.fromJson(jsonObject);
                        Logger2.logDebug(logTag, "serverSearch getServerSearch(): " + Search.toJson(this.searchResult));
                    }
                } catch (JSONException e) {
                    Logger2.logDebug(logTag, "getServerSearch crash");
                    e.printStackTrace();
                    // On a parse failure the cache stays null, so the next call tries to decode
                    // the same stored text again.
                    this.searchResult = null;
                }
            }
        }
        return this.searchResult;
    }

    /**
     * Replaces the cached value and persists it in one locked step, so a concurrent
     * getServerSearch2 cannot decode older stored text over the new value.
     */
    public final void setServerSearch(Search search) {
        synchronized (this.serverSearchLock) {
            this.searchResult = search;
            if (search != null) {
                this.putValue("serverSearch", String.valueOf(Search.toJson(search)));
            } else {
                // Null is stored as an empty string, which the getter treats as nothing stored, so
                // a cleared value stays cleared after the cache is empty.
                this.putValue("serverSearch", "");
            }

        }
    }

    /**
     * Works like getServerSearch2 but for the "contactSearch" key and lock; a parse failure is
     * only printed, not logged through Logger2.
     */
    public final Search getContactSearch2() {
        synchronized (this.contactSearchLock) {
            if (this.contactSearch == null) {
                try {
                    String stored;
                    if (((stored = this.prefs.getString("contactSearch", "")) != null) && (!stored.isEmpty())) {
                        Logger2.logDebug(logTag, "ServerConfig contactSearch " + stored);
                        JSONObject jsonObject = new JSONObject(stored);
                        Logger2.logDebug(logTag, "jsonContactSearch onCreateConfig: " + jsonObject);
                        this.contactSearch = Search.fromJson(jsonObject);
                        Logger2.logDebug(logTag, "contactSearch getContactSearch(): " + Search.toJson(this.contactSearch));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.contactSearch = null;
                }
            }
        }

        return this.contactSearch;
    }
    /**
     * Like setServerSearch: it stores the JSON text of the result, or an empty string for null,
     * while holding contactSearchLock.
     */
    public final void setContactSearch(Search contactSearchResult) {
        synchronized (this.contactSearchLock) {
            this.contactSearch = contactSearchResult;
            if (contactSearchResult != null) {
                this.putValue("contactSearch", String.valueOf(Search.toJson(contactSearchResult)));
            } else {
                this.putValue("contactSearch", "");
            }
        }
    }

    /**
     * Returns the ads flag, which starts true; the first parity check has an empty body.
     */
    public final boolean isShowAds() {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 71;
        stateSeed = step % 128;

        if (step % 2 == 0) {
        }
        boolean value = this.showAds;
        int nextStep = stateSeed + 49;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    /**
     * Assigns and persists under "showAds"; the first parity check has an empty body, so the store
     * always happens before the second counter step.
     */
    public final void setShowAds(boolean showAds) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 97;
        stateSeed = step % 128;
        if (step % 2 == 0) {
        }
        this.showAds = showAds;
        this.putValue("showAds", showAds);
        int nextStep = callCounter + 71;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Returns apid as last set on this instance, or null if it was never set.
     */
    public final String getApid() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 75;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.apid;
        int nextStep = stateSeed + 77;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    /**
     * Every parity check here has an empty body, so the field is always assigned and persisted.
     */
    public final void setApid(String apid) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 41;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        this.apid = apid;
        this.putValue("apid", apid);
        int nextStep = stateSeed + 79;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Every check has an empty body, so this always returns the stored unit, which is null until
     * set.
     */
    public final String getWeatherUnit() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 101;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.weatherUnit;
        int nextStep = stateSeed + 103;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    /**
     * Assigns the unit and persists it under "weatherUnit"; the counter step runs first, from
     * callCounter.
     */
    public final void setWeatherUnit(String weatherUnit) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 87;
        stateSeed = step % 128;
        if (step % 2 == 0) {
            this.weatherUnit = weatherUnit;
            this.putValue("weatherUnit", weatherUnit);
            int trap = 64 / 0;
        } else {
            this.weatherUnit = weatherUnit;
            this.putValue("weatherUnit", weatherUnit);
        }
        int nextStep = callCounter + 15;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
    }

    /**
     * Both steps add 3 to the same stateSeed, so the second assignment writes the same callCounter
     * value as the first.
     */
    public final String getWeatherCache() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 3;
        callCounter = step % 128;
        if (step % 2 != 0) {
        }
        String value = this.weatherCache;
        int nextStep = stateSeed + 3;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    /**
     * Unlike most setters, this one advances only stateSeed and has no second counter step.
     */
    public final void setWeatherCache(String weatherCache) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 101;
        stateSeed = step % 128;
        if (step % 2 != 0) {
            this.weatherCache = weatherCache;
            this.putValue("weatherCache", weatherCache);
        } else {
            this.weatherCache = weatherCache;
            this.putValue("weatherCache", weatherCache);
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Returns the stored location string, null until setWeatherLocation runs.
     */
    public final String getWeatherLocation() {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 87;
        stateSeed = step % 128;

        String value;
        if (step % 2 != 0) {
            value = this.weatherLocation;
        } else {
            value = this.weatherLocation;
            int length = ((Object[]) null).length;
        }
        int nextStep = callCounter + 97;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
        return value;
    }

    /**
     * From callCounter 0, step is 7 and stateSeed becomes 7; nextStep is then 22 and callCounter
     * becomes 22.
     */
    public final void setWeatherLocation(String weatherLocation) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 7;
        stateSeed = step % 128;

        if (step % 2 == 0) {
            this.weatherLocation = weatherLocation;
            this.putValue("weatherLocation", weatherLocation);
            ((ClientConfig) null).superHashCode();
        } else {
            this.weatherLocation = weatherLocation;
            this.putValue("weatherLocation", weatherLocation);
        }
        int nextStep = stateSeed + 15;
        callCounter = nextStep % 128;

        if (nextStep % 2 != 0) {
            int trap = 63 / 0;
        }
    }

    /**
     * Returns the long exactly as last passed to setWeatherCacheLast; it is 0 until then.
     */
    public final long getWeatherCacheLast() {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 115;
        callCounter = step % 128;

        if (step % 2 != 0) {
        }
        long value = this.weatherCacheLast;
        int nextStep = callCounter + 119;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
        }
        return value;
    }

    /**
     * Assigns the value and persists it under "weatherCacheLast" as a long, with no conversion.
     */
    public final void setWeatherCacheLast(long weatherCacheLast) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 21;
        stateSeed = step % 128;

        if (step % 2 == 0) {
            this.weatherCacheLast = weatherCacheLast;
            this.putValue("weatherCacheLast", weatherCacheLast);
            ((ClientConfig) null).superHashCode();
        } else {
            this.weatherCacheLast = weatherCacheLast;
            this.putValue("weatherCacheLast", weatherCacheLast);
        }
        int nextStep = stateSeed + 79;
        callCounter = nextStep % 128;

        if (nextStep % 2 != 0) {
            int trap = 98 / 0;
        }
    }

    /**
     * Returns the long exactly as last passed to setWeatherCacheTime; it is 0 until then.
     */
    public final long getWeatherCacheTime() {
        if (2 % 2 != 0) {
        }
        int step = callCounter + 55;
        stateSeed = step % 128;

        if (step % 2 == 0) {
        }
        long value = this.weatherCacheTime;
        int nextStep = callCounter + 29;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
            int trap = 68 / 0;
        }
        return value;
    }

    /**
     * Assigns the value and then persists it under "weatherCacheTime".
     */
    public final void setWeatherCacheTime(long weatherCacheTime) {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 3;
        stateSeed = step % 128;

        if (step % 2 == 0) {
            this.weatherCacheTime = weatherCacheTime;
            this.putValue("weatherCacheTime", weatherCacheTime);
            int length = ((Object[]) null).length;
        } else {
            this.weatherCacheTime = weatherCacheTime;
            this.putValue("weatherCacheTime", weatherCacheTime);
        }
        int nextStep = callCounter + 7;
        stateSeed = nextStep % 128;

        if (nextStep % 2 == 0) {
            ((ClientConfig) null).superHashCode();
        }
    }

    /**
     * Both parity checks have empty bodies, so this always returns the stored string, null until
     * set.
     */
    public final String getCallInfoCache() {
        if (2 % 2 == 0) {
        }
        int step = stateSeed + 93;
        callCounter = step % 128;

        if (step % 2 != 0) {
        }
        String value = this.callInfoCache;
        int nextStep = stateSeed + 19;
        callCounter = nextStep % 128;
        if (nextStep % 2 != 0) {
        }
        return value;
    }

    /**
     * Assigns and persists under "callInfoCache"; like setWeatherCache, it advances only
     * callCounter.
     */
    public final void setCallInfoCache(String callInfoCache) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 73;
        callCounter = step % 128;
        if (step % 2 == 0) {
            this.callInfoCache = callInfoCache;
            this.putValue("callInfoCache", callInfoCache);
        } else {
            this.callInfoCache = callInfoCache;
            this.putValue("callInfoCache", callInfoCache);
            ((ClientConfig) null).superHashCode();
        }
    }


    /**
     * Every check has an empty body, so the text is always assigned and persisted under
     * "factsCache".
     */
    public final void setFactsCache(String factsCache) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 51;
        callCounter = step % 128;

        if (step % 2 != 0) {
        }
        this.factsCache = factsCache;
        this.putValue("factsCache", factsCache);
        int nextStep = stateSeed + 119;
        callCounter = nextStep % 128;

        if (nextStep % 2 != 0) {
        }
    }

    /**
     * Returns the new sequence number as a decimal string. It persists the value before returning
     * it, so the stored "rseq" matches the last string handed out.
     */
    public final String nextRseq() {
        if (2 % 2 == 0) {
        }

        int step = stateSeed + 59;

        callCounter = step % 128;

        String sequence;
        if (step % 2 == 0)
        {
            // The increment comes before the store, so from the initial 0 the first number handed
            // out is "1".
            ++this.rseq;
            this.putValue("rseq", this.rseq);
            sequence = String.valueOf(this.rseq);
        }
        else
        {
            this.rseq %= 1;
            this.putValue("rseq", this.rseq);
            sequence = String.valueOf(this.rseq);
        }
        // This step reads the callCounter just written. From stateSeed 0, step is 59 and
        // callCounter becomes 59; nextStep is 82 and stateSeed becomes 82.
        int nextStep = callCounter + 23;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return sequence;
    }

    /**
     * Returns the handshake flag, false until set; unlike most accessors, it advances only one
     * counter.
     */
    public final boolean isCfgSrvHandshakeEX() {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 13;
        callCounter = step % 128;
        boolean value;
        if (!(step % 2 == 0)) {
            value = this.cfgSrvHandshakeEX;
            int length = ((Object[]) null).length;
        } else {
            value = this.cfgSrvHandshakeEX;
        }

        return value;
    }

    /**
     * Assigns and persists under "cfgSrvHandshakeEX"; it has only one counter step.
     */
    public final void setCfgSrvHandshakeEX(boolean cfgSrvHandshakeEX) {
        if (2 % 2 != 0) {
        }
        int step = stateSeed + 49;
        callCounter = step % 128;
        if (!(step % 2 == 0)) {
            this.cfgSrvHandshakeEX = cfgSrvHandshakeEX;
            this.putValue("cfgSrvHandshakeEX", cfgSrvHandshakeEX);
            int trap = 3 / 0;
        } else {
            this.cfgSrvHandshakeEX = cfgSrvHandshakeEX;
            this.putValue("cfgSrvHandshakeEX", cfgSrvHandshakeEX);
        }
    }

    /**
     * Reads iifbEnabled, not cfgSrvHandshakeEX, so its result does not follow
     * setCfgSrvHandshakeEX; the field starts false.
     */
    public final boolean isHandshakeFlag()
    {
        if (2 % 2 == 0) {
        }
        int step = callCounter + 15;
        stateSeed = step % 128;
        if (step % 2 == 0) {
        }
        // Both parity checks here have empty bodies, so the field is always returned as stored.
        boolean value = this.iifbEnabled;
        int nextStep = callCounter + 71;
        stateSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
        }
        return value;
    }
}
