// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataretrieval;

public class RetrievalPolicy
{
	private int policyValue;
	private final OfflineResultSetConfiguration offline = new OfflineResultSetConfiguration();
	private final ConnectionConfiguration connection = new ConnectionConfiguration();

	public void setPolicyValue( int policyValue )
	{
		this.policyValue = policyValue;
	}

	public OfflineResultSetConfiguration getOfflineResultSetConfiguration()
	{
		return offline;
	}

	public ConnectionConfiguration getConnectionConfiguration()
	{
		return connection;
	}
}
