/*
 * Holds one test, decides which connections it accepts, reports readiness and completion, resets,
 * and supplies a listener.
 */
package com.alvonia.connection;

import com.alvonia.speedtest.Connection;
import com.alvonia.insight.speedtest.common.test.TestInterface;

public interface TestHandler
{
	public void setTest(TestInterface test);
	
	public boolean accepts(Connection conn);
	
	public boolean isReady();
	
	public boolean isFinished();
	
	public TestInterface getTest();
	
	public void reset();
	
	public TestListener getListener();
}
