// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata;

public class MetadataNotChangeableException extends MetadataException
{
	public MetadataNotChangeableException( String message )
	{
		super( message );
	}
}
