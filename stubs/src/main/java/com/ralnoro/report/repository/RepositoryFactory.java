// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

import com.ralnoro.services.session.SessionContextInterface;

public class RepositoryFactory
{
	private final SessionContextInterface session;

	public RepositoryFactory(SessionContextInterface session)
	{
		this.session = session;
	}

	public Repository getRepository(String name) throws RepositoryException
	{
		if (session == null)
		{
			throw new RepositoryException("No session for repository " + name);
		}
		return new Repository(name, session);
	}
}
