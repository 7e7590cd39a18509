package com.alvonia.engine;

/**
 * The speed test engine. It is not in the code; SpeedtestController only aborts it.
 */
public interface SpeedtestEngine {

    void abort() throws Exception;
}
