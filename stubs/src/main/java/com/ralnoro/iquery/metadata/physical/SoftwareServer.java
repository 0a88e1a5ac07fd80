// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.metadata.remote.LogicalServer;

public class SoftwareServer
{
	private final String label;

	public SoftwareServer( String label )
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public LogicalServer getLogicalServerInterface()
	{
		return new LogicalServer( label, "A5RALNOR" );
	}

	public String toString()
	{
		return label;
	}
}
