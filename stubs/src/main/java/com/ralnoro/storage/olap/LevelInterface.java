// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface LevelInterface extends MetadataEntityInterface
{
	int getDepth() throws OLAPException;

	int getType() throws OLAPException;
}
