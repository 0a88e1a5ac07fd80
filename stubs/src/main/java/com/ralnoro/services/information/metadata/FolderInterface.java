// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.services.ServiceException;

public interface FolderInterface extends MetadataInterface
{
	MetadataInterface getItem( String name ) throws ServiceException, RemoteException;

	MetadataInterface getItemByType( String name, String type ) throws ServiceException, RemoteException;

	List getItemsByType( String type ) throws ServiceException, RemoteException;

	List getItems() throws ServiceException, RemoteException;

	FolderInterface getSubfolder( String name ) throws ServiceException, RemoteException;

	FolderInterface makeSubfolder( String name ) throws ServiceException, RemoteException;

	void addItem( MetadataInterface item ) throws ServiceException, RemoteException;

	String getPath() throws RemoteException;
}
