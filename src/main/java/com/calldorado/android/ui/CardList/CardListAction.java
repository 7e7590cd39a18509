/*
 * Pairs a type string with a name string, maps the name to a numeric action code and converts the
 * pair to and from JSON. Missing JSON keys leave the empty-string defaults in place.
 */
package com.calldorado.android.ui.CardList;

import com.calldorado.android.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardListAction {
    public String type = "";
    public String name = "";

    /**
     * Only name decides the result; type is just logged. The match is exact and case-sensitive, so
     * "maps" gives 320 while "Maps" or any unknown name gives 0. The codes are not contiguous
     * ("facts" is 510, "favourite" is 670), so they cannot be derived arithmetically. A null name
     * makes the string switch throw a NullPointerException.
     */
    public final int getActionCode() {
        Logger2.logDebug("CardListAction", "name = " + name + ",      type = " + type);
        switch (name) {
            case "callinfo":
                return 300;
            case "weather":
                return 310;
            case "maps":
                return 320;
            case "reengagement":
                return 330;
            case "email":
                return 340;
            case "abentry":
                return 350;
            case "ads":
                return 360;
            case "warn":
                return 370;
            case "bannerfree":
                return 380;
            case "helpus":
                return 390;
            case "nativeaction":
                return 400;
            case "carousel":
                return 410;
            case "contactinfo":
                return 420;
            case "greetings":
                return 430;
            case "reminder":
                return 440;
            case "rate":
                return 450;
            case "searchgoogle":
                return 460;
            case "calllog":
                return 480;
            case "news":
                return 490;
            case "nativead":
                return 500;
            case "car_callback":
                return 600;
            case "car_fastreply":
                return 610;
            case "car_addcontact":
                return 620;
            case "car_sendsms":
                return 630;
            case "car_settings":
                return 640;
            case "car_block":
                return 650;
            case "car_native":
                return 660;
            case "facts":
                return 510;
            case "favourite":
                return 670;
        }
        return 0;
    }


    public CardListAction(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * This package-private constructor leaves both fields as empty strings. fromJson fills them in
     * afterwards.
     */
    CardListAction() {
    }


    /**
     * Each key is read in its own try block, so a missing "type" still lets "name" be read, and
     * the other way round.
     */
    protected static CardListAction fromJson(JSONObject jobj) {
        CardListAction action = new CardListAction();

        try {
            action.type = jobj.getString("type");
        } catch (JSONException e) {
        }

        try {
            action.name = jobj.getString("name");
        } catch (JSONException e) {
        }

        return action;
    }

    /**
     * A null action gives null. Otherwise both keys are written with whatever strings the fields
     * hold.
     */
    public static JSONObject toJson(CardListAction action) {
        if (action == null) {
            return null;
        }

        JSONObject jobj = new JSONObject();

        try {
            jobj.put("type", action.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jobj.put("name", action.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }
}
