package com.calldorado.android;

public interface StateCallback 
{
	/*
	 * Called with the new state.
	 */
	public void onStateChanged(boolean fullyFunctional);
}
