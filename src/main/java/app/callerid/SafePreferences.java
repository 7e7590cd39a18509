/*
 * Reads typed values from SecurePreferences and turns a type mismatch into the caller's default.
 * Each getter delegates to the parent. If the parent throws ClassCastException, for instance when
 * an int is read from a key that holds a string, the trace is printed and defaultValue is
 * returned. The constructor passes its arguments to the parent unchanged.
 */
package app.callerid;

import android.content.Context;

import com.securepreferences.SecurePreferences;

public final class SafePreferences extends SecurePreferences {

    public SafePreferences(Context context, String theFilePrefix, String theSecret) {
        super(context, theFilePrefix, theSecret);
    }


    @Override
    public final String getString(String key, String defaultValue) {
        // Starts at the default so that value is what comes back when the parent read throws.
        String result = defaultValue;
        try {
            result = super.getString(key, defaultValue);
        } catch (ClassCastException e) {
            // A value stored under this key with another type makes the parent throw. The trace is
            // printed and the read still completes with the default instead of propagating the
            // exception.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        // The same catch-and-default pattern repeats for each getter below, each with its own
        // primitive type.
        int result = defaultValue;
        try {
            result = super.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final long getLong(String key, long defaultValue) {
        long result = defaultValue;
        try {
            result = super.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final float getFloat(String key, float defaultValue) {
        float result = defaultValue;
        try {
            result = super.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            result = super.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return result;
    }
}
