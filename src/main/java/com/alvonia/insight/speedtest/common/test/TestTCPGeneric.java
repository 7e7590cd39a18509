package com.alvonia.insight.speedtest.common.test;

/**
 * A TCP download or upload test.
 */
public abstract class TestTCPGeneric implements TestInterface {
}
