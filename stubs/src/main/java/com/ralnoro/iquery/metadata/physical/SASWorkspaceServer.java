// Stand-in for the framework class of this name: only the members the program calls.
// (The workspace server the program looks up for printing; MetadataService offers one.)
package com.ralnoro.iquery.metadata.physical;

public class SASWorkspaceServer extends SoftwareServer
{
	public SASWorkspaceServer( String label )
	{
		super( label );
	}
}
