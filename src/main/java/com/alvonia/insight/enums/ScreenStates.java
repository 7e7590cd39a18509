package com.alvonia.insight.enums;

/**
 * Whether the screen was on.
 */
public enum ScreenStates {
    Unknown,
    On,
    Off
}
