// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

/** The axes of a result; getAxes(start, count) with count -1 for all from start. */
public interface ResultSetMetadataInterface
{
	AxisInterface[] getAxes( int start, int count ) throws OLAPException;
}
