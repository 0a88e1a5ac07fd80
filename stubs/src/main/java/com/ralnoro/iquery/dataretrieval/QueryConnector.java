// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.services.session.SessionContextInterface;

/** Connects queries to the data: here every query runs on the data folder's embedded database. */
public class QueryConnector
{
	/** The data folder's database stays open for the program's life; nothing is held per session. */
	public void closeResources( SessionContextInterface session, int resourceTypes ) throws DataRetrievalException, ExecutionException
	{
	}
}
