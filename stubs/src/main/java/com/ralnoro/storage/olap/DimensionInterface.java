// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface DimensionInterface extends MetadataEntityInterface
{
	HierarchyInterface[] getHierarchies() throws OLAPException;

	int getType() throws OLAPException;
}
