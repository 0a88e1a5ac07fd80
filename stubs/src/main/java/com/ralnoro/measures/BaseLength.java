// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.measures;

public class BaseLength
{
	private final double value;
	private final String unit;

	public BaseLength( double value, String unit )
	{
		this.value = value;
		this.unit = unit;
	}

	/** The length in the given unit (cm, mm, in, pt, picas, px at 96 per inch). */
	public double getMagnitude( String targetUnit )
	{
		return value * points( unit ) / points( targetUnit );
	}

	private static double points( String unit )
	{
		if ( "in".equals( unit ) ) return 72;
		if ( "cm".equals( unit ) ) return 72 / 2.54;
		if ( "mm".equals( unit ) ) return 72 / 25.4;
		if ( "pt".equals( unit ) ) return 1;
		if ( "picas".equals( unit ) || "pc".equals( unit ) ) return 12;
		return 0.75;
	}

	public String toString()
	{
		return value + unit;
	}
}
