package com.pritavex.core.sdk.framework;

import java.util.LinkedList;

/**
 * Runs the queued network tasks (tests, exports, uploads, downloads) one at a time, in order, on
 * one worker thread. Stopping pauses the queue; queued tasks wait until it is started again.
 */
final class NetworkQueueWorker {

    private static final String TAG = "TUNetworkQueue_Worker";
    private static final int CAPACITY = 20;

    private static final LinkedList<NamedRunnable> queue = new LinkedList<NamedRunnable>();
    private static volatile NamedRunnable currentTask = null;
    private static volatile String currentTag = null;
    private static volatile boolean running = false;
    private static Thread worker = null;

    private NetworkQueueWorker() {
    }

    static LinkedList<NamedRunnable> getQueue() {
        return queue;
    }

    static int getCapacity() {
        return CAPACITY;
    }

    static NamedRunnable getCurrentTask() {
        return currentTask;
    }

    static String getCurrentTag() {
        return currentTag;
    }

    static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    /**
     * Queues the task unless the queue is full.
     */
    static void enqueue(Runnable task, String tag) {
        synchronized (queue) {
            if (queue.size() < CAPACITY) {
                queue.addLast(new NamedRunnable(task, tag));
                queue.notifyAll();
            }
        }
    }

    /**
     * Queues the task ahead of the others.
     */
    static void enqueueOperation(Runnable task, String tag) {
        synchronized (queue) {
            queue.addFirst(new NamedRunnable(task, tag));
            queue.notifyAll();
        }
    }

    static void clearAll() {
        synchronized (queue) {
            queue.clear();
        }
    }

    static void start() {
        synchronized (queue) {
            running = true;
            if (worker == null || !worker.isAlive()) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        work();
                    }
                }, TAG);
                worker.setDaemon(true);
                worker.start();
            }
            queue.notifyAll();
        }
    }

    static void stop() {
        synchronized (queue) {
            running = false;
        }
    }

    private static void work() {
        while (true) {
            NamedRunnable next;
            synchronized (queue) {
                while (!running || queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                next = queue.removeFirst();
                currentTask = next;
                currentTag = next.getName();
            }
            try {
                next.getRunnable().run();
            } catch (Exception e) {
                Logger2.log(LogLevel.WARNING.lowCode, TAG, "Queued task " + next.getName() + " failed", e);
            } finally {
                synchronized (queue) {
                    currentTask = null;
                    currentTag = null;
                }
            }
        }
    }
}
