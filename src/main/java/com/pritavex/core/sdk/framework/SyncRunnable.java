package com.pritavex.core.sdk.framework;

/**
 * Runnable that starts a sync of the automated collection.
 */
final class SyncRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            // A TUException is printed and swallowed, but any other exception leaves run.
            AutomatedCollection.stopSdk(true, false);
        } catch (TUException e) {
            e.printStackTrace();
        }
    }
}
