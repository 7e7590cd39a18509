/*
 * Phases reported for a test, from connecting through registration and socket setup to finished.
 */
package com.alvonia.state;

public enum TestPhase
{
	CONNECT,
	REGISTER,
	SETUP_SOCKETS,
	RUNNING,
	FINISHED;
}
