package app.callerid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The follow-up list the server assigns to this client, kept by ClientConfig as JSON text. Its id
 * goes back to the server as "fuid".
 */
public final class FollowUpList implements Serializable {

    private String listId = "";

    public FollowUpList() {
    }

    /**
     * A missing or malformed "fuid" keeps the empty list id.
     */
    public static FollowUpList fromJson(JSONObject json) {
        FollowUpList followUpList = new FollowUpList();

        try {
            followUpList.listId = json.getString("fuid");
        } catch (JSONException ignored) {
        }

        return followUpList;
    }

    /**
     * Returns null for null input. Writes the same "fuid" key that fromJson reads.
     */
    public static JSONObject toJson(FollowUpList followUpList) {
        if (followUpList == null)
            return null;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fuid", followUpList.listId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public final String getListId() {
        return listId;
    }
}
