// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

import com.ralnoro.services.session.SessionContextInterface;

import java.util.List;

public class Repository
{
	private final String name;
	private final SessionContextInterface session;

	Repository(String name, SessionContextInterface session)
	{
		this.name = name;
		this.session = session;
	}

	/** The user's metadata repository that the session holds. */
	public Object getMetadataObject() throws RepositoryException
	{
		try
		{
			List repositories = session.getUserContext().getRepositories();
			return repositories.isEmpty() ? null : repositories.get(0);
		}
		catch (Exception e)
		{
			throw new RepositoryException(e.getMessage());
		}
	}

	public void ensureRepositoryContentExists(String rootName) throws RepositoryException
	{
	}

	public String getRootDirectory()
	{
		return "";
	}

	public DirectoryInterface getDirectory(String path)
	{
		return new Entry(path);
	}
}
