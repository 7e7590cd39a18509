package com.alvonia.engine.state;

/**
 * Steps of the engine's exchange with its control server.
 */
public enum EngineDetailedState {
    CONTROL_CONNECTING,
    CONTROL_REQUEST
}
