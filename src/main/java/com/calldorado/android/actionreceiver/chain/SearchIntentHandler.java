/*
 * Runs a phone number search requested by the SEARCH broadcast on a fresh start. The "phone" extra
 * is decoded by ByteCodec and then decrypted with the "iv" extra; if either step yields null, the
 * intent is consumed with no effect. The request is sent from a separate InterruptibleThread,
 * which registers with the shared tracker, updates the client config's search state and starts
 * CalldoradoCommunicationService with the search bundle plus the plain number and flags. Other
 * actions, and matching intents outside a fresh start, go to the next handler.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.callerid.InterruptibleThread;

import com.calldorado.android.Logger2;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.data.Search;
import com.calldorado.util.AesCipherHelper;
import com.calldorado.util.ByteCodec;

import java.io.IOException;

public class SearchIntentHandler extends IntentHandler {
    private static final String TAG = SearchIntentHandler.class.getSimpleName();

    public SearchIntentHandler(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SEARCH")) {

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

            String phone = intent.getStringExtra("phone");
            // The iv extra is not checked here; it goes straight to decryption.
            byte[] bytes = intent.getByteArrayExtra("iv");

            try {
                if (phone != null) {
                    // getBytes with a charset name can throw UnsupportedEncodingException, an
                    // IOException, which the catch below only prints.
                    byte[] encrypted = ByteCodec.decode(phone.getBytes("UTF-8"));
                    if (encrypted != null) {
                        String decodedPhone = AesCipherHelper.decryptToString(encrypted, bytes);
                        if (decodedPhone != null) {
                            // Both flags default to false and are read here, on the calling
                            // thread, so the thread below can capture them.
                            boolean isAb = intent.getBooleanExtra("isAb", false);
                            boolean manualSearch = intent.getBooleanExtra("manualSearch", false);
                            new InterruptibleThread("Search", false) {
                                @Override
                                protected void onRun() {
                                    // lock and tracker come from InterruptibleThread; these logs
                                    // only report their state.
                                    Logger2.logDebug(getLabel(),
                                            "Lock count Search: " + lock.getHoldCount());
                                    Logger2.logDebug(getLabel(),
                                            "Lock held by Search: " + lock
                                                    .isHeldByCurrentThread());
                                    // The thread is in tracker while the request is sent and
                                    // removes itself afterwards, so tracker's count includes this
                                    // search only for that span.
                                    tracker.add(this);
                                    Logger2.logDebug(getLabel(),
                                            "Threads running while searching: " + tracker
                                                    .getThreadCount());

                                    // Both config values are set before startService, so they are
                                    // already in place when the service starts.
                                    app.getClientConfig().setServerSearch((Search) null);
                                    app.getClientConfig().setManualSearch(manualSearch);
                                    Intent req = new Intent(context,
                                            CalldoradoCommunicationService.class);
                                    // The search bundle is added first, so the phone, isAb and
                                    // manualSearch extras put after it replace any entries with
                                    // the same names.
                                    req.putExtras(loadBundle("search"));
                                    req.putExtra("phone", decodedPhone);
                                    req.putExtra("isAb", isAb);
                                    req.putExtra("manualSearch", manualSearch);
                                    // A failed start is only printed; the thread still removes
                                    // itself from tracker below.
                                    try {
                                        context.startService(req);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Logger2.logDebug(getLabel(),
                                            "Search request is send : phonenumber = " + decodedPhone
                                                    + " :  isAB = " + isAb + " nr.OfThreads: " + tracker
                                                    .size());

                                    tracker.remove(this);
                                    Logger2.logDebug(getLabel(),
                                            "Threads left in the pool: " + tracker.getThreadCount());

                                }

                                @Override
                                protected void onInterrupt() {
                                    // An interrupted thread also leaves tracker, so it is removed
                                    // whether the run completes or is cut short.
                                    super.interrupt();
                                    tracker.remove(this);
                                    Logger2.logDebug(getLabel(),
                                            "Threads left in the pool: " + tracker.getThreadCount());
                                }
                            }.start();

                        }
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (nextHandler != null) {
            nextHandler.handle(intent);
        }
    }
}
