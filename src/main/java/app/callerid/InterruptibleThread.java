package app.callerid;

/**
 * A named worker thread of the action-receiver chain. It runs onRun once; one made to wait for
 * the server's reply first waits until the communication service has ended (replyArrived) or its
 * 30 seconds of retries are over. When it is interrupted while waiting, onInterrupt runs instead.
 */
public abstract class InterruptibleThread extends Thread {

    private static final Object replyMonitor = new Object();
    private static final long REPLY_TIMEOUT_MILLIS = 30000L;
    private static long repliesArrived;

    private final String label;
    private final boolean waitForReply;
    /**
     * The replies counted when the thread was made: one that arrives before it starts waiting
     * still ends the wait.
     */
    private final long repliesBefore;

    public InterruptibleThread(String label, boolean waitForReply) {
        super(label);
        this.label = label;
        this.waitForReply = waitForReply;
        synchronized (replyMonitor) {
            this.repliesBefore = repliesArrived;
        }
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Wakes the threads waiting for the server's reply.
     */
    public static void replyArrived() {
        synchronized (replyMonitor) {
            repliesArrived++;
            replyMonitor.notifyAll();
        }
    }

    @Override
    public final void run() {
        if (waitForReply) {
            try {
                long end = System.currentTimeMillis() + REPLY_TIMEOUT_MILLIS;
                synchronized (replyMonitor) {
                    long left;
                    while (repliesArrived == repliesBefore && (left = end - System.currentTimeMillis()) > 0) {
                        replyMonitor.wait(left);
                    }
                }
            } catch (InterruptedException e) {
                onInterrupt();
                return;
            }
        }
        onRun();
    }

    protected abstract void onRun();

    protected void onInterrupt() {
    }
}
