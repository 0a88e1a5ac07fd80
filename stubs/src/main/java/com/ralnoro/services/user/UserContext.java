// Stand-in for the framework class of this name: only the members the program calls.
// (A user with the one in-memory repository.)
package com.ralnoro.services.user;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.services.information.Repository;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class UserContext implements UserContextInterface
{
	private final String name;
	private final SessionContextInterface session;

	public UserContext( String name, SessionContextInterface session )
	{
		this.name = name;
		this.session = session;
		try
		{
			Repository.get().makeRootFolder( Repository.ROOT ).makeSubfolder( "Users" ).makeSubfolder( name ).makeSubfolder( "Data Explorations" );
		}
		catch ( Exception exception )
		{
			throw new IllegalStateException( exception );
		}
	}

	public String getName()
	{
		return name;
	}

	public List getRepositories()
	{
		List list = new ArrayList();
		list.add( Repository.get() );
		return list;
	}

	/** The repository of that name; any name, or none, leads to the one repository. */
	public RepositoryInterface getRepository( String repositoryName )
	{
		return Repository.get();
	}

	public SessionContextInterface getSessionContext()
	{
		return session;
	}

	public UserIdentityInterface getIdentityByDomain( String domain )
	{
		return new UserIdentityInterface()
		{
			public Object getPrincipal()
			{
				return name;
			}
		};
	}

	public LoggerInterface getLogger()
	{
		try
		{
			return session.getLogger();
		}
		catch ( java.rmi.RemoteException exception )
		{
			return null;
		}
	}
}
