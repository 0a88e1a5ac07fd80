// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SASIOMDefs;

public class GenericError extends Exception
{
	public GenericError( String message )
	{
		super( message );
	}
}
