/*
 * Holds one suid and its list of SKU strings, and converts them to and from a JSONObject with the
 * keys suid and sku.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An suid with its list of SKUs
 * <p/>
 *
 */
public final class SkuInfo implements Serializable {



    public final String getSuid() {
        return suid;
    }

    private String suid = null;

    public final List<String> getSkus() {
        return skus;
    }

    private List<String> skus = new ArrayList<String>();

    public static SkuInfo fromJson(JSONObject json) {
        SkuInfo instance = new SkuInfo();

        // A missing suid key leaves suid null, and the SKU list is still read.
        try {
            instance.suid = json.getString("suid");
        } catch (JSONException e) {}


        try {
            JSONArray array = json.getJSONArray("sku");

            // isNull is true both past the end of the array and at a JSON null, so reading stops
            // at the first null entry; sku [a, null, b] gives only a.
            for (int i = 0; !array.isNull(i);i++){
                instance.skus.add(array.getString(i));
            }
        } catch (JSONException e) {}

        return instance;
    }

    public static JSONObject toJson(SkuInfo instance) {
        if (instance == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        try {
            // Android's JSONObject.put removes the key for a null value, so a null suid is left
            // out of the output.
            json.put("suid", instance.suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray skuArray = new JSONArray();
        for (String sku : instance.skus) {
            skuArray.put (sku);
        }

        try {
            json.put("sku", skuArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }


}
