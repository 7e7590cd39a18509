/*
 * Stores configuration values by tag in one private SharedPreferences file. Lookups read by tag
 * and return an empty string when nothing is stored, and completion clears the whole file.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ConfigListener that stores its values in SharedPreferences.
 */
class SharedPrefsStore implements ConfigListener {
    static final String PREFS_NAME = "TUCPPSharedPreferences";
    private final SharedPreferences prefs;

    /**
     * Opens the SharedPreferences used as storage
     * @param applicationContext context used to open the SharedPreferences
     */
    protected SharedPrefsStore(Context applicationContext){
        if(applicationContext != null) {
            prefs = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        } else {
            throw new RuntimeException("TUCPPSharedPreferences requires valid context to initialize.");
        }
    }

    @Override
    public void onResult(String tag, String data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tag, data);
        editor.apply();
    }

    @Override
    public String onLookup(String tag) {
        // A missing tag and a stored empty string both return "", so callers cannot tell them
        // apart.
        return prefs.getString(tag, "");
    }

    @Override
    public void onComplete() {
        SharedPreferences.Editor editor = prefs.edit();
        // Clear removes every key in the file, including those not written through onResult.
        editor.clear();
        editor.apply();
    }
}
