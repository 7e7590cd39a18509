package com.alvonia.insight.results.speedtest;

/**
 * Results of a traceroute
 *
 */
public class TraceRouteResult implements Cloneable {
	
	/** Ordered array of elements on a route */
	public RouteElement[] Route = new RouteElement[0];
	
	/**
	 * Clones the object and its members
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TraceRouteResult returnValue = (TraceRouteResult)super.clone();
		
		// A fresh array keeps the copy's route separate from the original's.
		returnValue.Route = new RouteElement[Route.length];
		
		for (int index = 0; index < Route.length; index++) {
			// This protected call works only because both classes share a package. A null element
			// throws NullPointerException.
			returnValue.Route[index] = (RouteElement)Route[index].clone();
		}
		
		return returnValue;
	}
}
