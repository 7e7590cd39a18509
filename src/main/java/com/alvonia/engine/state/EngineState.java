package com.alvonia.engine.state;

/**
 * Final states of an engine run.
 */
public enum EngineState {
    END,
    ERROR,
    ABORTED
}
