package com.alvonia.insight.enums;

/**
 * State of the SIM card.
 */
public enum SimStates {
    Unknown,
    Absent,
    Locked,
    Ready
}
