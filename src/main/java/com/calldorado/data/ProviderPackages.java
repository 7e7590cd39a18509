/*
 * Holds a provider id, a creation time string and a list of ClientRecord packages. These are built
 * from the JSON keys spid, created and packages and written back under the same keys.
 * getCreatedDate turns the stored created string into a Date.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderPackages implements Serializable {
	
	/**
	 * Both strings keep "0" when the JSON lacks their key, and the error is printed.
	 */
	private String providerId = "0";
	private String createdAt = "0";
	private ArrayList<ClientRecord> packages = new ArrayList<>();

	public static ProviderPackages fromJson(JSONObject json) {
		ProviderPackages providerPackages = new ProviderPackages();
		
		try {
			providerPackages.providerId = json.getString("spid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			providerPackages.createdAt = json.getString("created");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Elements are converted in order by ClientRecord.fromJson. A failure on one element ends
		// the loop, but the elements already added are kept.
		try {
            JSONArray packages = json.getJSONArray("packages");
            
            for (int i=0; i<packages.length(); i++) {
            	providerPackages.packages.add(ClientRecord.fromJson(packages.getJSONObject(i)));
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return providerPackages;
	}

    /**
     * Returns null for a null argument. Otherwise the packages key is always written, as an empty
     * array when there are no packages.
     */
    public static JSONObject toJson(final ProviderPackages providerPackages) {

        if (providerPackages == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        try {
            json.put("spid", providerPackages.providerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("created", providerPackages.createdAt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray packages = new JSONArray();
        for (ClientRecord entry : providerPackages.packages) {
            packages.put(ClientRecord.toJson(entry));
        }
        try {
            json.put("packages", packages);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public final String getProviderId() {
		return providerId;
	}

	public final ArrayList<ClientRecord> getPackages() {
		return packages;
	}

    /**
     * Builds a new SimpleDateFormat on each call, since instances hold mutable parse state. The
     * text must give year, month, day, hour, minute and second separated by colons, read in the
     * default time zone. A ParseException is printed and returns null.
     */
    public final Date getCreatedDate() {
        Date createdDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        try {
            createdDate = format.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return createdDate;
    }
}
