package com.alvonia.insight.speedtest.common;

/**
 * A speed test message that could not be read.
 */
public class SpeedtestException extends Exception {

    public SpeedtestException(String message) {
        super(message);
    }
}
