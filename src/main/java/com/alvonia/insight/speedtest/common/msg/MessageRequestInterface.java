package com.alvonia.insight.speedtest.common.msg;

/**
 * A message sent to a speed test server.
 */
public interface MessageRequestInterface {
}
