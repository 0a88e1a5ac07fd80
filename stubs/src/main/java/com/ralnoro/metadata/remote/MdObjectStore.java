// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class MdObjectStore
{
	/** Objects live in memory; there is no server copy to refresh from. */
	public void refreshObjectFromServer( CMetadata object, boolean attributes, boolean associations ) throws MdException, RemoteException
	{
	}
}
