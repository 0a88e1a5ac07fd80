// Stand-in for the framework class of this name: only the members the program calls.
// (Prints to System.err.)
package com.ralnoro.services.logging;

public class Logger implements LoggerInterface
{
	public void debug( String message, String context )
	{
	}

	public void info( String message, String context )
	{
		System.err.println( "INFO [" + context + "] " + message );
	}

	public void error( String message, String context, Throwable throwable )
	{
		System.err.println( "ERROR [" + context + "] " + message );
		if ( throwable != null ) throwable.printStackTrace();
	}

	public boolean isDebugEnabled( String context )
	{
		return false;
	}

	public boolean isInfoEnabled( String context )
	{
		return true;
	}
}
