package com.pritavex.core.sdk.framework;

/**
 * Runnable that checks initialization and clears the database.
 */
final class StartupRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            // clearDb runs only if checkInitialized does not throw.
            AutomatedCollection.checkInitialized();
            AutomatedCollection.clearDb();
        } catch (TUException e) {
            e.printStackTrace();
        }
    }
}
