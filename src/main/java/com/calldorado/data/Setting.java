/*
 * Holds eleven on/off flags, nine of which are exchanged with JSON as an array of {"name",
 * "active"} pairs. locationEnabled and tutorialsEnabled only become true through the long
 * constructor and are neither read nor written as JSON, so after a toJson and createSetting round
 * trip they are false. Each JSON name pairs with one flag, for example "redial" with noAnswer and
 * "redial-in-contact" with noAnswerInContacts. isAllDisabled looks only at the nine JSON flags.
 */
package com.calldorado.data;

import com.calldorado.android.Logger2;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting implements Serializable
{
    private boolean wic;
    private boolean wicInContacts;
    private boolean noAnswer;
    private boolean noAnswerInContacts;
    private boolean missedCall;
    private boolean missedCallInContacts;
    private boolean completedCall;
    private boolean completedCallInContacts;
    private boolean unknownCaller;
    private boolean locationEnabled;
    private boolean tutorialsEnabled;

    /**
     * All flags start false, which is also the value createSetting keeps for any name absent from
     * its input.
     */
    public Setting()
    {
        wic = false;
        wicInContacts = false;
        noAnswer = false;
        noAnswerInContacts = false;
        missedCall = false;
        missedCallInContacts = false;
        completedCall = false;
        completedCallInContacts = false;
        unknownCaller = false;
        locationEnabled = false;
        tutorialsEnabled = false;
    }

    /**
     * Arguments fill the flags in field order: p to wic, pin to wicInContacts, nas and nasin to
     * noAnswer and noAnswerInContacts, mc and mcin to the missed-call pair, cc and ccin to the
     * completed-call pair, uc to unknownCaller, loc to locationEnabled and tuts to
     * tutorialsEnabled.
     */
    public Setting(boolean p, boolean pin, boolean nas, boolean nasin, boolean mc,
                   boolean mcin, boolean cc, boolean ccin, boolean uc, boolean loc, boolean tuts)
    {
        wic = p;
        wicInContacts = pin;
        noAnswer = nas;
        noAnswerInContacts = nasin;
        missedCall = mc;
        missedCallInContacts = mcin;
        completedCall = cc;
        completedCallInContacts = ccin;
        unknownCaller = uc;
        locationEnabled = loc;
        tutorialsEnabled = tuts;
    }

    public boolean isWic()
    {
        return wic;
    }

    public boolean isWicInContacts()
    {
        return wicInContacts;
    }

    public boolean isNoAnswer()
    {
        return noAnswer;
    }

    public boolean isNoAnswerInContacts()
    {
        return noAnswerInContacts;
    }

    public boolean isMissedCall()
    {
        return missedCall;
    }

    public boolean isMissedCallInContacts()
    {
        return missedCallInContacts;
    }

    public boolean isCompletedCall()
    {
        return completedCall;
    }

    public boolean isCompletedCallInContacts()
    {
        // This getter logs on every call, including the one toJson makes.
        Logger2.logDebug("test", "completedCallInContacts = " + completedCallInContacts);
        return completedCallInContacts;
    }

    public boolean isUnknownCaller()
    {
        return unknownCaller;
    }

    public boolean isLocationEnabled()
    {
        return locationEnabled;
    }

    public boolean isTutorialsEnabled()
    {
        return tutorialsEnabled;
    }

    /**
     * locationEnabled and tutorialsEnabled are ignored, so a Setting with only those two true
     * still counts as all disabled.
     */
    public boolean isAllDisabled()
    {
        if (!wic && !wicInContacts && !noAnswer && !noAnswerInContacts && !missedCall
                && !missedCallInContacts && !completedCall && !completedCallInContacts
                && !unknownCaller)
        {
            return true;
        }

        return false;
    }

    /**
     * Starts from the all-false default and walks the array once; names are compared ignoring case
     * and an unknown name is skipped. A repeated name takes the value of its last entry. Any read
     * failure, such as an element without "name" or "active", ends the loop, keeping what earlier
     * entries set and leaving the rest false.
     */
    public static Setting createSetting(JSONArray json)
    {
        Setting setting = new Setting();
        try
        {
            JSONArray arr = json;
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);

                // The name is read again in each else-if, so an entry that matches none of the
                // nine names is read nine times and then ignored.
                if (obj.getString("name").equalsIgnoreCase("wic"))
                {
                    setting.wic = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("wic-in-contact"))
                {
                    setting.wicInContacts = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("redial"))
                {
                    setting.noAnswer = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("redial-in-contact"))
                {
                    setting.noAnswerInContacts = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("missed-call"))
                {
                    setting.missedCall = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("missed-call-in-contact"))
                {
                    setting.missedCallInContacts = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("completed-call"))
                {
                    setting.completedCall = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("completed-call-in-contact"))
                {
                    setting.completedCallInContacts = obj.getBoolean("active");
                }
                else if (obj.getString("name").equalsIgnoreCase("unknown-caller"))
                {
                    setting.unknownCaller = obj.getBoolean("active");
                }
            }
        }
        catch (JSONException exp)
        {
        }

        return setting;
    }

    /**
     * Writes all nine JSON flags in a fixed order that differs from the field order; createSetting
     * matches by name, so the order does not matter when reading back. If any put fails, the whole
     * result is null rather than a partial array.
     */
    public static JSONArray toJson(final Setting setting)
    {
        JSONArray result = new JSONArray();
        try
        {

            JSONObject wicObj = new JSONObject();
            wicObj.put("name", "wic");
            wicObj.put("active", setting.isWic());
            result.put(wicObj);

            JSONObject wicInContactObj = new JSONObject();
            wicInContactObj.put("name", "wic-in-contact");
            wicInContactObj.put("active", setting.isWicInContacts());
            result.put(wicInContactObj);

            // With only completedCall true, the third array entry is
            // {"name":"completed-call","active":true} and the other eight entries have active
            // false.
            JSONObject completedCallObj = new JSONObject();
            completedCallObj.put("name", "completed-call");
            completedCallObj.put("active", setting.isCompletedCall());
            result.put(completedCallObj);

            JSONObject completedCallInContactObj = new JSONObject();
            completedCallInContactObj.put("name", "completed-call-in-contact");
            completedCallInContactObj.put("active", setting.isCompletedCallInContacts());
            result.put(completedCallInContactObj);

            JSONObject missedCallObj = new JSONObject();
            missedCallObj.put("name", "missed-call");
            missedCallObj.put("active", setting.isMissedCall());
            result.put(missedCallObj);

            JSONObject missedCallInContactObj = new JSONObject();
            missedCallInContactObj.put("name", "missed-call-in-contact");
            missedCallInContactObj.put("active", setting.isMissedCallInContacts());
            result.put(missedCallInContactObj);

            JSONObject noAnswerObj = new JSONObject();
            noAnswerObj.put("name", "redial");
            noAnswerObj.put("active", setting.isNoAnswer());
            result.put(noAnswerObj);

            JSONObject noAnswerInContactObj = new JSONObject();
            noAnswerInContactObj.put("name", "redial-in-contact");
            noAnswerInContactObj.put("active", setting.isNoAnswerInContacts());
            result.put(noAnswerInContactObj);

            JSONObject unknownCallerObj = new JSONObject();
            unknownCallerObj.put("name", "unknown-caller");
            unknownCallerObj.put("active", setting.isUnknownCaller());
            result.put(unknownCallerObj);
        }
        catch (JSONException exp)
        {
            return null;
        }
        return result;
    }


    @Override
    public String toString() {
        // Includes the two flags that the JSON form leaves out.
        final StringBuilder sb = new StringBuilder("Setting{");
        sb.append("wic=").append(wic);
        sb.append(", wicInContacts=").append(wicInContacts);
        sb.append(", noAnswer=").append(noAnswer);
        sb.append(", noAnswerInContacts=").append(noAnswerInContacts);
        sb.append(", missedCall=").append(missedCall);
        sb.append(", missedCallInContacts=").append(missedCallInContacts);
        sb.append(", completedCall=").append(completedCall);
        sb.append(", completedCallInContacts=").append(completedCallInContacts);
        sb.append(", unknownCaller=").append(unknownCaller);
        sb.append(", locationEnabled=").append(locationEnabled);
        sb.append(", tutorialsEnabled=").append(tutorialsEnabled);
        sb.append('}');
        return sb.toString();
    }
}
