package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the top-level container for the KeyValueResponse structure
 *
 *
 */
public final class KeyValueResponse implements Serializable {

    private static final long serialVersionUID = 6509741605066968790L;

    /**
     * Response code
     */
    private String result = null;


    /**
     * List of data in the response. Usually the list is pairs of key/value
     */
    private List<String> pairs = new ArrayList<String>();







    /**
     * Returns the list of pairs in the DataList.
     *
     * @return The list of pairs
     */
    public final List<String> getPairs() {
        return pairs;
    }




    /**
     * Converts from a Json Object to a KeyValueResponse
     *
     * @param json Json Object to be converted
     *
     * @return The converted KeyValueResponse instance
     */
    public static KeyValueResponse fromJson(JSONObject json) {
        KeyValueResponse instance = new KeyValueResponse();
        String temp;

        try {
            // Each key is read in its own try, so a missing "ret" leaves result null and does not
            // stop "data" from being read.
            instance.result = json.getString("ret");
        } catch (JSONException e) {}

        try {

            temp=json.getString("data");

            // Entries are separated by ';' and key from value by '='. "a=1;b=2" gives pairs [a, 1,
            // b, 2], so keys sit at even indexes and values at odd ones.
            for(String key:temp.split(";")){
                String [] ppair=key.split("=");
                // skip entries without a key=value pair, such as an empty data string
                if (ppair.length < 2) {
                    continue;
                }
                // Only the first two parts are kept, so "k=v=w" adds k and v. "k=" splits to one
                // part and is skipped, while "=v" adds an empty key.
                instance.pairs.add(ppair[0]);
                instance.pairs.add(ppair[1]);

            }

        } catch (JSONException e) {}

        return instance;
    }

    /**
     * Converts a KeyValueResponse to a Json Object
     *
     * @param instance KeyValueResponse instance to be converted
     *
     * @return The converted JSONObject
     */
    public static JSONObject toJson(KeyValueResponse instance) {
        if (instance == null) {
            return null;
        }
        String temp="";
        JSONObject json = new JSONObject();

        try {
            // A null result removes the "ret" key, so it is left out of the output.
            json.put("ret", instance.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<String> pairs=instance.getPairs();
        // Reads pairs two at a time, so the list must hold an even number of entries. A key or
        // value containing ';' or '=' is split differently when fromJson reads it back.
        for (int i=0;i<=pairs.size()-1;i=i+2) {
            if (i!=0) {
                temp = temp + ";";
            }
            temp = temp + pairs.get(i) + "=" + pairs.get(i + 1);
        }

        try {
            json.put("data", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }
}
