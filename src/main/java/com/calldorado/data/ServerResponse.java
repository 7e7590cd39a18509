/*
 * Carries a response's ret code, its version and a data string of key=value entries separated by
 * semicolons. The entries are kept as one flat list that alternates key and value. fromJson splits
 * data into that list, and toJson joins the list back into a string.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponse implements Serializable {

    private static final long serialVersionUID = 8740479946760875643L;
    private String result = null;
    private String version = null;
    private List<String> pairs = new ArrayList<>();

    public final String getVersion() {
        return this.version;
    }

    public final List<String> getPairs() {
        return this.pairs;
    }

    public static ServerResponse fromJson(JSONObject json) {
        ServerResponse response = new ServerResponse();

        try {
            response.result = json.getString("ret");
        } catch (JSONException e) {
        }
        try {
            response.version = json.getString("version");
        } catch (JSONException e) {
        }

        try {
            String data = json.getString("data");
            // For example, "a=1;b" yields pairs [a, 1, b, ""]. split also drops trailing empty
            // parts, so "a=1;" yields just [a, 1].
            String[] parts = data.split(";");
            for (String part : parts) {
                // an empty part (e.g. "data" is "") holds no pair
                if (part.isEmpty()) {
                    continue;
                }
                // Only the first two pieces of a part are kept, so "k=v=w" stores k and v.
                String[] token = part.split("=");
                response.pairs.add(token[0]);
                response.pairs.add(token.length > 1 ? token[1] : "");
            }
        } catch (JSONException e) {
        }

        return response;
    }

    public static JSONObject toJson(final ServerResponse response) {
        if (response == null) {
            return null;
        }
        JSONObject json = new JSONObject();

        try {
            json.put("ret", response.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("version", response.version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = "";
        List<String> list = response.pairs;
        // Walks the list two entries at a time, so it relies on the even size that fromJson
        // leaves. [a, 1, b, ""] joins to "a=1;b=", which means an entry read without "=" comes
        // back with one.
        for (int i = 0; i <= list.size() - 1; i += 2) {
            if (i != 0) {
                data += ";";
            }
            data +=  list.get(i) + "=" + list.get(i + 1);
        }
        try {
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
