package com.alvonia.insight.speedtest.common.test.udp;

import com.alvonia.insight.speedtest.common.test.TestInterface;

/**
 * A UDP test; pkgDown and pkgUp are set for the directions it runs, null otherwise.
 */
public abstract class TestUDPFixedGeneric implements TestInterface {

    public Object pkgDown;
    public Object pkgUp;
}
