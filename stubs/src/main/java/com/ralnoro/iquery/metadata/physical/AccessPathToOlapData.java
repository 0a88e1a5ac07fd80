// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.physical;

public class AccessPathToOlapData
{
	private final OlapServer server;
	private final OlapSchema schema;

	public AccessPathToOlapData( OlapServer server, OlapSchema schema )
	{
		this.server = server;
		this.schema = schema;
	}

	public OlapServer getOlapServer()
	{
		return server;
	}

	public OlapSchema getOlapSchema()
	{
		return schema;
	}
}
