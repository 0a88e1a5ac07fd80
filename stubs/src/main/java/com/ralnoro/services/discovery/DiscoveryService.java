// Stand-in for the framework class of this name: only the members the program calls.
// (Finds the one service there is: the session service.)
package com.ralnoro.services.discovery;

import com.ralnoro.services.session.SessionContext;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;

public class DiscoveryService implements DiscoveryServiceInterface
{
	private static final DiscoveryService INSTANCE = new DiscoveryService();

	public static DiscoveryServiceInterface defaultInstance()
	{
		return INSTANCE;
	}

	public Object findService( ServiceTemplate template )
	{
		return new SessionServiceInterface()
		{
			public SessionContextInterface getSessionContext( String name )
			{
				return SessionContext.get( name );
			}
		};
	}
}
