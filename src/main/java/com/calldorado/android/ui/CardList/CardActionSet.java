/*
 * Holds a named, serializable list of CardListAction entries and converts it to and from a
 * JSONObject. Parsing is lenient: a missing or unreadable "name" keeps the default "search". If
 * the "actions" array fails, the list stays empty.
 */
package com.calldorado.android.ui.CardList;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardActionSet implements Serializable {
    private String name = "search";

    private java.util.ArrayList<CardListAction> actions = new java.util.ArrayList();

    protected static CardActionSet fromJson(JSONObject jobj) {

        CardActionSet actionSet = new CardActionSet();
        try {
            actionSet.name = jobj.getString("name");
        } catch (JSONException e) {
        }

        // The parsed list is assigned only after the loop completes. So if, say, the third of five
        // entries is not an object, the JSONException discards all entries and the set keeps its
        // empty list.
        try {
            JSONArray ja = jobj.getJSONArray("actions");
            ArrayList<CardListAction> act = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject actionObj = ja.getJSONObject(i);
                act.add(CardListAction.fromJson(actionObj));
            }
            actionSet.actions = act;
        } catch (JSONException e) {
        }

        return actionSet;
    }

    /**
     * A null set gives null. Otherwise "actions" is always written, as an empty array when the set
     * has no actions.
     */
    public static JSONObject toJson(CardActionSet actionSet) {
        if (actionSet == null) {
            return null;
        }

        JSONObject jobj = new JSONObject();

        try {
            jobj.put("name", actionSet.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray ja = new JSONArray();
        for (CardListAction act : actionSet.actions) {
            ja.put(CardListAction.toJson(act));
        }

        try {
            jobj.put("actions", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }
}
