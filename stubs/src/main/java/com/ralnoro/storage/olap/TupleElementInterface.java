// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface TupleElementInterface
{
	String getName() throws OLAPException;

	String getLabel() throws OLAPException;

	String getUniqueLevelName() throws OLAPException;

	TupleInterface getTuple() throws OLAPException;

	int getTupleElementIndex() throws OLAPException;

	boolean isContextual() throws OLAPException;

	int getChildCount() throws OLAPException;
}
