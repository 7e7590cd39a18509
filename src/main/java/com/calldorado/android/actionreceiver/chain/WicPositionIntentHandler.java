/*
 * Stores the WIC_POSITION broadcast's "wicPosition" extra as the client config's window location;
 * other actions go to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;

public class WicPositionIntentHandler extends IntentHandler {
	
	private static final String TAG = WicPositionIntentHandler.class.getSimpleName();
	
	public WicPositionIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		// There is no fresh-start check here, so the position is applied on every matching intent.
		if (intent.getAction().equals("com.calldorado.android.intent.WIC_POSITION")) {
			Logger2.logDebug(TAG, " processing intent ...");
			// Save current intent
			this.intent = intent;

			// A missing extra sets position 0.
			int wicPosition = this.intent.getIntExtra("wicPosition", 0);
			app.getClientConfig().setWindowLocation(wicPosition);
		} else if (nextHandler != null) {
			nextHandler.handle(intent);
		}
	}
}
