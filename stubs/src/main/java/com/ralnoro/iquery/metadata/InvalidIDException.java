// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata;

public class InvalidIDException extends MetadataException
{
	public InvalidIDException( String message )
	{
		super( message );
	}
}
