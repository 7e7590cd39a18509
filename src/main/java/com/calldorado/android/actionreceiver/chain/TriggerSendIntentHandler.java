/*
 * On a fresh start, the TRIGGER_SEND broadcast calls the inherited sendMessage with the "from"
 * extra; other actions, and this one outside a fresh start, go to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;

public class TriggerSendIntentHandler extends IntentHandler {

    private static final String TAG = TriggerSendIntentHandler.class.getSimpleName();
	
	public TriggerSendIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.TRIGGER_SEND")) {

			// Only process if this is a fresh start
			if (!isFreshStart) {
				if (nextHandler != null) {
					nextHandler.handle(intent);
				}
				return;
			}
			Logger2.logDebug(TAG, " processing intent ...");
			// Save current intent
			this.intent = intent;

			// The extra is null when the sender omits it, and it is passed on unchecked.
			sendMessage(intent.getStringExtra("from"));
		} else if (nextHandler != null) {
			nextHandler.handle(intent);
		}
	}
}
