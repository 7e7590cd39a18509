package com.alvonia.insight.speedtest.common;

/**
 * Sleeps without throwing.
 */
public class Sleeper {

    /**
     * @return true after a full sleep, false when the thread was interrupted
     */
    public static boolean sleep(int ms) {
        try {
            Thread.sleep(ms);
            return true;

        } catch (InterruptedException e) {
            return false;
        }
    }
}
