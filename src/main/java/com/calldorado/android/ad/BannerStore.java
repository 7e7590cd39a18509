/*
 * Keeps the ad zone list and a bpid string in memory, backed by a private SharedPreferences file.
 * Each getter loads from preferences on first use while its field is null. Each setter updates the
 * field and writes preferences with a synchronous commit. The zone list and the bpid each have
 * their own lock object, so the two never block each other. toJsonRequest builds a request body
 * from the stored JSON and the current bpid.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.Logger2;
import com.calldorado.data.AdZone;
import com.calldorado.data.AdZoneList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerStore
{
    private static final String TAG = BannerStore.class.getSimpleName();
    
    private Context context = null;
    
    /**
     * Null until set or loaded from preferences; getBpid fills it, and toJsonRequest reads it as
     * is.
     */
    private String bpid = null;
    private final Object bpidLock = new Object();
    
    private final Object zoneLock = new Object();
    private AdZoneList zoneList = null;
    
    public BannerStore(Context context)
    {
        super();
        this.context = context;
    }
    
    /**
     * Reads the bpid field directly rather than through getBpid(). Until it has been set or
     * loaded, "bpid" is left out, because JSONObject.put with a null value removes the key. A
     * malformed stored string throws JSONException, which is caught, and the object built up to
     * that point is returned.
     */
    public final JSONObject toJsonRequest()
    {
        JSONObject jsonRequest = new JSONObject();
        SharedPreferences prefs = this.context.getSharedPreferences(
                        "calldorado.banners", Context.MODE_PRIVATE);
        
        try
        {
            jsonRequest.put("ret", 0);
            jsonRequest.put("bpid", this.bpid);
            
            String s = prefs.getString("adProfiles", "");
            if (!s.isEmpty())
            {
                jsonRequest.put("profiles", new JSONArray(s));
            }
            
            s = prefs.getString("adZones", "");
            Logger2.logDebug(TAG, "s=" + s);
            if (!s.isEmpty())
            {
                jsonRequest.put("zones", new JSONArray(s));
            }
            else
            {
                Logger2.logError(TAG, "");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonRequest;
    }
    
    public final void saveZoneList(AdZoneList zoneList)
    {
        synchronized (this.zoneLock)
        {
            // Replacing the list with a different instance empties the old one, so anyone still
            // holding it sees it cleared. Saving the same instance again skips the clear.
            if (this.zoneList != null && this.zoneList != zoneList)
            {
                this.zoneList.clear();
            }
            this.zoneList = zoneList;
            
            SharedPreferences prefs = this.context.getSharedPreferences(
                            "calldorado.banners", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            
            if (zoneList != null)
            {
                Logger2.logDebug(TAG, "Ad zone list size = " + zoneList.size());
                
                Logger2.logDebug(TAG, "New adZoneList = " + zoneList.toString());
                editor.putString("adZones",
                                String.valueOf(AdZoneList.toJsonArray(
                                                this.context,
                                                zoneList)));
            }
            else
            {
                Logger2.logError(TAG, "New adZoneList is null");
                // putString with null acts as a removal, so a later getZoneList finds nothing
                // stored and returns null.
                editor.putString("adZones", null);
            }
            // commit writes synchronously while the lock is held, so preferences match the
            // in-memory list before any other thread can read it.
            editor.commit();
        }
    }
    
    /**
     * Parses the stored JSON only while the field is null. A parse failure leaves null, so the
     * next call tries again. The same list instance is handed to every caller.
     */
    public final AdZoneList getZoneList()
    {
        synchronized (this.zoneLock)
        {
            if (this.zoneList == null)
            {
                SharedPreferences prefs = this.context.getSharedPreferences(
                                "calldorado.banners", Context.MODE_PRIVATE);
                try
                {
                    String s = prefs.getString("adZones", null);
                    Logger2.logDebug(TAG, "s=" + s);
                    if (s != null)
                    {
                        this.zoneList =
                                        AdZoneList.fromJsonArray(new JSONArray(s));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    this.zoneList = null;
                }
            }
            
            if (this.zoneList != null)
            {
                for (AdZone tmpZone : zoneList)
                {
                    Logger2.logDebug(TAG, tmpZone.toString());
                }
            }
            else
            {
                Logger2.logError(TAG, "Zonelist is null");
            }
        }
        return this.zoneList;
    }
    
    /**
     * A missing "bpid" key leaves null, which setBpid stores as "". A later getBpid() on a fresh
     * field would then read "" and return "0".
     */
    public final void handleBpidResponse(JSONObject response)
    {
        String bpid = null;
        try
        {
            bpid = response.getString("bpid");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        this.setBpid(bpid);
        
        Logger2.logDebug(TAG, "bpid = " + bpid);
    }
    
    public final void setBpid(String bpid)
    {
        synchronized (this.bpidLock)
        {
            this.bpid = bpid;
            
            SharedPreferences prefs = this.context.getSharedPreferences(
                            "calldorado.banners", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            
            if (bpid != null)
            {
                editor.putString("bpid", bpid);
            }
            else
            {
                editor.putString("bpid", "");
            }
            editor.commit();
        }
    }
    
    /**
     * Caches the stored value on first call and maps an empty stored value to "0", so the result
     * is never empty.
     */
    public final String getBpid()
    {
        synchronized (this.bpidLock)
        {
            if (this.bpid == null)
            {
                SharedPreferences prefs = this.context.getSharedPreferences(
                                "calldorado.banners", Context.MODE_PRIVATE);
                this.bpid = prefs.getString("bpid", "");
                if (this.bpid.isEmpty())
                {
                    this.bpid = "0";
                }
            }
        }
        return this.bpid;
    }
}
