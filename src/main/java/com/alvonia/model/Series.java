/*
 * An indexed list of Result samples that starts empty when constructed.
 */
package com.alvonia.model;

import java.util.ArrayList;

public final class Series
{
	public ArrayList<Result> samples;
	
	public int index;
	
	public Series(int index)
	{
		this.index = index;
		
		samples = new ArrayList<Result>();
	}
}
