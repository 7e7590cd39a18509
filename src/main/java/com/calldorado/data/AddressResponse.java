package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the addresses response
 * <p/>
 *
 */
public final class AddressResponse implements Serializable {




    /**
     * Default constructor
     */
    public AddressResponse() {
    }

    /**
     * The given list is stored as it is, not copied, so later changes to it show up in this
     * response.
     */
    public AddressResponse(final String responsecode, final String said, final ArrayList<String> addresses) {
        super();
        this.ret = responsecode;
        this.addresses = addresses;
        this.said = said;
    }

    /**
     * Response code
     */
    private String ret = null;

    /**
     * SAID for this number
     */
    private String said = null;






    /**
     * List of addresses in the response
     */
    private List<String> addresses = new ArrayList<String>();



    /**
     * Returns the SAID for this number
     *
     * @return the SAID
     */
    public final String getSaid() {
        return said;
    }

    /**
     * Returns addresses from server
     *
     * @return the addresses
     */
    public final List<String> getAddresses() {
        // Returns the internal list, not a copy.
        return addresses;
    }


    /**
     * Converts from a Json Object to an AddressResponse
     *
     * @param json Json Object to be converted
     *
     * @return The converted AddressResponse instance
     */
    public static AddressResponse fromJson(JSONObject json) {
        AddressResponse instance = new AddressResponse();

        try {
            // A missing key leaves its field null and does not stop the other keys from being
            // read.
            instance.ret = json.getString("ret");
        } catch (JSONException e) {}

        try {
            instance.said = json.getString("said");
        } catch (JSONException e) {}

        // repeated addresses
        try {
            JSONArray array = json.getJSONArray("addresses");

            // Stops at the end of the array or at the first JSON null element, so entries after a
            // null are not read.
            for (int i = 0; !array.isNull(i);i++){
                instance.addresses.add(array.getString(i));
            }
        } catch (JSONException e) {}



        return instance;
    }

    /**
     * Converts from an AddressResponse to a Json Object
     *
     * @param instance AddressResponse instance to be converted
     *
     * @return The converted JSONObject
     */
    public static JSONObject toJson(AddressResponse instance) {
        if (instance == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // A null ret or said drops that key from the output.
            json.put("ret", instance.ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("said", instance.said);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // addresses is always written, as an empty array when there are none.
        JSONArray addressArray = new JSONArray();
        for (String address : instance.addresses) {
            addressArray.put (address);
        }
        try {
            json.put("addresses", addressArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }
}
