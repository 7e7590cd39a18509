package com.pritavex.core.sdk.framework;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the SDK's short tasks, receivers and callbacks on one background thread, in order.
 */
class TaskExecutor {

    private static final String THREAD_NAME = "TNAT_SDK_TaskExecutor";

    private static Handler handler = null;

    private TaskExecutor() {
    }

    /**
     * The handler of the background thread; receivers registered with it run on that thread.
     */
    static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(THREAD_NAME);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    static void execute(Runnable task) {
        getHandler().post(task);
    }

    static void postDelayed(Runnable task, long delayMs) {
        getHandler().postDelayed(task, delayMs);
    }
}
