package com.alvonia.insight.enums;

/**
 * Radio generation of a mobile network type.
 */
public enum NetworkGenerations {
    Unknown,
    Gen2,
    Gen3,
    Gen4
}
