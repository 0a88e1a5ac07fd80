// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services;

public class ServiceException extends Exception
{
	public ServiceException( String message )
	{
		super( message );
	}
}
