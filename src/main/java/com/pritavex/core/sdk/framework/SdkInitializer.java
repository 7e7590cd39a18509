package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * Brings up the parts collection runs on (the application context, the task thread and the
 * network queue) once, and releases them with the database when the SDK is uninitialized.
 */
final class SdkInitializer {

    private static volatile boolean initialized = false;

    private SdkInitializer() {
    }

    static boolean isInitialized() {
        return initialized;
    }

    static synchronized void initialize(Context context) {
        if (SdkState.getContext() == null && context != null) {
            SdkState.setApplicationContext(context.getApplicationContext());
        }
        TaskExecutor.getHandler();
        NetworkQueueController.startQueue();
        initialized = true;
    }

    static synchronized void release() {
        NetworkQueueController.stopQueue();
        SdkState.setDatabase(null);
        SdkState.setDatabaseHelper(null);
        DatabaseHelper.closeInstance();
        initialized = false;
    }
}
