// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.entities;

public class AttributeSetException extends Exception
{
	public AttributeSetException( String message )
	{
		super( message );
	}
}
