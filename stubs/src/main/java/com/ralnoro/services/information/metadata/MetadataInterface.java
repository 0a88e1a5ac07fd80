// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

public interface MetadataInterface
{
	String getName() throws RemoteException;

	void setName( String name ) throws RemoteException;

	String getType() throws RemoteException;

	String getReposId() throws RemoteException;

	String getReposKey() throws ServiceException, RemoteException;

	Object getRepositoryEntity() throws RemoteException;

	PathUrl getPathUrl() throws RemoteException;

	RepositoryInterface getRepository() throws RemoteException;

	void setRepository( RepositoryInterface repository ) throws RemoteException;

	boolean isAuthorized( String permission ) throws RemoteException;

	void update() throws ServiceException, RemoteException;

	void delete() throws ServiceException, RemoteException;
}
