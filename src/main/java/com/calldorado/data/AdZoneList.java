/*
 * A list of AdZone values with JSON conversion and lookup by name. fromJson reads a "zones" array
 * and a "profiles" array and builds each zone with the profiles passed along. fromJsonArray builds
 * zones from a bare array without profiles. In both, a JSONException stops parsing, but the zones
 * already added are kept and returned.
 */
package com.calldorado.data;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.android.Logger2;
import com.calldorado.util.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdZoneList extends ArrayList<AdZone> implements Serializable {

	private static final String TAG = AdZoneList.class.getSimpleName();

	public static AdZoneList fromJson(JSONObject json) {
		AdZoneList adZoneList = new AdZoneList();
		JSONArray zonearray = null;
		JSONArray pluginsarray = null;
		// json must not be null, because it is read here, outside the try block.
		DeviceUtils.logLong(TAG, "Creating zones = "+json.toString());
		try {
			zonearray = json.getJSONArray("zones");
			// Both arrays are fetched before the loop, so a missing "profiles" key throws and the
			// result is empty even if zones are present.
			pluginsarray = json.getJSONArray("profiles");
			if(zonearray != null) {
				Logger2.logDebug(TAG, "Parsing "+zonearray.length()+" ad zones");
				for(int i = 0; i < zonearray.length(); ++i) {
					JSONObject plugin = zonearray.getJSONObject(i);
					adZoneList.add(AdZone.fromJsonWithProfiles(plugin, pluginsarray));
				}
			}
			else {
				Logger2.logError(TAG, "No zonearray to parse here");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger2.logDebug(TAG, "adZoneList size = "+adZoneList.size());
		return adZoneList;
	}

	public static AdZoneList fromJsonArray(JSONArray zonearray) {
		AdZoneList adZoneList = new AdZoneList();
		DeviceUtils.logLong(TAG, "Creating zones = "+zonearray.toString());

		try {
			Logger2.logDebug(TAG, "Parsing "+zonearray.length()+" ad zones");
			for(int i = 0; i < zonearray.length(); ++i) {
				JSONObject plugin = zonearray.getJSONObject(i);
				adZoneList.add(AdZone.fromJson(plugin));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger2.logDebug(TAG, "adZoneList size = "+adZoneList.size());
		return adZoneList;
	}




	/**
	 * A null list gives null; an empty list gives an empty array.
	 */
	public final static JSONArray toJsonArray(final Context context, final AdZoneList adZones) {
		if (adZones == null)
			return null;

		final JSONArray json = new JSONArray();
		for (AdZone adZone : adZones) {
			json.put(AdZone.toJson(context, adZone));
		}
		return json;
	}

	final public AdZone findByName(String name) {
		if (name == null || TextUtils.isEmpty(name))
			return null;

		AdZone result = null;
		// The loop does not stop at a match, so with duplicate names the last matching zone is
		// returned.
		for (AdZone adZone : this) {
			if (name.equals(adZone.getName())) {
				result = adZone;
			}
		}
		return result;
	}

	final public boolean containsName(String name) {
		if (name == null || TextUtils.isEmpty(name))
			return false;

		for (AdZone adZone : this) {
			if (name.equals(adZone.getName())) {
				return true;
			}
		}
		return false;
	}
}
