// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.physical;

public class OlapServer extends SoftwareServer
{
	public OlapServer( String label )
	{
		super( label );
	}
}
