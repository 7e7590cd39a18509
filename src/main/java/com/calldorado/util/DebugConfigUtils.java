package com.calldorado.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parts of the request JSON that CalldoradoCommunicationService sends. Each value goes
 * under the name of the request extra it comes from; a null value leaves its key out.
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
}
