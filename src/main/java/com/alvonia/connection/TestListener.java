/*
 * Callback that receives a test's phase changes, and its engine errors together with a details
 * string.
 */
package com.alvonia.connection;

import com.alvonia.engine.EngineError;
import com.alvonia.insight.speedtest.common.test.TestInterface;
import com.alvonia.state.TestPhase;

public interface TestListener
{
	public void testReportState(TestInterface element, TestPhase state);
	
	public void testReportError(TestInterface element, EngineError error, String details);
}
