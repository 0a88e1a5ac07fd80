// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata;

public class MdException extends Exception
{
	public MdException( String message )
	{
		super( message );
	}
}
