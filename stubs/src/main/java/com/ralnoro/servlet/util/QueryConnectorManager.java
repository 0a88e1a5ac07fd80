// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.util;

import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.List;

public class QueryConnectorManager
{
	private final SessionContextInterface context;
	private final List clients = new ArrayList();
	private final List rendering = new ArrayList();

	public QueryConnectorManager(SessionContextInterface context)
	{
		this.context = context;
	}

	public synchronized QueryConnector checkOutNewQueryConnector()
	{
		QueryConnector c = new QueryConnector();
		clients.add(c);
		return c;
	}

	public synchronized void checkInQueryConnector()
	{
		if (!clients.isEmpty())
		{
			clients.remove(clients.size() - 1);
		}
	}

	public synchronized boolean hasClients()
	{
		return !clients.isEmpty();
	}

	public synchronized void renderBegins(QueryConnector connector)
	{
		rendering.add(connector);
	}

	public synchronized void renderEnds(QueryConnector connector)
	{
		rendering.remove(connector);
	}
}
