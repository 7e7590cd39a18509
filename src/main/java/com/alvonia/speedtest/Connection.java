package com.alvonia.speedtest;

/**
 * A connection the engine offers to a TestHandler. The engine is not in the code.
 */
public class Connection {
}
