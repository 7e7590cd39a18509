package com.obletia.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletia.log.ELog;
import com.obletia.log.consts.ServiceEL;

/**
 * The logger's values stored on the device, each under the text of its key.
 */
public class SLocalM {

    private static final String PREFERENCES = "obletia";

    private Context ctx;
    private SharedPreferences preferences;
    /** When set, a failed store is not reported through ELog (the logger itself is storing) */
    private boolean overrideLog = false;

    public SLocalM(Context ctx) {
        this.ctx = ctx;
        this.preferences = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setOverRideLog() {
        this.overrideLog = true;
    }

    public String getParam(Object key, String defaultValue) {
        return preferences.getString(key.toString(), defaultValue);
    }

    public void setParam(Object key, String value) {
        boolean stored = preferences.edit().putString(key.toString(), value).commit();
        if (!stored && !overrideLog) {
            ELog.e(ctx, SLocalM.class, ServiceEL.WRONG_RESULT, "Failed to store " + key);
        }
    }
}
