// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata;

public class MetadataException extends com.ralnoro.services.ServiceException
{
	public MetadataException( String message )
	{
		super( message );
	}

	public MetadataException( Throwable cause, String message )
	{
		super( message != null ? message : String.valueOf( cause ) );
		initCause( cause );
	}
}
