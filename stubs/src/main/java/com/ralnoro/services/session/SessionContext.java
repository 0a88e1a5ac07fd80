// Stand-in for the framework class of this name: only the members the program calls.
// (A session of one user; sessions are kept by id.)
package com.ralnoro.services.session;

import java.util.HashMap;
import java.util.Map;

import com.ralnoro.services.logging.Logger;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;

public class SessionContext implements SessionContextInterface
{
	private static final Map<String, SessionContext> SESSIONS = new HashMap<String, SessionContext>();
	private final UserContext user;
	private final Logger logger = new Logger();

	private SessionContext( String userName )
	{
		user = new UserContext( userName, this );
	}

	/** The session of a session id or user name, made on first use. */
	public static synchronized SessionContext get( String name )
	{
		SessionContext session = SESSIONS.get( name );
		if ( session == null )
		{
			session = new SessionContext( name == null ? "user" : name );
			SESSIONS.put( name, session );
		}
		return session;
	}

	public UserContextInterface getUserContext()
	{
		return user;
	}

	public LoggerInterface getLogger()
	{
		return logger;
	}
}
