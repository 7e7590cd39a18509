package com.alvonia.insight.speedtest.common.test;

/**
 * A TCP ping test.
 */
public abstract class TestTCPPing implements TestInterface {
}
