// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface TupleInterface
{
	TupleElementInterface[] getElements( int start, int count ) throws OLAPException;

	TupleElementInterface getElement( int index ) throws OLAPException;

	AxisInterface getAxis() throws OLAPException;
}
