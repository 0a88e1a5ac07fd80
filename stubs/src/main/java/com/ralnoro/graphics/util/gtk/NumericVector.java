// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk;

import java.util.ArrayList;

public class NumericVector extends Port
{
	private final ArrayList values = new ArrayList();

	public NumericVector()
	{
		setValue(values);
	}

	public void addValue(double value)
	{
		values.add(new Double(value));
	}
}
