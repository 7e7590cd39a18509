package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;

/**
 * Handler for the PACEMAKER intent that another host app of the SDK sends when its package list
 * changes. The package list the server keeps comes back with the next config reply, so a config
 * request is sent.
 */
public class PacemakerHandler extends IntentHandler {

    private static final String TAG = PacemakerHandler.class.getSimpleName();

    public PacemakerHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.PACEMAKER")
                || intent.getAction().equals("PACEMAKER")) {

            // Only process if this is a fresh start
            if (!isFreshStart) {
                if (nextHandler != null) {
                    nextHandler.handle(intent);
                }
                return;
            }
            Logger2.logDebug(TAG, " processing intent ...");
            this.intent = intent;

            sendMessage(TAG);
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }
}
