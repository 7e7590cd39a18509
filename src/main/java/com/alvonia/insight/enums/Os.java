package com.alvonia.insight.enums;

/**
 * Operating system of the device.
 */
public enum Os {
    Android
}
