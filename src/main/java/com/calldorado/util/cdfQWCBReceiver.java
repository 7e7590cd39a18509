/*
 * Handles a broadcast that switches the client config's QWCB flag on or off and can set a dummy
 * return code, then shows the resulting flag in a toast and a debug log.
 */
package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

public class cdfQWCBReceiver extends BroadcastReceiver {
    private static final String TAG = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equalsIgnoreCase("")) {
            // A "debug" boolean extra sets the flag directly; without it the stored value is
            // inverted, so true becomes false.
            ClientConfig config;
            (config = CalldoradoApplication.getInstance(context).getClientConfig()).setQwcbEnabled(intent.getBooleanExtra("debug", !config.getQwcbEnabled()));
            // The return code is written only when a "code" extra is present, so a missing extra
            // leaves the stored code unchanged.
            if (intent.hasExtra("code")) {
                config.setDummyReturnCode(intent.getIntExtra("code", 0));
            }
            Toast.makeText(context, new StringBuilder("").append(config.getQwcbEnabled()).toString(), Toast.LENGTH_SHORT).show();
            // The flag is read back from the config after the update, so the log shows the value
            // now stored.
            Log.d("",
                    new StringBuilder("").append(config.getQwcbEnabled()).append(" - Intent extras=")
                    .append(intent.hasExtra("code")).append(", intent extras value=")
                    .append(intent.getIntExtra("code", 0)).toString());
        }
    }
}
