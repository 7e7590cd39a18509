package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a single Targeting response.
 *
 *
 */
public final class TargetingEntry implements Serializable {



    /**
     * Targeting response name
     */
    private String name = null;

    /**
     * Targeting response data version
     */
    private String version = null;

    /**
     * Targeting response data type
     */
    private String type = null;

    /**
     * Targeting key
     */
    private String targetingKey = null;

    /**
     * Targeting value
     */
    private String targetingValue = null;

    /**
     * List of targeting response.
     */
    private List<String> dataList = new ArrayList<String>();






    /**
     * Returns the Targeting key associated with this response.
     *
     *
     * @return the targeting key
     */
    public final String getTargetingKey() {
        return targetingKey;
    }





    /**
     * Returns the Targeting value associated with this response.
     *
     *
     * @return the targeting value
     */
    public final String getTargetingValue() {
        return targetingValue;
    }




    /**
     * Returns the list of Targeting responses.
     *
     * @return the list of Targeting responses
     */
    public final List<String> getDataList() {
        // Returns the internal list, not a copy, so changes to it change this entry and its JSON
        // output.
        return dataList;
    }






    /**
     * Returns the Targeting response Name.
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }






    /**
     * Returns the Targeting response data version.
     *
     * @return the version
     */
    public final String getVersion() {
        return version;
    }







    /**
     * Returns the Targeting response data type.
     *
     * @return the type
     */
    public final String getType() {
        return type;
    }



    /**
     * Converts from a Json Object to a TargetingEntry
     *
     * @param json Json Object to be converted
     *
     * @return The converted TargetingEntry instance
     */
    protected static TargetingEntry fromJson(JSONObject json) {
        TargetingEntry instance = new TargetingEntry();

        // Each key is read in its own try. A missing key leaves only that field at its default:
        // null, or an empty data list.
        try {
            instance.name = json.getString("name");
        } catch (JSONException e) {}

        try {
            instance.targetingKey = json.getString("targeting_key");
        } catch (JSONException e) {}

        try {
            instance.targetingValue = json.getString("targeting_value");
        } catch (JSONException e) {}

        try {
            JSONArray array = json.getJSONArray("data");
            // Stops at the end of the array or at the first JSON null element. ["a", null, "b"]
            // yields only "a".
            for (int i = 0; !array.isNull(i);i++) {
                // getString turns numbers and booleans into their string form.
                instance.dataList.add(array.getString(i));
            }
        } catch (JSONException e) {}

        try {
            instance.version = json.getString("version");
        } catch (JSONException e) {}

        try {
            instance.type = json.getString("type");
        } catch (JSONException e) {}



        return instance;
    }

    /**
     * Converts from a TargetingEntry to a Json Object
     *
     * @param instance TargetingEntry instance to be converted
     *
     * @return The converted JSONObject
     */
    public static JSONObject toJson(TargetingEntry instance) {
        if (instance == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        try {
            // A null field is left out of the output, since JSONObject.put removes the key for a
            // null value.
            json.put("name", instance.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            json.put("targeting_key", instance.targetingKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("targeting_value", instance.targetingValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // data is always written, as an empty array when dataList is empty, so fromJson reads it
        // back as an empty list.
        JSONArray dataListArray = new JSONArray();
        for (String string : instance.dataList) {
            dataListArray.put(string);
        }
        try {
            json.put("data", dataListArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        try {
            json.put("version", instance.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            json.put("type", instance.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }
}
