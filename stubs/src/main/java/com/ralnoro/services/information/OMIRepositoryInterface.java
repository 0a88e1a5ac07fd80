// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.information;

import java.rmi.RemoteException;

public interface OMIRepositoryInterface extends RepositoryInterface
{
	String getDefaultRepositoryId() throws RemoteException;

	String getDefaultRepositoryName() throws RemoteException;

	String getDomain() throws RemoteException;

	Object getIOMI() throws RemoteException;
}
