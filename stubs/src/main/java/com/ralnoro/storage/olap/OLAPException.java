// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public class OLAPException extends Exception
{
	public OLAPException( String message )
	{
		super( message );
	}
}
