// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.execution;

import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

/** Hands out workspace server connections; the data folder has no workspace server, so none is given. */
public class ConnectionRecycler
{
	public static class WorkspaceConnection
	{
		public Object getObject()
		{
			return null;
		}
	}

	public static ConnectionRecycler getInstance( SessionContextInterface session )
	{
		return new ConnectionRecycler();
	}

	public WorkspaceConnection getWorkspaceConnection( LogicalServer server, UserContextInterface user, RetrievalPolicy policy ) throws DataRetrievalException
	{
		throw new DataRetrievalException( "No workspace server behind the data folder for " + server );
	}

	public void closeConnections( SessionContextInterface session )
	{
	}
}
