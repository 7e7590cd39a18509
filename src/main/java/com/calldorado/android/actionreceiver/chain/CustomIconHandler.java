/*
 * Handles SET_CUSTOM_ICON by passing the icon extra to the XMLAttributes singleton through
 * setCurrentXml. Unlike some sibling handlers it does not check isFreshStart, and every other
 * action goes to nextHandler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;

public class CustomIconHandler extends IntentHandler {

    public CustomIconHandler(Context context) {
        super(context);
    }

    private final static String TAG = CustomIconHandler.class.getSimpleName();

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SET_CUSTOM_ICON")) {
            Logger2.logDebug(TAG, " processing intent ...");

            this.intent = intent;
            Logger2.logDebug(TAG, " processing intent ...");
            String customIcon = this.intent.getStringExtra("icon");
            // A null icon extra leaves the current setting unchanged, and the intent is not
            // forwarded.
            if (customIcon != null){
                XMLAttributes.getInstance(context).setCurrentXml(customIcon);
            }
        } else {
            if (nextHandler != null)
                nextHandler.handle(intent);
        }
    }
}
