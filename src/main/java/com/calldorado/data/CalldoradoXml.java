/*
 * Carries an xlid string, a data payload and a numeric return code between JSON and Java fields.
 * fromJson reads "ret", "xlid" and "data" each on its own, so a missing or malformed key only
 * leaves that one field at its default. toJson writes xlid and data back but not the return code,
 * so a round trip yields -1 for it. The data text is URL-decoded as UTF-8 on read and URL-encoded
 * on write.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalldoradoXml implements Serializable {

    /**
     * -1 marks that no "ret" value was read; only fromJson assigns it.
     */
    private Integer returnCode = -1;

    private String xlId = null;

    private String data = null;

    /**
     * Used only by fromJson, which fills the fields itself.
     */
    private CalldoradoXml() {
    }

    public CalldoradoXml(String xlId, String data) {
        this.xlId = xlId;
        this.data = data;
    }

    public final Integer getReturnCode() {
        return returnCode;
    }

    public final String getXlId() {
        return xlId;
    }

    public final String getData() {
        return data;
    }

    public final void setXlId(String xlId) {
        this.xlId = xlId;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("CalldoradoXML{");
        sb.append("xlid='").append(xlId).append('\'');
        sb.append(", data='").append(data).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static CalldoradoXml fromJson(JSONObject obj) {
        CalldoradoXml calldoradoXml = new CalldoradoXml();

        try {
            calldoradoXml.returnCode = obj.getInt("ret");
        } catch (JSONException exp) {
        }
        try {
            calldoradoXml.xlId = obj.getString("xlid");

        } catch (JSONException exp) {
        }
        try {
            // URL decoding turns "+" into a space, so a wire value "a+b%26c" becomes "a b&c".
            calldoradoXml.data = URLDecoder.decode(obj.getString("data"),
                    "UTF-8");

        } catch (JSONException exp) {
        } catch (UnsupportedEncodingException exp) {
        }

        return calldoradoXml;
    }

    public static JSONObject toJson(final CalldoradoXml calldoradoXml) {
        if (calldoradoXml == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("xlid", calldoradoXml.xlId);
        } catch (JSONException exp) {
        }
        try {
            // A null data is put as null, which leaves the "data" key absent rather than encoding
            // the text "null".
            obj.put("data", calldoradoXml.data == null ? null : URLEncoder.encode(calldoradoXml.data, "UTF-8"));
        } catch (JSONException exp) {
        } catch (UnsupportedEncodingException exp) {
        }

        return obj;
    }
}
