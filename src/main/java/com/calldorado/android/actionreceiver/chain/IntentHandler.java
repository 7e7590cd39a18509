package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.SdkInitHelper;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One link of the ActionReceiver's chain of responsibility. Each link handles the actions it
 * knows and hands every other intent to nextHandler.
 */
public abstract class IntentHandler {

    /**
     * Guards the server search that the search threads and the reply handlers share; one lock for
     * every link and every broadcast.
     */
    protected static final ReentrantLock lock = new ReentrantLock();

    /**
     * The worker threads the links start, kept across broadcasts so that a new call can drop
     * those still waiting from the last one.
     */
    protected static final ThreadList tracker = new ThreadList();

    /**
     * True while a search for the current call is on its way to the server.
     */
    protected static boolean running = false;

    protected final Context context;
    protected final CalldoradoApplication app;

    /**
     * Whether the SDK is active for this user (the opt-in accepted) when the link was made; the
     * links that act for the user handle their intents only then.
     */
    protected final boolean isFreshStart;

    protected Intent intent;
    protected IntentHandler nextHandler;

    public IntentHandler(Context context) {
        this.context = context;
        this.app = CalldoradoApplication.getInstance(context);
        this.isFreshStart = app.getClientConfig().isOptInAccepted();
    }

    public final void setNext(IntentHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public abstract void handle(Intent intent);

    /**
     * The request extras for the communication service, for the given command.
     */
    protected final Bundle loadBundle(String command) {
        return SdkInitHelper.createRequestBundle(context, command);
    }

    /**
     * Sends a config request to the server.
     */
    protected final void sendMessage(String from) {
        SdkInitHelper.startCommunicationService(context, from);
    }

    /**
     * The end of the start: sends the first config request unless the server's handshake is done.
     */
    protected final void logIntent() {
        SdkInitHelper.handleBroadcast(context, intent, isFreshStart);
    }

    /**
     * The end of an upgrade: sends the config request that carries the current settings.
     */
    protected final void clearState() {
        SdkInitHelper.upgradeSdk(context);
    }

    /**
     * The threads that tracker holds.
     */
    public static final class ThreadList extends ArrayList<Thread> {

        public final int getThreadCount() {
            return size();
        }

        public final String describeThreads() {
            StringBuilder names = new StringBuilder("[");
            for (Thread thread : this) {
                if (names.length() > 1) {
                    names.append(", ");
                }
                names.append(thread.getName());
            }
            return names.append("]").toString();
        }
    }
}
