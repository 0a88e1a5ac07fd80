// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.user;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;

public interface UserContextInterface
{
	String getName() throws RemoteException;

	List getRepositories() throws RemoteException;

	RepositoryInterface getRepository( String name ) throws ServiceException, RemoteException;

	SessionContextInterface getSessionContext() throws RemoteException;

	UserIdentityInterface getIdentityByDomain( String domain ) throws RemoteException;

	LoggerInterface getLogger() throws RemoteException;
}
