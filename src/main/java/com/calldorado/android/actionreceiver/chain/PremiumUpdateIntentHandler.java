/*
 * On a fresh start, the PREMIUMUPDATE broadcast starts GoogleSyncService with no extras; other
 * actions, and this one outside a fresh start, pass to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.Logger2;

public class PremiumUpdateIntentHandler extends IntentHandler {

    private static final String TAG = PremiumUpdateIntentHandler.class.getSimpleName();
	
	public PremiumUpdateIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.PREMIUMUPDATE")) {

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

			intent.getExtras();
			Intent req = new Intent(context, GoogleSyncService.class);
			// startService can throw, for example when the platform refuses to start a service
			// from the background; the failure is only printed, and the intent still counts as
			// handled.
			try {
				context.startService(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (nextHandler != null) {
			nextHandler.handle(intent);
		}
	}
}
