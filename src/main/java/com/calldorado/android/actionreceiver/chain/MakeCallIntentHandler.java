/*
 * On a fresh start, the MAKE_CALL broadcast opens the dialer with the "phone" extra filled in;
 * other actions go to the next handler, and so does a matching intent outside a fresh start.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calldorado.android.Logger2;

public class MakeCallIntentHandler extends IntentHandler {

    private static final String TAG = MakeCallIntentHandler.class.getSimpleName();

	public MakeCallIntentHandler(Context context) {
		super(context);
	}
	
	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL")) {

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

			String phone = this.intent.getStringExtra("phone");
			// Without a phone extra the intent is consumed and nothing happens.
			if (phone != null) {

				Logger2.logDebug(TAG, "tel:" + phone);

				// ACTION_DIAL only shows the number in the dialer; the user still places the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phone));
				// The context may not be an activity, and starting an activity from outside one
				// requires a new task.
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(callIntent);
			}
		} else if (nextHandler != null) {
			nextHandler.handle(intent);
		}
	}
}
