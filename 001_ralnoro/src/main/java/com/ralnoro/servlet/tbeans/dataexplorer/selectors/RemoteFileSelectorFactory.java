package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

/**
 * Creates the remote file selectors a file selector command shows: one for information maps and
 * data explorations, one for cubes. Subclasses decide which selectors are built and whether they
 * are cached.
 */
public abstract class RemoteFileSelectorFactory
{
	public RemoteFileSelectorFactory()
	{
	}

	/**
	 * Returns the selector used to browse maps and data explorations.
	 * 
	 * @param sci the session to browse in
	 */
	public abstract Object createMapRemoteFileSelector(SessionContextInterface sci) throws RemoteException;

	/**
	 * Returns the selector used to browse cubes.
	 * 
	 * @param sci the session to browse in
	 * @param iqmsi the metadata service to use, or null for a new one
	 */
	public abstract Object createCubeRemoteFileSelector(SessionContextInterface sci, IntelligentQueryMetadataServiceInterface iqmsi);
}
