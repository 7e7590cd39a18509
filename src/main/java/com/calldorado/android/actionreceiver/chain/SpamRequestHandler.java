/*
 * Records a spam report as a SPAM event in the local database and then starts
 * CalldoradoCommunicationService with the bundle from loadBundle("spam-add"). It acts only on
 * SPAM_REQUEST while isFreshStart is set; everything else goes to nextHandler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.db.dao.DaoManager;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Handler for the spam request intent. It stores a spam event and passes the report on to the
 * communication service.
 */

public final class SpamRequestHandler extends IntentHandler {
    /**
     * Constructor for the handler
     * 
     * @param context
     *            The context of the calling component.
     */
    public SpamRequestHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals(
                "com.calldorado.android.intent.SPAM_REQUEST")  && isFreshStart) {

            this.intent = intent;

            // A missing screenType extra yields 0, which, like any value outside 1 to 6, keeps the
            // COMPLETED default below.
            int screenType = intent.getIntExtra("screenType", 0);
            String phoneNumber = intent.getStringExtra("spam-number");
            String spamStatus = intent.getStringExtra("spam-status");

            // The shared static DATE_FORMAT is switched to UTC before formatting, so the stored
            // timestamp is in UTC, and the change stays on that formatter for later users too.
            EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            String timeStamp = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

            // For example, screenType 3 selects MISSED, 6 selects UNKNOWN, and 2 matches the
            // COMPLETED default.
            EventModel.Screen screen = EventModel.Screen.COMPLETED;
            switch (screenType) {
                case 1:
                    screen = EventModel.Screen.SEARCH;
                    break;
                case 2:
                    screen = EventModel.Screen.COMPLETED;
                    break;
                case 3:
                    screen = EventModel.Screen.MISSED;
                    break;
                case 4:
                    screen = EventModel.Screen.REDIAL;
                    break;
                case 5:
                    screen = EventModel.Screen.AUTOSUGGEST;
                    break;
                case 6:
                    screen = EventModel.Screen.UNKNOWN;
                    break;
                default:
                    break;
            }

            // The event is inserted before the service starts, so it is kept even if startService
            // fails below. The three false arguments are the same for every spam event.
            DaoManager.getInstance(context).
                    insertEvent(
                            new EventModel(screen, false,
                                    false, false, EventModel.Action.SPAM, timeStamp, spamStatus,
                                    phoneNumber));

            Bundle bundle = loadBundle("spam-add");

            Intent spamIntent = new Intent(context,
                    CalldoradoCommunicationService.class);

            spamIntent.putExtras(bundle);

            // A failure to start the service is only printed, and the handler does not retry.
            try {
                context.startService(spamIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (nextHandler != null)
                nextHandler.handle(intent);
        }
    }
}
