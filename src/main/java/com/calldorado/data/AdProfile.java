/*
 * Holds one ad profile: a name, a provider and a raw config string read from JSON, plus the
 * provider-specific values that parseConfig derives from that string. fromJson and toJson handle
 * only the stored fields. Callers therefore run parseConfig after loading, before they read
 * adUnitId, adSize, publisherId, apiKey, strict or valid. getAdTimeout returns the stored timeout
 * unless the client config supplies an override for timer-driven loads.
 */
package com.calldorado.data;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.util.DeviceUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdProfile implements Serializable
{
    private static final String TAG = AdProfile.class.getSimpleName();
    /**
     * siteId, pageId, formatId and height are filled only by the smartad branch of parseConfig;
     * height is the only one readable from outside, as a public field.
     */
    private int siteId = 0;
    private int   pageId    = 0;
    private int   formatId  = 0;
    public  int   height    = 0;
    /**
     * AdZone.fromJsonWithProfiles matches zone entries against this value through getName.
     */
    private String name     = null;
    private String provider = null;
    /**
     * Semicolon-separated key=value pairs, e.g. adunitid=123;adsize=BANNER; toJson writes it back
     * unchanged.
     */
    private String config = null;
    private boolean valid = false;
    private String adSize    = "";
    /**
     * Boxed but never null: it starts as FALSE and parseConfig only assigns FALSE or TRUE, so the
     * unboxing in isStrict cannot fail.
     */
    private Boolean strict   = Boolean.FALSE;
    private String publisherId = "";
    private String adUnitId = "";
    private String apiKey;
    /**
     * Nothing here assigns clickZone, so getClickZone returns 1.
     */
    private int clickZone = 1;
    /**
     * Default 1000*60*60 = 3,600,000; fromJson replaces it with the int under ad-timeout.
     */
    private long   adTimeout       = 1000 * 60 * 60;
    /**
     * Set by callers through the setters; inside this class only toString reads them.
     */
    private boolean didSendRequest = false;
    private String requestStatus;
    /**
     * Both go to and from JSON as useTestAdunit and fill; setToFill stays true when fill is
     * absent.
     */
    private boolean useTestAdunit = false;
    private boolean setToFill = true;

    public AdProfile()
    {
    }

    /**
     * config stays null, so parseConfig returns at once and the profile stays invalid unless
     * setters are used.
     */
    public AdProfile(String provider){

        this.name = "xxx-xxx-xxx-xx-xxx";
        this.provider = provider;
    }

    /**
     * Each key has its own try block, so a missing or mistyped key leaves only that field at its
     * default while the rest still load. A null argument throws NullPointerException, which is not
     * caught.
     */
    protected static AdProfile fromJson(JSONObject JSON)
    {
        AdProfile apm = new AdProfile();

        try
        {
            apm.name = JSON.getString("name");
        }
        catch (JSONException e)
        {
        }
        try
        {
            apm.provider = JSON.getString("sdk-provider");
        }
        catch (JSONException e)
        {
        }
        try
        {
            apm.adTimeout = JSON.getInt("ad-timeout");
        }
        catch (JSONException e)
        {
        }
        try
        {
            apm.config = JSON.getString("config");
        }
        catch (JSONException e)
        {
        }
        try
        {
            apm.setToFill = JSON.getBoolean("fill");

        }
        catch (JSONException e){

        }
        try
        {
            apm.setUseTestAdunit(JSON.getBoolean("useTestAdunit"));
        }
        catch (JSONException e)
        {
        }

        return apm;
    }

    /**
     * Uses the same keys fromJson reads, so name, provider, config, timeout, useTestAdunit and
     * fill survive a round trip; derived fields are not written.
     */
    public static JSONObject toJson(Context c, AdProfile adProfile)
    {
        if (adProfile == null)
        {
            return null;
        }
        JSONObject aJSONObject = new JSONObject();
        try
        {
            // org.json removes the key when the value is null, so a null name, provider or config
            // is simply absent and reads back as null.
            aJSONObject.put("name", adProfile.name);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            aJSONObject.put("sdk-provider", adProfile.provider);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            aJSONObject.put("config", adProfile.config);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            // A null load reason fails getAdTimeout's TIMER check, so the stored adTimeout is
            // written, never the client override.
            aJSONObject.put("ad-timeout", adProfile.getAdTimeout(c, null));
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            aJSONObject.put("useTestAdunit", adProfile.isUseTestAdunit());
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            aJSONObject.put("fill", adProfile.isSetToFill());
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        return aJSONObject;
    }

    public final int getClickZone()
    {
        return clickZone;
    }

    /**
     * Resets the derived strings and strict, checks every segment, then dispatches on provider
     * case-insensitively; an unknown provider ends after the reset. apiKey, the smartad ints and
     * valid are not reset, so earlier values remain unless a branch overwrites them.
     */
    public final void parseConfig()
    {
        // With no config nothing is reset and the derived fields keep their current values.
        if (config == null)
        {
            return;
        }
        boolean parsingValid = false;
        strict = Boolean.FALSE;
        adSize = "";
        adUnitId = "";
        publisherId = "";
        // Example: 'adunitid=5;adsize=BANNER' gives 2 parts per segment and passes, while 'a'
        // gives 1 part and 'a=b=c' gives 3 and both are rejected. Java's split drops trailing
        // empty strings, so 'adunitid=' also gives 1 part.
        for (String str : config.split(";"))
        {
            if (str.split("=").length % 2 != 0)
            {
                parsingValid = false;
                break;
            }
            else
            {
                parsingValid = true;
            }
        }
        // Also false when the config yields no segments at all, e.g. ';', because the loop never
        // runs.
        if (!parsingValid)
        {
            Logger2.logError(TAG, "No valid config to parse for " + provider + " with the ID:" + name);
            return;
        }
        // Each branch takes the first two '='-parts as key and value, e.g. 'a=b=c=d' gives a and
        // b. Unknown keys are ignored, and a later duplicate overwrites an earlier one. A segment
        // '=' splits into zero parts and passes the even check, but it hits the else branch, which
        // sets valid false and returns before any defaults are applied.
        if ("smaato".equalsIgnoreCase(this.provider))
        {
            String[] configSplit = config.split(";");
            String strictValue = null;
            for (String asList : configSplit)
            {
                String[] test = asList.split("=");
                if (test.length > 1)
                {
                    String key = test[0];
                    String val = test[1];
                    if (key.equalsIgnoreCase("adspaceid"))
                    {
                        adUnitId = val;
                    }
                    else if (key.equalsIgnoreCase("applicationid"))
                    {
                        publisherId = val;
                    }
                    else if (key.equalsIgnoreCase("strict"))
                    {
                        strictValue = val;
                    }
                    else if (key.equalsIgnoreCase("adsize"))
                    {
                        adSize = val;
                    }
                }
                else
                {
                    valid = false;
                    return;
                }
            }
            // Both ids must be non-empty and must also be numeric.
            if (!(adUnitId.isEmpty() || publisherId.isEmpty())
                    && DeviceUtils.isNumeric(publisherId) && DeviceUtils.isNumeric(adUnitId))
            {
                this.valid = true;
            }
            // Only an explicit 'false', in any case, turns strict off; a missing key or any other
            // value such as 'no' makes it TRUE.
            if (strictValue != null && strictValue.equalsIgnoreCase("false"))
            {
                strict = Boolean.FALSE;
            }
            else
            {
                strict = Boolean.TRUE;
            }
            if (adSize.isEmpty())
            {
                adSize = "BANNER";
            }
        }
        else if ("dfp".equalsIgnoreCase(this.provider))
        {
            for (String asList2 : config.split(";"))
            {
                String[] test2 = asList2.split("=");
                if (test2.length > 1)
                {
                    String key = test2[0];
                    String val = test2[1];
                    if (key.equalsIgnoreCase("adunitid"))
                    {
                        adUnitId = val;
                    }
                    else if (key.equalsIgnoreCase("adsize"))
                    {
                        adSize = val;
                    }
                }
                else
                {
                    valid = false;
                    return;
                }
            }
            if (!adUnitId.isEmpty())
            {
                valid = true;
            }
            // dfp alone defaults to VIDEO; smaato, mopub and facebook default to BANNER.
            if (adSize.isEmpty())
            {
                adSize = "VIDEO";
            }
        }
        else if ("mopub".equalsIgnoreCase(this.provider))
        {
            for (String asList3 : config.split(";"))
            {
                String[] test3 = asList3.split("=");
                if (test3.length > 1)
                {
                    String key = test3[0];
                    String val = test3[1];
                    if (key.equalsIgnoreCase("adunitid"))
                    {
                        adUnitId = val;
                    }
                    else if (key.equalsIgnoreCase("adsize"))
                    {
                        adSize = val;
                    }
                }
                else
                {
                    valid = false;
                    return;
                }
            }
            if (!adUnitId.isEmpty())
            {
                valid = true;
            }
            if (adSize.isEmpty())
            {
                adSize = "BANNER";
            }
        }
        else if ("flurry".equalsIgnoreCase(this.provider))
        {
            for (String asList2 : config.split(";"))
            {
                String[] test2 = asList2.split("=");
                if (test2.length > 1)
                {
                    String key = test2[0];
                    String val = test2[1];
                    if (key.equalsIgnoreCase("api_key"))
                    {
                        apiKey = val;
                    }
                    else if (key.equalsIgnoreCase("adunit_id"))
                    {
                        adUnitId = val;
                    }
                }
                else
                {
                    valid = false;
                    return;
                }
            }
            // Unlike the other branches, this one also sets valid false when either value is
            // missing; a leftover apiKey from an earlier parse still counts.
            if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(adUnitId))
            {
                valid = false;
            }
            else
            {
                valid = true;
            }
        }
        else if ("facebook".equalsIgnoreCase(this.provider))
        {
            for (String asList2 : config.split(";"))
            {
                String[] test2 = asList2.split("=");
                if (test2.length > 1)
                {
                    String key = test2[0];
                    String val = test2[1];
                    if (key.equalsIgnoreCase("adunitid"))
                    {
                        adUnitId = val;
                    }
                    else if (key.equalsIgnoreCase("adsize"))
                    {
                        adSize = val;
                    }
                }
                else
                {
                    valid = false;
                    return;
                }
            }
            if (!adUnitId.isEmpty())
            {
                valid = true;
            }
            if (adSize.isEmpty())
            {
                adSize = "BANNER";
            }
        }
        else if ("smartad".equalsIgnoreCase(this.provider))
        {
            // This branch never sets valid; it only fills the numeric fields.
            for (String asList2 : config.split(";"))
            {
                String[] test2 = asList2.split("=");
                if (test2.length > 1)
                {
                    String key = test2[0];
                    String val = test2[1];
                    if (key.equalsIgnoreCase("siteid"))
                    {
                        // A non-numeric value makes Integer.parseInt throw NumberFormatException,
                        // which leaves this method uncaught with later pairs unread.
                        siteId = Integer.parseInt(val);
                    }
                    else if (key.equalsIgnoreCase("pageid"))
                    {
                        pageId = Integer.parseInt(val);
                    }
                    else if (key.equalsIgnoreCase("formatid"))
                    {
                        formatId = Integer.parseInt(val);
                    }
                    else if (key.equalsIgnoreCase("height"))
                    {
                        height = Integer.parseInt(val);
                    }
                }
                else
                {
                    valid = false;
                    return;
                }
            }
        }
    }

    public final String getName()
    {
        return name;
    }

    public final String getProvider()
    {
        return provider;
    }

    public final String getConfig()
    {
        return config;
    }

    public final boolean isValid()
    {
        return valid;
    }

    public final String getAdSize()
    {
        return adSize;
    }

    public final String getPublisherId()
    {
        return publisherId;
    }

    public final String getApiKey()
    {
        return apiKey;
    }

    public final String getAdUnitId()
    {
        return adUnitId;
    }

    public final boolean isDidSendRequest()
    {
        return didSendRequest;
    }

    public final void setDidSendRequest(boolean didSendRequest)
    {
        this.didSendRequest = didSendRequest;
    }

    public final String getRequestStatus()
    {
        return requestStatus;
    }

    public final void setRequestStatus(String requestStatus)
    {
        this.requestStatus = requestStatus;
    }

    /**
     * The client timeout is used only when a context is given, getQwcbEnabled is true, that
     * timeout is non-zero and the reason is TIMER. Example: TIMER with a configured 5000 returns
     * 5000, but the same call with a null context returns adTimeout.
     */
    public final long getAdTimeout(Context aContext, AdResultSet.LoadReason aLoadReason)
    {
        if (aContext != null)
        {
            ClientConfig clientConfig = CalldoradoApplication.getInstance(aContext).getClientConfig();
            if (clientConfig.getQwcbEnabled() && clientConfig.getAdTimeoutMillis() != 0 &&
                    aLoadReason != null && aLoadReason == AdResultSet.LoadReason.TIMER)
            {
                Logger2.logDebug(TAG, "getDebugAdTimeout=" + clientConfig.getAdTimeoutMillis());
                return clientConfig.getAdTimeoutMillis();
            }
        }
        return adTimeout;
    }

    /**
     * With timed loading the next ad is loaded when this one's result expires, so the pause is the
     * profile's timeout for the same load reason.
     */
    public final long getNextLoadDelay(Context aContext, AdResultSet.LoadReason aLoadReason)
    {
        return getAdTimeout(aContext, aLoadReason);
    }

    public final boolean isStrict()
    {
        return strict;
    }

    public final boolean isSetToFill()
    {
        return setToFill;
    }

    public final void setSetToFill(boolean pSetToFill)
    {
        setToFill = pSetToFill;
    }

    public final boolean isUseTestAdunit()
    {
        return useTestAdunit;
    }

    public final void setUseTestAdunit(boolean pUseTestAdunit)
    {
        useTestAdunit = pUseTestAdunit;
    }

    public final void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public final void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public final void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public final void setAdSize(String adSize)
    {
        this.adSize = adSize;
    }

    @Override
    public String toString()
    {
        return "AdProfileModel{"
                + "siteId=" + siteId
                + ", pageId=" + pageId
                + ", formatId=" + formatId
                + ", height=" + height
                + ", id='" + name + '\''
                + ", provider='" + provider + '\''
                + ", config='" + config + '\''
                + ", valid=" + valid
                + ", adsize='" + adSize + '\''
                + ", strict=" + strict
                + ", publisherID='" + publisherId + '\''
                + ", adunitID='" + adUnitId + '\''
                + ", apiKey='" + apiKey + '\''
                + ", clickZone=" + clickZone
                + ", adTimeout=" + adTimeout
                + ", didSendRequest=" + didSendRequest
                + ", requestStatus='" + requestStatus + '\''
                + ", useTestAdunit='" + useTestAdunit + '\''
                + ", setToFill='" + setToFill + '\''
                + '}';
    }
}
