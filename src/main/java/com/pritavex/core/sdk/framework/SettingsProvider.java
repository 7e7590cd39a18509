package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * Controls access to settings provided by SettingsSource objects.
 */
class SettingsProvider {

    private static SettingsSource settingsSource;

    private SettingsProvider() {
        //do nothing
    }

    protected static SettingsSource getSettingsSource(Context ctx) {
        // The source is created on the first call. Later calls ignore ctx and return the same
        // instance.
        if (settingsSource == null) {
            settingsSource = new ConfigUpdaterImpl(ctx);
        }

        return settingsSource;
    }

}
