/*
 * A list of AdProfile objects that converts to and from a JSON array by handing each element to
 * AdProfile's own JSON methods. It can also reset the request state of every profile it holds
 * without removing any of them.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.Logger2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdProfileList extends ArrayList<AdProfile> implements Serializable {
    private static final long serialVersionUID = -6728160497193085652L;
    private static final String TAG = AdProfileList.class.getSimpleName();
    private final transient Object lock = new Object();

    /**
     * Converts an AdProfileList to a JSON array
     *
     * @param context Context passed on to each profile's conversion
     * @param adProfileList AdProfileList instance to be converted
     * @return The converted JSON array
     */
    public static JSONArray toJsonArray(Context context, AdProfileList adProfileList) {
        JSONArray array = null;
        // A null list yields null rather than an empty array, so callers must handle both results.
        if (adProfileList == null) {
            Logger2.logError(TAG, "adProfileList is null when calling toJson()");
            return null;
        }
        Logger2.logDebug(TAG, "adProfileList is " + adProfileList.size());

        array = new JSONArray();

        // Order is kept: element i of the list becomes element i of the array.
        for (AdProfile adProfile : adProfileList) {
            array.put(AdProfile.toJson(context, adProfile));
        }

        return array;
    }

    /**
     * Converts from a Json Array to an AdProfileList
     *
     * @param array Json Array to be converted
     * @return The converted AdProfileList instance
     */
    public static AdProfileList fromJsonArray(JSONArray array) {
        AdProfileList instance = new AdProfileList();
        AdProfile adProfile;

        // Parsing stops at the first JSONException, and the profiles parsed before it stay in the
        // returned list; a bad element at index 2 of 5 gives a list of two.
        try {
            // A null array yields an empty list, never null.
            if (array != null) {
                Logger2.logDebug(TAG, "Parsing " + array.length() + " ad profile models");
                for (int i = 0; i < array.length(); i++) {
                    adProfile = AdProfile.fromJson(array.getJSONObject(i));
                    // Each profile has parseConfig called on it before it is added to the list.
                    adProfile.parseConfig();
                    instance.add(adProfile);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return instance;
    }

    /**
     * Resets the sent flag and request status on each profile but keeps every entry, unlike
     * ArrayList.clear.
     */
    public void clearAll() {
        for (AdProfile providerItem : this) {
            Logger2.logDebug(TAG, "Clearing " + providerItem.getProvider());
            providerItem.setDidSendRequest(false);
            providerItem.setRequestStatus(null);
        }
    }

    /**
     * Parses the same way as fromJsonArray and also keeps the profiles read before a
     * JSONException, but it has no null check and no log line, so the array must be non-null.
     */
    public static AdProfileList fromJsonArrayLenient(JSONArray array) {
        AdProfileList instance = new AdProfileList();
        AdProfile adProfile;

        try {
            for (int i = 0; i < array.length(); i++) {
                adProfile = AdProfile.fromJson(array.getJSONObject(i));
                adProfile.parseConfig();
                instance.add(adProfile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return instance;
    }
}
