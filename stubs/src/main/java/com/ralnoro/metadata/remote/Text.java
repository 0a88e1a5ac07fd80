// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

public class Text extends CMetadata
{
	protected Text( String type, String name, String repositoryID )
	{
		super( type, name, repositoryID );
	}
}
