/*
 * Turns SDK loading broadcasts into calls on a subclass. broadcastSDKLoadingState sends an intent
 * that carries only an action, and a receiver registered with INTENT_FILTER gets it in onReceive.
 * There, the started and finished actions go to the abstract hooks, while the error action is
 * matched but only logged.
 */
package com.calldorado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calldorado.android.Logger2;

public abstract class CalldoradoEventsListener extends BroadcastReceiver {


    private static final String TAG = CalldoradoEventsListener.class.getSimpleName();
    public static final String ACTION_SDK_LOADING_STARTED = "sdk_loading_started";
    public static final String ACTION_SDK_LOADING_FINISHED = "sdk_loading_finished";
    public static final String ACTION_SDK_LOADING_ERROR = "sdk_loading_error";

    /**
     * Built once when the class loads and holds all three actions, so a receiver registered with
     * it gets every case that onReceive switches on.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();

    private Context context;


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logDebug(TAG, "onReceive");
        this.context = context;

        // A string switch needs a non-null action, because a null action throws
        // NullPointerException here. Any other action falls through and does nothing.
        switch (intent.getAction()) {
            case ACTION_SDK_LOADING_STARTED:
                Logger2.logDebug(TAG, "Loading started...");
                onLoadingStarted();
                break;

            case ACTION_SDK_LOADING_FINISHED:
                Logger2.logDebug(TAG, "Loading finished...");
                onLoadingFinished();
                break;

            case ACTION_SDK_LOADING_ERROR:
                Logger2.logDebug(TAG, "Loading error...");
                break;
        }
    }

    public static void broadcastSDKLoadingState(Context context, String action) {
        // The intent names no component or package, so it reaches any receiver whose filter lists
        // the action.
        context.sendBroadcast(new Intent(action));
    }

    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SDK_LOADING_STARTED);
        intentFilter.addAction(ACTION_SDK_LOADING_FINISHED);
        intentFilter.addAction(ACTION_SDK_LOADING_ERROR);
        return intentFilter;
    }


    /**
     * Called when SDK has started loading. Override this method to add custom functionality every time SDK loading starts.
     */
    public abstract void onLoadingStarted();

    /**
     * Called when SDK has finished loading. Override this method to add custom functionality every time SDK loading finishes.
     */
    public abstract void onLoadingFinished();


}
