// Stand-in for the framework class of this name: only the members the program calls.
// A folder of the repository as a metadata object.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class Tree extends CMetadata
{
	private Tree parentTree;

	Tree( String name, String repositoryID )
	{
		super( "Tree", name, repositoryID );
	}

	public Tree getParentTree() throws MdException, RemoteException
	{
		return parentTree;
	}

	public void setParentTree( Tree parentTree )
	{
		this.parentTree = parentTree;
	}
}
