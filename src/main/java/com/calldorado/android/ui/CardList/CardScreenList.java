/*
 * Holds a campaign id and an ordered list of CardActionSet screens, converting to and from JSON
 * under the keys "caid" and "screens". Parsing keeps going past missing data, and each screen is
 * handed to CardActionSet's own fromJson or toJson.
 */
package com.calldorado.android.ui.CardList;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calldorado.android.Logger2;

public final class CardScreenList implements Serializable {

    private String campaignId = "";
    private ArrayList<CardActionSet> screens = new ArrayList<>();

    public CardScreenList() {
        this.screens = new ArrayList<>();
    }

    public static CardScreenList fromJson(JSONObject json) {
        CardScreenList cardScreenList = new CardScreenList();

        try {
            // A missing caid is ignored and the empty default kept.
            cardScreenList.campaignId = json.getString("caid");
        } catch (JSONException ignored) {
        }

        try {
            // If screens is missing, or an entry cannot be read as an object, parsing stops there
            // and the screens added so far are kept.
            JSONArray ja = json.getJSONArray("screens");

            for (int i = 0; i < ja.length(); i++) {
                Logger2.logDebug("CardList", ja.getJSONObject(i).toString());
                cardScreenList.screens.add(CardActionSet.fromJson(ja.getJSONObject(i)));
            }

        } catch (JSONException e) {
        }

        return cardScreenList;
    }

    public static JSONObject toJson(CardScreenList cardScreenList) {
        // Null input gives null rather than an empty object.
        if (cardScreenList == null)
            return null;


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("caid", cardScreenList.campaignId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        for (CardActionSet cardActionSet : cardScreenList.screens) {
            // Screens are serialized in list order by CardActionSet.toJson.
            jsonArray.put(CardActionSet.toJson(cardActionSet));
        }

        try {
            jsonObject.put("screens", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
