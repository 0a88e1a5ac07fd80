// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.measures;

public class Length extends BaseLength
{
	public Length( double value, String unit )
	{
		super( value, unit );
	}
}
