// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface HierarchyInterface extends MetadataEntityInterface
{
	LevelInterface[] getLevels() throws OLAPException;

	DimensionInterface getDimension() throws OLAPException;
}
