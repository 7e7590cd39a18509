package com.alvonia.insight.enums;

/**
 * IP version a test ran over; Unknown when the name lookup failed.
 */
public enum IpVersions {
    Unknown,
    IPv4,
    IPv6
}
