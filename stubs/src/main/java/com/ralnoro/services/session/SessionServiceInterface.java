// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.session;

import java.rmi.RemoteException;

import com.ralnoro.services.ServiceException;

public interface SessionServiceInterface
{
	SessionContextInterface getSessionContext( String name ) throws ServiceException, RemoteException;
}
