package com.alvonia.insight.enums;

/**
 * Kind of connection the device's data goes over.
 */
public enum ConnectionTypes {
    Unknown,
    Mobile,
    WiFi
}
