// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.intelligentquery;

public class IntelligentQueryException extends Exception
{
	public IntelligentQueryException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
