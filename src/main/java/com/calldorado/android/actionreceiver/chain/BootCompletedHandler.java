package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.Logger2;
import com.calldorado.util.SdkInitHelper;

/**
 * Handler for the boot completed intent: the stats kept before the restart go out and the SDK is
 * started again.
 */
public class BootCompletedHandler extends IntentHandler {

    private static final String TAG = BootCompletedHandler.class.getSimpleName();

    public BootCompletedHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger2.logDebug(TAG, " processing intent ...");
            this.intent = intent;

            StatsReceiver.broadcastSystemBoot(context);
            SdkInitHelper.initSdk(context, TAG);
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }
}
