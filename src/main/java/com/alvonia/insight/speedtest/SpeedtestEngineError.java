package com.alvonia.insight.speedtest;

/**
 * Why a test failed, as told to ISpeedtestListener; the names match EngineError's.
 */
public enum SpeedtestEngineError {
    OK,
    ERROR
}
