package com.alvonia.insight.enums;

/**
 * Kinds of stored result records: latency, bandwidth, UDP throughput and app traffic points.
 */
public enum FileTypes {
    LTR,
    BWR,
    UTR,
    MPA
}
