// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface MetadataInterface
{
	CubeInterface[] getCubes( Filter filter ) throws OLAPException;

	/** Members chosen by the filter (e.g. the children of its member), from start, count of them (-1: all). */
	MemberInterface[] getMembers( Filter filter, int start, int count ) throws OLAPException;
}
