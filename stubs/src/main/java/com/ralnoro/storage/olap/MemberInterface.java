// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface MemberInterface extends MetadataEntityInterface
{
	int getType() throws OLAPException;
}
