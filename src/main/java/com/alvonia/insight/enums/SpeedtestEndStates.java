package com.alvonia.insight.enums;

/**
 * Last stage a test reached before it ended.
 */
public enum SpeedtestEndStates {
    ConnectingToControlServer,
    ConnectedToControlServer,
    ConnectingToTestServer,
    ConnectedToTestServer,
    TestStart,
    TestEnd,
    Finish
}
