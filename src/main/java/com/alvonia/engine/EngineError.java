package com.alvonia.engine;

/**
 * Errors the engine and its tests report; the names match SpeedtestEngineError's.
 */
public enum EngineError {
    OK,
    ERROR
}
