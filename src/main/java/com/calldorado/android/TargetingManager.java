package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.HistoricTargeting;
import com.calldorado.data.NameListResponse;
import com.calldorado.data.UserDemographics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keeps the user's targeting for ad requests: the demographics of each source ("developer", the
 * providers named in the targeting priority, and "allInOne", their merge) in the
 * "calldorado.targeting" preferences, and the custom key/value pairs a request carries. Holds only
 * what the ad code asks of it.
 */
public class TargetingManager
{
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * Alternating keys and values; null while none are set.
     */
    private List<String> customTargeting;

    public TargetingManager(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored for the source.
     */
    public UserDemographics getUserDemographics(String source)
    {
        String json = prefs.getString(source, null);
        if (json == null)
        {
            return null;
        }
        try
        {
            return UserDemographics.fromJson(new JSONObject(json));
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    /**
     * A null profile removes the source's entry. A source's new profile is merged at once into the
     * "allInOne" profile that the ad requests read.
     */
    public void setUserDemographics(UserDemographics userDemographics, String source)
    {
        if (userDemographics == null)
        {
            prefs.edit().remove(source).apply();
        }
        else
        {
            prefs.edit().putString(source, UserDemographics.toJson(userDemographics).toString()).apply();
        }
        if (!source.equals("allInOne"))
        {
            AdTargeting.mergeProfiles(context);
        }
    }

    public List<String> getCustomTargeting()
    {
        return customTargeting;
    }

    /**
     * Drops the custom pairs once a waterfall has used them up.
     */
    public void clearQuery()
    {
        customTargeting = null;
    }

    /**
     * The host app's list of phone numbers to target (a JSON array), as handed in.
     */
    public void setPhoneNumbers(String phoneNumbers)
    {
        prefs.edit().putString("phoneNumbers", phoneNumbers).apply();
    }

    /**
     * The number of the call in progress.
     */
    public void setPhoneNumber(String phoneNumber)
    {
        prefs.edit().putString("phoneNumber", phoneNumber).apply();
    }

    /**
     * Null until the server has sent a targeting id.
     */
    public HistoricTargeting getHistoricTargeting()
    {
        String id = prefs.getString("historicTargeting", null);
        return id != null ? new HistoricTargeting(id) : null;
    }

    public void setHistoricTargeting(HistoricTargeting historicTargeting)
    {
        prefs.edit().putString("historicTargeting", historicTargeting.getId()).apply();
    }

    /**
     * The name lists the server last sent; null before.
     */
    public NameListResponse getNameLists()
    {
        String json = prefs.getString("nameLists", null);
        try
        {
            return json != null ? NameListResponse.fromJson(new JSONObject(json)) : null;
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    public void setNameLists(NameListResponse nameLists)
    {
        prefs.edit().putString("nameLists", NameListResponse.toJson(nameLists).toString()).apply();
    }
}
