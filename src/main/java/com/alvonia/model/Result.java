/*
 * A single numeric value with a text label, which defaults to empty.
 */
package com.alvonia.model;

public final class Result
{
	public double value;
	
	public String label = "";
}
