package com.calldorado.data;

import android.content.Context;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;

/**
 * One setting of the debug config that a tester edits on the debug server: applying it stores the
 * value in the client's settings under its key.
 */
public final class DebugConfigItem {

    private final Context context;
    private final String key;
    private final Object value;

    public DebugConfigItem(Context context, String key, Object value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }

    /**
     * Stores the value; only the types the settings keep (text, whole numbers, yes/no) are taken.
     */
    public final void apply() {
        Bundle bundle = new Bundle();
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        }
        CalldoradoApplication.getInstance(context).getClientConfig().loadFromBundle(bundle);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
