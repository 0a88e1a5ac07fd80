// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataretrieval;

public class OfflineResultSetConfiguration
{
	private boolean offlineResultSetsEnabled;

	public boolean isOfflineResultSetsEnabled()
	{
		return offlineResultSetsEnabled;
	}

	public void setOfflineResultSetsEnabled( boolean offlineResultSetsEnabled )
	{
		this.offlineResultSetsEnabled = offlineResultSetsEnabled;
	}

	public void setBlockSizes( int blockSize, int blockCount )
	{
	}
}
