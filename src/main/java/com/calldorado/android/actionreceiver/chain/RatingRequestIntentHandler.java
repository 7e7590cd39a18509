/*
 * On a fresh start, the SEND_RATING_REQ broadcast starts CalldoradoCommunicationService with the
 * extras that loadBundle returns for "review"; other actions, and this one outside a fresh start,
 * go to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;
import com.calldorado.android.service.CalldoradoCommunicationService;

public class RatingRequestIntentHandler extends IntentHandler {
	private static final String TAG = RatingRequestIntentHandler.class.getSimpleName();
	
	public RatingRequestIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {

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

			Intent req = new Intent(context, CalldoradoCommunicationService.class);
			req.putExtras(loadBundle("review"));
			// A failed start is only printed, and the intent is still treated as handled.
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
