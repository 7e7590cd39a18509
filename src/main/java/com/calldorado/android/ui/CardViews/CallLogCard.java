/*
 * Reads the device call log for the last seven days of calls with one phone number and decides
 * whether a card about a frequently called contact should be shown. loadCallHistory must run
 * first: it applies a 300-minute cooldown and a show counter kept in ClientConfig, sorts the rows
 * into two lists, then hands them to checkSpamCalls. checkSpamCalls picks the first name with five
 * outgoing and five incoming calls, stores that call for getCallHolder and updates the persisted
 * timestamp and counter.
 */
package com.calldorado.android.ui.CardViews;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogCard {
    private static final String TAG = CallLogCard.class.getSimpleName();

    private Context context;

    /**
     * Assigned only when checkSpamCalls finds a match, so a false result leaves any earlier match
     * in place.
     */
    private CallLogHolder callHolder;

    private ArrayList<CallLogHolder> outgoingCalls = new ArrayList<CallLogHolder>();

    private ArrayList<CallLogHolder> incomingCalls = new ArrayList<CallLogHolder>();

    private String phoneNumber = "";

    private boolean enabled;

    /**
     * Working copy of the persisted favourite count, read in loadCallHistory and raised by one in
     * checkSpamCalls when the card is shown.
     */
    private int shownCount;

    private ClientConfig clientConfig;

    public CallLogCard(Context context, String phoneNumber, boolean enabled) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.enabled = enabled;
        // The config holds the persisted timestamp, count and timeout flag that carry state
        // between checks.
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
    }

    /**
     * Meaningful only after loadCallHistory has returned true.
     */
    public final CallLogHolder getCallHolder() {
        return callHolder;
    }

    public final boolean loadCallHistory() {

        // Integer division floors the elapsed minutes, so a card shown 300.9 minutes ago gives 300
        // and is still blocked; showing resumes once 301 whole minutes have passed.
        long favouriteTimestamp = clientConfig.getFavouriteTimestamp();
        // Do not show the card again within 300 minutes of the last time it was shown
        if (favouriteTimestamp > 0
                && (Calendar.getInstance().getTimeInMillis() - favouriteTimestamp) / 60000 <= 300) {

            return false;
        }

        // Sanity reset
        if (outgoingCalls != null) {
            // The lists live as long as the object, so a repeated check would otherwise count the
            // same rows twice.
            outgoingCalls.clear();
        }
        if (incomingCalls != null) {
            incomingCalls.clear();
        }

        final String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE, CallLog.Calls.TYPE};

        String sortOrder = CallLog.Calls.DATE + " DESC";

        Calendar now = Calendar.getInstance();
        String toDate = String.valueOf(now.getTimeInMillis());
        // The window runs from exactly seven days ago to now, both as epoch milliseconds bound as
        // query arguments.
        now.add(Calendar.DAY_OF_YEAR, -7);
        String fromDate = String.valueOf(now.getTimeInMillis());

        Logger2.logDebug(TAG, "fromDate = " + toDate + "toDate = " + fromDate);

        // Argument order matches the placeholders: from, to, then a number that must equal the
        // stored NUMBER string exactly.
        String[] callHistoryParams = new String[]{fromDate, toDate, phoneNumber};
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
                android.provider.CallLog.Calls.DATE + " BETWEEN ? AND ?" + " AND "
                        + CallLog.Calls.NUMBER + " = ?", callHistoryParams, sortOrder);

        if (cursor != null) {
            Logger2.logDebug(TAG, "Cursor not null");


            int date = cursor.getColumnIndex(CallLog.Calls.DATE);
            int nameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int callType = cursor.getColumnIndex(CallLog.Calls.TYPE);

            if (cursor.moveToFirst()) {
                do {
                    // Types not listed in the switch leave this at 0, so such rows go into neither
                    // list.
                    int rawCallType = 0;
                    switch (cursor.getInt(callType)) {
                        case CallLog.Calls.MISSED_TYPE:
                            rawCallType = CallLog.Calls.MISSED_TYPE;
                            break;
                        case CallLog.Calls.INCOMING_TYPE:
                            rawCallType = CallLog.Calls.INCOMING_TYPE;
                            break;
                        case CallLog.Calls.OUTGOING_TYPE:
                            rawCallType = CallLog.Calls.OUTGOING_TYPE;
                            break;
                        case CallLog.Calls.REJECTED_TYPE:
                            // Rejected calls are folded into missed so they join the outgoing list
                            // below.
                            rawCallType = CallLog.Calls.MISSED_TYPE;
                            break;
                    }

                    String name = cursor.getString(nameIndex);
                    if (name == null) {
                        // checkSpamCalls skips empty names when counting, so calls with no cached
                        // name never count toward a match.
                        name = "";
                    }

                    CallLogHolder cardCallLogHolder = new CallLogHolder();
                    cardCallLogHolder.setName(name);
                    // Every row already matched this number in the query, so the parameter stands
                    // in for the column.
                    cardCallLogHolder.setNumber(phoneNumber);
                    cardCallLogHolder.setLongDate(cursor.getLong(date));

                    Logger2.logInfo(TAG, "cardCallLogHolder=" + cardCallLogHolder.toString());

                    // Missed and rejected calls are counted together with the outgoing ones
                    if (rawCallType == CallLog.Calls.OUTGOING_TYPE || rawCallType == CallLog.Calls.MISSED_TYPE) {
                        outgoingCalls.add(cardCallLogHolder);
                    } else if (rawCallType == CallLog.Calls.INCOMING_TYPE) {
                        incomingCalls.add(cardCallLogHolder);
                    }


                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Logger2.logDebug(TAG, "outgoingCalls size = " + outgoingCalls.size());
        Logger2.logDebug(TAG, "incomingCalls size = " + incomingCalls.size());

        shownCount = clientConfig.getFavouriteCount();

        Logger2.logDebug(TAG, "shownCount = " + shownCount);

        // A count of 2 means the card was shown on two checks in a row with no failed check
        // between them.
        if (shownCount >= 2) {
            // reset timer start counter limit
            clientConfig.setFavoriteTimeout(true);
        }

        // While in timeout, count shownCount down on each check and leave the timeout once it reaches zero.
        if (clientConfig.isFavoriteTimeout()) {
            Logger2.logDebug(TAG, "Timeout ");
            // Example: count 2 sets the timeout and is stored as 1 with false returned; the next
            // check stores 0, clears the timeout and returns false; the check after that reaches
            // checkSpamCalls.
            shownCount = shownCount - 1;

            Logger2.logDebug(TAG, "shownCount in timeout = " + shownCount);
            if (shownCount == 0) {
                clientConfig.setFavoriteTimeout(false);
            }
            clientConfig.setFavouriteCount(shownCount);
            return false;
        }

        return checkSpamCalls();
    }

    /**
     * Counts calls per cached name, first in the outgoing list and then in the incoming list only
     * for names that reached five outgoing calls. It returns true for the first such name that
     * also reaches five incoming calls.
     */
    private boolean checkSpamCalls() {

        Map<String, Integer> outgoing = new HashMap<String, Integer>();
        Map<String, Integer> incoming = new HashMap<String, Integer>();

        List<String> autofill = new ArrayList<String>();

        List<String> banned = new ArrayList<String>();

        boolean show = false;

        // Example: 6 outgoing but 4 incoming fails here, clears the counter and returns false
        // without counting names.
        if (incomingCalls.size() < 5
                || outgoingCalls.size() < 5) {
            clientConfig.setFavouriteCount(0);
            return show;
        }

        // check outgoing calls
        for (CallLogHolder cardCallLogHolder : outgoingCalls) {

            // A call within the last 60 minutes bans that name
            if (cardCallLogHolder.getLongDate() > 0
                    && ((int) Calendar.getInstance().getTimeInMillis()
                    - (int) cardCallLogHolder.getLongDate()) / 60000 <= 60) {
                // A recent call removes the name from the tallies and from autofill, and later
                // rows with that name are skipped.
                Logger2.logDebug(TAG, " Banned = " + cardCallLogHolder.getName());
                if (!banned.contains(cardCallLogHolder.getName())) {
                    if (autofill.contains(cardCallLogHolder.getName())) {

                        autofill.remove(cardCallLogHolder.getName());
                    }
                    if (outgoing.containsKey(cardCallLogHolder.getName())) {

                        outgoing.remove(cardCallLogHolder.getName());
                    }
                    banned.add(cardCallLogHolder.getName());
                }
                continue;
            }

            if (cardCallLogHolder.getName() == null || cardCallLogHolder.getName().isEmpty() ||
                    banned.contains(cardCallLogHolder.getName())) {
                continue;
            }

            int count = 0;
            if (outgoing.containsKey(cardCallLogHolder.getName())) {
                count = outgoing.get(cardCallLogHolder.getName()) + 1;
                outgoing.put(cardCallLogHolder.getName(), count);
            } else {
                outgoing.put(cardCallLogHolder.getName(), 1);
                // The first row for a name records 1 and skips the check below, so the count
                // reaches 5 on the fifth row with that name.
                continue;
            }

            // Testing for exactly 5 adds each name to autofill only once, however many more calls
            // follow.
            if (count == 5) {

                autofill.add(cardCallLogHolder.getName());
            }
        }

        // check incoming calls
        if (autofill.size() > 0) {
            for (CallLogHolder cardCallLogHolder : incomingCalls) {

                if (cardCallLogHolder.getName() == null || cardCallLogHolder.getName().isEmpty()) {
                    continue;
                }

                if (autofill.contains(cardCallLogHolder.getName())) {
                    int count = 0;
                    if (incoming.containsKey(cardCallLogHolder.getName())) {
                        count = incoming.get(cardCallLogHolder.getName()) + 1;
                        incoming.put(cardCallLogHolder.getName(), count);
                    } else {
                        incoming.put(cardCallLogHolder.getName(), 1);
                        continue;
                    }

                    // Only the first name to reach five incoming calls is kept, and callHolder
                    // becomes that incoming record.
                    if (!show && count == 5) {
                        show = true;
                        callHolder = cardCallLogHolder;
                        // Saving the time starts the 300-minute cooldown checked at the top of
                        // loadCallHistory.
                        clientConfig.setFavouriteTimestamp(Calendar.getInstance().getTimeInMillis());
                        shownCount = shownCount + 1;
                        clientConfig.setFavouriteCount(shownCount);

                    }
                }
            }
        }

        // reset the previous value to zero
        if (!show) {
            // Any check that shows nothing clears the count, so only consecutive shows can reach
            // the timeout threshold of 2.
            clientConfig.setFavouriteCount(0);
        }
        return show;
    }

}
