package com.calldorado.android.actionreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.permissions.CalldoradoPermissionHandler;

public class ReferrerReceiver extends BroadcastReceiver
{
    private static final String TAG = ReferrerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras;
        if (intent != null && (extras = intent.getExtras()) != null) {

            String referrer = extras.getString("referrer");

            if (referrer != null) {
                ClientConfig conf = CalldoradoApplication.getInstance(context).getClientConfig();

                conf.setReferrer(referrer);
                conf.setBroadcastReferrerDelay(System.currentTimeMillis() - conf.getInstallTimestamp());
            }

            if (!CalldoradoApplication.getInstance(context).isInitialized()) {
                CalldoradoPermissionHandler.handleOptInAndPermissions(TAG);
            }

            Logger2.logDebug(TAG, "Referrer from broadcast is = " + referrer);
        }
    }
}
