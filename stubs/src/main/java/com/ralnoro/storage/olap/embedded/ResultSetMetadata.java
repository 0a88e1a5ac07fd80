// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap.embedded;

import java.util.Arrays;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

public class ResultSetMetadata implements ResultSetMetadataInterface
{
	private final AxisInterface[] axes;

	public ResultSetMetadata( AxisInterface[] axes )
	{
		this.axes = axes;
	}

	public AxisInterface[] getAxes( int start, int count )
	{
		int end = count < 0 ? axes.length : Math.min( axes.length, start + count );
		return Arrays.copyOfRange( axes, Math.min( start, end ), end );
	}
}
