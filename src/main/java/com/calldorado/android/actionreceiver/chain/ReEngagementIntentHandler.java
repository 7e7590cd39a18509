/*
 * Stores a re-engagement entry built from the DYNAMIC_RE_ENGAGEMENT broadcast's extras through
 * ReEngagementClientSaver.Builder. Unlike most handlers in this chain it has no fresh-start check,
 * so matching intents are handled whenever they arrive. Missing text fields become empty strings,
 * while the image, type and date range are set only when present. An intent without extras, and
 * any other action, goes to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.Logger2;
import com.calldorado.android.ui.views.reengagement.ReEngagementClientSaver;

import java.util.Date;

public class ReEngagementIntentHandler extends IntentHandler {
    private static final String TAG = ReEngagementIntentHandler.class.getSimpleName();

    public ReEngagementIntentHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT")) {

            Logger2.logDebug(TAG, " processing intent ...");
            // Save current intent
            this.intent = intent;


            Logger2.logDebug(TAG, "Intent package: " + intent.getPackage());

            if (intent.getExtras() != null) {
                Bundle incomingExtra = intent.getExtras();
                String name = incomingExtra.getString("name");
                String packageName = incomingExtra.getString("url");
                String title = incomingExtra.getString("message");
                // Zero means no type, both when the extra is absent and when it is sent as 0.
                int type = incomingExtra.getInt("image_id", 0);
                // getLong returns 0 for a missing key, so an absent date reads as unset.
                long startDate = incomingExtra.getLong("start_date");
                long endDate = incomingExtra.getLong("end_date");
                byte[] imageData = incomingExtra.getByteArray("image");

                ReEngagementClientSaver.Builder builder = new ReEngagementClientSaver.Builder(name);
                if (packageName != null) {
                    builder = builder.withPackageName(packageName);
                } else {
                    builder = builder.withPackageName("");
                }

                if (title != null) {
                    builder = builder.withTitle(title);
                } else {
                    builder = builder.withTitle("");
                }

                // An empty byte array is treated the same as no image.
                if (imageData != null && imageData.length > 0) {
                    builder = builder.withImageData(imageData);
                }

                if (type != 0) {
                    builder = builder.withType(type);
                }
                // A range is set only when both ends are present; a single date is dropped.
                if (startDate != 0 && endDate != 0) {
                    builder = builder.withDateRange(new Date[]{new Date(startDate), new Date(endDate)});
                }
                builder.save(context.getApplicationContext());
                Logger2.logInfo(TAG, "Comes from " + incomingExtra.getString("from"));
            } else if (nextHandler != null) {
                nextHandler.handle(intent);
            }
        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }
}
