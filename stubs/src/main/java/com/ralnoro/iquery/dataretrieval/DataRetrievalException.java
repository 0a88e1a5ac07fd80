// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataretrieval;

public class DataRetrievalException extends Exception
{
	public DataRetrievalException( String message )
	{
		super( message );
	}
}
