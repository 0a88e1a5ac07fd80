// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.session;

import java.rmi.RemoteException;

import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;

public interface SessionContextInterface
{
	UserContextInterface getUserContext() throws RemoteException;

	LoggerInterface getLogger() throws RemoteException;
}
