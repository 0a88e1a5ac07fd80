// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.Transformation;

public class TransformationImpl extends Transformation
{
	public TransformationImpl( String name, String repositoryID )
	{
		super( name, repositoryID );
	}
}
