// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.logging;

public interface LoggerInterface
{
	void debug( String message, String context );

	void info( String message, String context );

	void error( String message, String context, Throwable throwable );

	boolean isDebugEnabled( String context );

	boolean isInfoEnabled( String context );
}
