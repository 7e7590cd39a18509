package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;

/**
 * Handler for the INITSDK and power connected broadcasts that InstallReferrerHandler leaves
 * (background work not allowed): the start goes on to the config request.
 */
public class BroadcastIntentHandler extends IntentHandler {

    private static final String TAG = BroadcastIntentHandler.class.getSimpleName();

    public BroadcastIntentHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.INITSDK")
                || intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            Logger2.logDebug(TAG, " processing intent from " + intent.getStringExtra("from"));
            this.intent = intent;

            logIntent();
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }
}
