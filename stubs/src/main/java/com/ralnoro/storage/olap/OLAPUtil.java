// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public class OLAPUtil
{
	/** Cell ordinal of tuple coordinates (axis 0 first): axis 0 varies fastest. */
	public static long calculateCellOrdinal( ResultSetMetadataInterface metadata, int[] coordinates ) throws OLAPException
	{
		AxisInterface[] axes = metadata.getAxes( 0, -1 );
		long ordinal = 0;
		long stride = 1;
		for ( int i = 0; i < coordinates.length && i < axes.length; i++ )
		{
			ordinal += coordinates[ i ] * stride;
			stride *= Math.max( 1, axes[ i ].getTupleCount() );
		}
		return ordinal;
	}
}
