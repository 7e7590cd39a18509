package com.alvonia.insight.speedtest;

/**
 * Stages of a test as told to ISpeedtestListener.
 */
public enum SpeedtestEngineStatus {
    INIT,
    CONNECT_CONTROL,
    REQUEST,
    CONNECT,
    REGISTER,
    RUN,
    PING,
    END,
    ERROR,
    ABORTED
}
