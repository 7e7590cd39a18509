package com.alvonia.insight.enums;

/**
 * A yes or no value that may also be unknown.
 */
public enum ThreeState {
    Unknown,
    Enabled,
    Disabled
}
