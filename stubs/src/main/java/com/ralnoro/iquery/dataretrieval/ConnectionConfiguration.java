// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataretrieval;

public class ConnectionConfiguration
{
	private int connectionLifetime;

	public void setConnectionLifetime( int connectionLifetime )
	{
		this.connectionLifetime = connectionLifetime;
	}
}
