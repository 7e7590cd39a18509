/*
 * Pairs a phone number with an optional type and converts it to and from a JSON object with the
 * keys type and number. Item uses these two methods for each entry in its phones list.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Phone implements Serializable {

    private String type = null;
    private String number = "";

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Phone [type=").append(this.type)
                .append(", number=").append(this.number)
                .append("]");

        return buf.toString();
    }

    /**
     * A missing key leaves its initial value: type stays null and number stays empty.
     */
    public static Phone fromJson(JSONObject json) {
        Phone phone = new Phone();

        try {
            phone.type = json.getString("type");
        } catch (JSONException e) {
        }

        try {
            phone.number = json.getString("number");
        } catch (JSONException e) {
        }

        return phone;
    }

    /**
     * The phone must be non-null. A null type is put as null, which org.json treats as removing
     * the key, so the output then holds only number.
     */
    public static JSONObject toJson(Phone phone) {
        JSONObject json = new JSONObject();

        try {
            json.put("type", phone.type);
        } catch (JSONException e) {
        }

        try {
            json.put("number", phone.number);
        } catch (JSONException e) {
        }

        return json;
    }
}
