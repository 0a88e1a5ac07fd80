// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

public class RepositoryException extends Exception
{
	public RepositoryException(String message)
	{
		super(message);
	}
}
