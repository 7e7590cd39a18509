package com.alvonia.insight.speedtest.common.test;

/**
 * A TCP test that moves a fixed number of bytes.
 */
public abstract class TestTCPGenericFixedSize extends TestTCPGeneric {

    public long payloadsize;
}
