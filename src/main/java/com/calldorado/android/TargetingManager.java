package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;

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
    private final SharedPreferences prefs;

    /**
     * Alternating keys and values; null while none are set.
     */
    private List<String> customTargeting;

    public TargetingManager(Context context)
    {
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
     * A null profile removes the source's entry.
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
}
