package app.callerid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for the name and type of a "thing", convertible to and from JSON.
 */
public final class NamedType implements Serializable {
    /**
     * Construct a <tt>NamedType</tt> with the given "type" and "name" String values.
     * @param type the type/category/kind value
     * @param name the name value
     */
    public NamedType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    NamedType() {
    }

    /**
     * The type, kind, or category.
     */
    public String type = "";

    /**
     * The name of the "thing" which this NamedType describes.
     */
    public String name = "";

    protected static NamedType fromJson(JSONObject json) {
        NamedType namedType = new NamedType();
        try {
            namedType.type = json.getString("type");
        } catch (JSONException ex) {
        }
        try {
            namedType.name = json.getString("name");
        } catch (JSONException ex) {
        }
        return namedType;
    }

    public static JSONObject toJson(NamedType namedType) {
        return namedType == null ? null : toJsonObject(namedType);
    }

    private static JSONObject toJsonObject(NamedType namedType) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", namedType.type);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            json.put("name", namedType.name);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
