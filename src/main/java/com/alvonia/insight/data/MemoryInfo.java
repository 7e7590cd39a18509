package com.alvonia.insight.data;

/**
 * Available and total memory of the device in bytes.
 */
public class MemoryInfo {

    public long AvailableMemory;
    public long TotalMemory;
}
