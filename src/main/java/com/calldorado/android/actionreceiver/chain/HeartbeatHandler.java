/*
 * Refreshes the stored timestamp of one client record when a HEARTBEAT broadcast names its clid,
 * and only while isFreshStart is set; otherwise the intent moves on to nextHandler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger2;
import com.calldorado.data.ClientRecord;
import com.calldorado.data.ClientRecordStore;

/**
 * Class responsible for catching the HEARTBEAT intent and updating the timestamp of the
 * client record named by its clid.
 * 
 */
public class HeartbeatHandler extends IntentHandler {

    /**
     * Constructor for the handler
     * 
     * @param context
     *            The context of the calling component.
     */
    public HeartbeatHandler(Context context) {
        super(context);
    }

    private final static String TAG = HeartbeatHandler.class.getSimpleName();

    @Override
    public final void handle(Intent intent) {
        // Both the action and isFreshStart must match, so a HEARTBEAT that arrives without a fresh
        // start is also handed down the chain.
        if (intent.getAction().equals(
                "com.calldorado.android.intent.HEARTBEAT") && isFreshStart) {
            Logger2.logDebug(TAG, " processing intent ...");

            this.intent = intent;

            String clidResp = this.intent.getStringExtra("clid");
            if(clidResp != null){
                ClientConfig appConfig = CalldoradoApplication.getInstance(context).getClientConfig();
                ClientRecordStore pstore = appConfig.getPackageInfo();
                ClientRecord rec_gr = null;

                // The assignment inside the condition runs only when the store exists, and a clid
                // with no matching record is ignored without logging.
                if(pstore != null && (rec_gr = pstore.findPackage(clidResp)) != null){
                    Logger2.logInfo(TAG, "updating timestamp for clid = " + clidResp);
                    // The record is changed in place, and then the whole store is written back
                    // through setPackageInfo so the new timestamp is saved.
                    rec_gr.setTimestamp(System.currentTimeMillis());
                    appConfig.setPackageInfo(pstore);
                }

            }

        } else {
            if (nextHandler != null)
                nextHandler.handle(intent);
        }
    }
}
