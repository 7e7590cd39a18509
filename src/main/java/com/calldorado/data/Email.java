/*
 * Holds one contact email, a type label and an address, and converts it to and from JSON under the
 * keys type and email.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Email implements Serializable
{
    private String type = null;
    private String address = "";

    public final String getType()
    {
        return type;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAddress(String address)
    {
        this.address = address;
    }

    @Override
    public String toString()
    {
        return "Email [type=" + type + ", address=" + address + "]";
    }

    /**
     * A missing key leaves that field at its default, a null type or an empty address; a null
     * argument throws NullPointerException.
     */
    public static Email fromJson(JSONObject JSON){
        Email em = new Email();
        try
        {
            em.type = JSON.getString("type");
        }
        catch (JSONException e)
        {
        }
        try
        {
            em.address = JSON.getString("email");
        }
        catch (JSONException e)
        {
        }
        return em;
    }

    public static JSONObject toJson(Email em){
        JSONObject aJSONObject = new JSONObject();

        try
        {
            // org.json removes the key when the value is null, so a null type is left out and
            // reads back as null.
            aJSONObject.put("type", em.type);
        }
        catch (JSONException e)
        {
        }
        try
        {
            aJSONObject.put("email", em.address);
        }
        catch (JSONException e)
        {
        }
        return aJSONObject;
    }
}
