// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.discovery;

import java.rmi.RemoteException;

import com.ralnoro.services.ServiceException;

public interface DiscoveryServiceInterface
{
	Object findService( ServiceTemplate template ) throws ServiceException, RemoteException;
}
