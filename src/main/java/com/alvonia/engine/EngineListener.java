package com.alvonia.engine;

import com.alvonia.connection.TestHandler;
import com.alvonia.engine.state.EngineDetailedState;
import com.alvonia.engine.state.EngineState;

/**
 * Told by the speed test engine how a run goes.
 */
public interface EngineListener {

    void engineReportMessage(EngineError error, String message);

    void engineStateChanged(EngineState newState);

    void engineReportDetailedState(EngineDetailedState detailedState);

    void engineUpdateConfig(EngineConfig config);

    /**
     * @return whether the tests may run in the foreground
     */
    boolean runForegroundTests(TestHandler[] tests);
}
