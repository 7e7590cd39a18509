/*
 * Holds a person or business lookup record and converts it to and from JSON. Its fields are a
 * result code, type, phone, full, first and last name, street, street number, zip, city, business
 * name and business category. fromJson reads every field except name, which is set only through
 * setName. toJson writes all twelve fields, name included.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersonRecord implements Serializable {

    /**
     * All fields start null, unlike Item's, so any key missing from the input leaves its field
     * null.
     */
    private String result;
    private String name;
    private String type;
    private String phone;
    private String firstName;
    private String lastName;
    private String street;
    private String streetNumber;
    private String zip;
    private String city;
    private String businessName;
    private String businessCategory;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Each key is read in its own try, so a missing key leaves just that field null. The record is
     * returned even if every read fails.
     */
    public static PersonRecord fromJson(JSONObject json) {
        PersonRecord record = new PersonRecord();

        try {
            record.result = json.getString("ret");
        } catch (JSONException e) {
        }
        try {
            record.type = json.getString("type");
        } catch (JSONException e) {
        }
        try {
            record.phone = json.getString("phone");
        } catch (JSONException e) {
        }
        try {
            record.firstName = json.getString("firstname");
        } catch (JSONException e) {
        }
        try {
            record.lastName = json.getString("lastname");
        } catch (JSONException e) {
        }
        try {
            record.street = json.getString("street");
        } catch (JSONException e) {
        }
        try {
            record.streetNumber = json.getString("streetno");
        } catch (JSONException e) {
        }
        try {
            record.zip = json.getString("zip");
        } catch (JSONException e) {
        }
        try {
            record.city = json.getString("city");
        } catch (JSONException e) {
        }
        try {
            record.businessName = json.getString("businessname");
        } catch (JSONException e) {
        }
        try {
            record.businessCategory = json.getString("businesscategory");
        } catch (JSONException e) {
        }

        return record;
    }

    /**
     * The record must be non-null. A null field is handed to put, and org.json then drops the key
     * instead of storing it. For example, a record built by fromJson, which never sets name,
     * produces output with no name key.
     */
    public static JSONObject toJson(PersonRecord record) {
        JSONObject json = new JSONObject();

        try {
            json.put("ret", record.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("type", record.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("phone", record.phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("name", record.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("firstname", record.firstName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("lastname", record.lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("street", record.street);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("streetno", record.streetNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("zip", record.zip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("city", record.city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("businessname", record.businessName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("businesscategory", record.businessCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
