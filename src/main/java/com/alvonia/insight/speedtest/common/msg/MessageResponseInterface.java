package com.alvonia.insight.speedtest.common.msg;

/**
 * A message a speed test server answered with.
 */
public interface MessageResponseInterface {
}
