/*
 * Holds a client's id, a numeric cstId, an active flag and a screen Setting. These are filled
 * through setters and written by toJson as one JSON object under the keys clid, cstid, active and
 * screen.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientState implements Serializable {

    int cstId = 0;
    Setting screen;
    String clientId = "";
    boolean active = true;

    public final void setScreen(final Setting screen) {
        this.screen = screen;
    }

    public final void activate() {
        this.active = true;
    }

    public final void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public final void setCstId(final int cstId) {
        this.cstId = cstId;
    }

    /**
     * The state argument must be non-null, because its fields are read directly. Each put sits in
     * its own try, so a JSONException on one key is printed and only that key is left out.
     */
    public static JSONObject toJson(final ClientState state) {
        JSONObject json = new JSONObject();

        try {
            json.put("clid", state.clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("cstid", state.cstId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("active", state.active);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            json.put("screen", Setting.toJson(state.screen));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
