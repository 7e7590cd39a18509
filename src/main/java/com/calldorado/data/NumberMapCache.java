/*
 * Caches four string-to-string maps stored as Java-serialized files in the app's files directory,
 * and exposes a few ClientConfig settings. Each map getter reads its file on the first call, keeps
 * the result in a field and returns that same instance afterwards. Edits to a returned map are
 * therefore seen by later callers. Only the number map is written back, through saveNumberMap,
 * which replaces the cached map and the file together.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NumberMapCache {
    private static final String TAG = NumberMapCache.class.getSimpleName();

    private Context context;
    private ClientConfig config;

    /**
     * Each map stays null until its getter first runs and is not reloaded from disk after that,
     * except numberMap after saveNumberMap(null).
     */
    private HashMap<String, String> prefixMap, countryCodeMap, numberMap, commonSpammersMap;

    public NumberMapCache(Context context, ClientConfig config) {
        this.context = context;
        this.config = config;
    }

    public final boolean isOptionOneEnabled() {
        return config.isCallBlockerCommonSpammers();
    }

    public final boolean isOptionTwoEnabled() {
        return config.isCallBlockerHiddenNumbers();
    }

    public final boolean isOptionThreeEnabled() {
        return config.isLocationAllowed();
    }

    public final boolean isOptionFourEnabled() {
        return config.isCrashReportingEnabled();
    }

    /**
     * Builds three written forms of the configured country code; for a code of 45 the list is 45,
     * +45 and 0045, in that order.
     */
    public final ArrayList<String> getPhoneNumberVariants() {
        String countryCode = config.getCountryCode();
        ArrayList<String> variants = new ArrayList<String>();
        variants.add(countryCode);
        variants.add("+" + countryCode);
        variants.add("00" + countryCode);
        return variants;
    }

    public final HashMap<String, String> getCountryCodeMap() {
        // A missing or unreadable file is cached as an empty map, so a file created later is not
        // picked up by this instance.
        if (countryCodeMap == null) {
            countryCodeMap = new HashMap<String, String>();
            countryCodeMap.putAll(readMap("countryCodeMap"));
        }
        return countryCodeMap;
    }

    public final HashMap<String, String> getPrefixMap() {
        if (prefixMap == null) {
            prefixMap = new HashMap<String, String>();
            prefixMap.putAll(readMap("prefixMap"));
        }
        return prefixMap;
    }

    public final HashMap<String, String> getNumberMap() {
        Logger2.logDebug(TAG, "getCallLogAndContactNumberMap()");
        // Every key and value is logged once, on the first load only.
        if (numberMap == null) {
            numberMap = new HashMap<String, String>();
            numberMap.putAll(readMap("numberMap"));

            for (Map.Entry<String, String> item : numberMap.entrySet()) {
                Logger2.logInfo(TAG, "getCallLogAndContactNumberMap()   key = " + item.getKey() + ",        value = " + item.getValue());
            }
        }
        return numberMap;
    }

    public final void saveNumberMap(HashMap<String, String> map) {
        // The passed map is kept by reference, not copied, and stays cached even if the write
        // fails. A null map clears the cache and skips the write, so the next getNumberMap reloads
        // the existing file.
        numberMap = map;
        writeMap(map, "numberMap");
    }

    public final HashMap<String, String> getCommonSpammersMap() {
        if (commonSpammersMap == null) {
            commonSpammersMap = new HashMap<String, String>();
            commonSpammersMap.putAll(readMap("commonSpammers.map"));
        }
        return commonSpammersMap;
    }

    // Serializes the map to a file of the given name in the app's files directory
    private void writeMap(HashMap<String, String> map, String suffix) {
        // A null map writes nothing and leaves any existing file as it is.
        if (map != null) {
            Logger2.logDebug(TAG, "writeObject Size " + map.size());
        } else {
            return;
        }
        ObjectOutputStream output = null;
        try {
            // Opening the stream truncates any file of this name, so a failed writeObject can
            // leave it partial or empty, and readMap then returns an empty map for it.
            output = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), suffix)));
            output.writeObject(map);
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the close above; closing it a second
            // time has no effect.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads a serialized map from the app's files directory, or an empty map if it can't be read
    private HashMap<String, String> readMap(String suffix) {
        HashMap<String, String> map = null;
        ObjectInputStream input = null;
        try {
            // Every failure to open, read or decode the file is caught and only logged, which
            // leaves map null.
            input = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), suffix)));
            @SuppressWarnings("unchecked")
            HashMap<String, String> unserialized = (HashMap<String, String>) input.readObject();
            input.close();
            map = unserialized;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns a fresh empty map instead of null, so the getters can call putAll on the result
        // without a check.
        if (map == null) {
            return new HashMap<String, String>();
        } else {
            return map;
        }

    }

}
