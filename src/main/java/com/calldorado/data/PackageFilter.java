/*
 * Holds a list of package strings and a cclid number, and converts them to and from JSON shaped as
 * {"cclid": n, "package": [{"packet": s}, ...]}. Both conversions work key by key, so a bad cclid
 * does not stop the package list from being read or written.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageFilter implements Serializable
{
    ArrayList<String> packages;
    int cclId;

    public PackageFilter()
    {
        packages = new ArrayList<String>();
        cclId = 0;
    }

    /**
     * Despite the throws clause, every JSONException is caught here. A missing "cclid" leaves 0;
     * if element i of "package" is not an object with a "packet" string, reading stops there and
     * the strings from elements 0 to i-1 are kept.
     */
    public static PackageFilter fromJson(JSONObject obj) throws JSONException
    {
        PackageFilter pcj = new PackageFilter();
        try
        {
            pcj.cclId = obj.getInt("cclid");
        }
        catch (JSONException exp)
        {
        }
        try
        {
            JSONArray tmpPack = obj.getJSONArray("package");

            for (int i = 0; i < tmpPack.length(); ++i)
            {
                pcj.packages.add(tmpPack.getJSONObject(i).getString("packet"));
            }
        }
        catch (JSONException exp)
        {
        }
        return pcj;
    }

    public static JSONObject toJson(final PackageFilter packageFilter)
    {
        if (packageFilter == null)
        {
            return null;
        }
        JSONObject result = new JSONObject();
        try
        {
            result.put("cclid", packageFilter.cclId);
        }
        catch (JSONException exp)
        {
            exp.printStackTrace();
        }
        try
        {
            JSONArray arr = new JSONArray();
            for (String s : packageFilter.packages)
            {
                JSONObject pack = new JSONObject();
                pack.put("packet", s);
                arr.put(pack);
            }
            // If building the array fails, the "package" key is left out entirely while "cclid" is
            // still returned.
            result.put("package", arr);
        }
        catch (JSONException exp)
        {
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the live list, so changes made by the caller show up in the next toJson.
     */
    public final ArrayList<String> getPackages()
    {
        return packages;
    }

    public final void setPackages(ArrayList<String> packages)
    {
        this.packages = packages;
    }

    public final int getCclId()
    {
        return cclId;
    }

    public final void setCclId(int cclId)
    {
        this.cclId = cclId;
    }
}
