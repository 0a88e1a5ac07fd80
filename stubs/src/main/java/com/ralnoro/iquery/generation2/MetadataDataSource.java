// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.generation2;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.metadata.remote.LogicalServer;

/** The server a data selection's data comes from: the data folder's library of its table. */
public class MetadataDataSource
{
	private LogicalServer logicalServer;

	public void initializeDataForModel( DataSelection selection )
	{
		logicalServer = new LogicalServer( "DataFolder", "A0000001" );
	}

	public LogicalServer getLogicalServer()
	{
		return logicalServer;
	}
}
