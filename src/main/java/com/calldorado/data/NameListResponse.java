package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name list response
 * <p/>
 *
 */
public final class NameListResponse implements Serializable {


    private static final long serialVersionUID = 2374141780621076330L;

    /**
     * List of data in the response
     */
    private ArrayList <TargetingEntry> nameList = new ArrayList <TargetingEntry>();







    /**
     * Returns the name list.
     *
     * @return The name list
     */
    public final ArrayList<TargetingEntry> getNameList() {
        return nameList;
    }




    /**
     * Converts from a Json Object to a NameListResponse
     *
     * @param json Json Object to be converted
     *
     * @return The converted NameListResponse instance
     */
    public static NameListResponse fromJson(JSONObject json) {
        NameListResponse instance = new NameListResponse();



        // A missing "namelist" key gives an empty list.
        try {
            JSONArray array = json.getJSONArray("namelist");

            // This loop runs over the full length. A null or non-object element throws and ends
            // parsing, keeping the entries read before it.
            for (int i = 0; i < array.length();i++){
                instance.nameList.add(TargetingEntry.fromJson(array.getJSONObject(i)));
            }

        } catch (JSONException e) {}




        return instance;
    }

    /**
     * Converts a NameListResponse to a Json Object
     *
     * @param instance NameListResponse instance to be converted
     *
     * @return The converted JSONObject
     */
    public static JSONObject toJson(NameListResponse instance) {
        if (instance == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        // namelist is always written, as an empty array when there are no entries.
        JSONArray dataListArray = new JSONArray();
        for (TargetingEntry targetingEntry : instance.nameList) {
            dataListArray.put(TargetingEntry.toJson(targetingEntry));
        }
        try {
            json.put("namelist", dataListArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }
}
