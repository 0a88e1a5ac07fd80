// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap.embedded;

import java.util.Arrays;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.TupleInterface;

public class Axis implements AxisInterface
{
	private final int axisNumber;
	private String[] uniqueLevelNames = new String[ 0 ];
	private final TupleInterface[] tuples;

	/**
	 * In this stub, axisHeaders is ignored and setAxisHeaders keeps nothing. Each Tuple passed in
	 * is pointed back at this axis.
	 */
	public Axis( int axisNumber, String[] axisHeaders, TupleInterface[] tuples )
	{
		this.axisNumber = axisNumber;
		this.tuples = tuples;
		for ( TupleInterface tuple : tuples ) if ( tuple instanceof Tuple ) ( (Tuple) tuple ).setAxis( this );
	}

	public int getAxisNumber() { return axisNumber; }

	public int getTupleCount() { return tuples.length; }

	public TupleInterface[] getTuples( int start, int count )
	{
		int end = count < 0 ? tuples.length : Math.min( tuples.length, start + count );
		return Arrays.copyOfRange( tuples, Math.min( start, end ), end );
	}

	public void setAxisHeaders( String[] axisHeaders ) { }

	public String[] getUniqueLevelNames() { return uniqueLevelNames; }

	public void setUniqueLevelNames( String[] uniqueLevelNames ) { this.uniqueLevelNames = uniqueLevelNames; }
}
