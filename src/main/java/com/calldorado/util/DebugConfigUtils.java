package com.calldorado.util;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.DebugConfigItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parts of the request JSON that CalldoradoCommunicationService sends (each value under
 * the name of the request extra it comes from; a null value leaves its key out), and the debug
 * config that testers edit on the debug server: the client's settings, key by key.
 */
public final class DebugConfigUtils {

    private DebugConfigUtils() {
    }

    /**
     * The "config" part, sent with every request.
     */
    public static JSONObject buildConfigJson(String name, String pkid, String fuid, String diid,
                                             String acid, String bnid, String apid, String suid,
                                             String clid, String mcc, String mnc, String adid,
                                             String advid, String bpid, String spid, String said,
                                             String taid, String packageName, Boolean addt,
                                             String reid, int flag, Boolean premium, String am,
                                             String av, String xlid, String sdks,
                                             String googleReferral, String storeId,
                                             String externalAdUnitId, String distributionPartnerId,
                                             String tenjinCampaignId, String appVersionName,
                                             int appVersionCode) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("name", name);
        config.put("pkid", pkid);
        config.put("fuid", fuid);
        config.put("diid", diid);
        config.put("acid", acid);
        config.put("bnid", bnid);
        config.put("apid", apid);
        config.put("suid", suid);
        config.put("clid", clid);
        config.put("mcc", mcc);
        config.put("mnc", mnc);
        config.put("adid", adid);
        config.put("advid", advid);
        config.put("bpid", bpid);
        config.put("spid", spid);
        config.put("said", said);
        config.put("taid", taid);
        config.put("package", packageName);
        config.put("addt", addt);
        config.put("reid", reid);
        config.put("flag", flag);
        config.put("premium", premium);
        config.put("am", am);
        config.put("av", av);
        config.put("xlid", xlid);
        config.put("sdks", sdks);
        config.put("google_referral", googleReferral);
        config.put("store_id", storeId);
        config.put("externalAdUnitId", externalAdUnitId);
        config.put("distributionPartnerId", distributionPartnerId);
        config.put("tenjinCampaignId", tenjinCampaignId);
        config.put("appVersionName", appVersionName);
        config.put("appVersionCode", appVersionCode);
        return config;
    }

    /**
     * The "search" part of a search request.
     */
    public static JSONObject buildSearchJson(String phone, boolean isAb, boolean manualSearch) throws JSONException {
        JSONObject search = new JSONObject();
        search.put("phone", phone);
        search.put("isAb", isAb);
        search.put("manualSearch", manualSearch);
        return search;
    }

    /**
     * The client's stored settings, for the debug server.
     */
    public static JSONObject buildRequestJson(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        Map<String, ?> settings = CalldoradoApplication.getInstance(context).getClientConfig()
                .getSecurePreferences().getAll();
        for (Map.Entry<String, ?> setting : settings.entrySet()) {
            json.put(setting.getKey(), setting.getValue());
        }
        return json;
    }

    /**
     * The debug server's answer, one item for each setting it holds.
     */
    public static ArrayList<Object> parseDebugConfig(Context context, String json) throws JSONException {
        JSONObject settings = new JSONObject(json);
        ArrayList<Object> items = new ArrayList<>();
        for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            items.add(new DebugConfigItem(context, key, settings.get(key)));
        }
        return items;
    }
}
