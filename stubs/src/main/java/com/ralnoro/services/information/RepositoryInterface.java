// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.information;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

public interface RepositoryInterface
{
	String getISName() throws RemoteException;

	String getBase() throws RemoteException;

	List browse( String location );

	MetadataInterface fetch( String key ) throws ServiceException, RemoteException;

	MetadataInterface getObjectByPath( PathUrl path ) throws ServiceException, RemoteException;

	FolderInterface getRootFolder( String name ) throws ServiceException, RemoteException;

	List getRootFolders() throws ServiceException, RemoteException;

	FolderInterface makeRootFolder( String name ) throws ServiceException, RemoteException;

	MetadataInterface newMetadata( String reposId, String name, String type ) throws ServiceException, RemoteException;

	void refreshEntity( MetadataInterface entity ) throws ServiceException, RemoteException;
}
