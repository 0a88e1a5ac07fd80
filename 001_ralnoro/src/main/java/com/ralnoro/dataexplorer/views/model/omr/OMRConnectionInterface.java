package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/** 
 * OMRConnectionInterface
 *  
 * The OMRConnectionInterface  serves as the interface to the OMR.
 * 
 * It wraps the MdFactory which is a very large complex interface.
 */
public interface OMRConnectionInterface  {
	/**
	 * Interface fields are implicitly public static final. OMRConnection passes the literal false
	 * to setLoggingEnabled, so changing this value does not affect it.
	 */
	boolean OMR_REQUEST_LOGGING = false;

	/**
	 * Returns the sessionContext
	 * 
	 * @return SessionContextInterface
	 */
	public SessionContextInterface getSessionContext();

	/**
	 * Delete a given list of objects
	 * 
	 * @param associationList
	 * @return boolean
	 * @throws RemoteException
	 * @throws MdException
	 */
	public boolean deleteAllObjects(
			AssociationList associationList) throws RemoteException, MdException;

	/**
	 * Deletes a given object
	 * 
	 * @param cmetadata
	 * @return boolean
	 * @throws RemoteException
	 * @throws MdException
	 */
	public boolean deleteObject(CMetadata cmetadata)
			throws RemoteException, MdException ;

	/**
	 * Deletes a list of objects via selection. The XML template argument can be
	 * null to delete all objects via the selection. Be very careful with the
	 * use of this method. It is very easy to delete all DE and Views without
	 * any thought.
	 * 
	 * @param association
	 * @param xmlClause
	 * @return boolean
	 * @throws RemoteException
	 * @throws MdException
	 */
	public boolean deleteObjectsViaTemplate(
			CMetadata association, String xmlClause)
			throws RemoteException, MdException;

	/**
	 * Returns the first or default object
	 * 
	 * @param attributeName
	 * @param attributeValue
	 * @param entityType
	 * @param repositoryID
	 * @return CMetadata
	 * @throws RemoteException
	 * @throws MdException
	 */
	 public CMetadata getObject(String attributeName, String attributeValue,
				String entityType, String repositoryID) throws RemoteException,
				MdException;

	/**
	 * Returns a collection of CMetadata objects
	 * 
	 * @param cmetadataType
	 * @param xmlSelect
	 * @param repositoryID
	 * @return List
	 * @throws RemoteException
	 * @throws MdException
	 */
	public List getObjects(String cmetadataType, String xmlSelect, String repositoryID)
				throws RemoteException, MdException;

	/**
	 * Takes the same arguments as getObjects. In OMRConnection it differs only in the flags value
	 * it passes, and a null repositoryID selects the default repository.
	 */
	public List getObjectsNoSimple(String cmetadataType, String xmlSelect, String repositoryID)
			throws RemoteException, MdException;

	/**
	 * Creates a new object
	 * 
	 * @param cmetadataType
	 *            the type of object
	 * @param name
	 *            the object name
	 * @param repositoryID
	 *            the optional repository id of the object
	 * @return CMetadata
	 */
	 public CMetadata newObject(String cmetadataType, String name,
				String repositoryID) throws RemoteException;

	/**
	 * @return String
	 */
	public String getFoundationRepositoryName();

	/**
	 * Returns the userid without the domain
	 * 
	 * @return String
	 */
	public String getUser();

	/**
	 * @param message
	 * @param context
	 * @param throwable
	 */
	public void logError(String message, String context, Throwable throwable);
	/**
	 * @param message
	 * @param value
	 * @param context
	 */
	public void logInfo(String message, String value, String context);
	/**
	 * @param message
	 * @param value
	 * @param context
	 */
	public void logDebug(String message, String value, String context);

	/**
	 * Returns the Metadata Interface object which is the equivalent of an MD_OBJECT.
	 * 
	 * @param pathResult pathResult
	 * @return MetadataInterface
	 */	
	public MetadataInterface getMetadataInterface(PathUrl pathResult) throws RemoteException, ServiceException;

	/**
	 * Tells the object store to refresh an object from the server.
	 *
	 * @param object the CMetadata to reload
	 * @param refreshAttributes flag to refresh attributes
	 * @param refreshAssociations flag to recursively refresh associations
	 */
	public void refreshObjectFromServer(CMetadata object, boolean refreshAttributes, boolean refreshAssociations) throws MdException, RemoteException;	

	/**
	 * Returns the repository id associated with the repository name.
	 * 
	 * @param repositoryName the name of the repository
	 * @return String
	 * @throws RemoteException
	 */
	public String getRepositoryId(String repositoryName) throws RemoteException;

	/**
	 * Disconnects from the OMR
	 */
	public void dispose();

}
