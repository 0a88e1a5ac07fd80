// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

public class UncheckedException extends RuntimeException
{
	public UncheckedException( Throwable cause, String message )
	{
		super( message, cause );
	}
}
