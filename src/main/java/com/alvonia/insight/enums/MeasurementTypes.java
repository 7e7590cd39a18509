package com.alvonia.insight.enums;

/**
 * How a latency value was measured: IPING is the system ping (ICMP).
 */
public enum MeasurementTypes {
    IPING
}
