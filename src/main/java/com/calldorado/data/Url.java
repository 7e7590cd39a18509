package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents an url, consisting of the url type and the address
 *
 */
public class Url implements Serializable {

    /**
     * Type of the url
     */
    private String type = null;

    /**
     *  The url Address
     */
    private String address = "";










    /**
     * Gets the type of the url.
     *
     * @return The type of the url.
     */
    public final String getType() {
        return type;
    }




    /**
     * Gets the url address.
     *
     * @return The url address
     */
    public final String getAddress() {
        return address;
    }




    /**
     * Sets the url address.
     *
     * @param address The url address
     */
    public final void setAddress(String address) {
        this.address = address;
    }






    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Url [type=").append(type).append(", address=").append(address).append("]");
        return builder.toString();
    }

    /**
     * Converts from a Json Object to an Url
     *
     * @param json Json Object to be converted
     *
     * @return The converted Url instance
     */
    public static Url fromJson(JSONObject json) {
        // Missing keys keep the defaults: type stays null and address stays the empty string.
        Url instance = new Url();

        try {
            instance.type = json.getString("type");
        } catch (JSONException e) {}

        try {
            instance.address = json.getString("address");
        } catch (JSONException e) {}

        return instance;
    }

    /**
     * Converts from an Url to a Json Object
     *
     * @param instance Url instance to be converted
     *
     * @return The converted JSONObject
     */
    public static JSONObject toJson(Url instance) {
        // instance must not be null. A null type or address is left out, since JSONObject.put
        // removes the key for a null value.
        JSONObject json = new JSONObject();

        try {
            json.put("type", instance.type);
        } catch (JSONException e) {}

        try {
            json.put("address", instance.address);
        } catch (JSONException e) {}

        return json;
    }
}
