/*
 * Builds an ad zone, a name plus an AdProfileList, from JSON in two shapes and writes it back.
 * fromJsonWithProfiles reads a zone whose profiles entry lists profile names and resolves each
 * name against a separate array of full profile objects. fromJson instead hands the zone's own
 * profiles array to AdProfileList.fromJsonArrayLenient. toJson writes the name and the list under
 * the keys fromJson reads.
 */
package com.calldorado.data;

import android.content.Context;

import com.calldorado.android.Logger2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdZone implements Serializable
{

    private static final String TAG = AdZone.class.getSimpleName();
    private String name = null;
    /**
     * Starts empty, so a zone whose profiles fail to load still returns a non-null empty list.
     */
    private AdProfileList adProfileList = new AdProfileList();

    public AdZone()
    {
    }

    public AdZone(String name)
    {
        this.name = name;
    }

    public static AdZone fromJsonWithProfiles(JSONObject aJSONObject, JSONArray profilesJSONArray)
    {
        AdZone adZone = new AdZone();
        // These checks only guard logging; a null zone object throws NullPointerException at the
        // first getString, which is not caught.
        if (aJSONObject != null)
            Logger2.logDebug(TAG, "JSON = " + aJSONObject.toString());
        if (profilesJSONArray != null)
            Logger2.logDebug(TAG, "profilesArray = " + profilesJSONArray.toString());
        try
        {
            adZone.name = aJSONObject.getString("name");
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        ArrayList<String> profileIdList = new ArrayList();
        // First just load the profiles' IDs from the AdZone object
        try
        {
            JSONArray profilesAtZoneArray = aJSONObject.getJSONArray("profiles");
            // An exception partway through keeps the ids read before it.
            for (int i = 0; i < profilesAtZoneArray.length(); i++)
            {
                profileIdList.add(profilesAtZoneArray.getString(i));
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        // Then, load the profiles from the toplevel array of Profile JSON objects.
        AdProfileList apl = AdProfileList.fromJsonArray(profilesJSONArray);
        Logger2.logDebug(TAG, "apl size = " + apl.size());
        // If these lists are not empty, populate the adZone list with the matching profiles.
        Logger2.logDebug(TAG, "profileIdList size = " + profileIdList.size());
        Logger2.logDebug(TAG, "profileIdList content = " + profileIdList.toString());
        if (!profileIdList.isEmpty() && !apl.isEmpty())
        {
            // Added all the profiles to the zone that are available in the global profile JSON array of all possible profiles
            for (String id : profileIdList)
            {
                for (AdProfile apm : apl)
                {
                    if (id.equals(apm.getName()))
                    {
                        adZone.adProfileList.add(apm);
                        Logger2.logDebug(TAG, "adProfileModel added = " + apm.toString());
                    }
                }
            }
        }
        return adZone;
    }

    public static AdZone fromJson(JSONObject aJSONObject)
    {
        AdZone adZone = new AdZone();
        if (aJSONObject != null)
            Logger2.logDebug(TAG,"JSON = " + aJSONObject.toString());
        try
        {
            adZone.name = aJSONObject.getString("name");
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            // Here profiles holds profile objects rather than names; if the key is missing, the
            // initial empty list is kept.
            adZone.adProfileList = AdProfileList.fromJsonArrayLenient(aJSONObject.getJSONArray("profiles"));
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return adZone;
    }

    public static JSONObject toJson(Context c, AdZone adZone)
    {
        if (adZone == null)
            return null;

        JSONObject aJSONObject = new JSONObject();
        try
        {
            aJSONObject.put("name", adZone.name);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            aJSONObject.put("profiles", AdProfileList.toJsonArray(c, adZone.adProfileList));
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        return aJSONObject;
    }

    public final String getName()
    {
        return name;
    }

    public final AdProfileList getAdProfileList()
    {
        return adProfileList;
    }

    @Override
    public String toString()
    {
        return "AdZone{" + "name='" + name + '\''
                + ", adProfileList=" + adProfileList.toString() + '}';
    }
}
