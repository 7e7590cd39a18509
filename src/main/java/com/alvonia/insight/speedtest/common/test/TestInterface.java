package com.alvonia.insight.speedtest.common.test;

/**
 * An engine test: its kind and the server it runs against. The engine that runs the tests is not
 * in the code.
 */
public interface TestInterface {

    TestServer getTestServer();

    TestEnum getTestType();
}
