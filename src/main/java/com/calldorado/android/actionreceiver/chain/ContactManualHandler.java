/*
 * Forwards the JSON payload of a CONTACT_MANUAL broadcast to CalldoradoCommunicationService, but
 * only while the base class's isFreshStart flag is set. Any other intent, or this action without
 * that flag, is passed to nextHandler, so the handler is one link in a chain of handlers.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.Logger2;
import com.calldorado.android.service.CalldoradoCommunicationService;

public class ContactManualHandler extends IntentHandler {

    public ContactManualHandler(Context context) {
        super(context);
    }

    private final static String TAG = ContactManualHandler.class.getSimpleName();

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL") && isFreshStart) {
            Logger2.logDebug(TAG, " processing intent ...");

            this.intent = intent;

            String json = this.intent.getStringExtra("contact-manual-data");
            Logger2.logDebug(TAG, "Contact manual json: " + json);
            // A missing contact-manual-data extra ends handling silently, and the intent is not
            // passed on.
            if (json != null) {
                Bundle bundle = loadBundle("contact-manual");
                bundle.putString("contact-manual-data", json);

                Intent spamIntent = new Intent(context,
                        CalldoradoCommunicationService.class);

                spamIntent.putExtras(bundle);

                // A failure to start the service is only printed, so the payload is dropped.
                try {
                    context.startService(spamIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (nextHandler != null)
                nextHandler.handle(intent);
        }
    }

}
