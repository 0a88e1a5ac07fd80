// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface AxisInterface
{
	int getAxisNumber() throws OLAPException;

	int getTupleCount() throws OLAPException;

	TupleInterface[] getTuples( int start, int count ) throws OLAPException;

	String[] getUniqueLevelNames() throws OLAPException;
}
