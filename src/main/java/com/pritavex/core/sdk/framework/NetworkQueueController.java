package com.pritavex.core.sdk.framework;

import java.util.LinkedList;

/**
 * <p><strong>Summary:</strong>
 *     This class is used to manage a static Queue of network tasks.
 *     <br/><br/>
 *     An example of how and when to use this Queue:
 *     <br/>
 * <code><pre>
 * //create a Runnable that can be added to the Queue
 * Runnable RunNowObject1 = new Runnable() {
 *
 *     {@literal @}Override
 *     public void run() {
 *         //DO SOME WORK
 *     }
 * };
 *
 * //Add the Runnable to the NetworkQueue
 * NetworkQueueController.submit(RunNowObject1, NETWORK_OBJECT_TO_RUN_TAG);
 * </code></pre>
 */
class NetworkQueueController {
    private static final String TAG = "TUNetworkQueue_Controller";

    protected static final String SERVER_RESPONSE_TEST_TAG = "SERVER_RESPONSE_TEST";
    protected static final String THROUGHPUT_TEST_TAG = "THROUGHPUT_TEST";
    protected static final String EXPORT_DATABASE_DATA_TAG = "EXPORT_DATABASE_DATA";
    protected static final String ARCHIVE_DATABASE_DATA_TAG = "ARCHIVE_DATABASE_DATA";
    protected static final String EXPORT_LOGS_SDK_TAG = "EXPORT_LOGS_SDK";
    protected static final String EXPORT_LOGS_APP_TAG = "EXPORT_LOGS_APP";
    protected static final String CONNECTION_REPORTING_WIFI_TAG = "CONNECTION_REPORTING_WIFI";
    protected static final String CONNECTION_REPORTING_MOBILE_TAG = "CONNECTION_REPORTING_MOBILE";
    protected static final String DOWNLOAD_NEW_DSC_TAG = "DOWNLOAD_NEW_DSC";

    /*
     *  ===============================================================================
     *  ====================    DETECT WORKER THREADS STUCK    =========================
     *  ===============================================================================
     */

    /**
     * Controls number of failures to tolerate before concluding that our worker thread is stuck
     */
    private static int MAX_FAILURES_BEFORE_RESET = 5;
    /**
     * Counts consecutive rejected submit calls across all tags; any accepted submit sets it back
     * to 0.
     */
    private static int failureCount = 0;

    /**
     * <p><b>Summary:</b>
     *     Submit the runnable to the queue, if we can add it.</p>
     *
     * @param tag    Used to define the instance of the Runnable that is being used
     */
    protected static void submit(Runnable networkObject, String tag) {
        // All queue checks and changes lock the LinkedList returned by getQueue(). It must be the
        // same object every time for these blocks to exclude one another.
        synchronized (getQueue()) {

            //Enqueue only if a task with this tag is neither running nor queued.
            if (canEnqueue(tag)) {
                NetworkQueueWorker.enqueue(networkObject, tag);
            }
        }
    }

    /**
     * <p><b>Description:</b>
     * Adds given Runnable to the NetworkQueue unless a task with given tag is currently
     * running. Queued tasks with the same tag are removed first.</p>
     *
     * @param operation - Runnable that can be enqueued
     * @param tag - tag that should identify this operation
     * @return true if operation was queued and false otherwise
     */
    protected static boolean submitIfAbsent(Runnable operation, String tag) {
        // Unlike submit, this replaces a queued task with the same tag instead of keeping the old
        // one, and it leaves failureCount untouched.
        synchronized (getQueue()) {
            if (isCurrentlyRunning(tag)) {
                return false;
            }
            removeFromQueue(tag);
            NetworkQueueWorker.enqueueOperation(operation, tag);
            return true;
        }
    }

    /**
     * <p><b>Description:</b>
     * Checks if the export task is currently running or is queued.</p>
     *
     * @return true if the export task is currently running or queued
     */
    protected static boolean hasPendingExport() {
        synchronized (getQueue()) {
            boolean running = isCurrentlyRunning(EXPORT_DATABASE_DATA_TAG);
            boolean queued = isQueued(EXPORT_DATABASE_DATA_TAG);
            return running || queued;
        }
    }

    /**
     * <p><b>Summary:</b>
     *     Can we enqueue the given object (That is, can we create a new task and add it
     *     to the Queue)</p>
     *
     * @param tag              Used to define the instance of the Runnable that is being used
     * @return boolean true if it can be enqueued
     */
    private static boolean canEnqueue(String tag) {
        // if we have been unable to add to the queue for too long, something is wrong
        // and we reset the worker state
        if (failureCount >= MAX_FAILURES_BEFORE_RESET) {
            // After five rejections in a row, the tracked tag and the queue are cleared. The sixth
            // submission then passes both checks below and is accepted.
            NetworkQueueWorker.setCurrentTag(null);

            //Clear out queue
            clearAll();
        }
        // A rejection by either check counts toward the reset threshold.
        if (isCurrentlyRunning(tag)) {
            failureCount++;
            return false;
        }
        if (isQueued(tag)) {
            failureCount++;
            return false;
        }
        failureCount = 0;
        return true;
    }

    /**
     * <p><strong>Description:</strong>
     * Is the given tag current running task.</p>
     *
     * @param tag tag to check
     * @return true if tag is the tag of currently running task
     */
    private static boolean isCurrentlyRunning(String tag) {
        String currentTag = NetworkQueueWorker.getCurrentTag();
        // tag must be non-null; a null tag throws NullPointerException here.
        return currentTag != null && tag.equals(currentTag);
    }

    /**
     * <p><strong>Description:</strong>
     * Checks if the queue has an instance with given tag.</p>
     *
     * @param tag tag to check
     * @return true if queue has an instance with given tag
     */
    private static boolean isQueued(String tag) {
        boolean present = false;
        LinkedList<NamedRunnable> queue = getQueue();
        // Scans the whole queue without locking, so callers must hold the queue lock, as every
        // caller shown does.
        for (int i = 0; i < queue.size(); ++i) {
            if (tag.equals(queue.get(i).getName())) {
                present = true;
            }
        }
        return present;
    }

    /**
     * <p><strong>Description:</strong>
     * Gets the currently running task.</p>
     *
     * @return currently running task, may return null.
     */
    static NamedRunnable getCurrentTask() {
        return NetworkQueueWorker.getCurrentTask();
    }

    /**
     * <p><b>Summary:</b>
     *     Get the capacity of the queue</p>
     *
     * @return capacity of the queue
     */
     static int getQueueCapacity() {
        return NetworkQueueWorker.getCapacity();
    }

    /**
     * <p><b>Summary:</b>
     *     Clear all pending network requests</p>
     *
     */
    public static void clearAll() {
        synchronized (getQueue()) {
            // Java monitors are reentrant, so calling this from canEnqueue while submit holds the
            // lock does not block.
            NetworkQueueWorker.clearAll();
        }
    }

    /**
     * <p><strong>Description:</strong>
     * Remove all instances of given task from the queue.</p>
     *
     * @param tag tag of tasks to remove
     */
    protected static void removeFromQueue(String tag) {
        synchronized (getQueue()) {
            try {
                // Bounded by the current queue size. Null entries are removed along with entries whose
                // tag matches.
                for (int i = 0; i < getQueue().size(); i++) {
                    if (getQueue().size() == 0) {
                        return;
                    }
                    NamedRunnable task = getQueue().get(i);
                    if (task == null || tag.equals(task.getName())) {
                        getQueue().remove(i);
                        i--;
                    }
                }
                // Clearing the tracked tag lets later submissions with this tag pass the running
                // check.
                if (isCurrentlyRunning(tag)) {
                    NetworkQueueWorker.setCurrentTag(null);
                }
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.highCode, TAG,
                        "Error while removing Object from Q: " +
                                "size:" + getQueue().size() +
                                " tag:" + tag, e);
            }
        }
    }

    /**
     * <p><b>Summary:</b>
     *     Returns the Queue for our Handler.</p>
     *
     * @return Handler Queue
     */
     static LinkedList<NamedRunnable> getQueue() {
        return NetworkQueueWorker.getQueue();
    }

    /**
     * <p><b>Summary:</b>
     *     Start submitting new work from the queue.</p>
     *
     */
    protected static void startQueue() {
        NetworkQueueWorker.start();
    }

    /**
     * <p><b>Summary:</b>Stop submitting work from the queue.</p>
     *
     */
    protected static void stopQueue() {
        NetworkQueueWorker.stop();
    }

}
