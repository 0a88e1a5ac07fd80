// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface MetadataEntityInterface
{
	String getName() throws OLAPException;

	String getLabel() throws OLAPException;

	String getUniqueName() throws OLAPException;
}
