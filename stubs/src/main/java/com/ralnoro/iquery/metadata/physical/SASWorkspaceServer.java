// Stand-in for the framework class of this name: only the members the program calls.
// (Named by the program when it looks for a workspace server; there is none here.)
package com.ralnoro.iquery.metadata.physical;

public class SASWorkspaceServer extends SoftwareServer
{
	public SASWorkspaceServer( String label )
	{
		super( label );
	}
}
