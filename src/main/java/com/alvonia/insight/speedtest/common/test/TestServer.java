package com.alvonia.insight.speedtest.common.test;

/**
 * A test server by its addresses (names or IPs).
 */
public class TestServer {

    public String[] ips = new String[0];
}
