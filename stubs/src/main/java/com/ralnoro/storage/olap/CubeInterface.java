// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface CubeInterface extends MetadataEntityInterface
{
	DimensionInterface[] getDimensions() throws OLAPException;
}
