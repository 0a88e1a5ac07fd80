// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.user;

import java.rmi.RemoteException;

public interface UserIdentityInterface
{
	Object getPrincipal() throws RemoteException;
}
