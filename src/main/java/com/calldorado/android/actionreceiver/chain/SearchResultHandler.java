/*
 * Accepts a SCRAPPING_COMM_END broadcast only when its senderClidInit extra equals this client's
 * getCfgValue, and then saves the Search object it carries as the server search in the client
 * config. Other actions go to nextHandler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.Logger2;
import com.calldorado.data.Search;

/**
 * Class responsible for catching the SCRAPPING_COMM_END intent and storing the search it
 * carries when the intent was sent for this client.
 */

public class SearchResultHandler extends IntentHandler {

    private final static String TAG = SearchResultHandler.class.getSimpleName();

    public SearchResultHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals(
                "com.calldorado.android.intent.SCRAPPING_COMM_END")) {
            Logger2.logDebug(TAG, " processing intent ...");
            this.intent = intent;
            String senderClid = null;
            // Reading the extra is guarded, so a failure leaves senderClid null, and the next
            // check treats that like a foreign sender.
            try{
                senderClid = intent.getStringExtra("senderClidInit");
            } catch (Exception e){
                Logger2.logDebug(TAG, "No senderPid - old client");
            }

            // A missing or different sender clid ends handling here, and the intent is not passed
            // to nextHandler either.
            if(senderClid == null || !senderClid.equals(app.getClientConfig().getCfgValue())){
                return;
            }

            processSearch(this.intent);
        } else {
            if (nextHandler != null)
                nextHandler.handle(intent);
        }
    }

    /**
     * Stores the search delivered with the intent.
     * 
     * @param intent
     */
    private void processSearch(Intent intent) {
        Search result;
        String errors;

        errors = intent.getStringExtra("errorString");
        result = (Search) intent.getSerializableExtra("search");

        Logger2.logDebug(TAG, "search = " + result + ": " + "errors = "
                + errors);

        // The base class's lock guards the config write. A null search is skipped, and the error
        // string is only logged.
        synchronized (lock) {
            Logger2.logDebug(TAG, "Lock held by processSearch: "
                    + lock.isHeldByCurrentThread());
            if (result != null) {
                app.getClientConfig().setServerSearch(
                        result);
            }
        }
    }
}
