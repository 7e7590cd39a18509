package com.alvonia.engine;

/**
 * Configuration the engine reports through EngineListener.engineUpdateConfig. The engine is not
 * in the code.
 */
public class EngineConfig {
}
