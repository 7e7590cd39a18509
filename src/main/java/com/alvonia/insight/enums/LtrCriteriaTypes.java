package com.alvonia.insight.enums;

/**
 * How the latency test orders its configured servers (see SpeedtestController.selectCriteria).
 */
public enum LtrCriteriaTypes {
    CTItem,
    Random,
    FullSuccessful,
    TotalTests,
    NoChange
}
