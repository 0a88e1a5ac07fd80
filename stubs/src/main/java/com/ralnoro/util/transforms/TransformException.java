// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util.transforms;

public class TransformException extends Exception
{
	public TransformException( String message )
	{
		super( message );
	}
}
