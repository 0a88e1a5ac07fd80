// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

public class MdException extends Exception
{
	public MdException( String message )
	{
		super( message );
	}

	public MdException( Throwable cause )
	{
		super( cause );
	}
}
