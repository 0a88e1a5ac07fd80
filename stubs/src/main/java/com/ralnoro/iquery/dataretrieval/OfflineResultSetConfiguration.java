// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataretrieval;

/** Paging of results: when enabled, rows are handed out in blocks of the given size. */
public class OfflineResultSetConfiguration
{
	private boolean offlineResultSetsEnabled;
	private int blockSize = 20;
	private int blockCount = 5;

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
		this.blockSize = blockSize;
		this.blockCount = blockCount;
	}
}
