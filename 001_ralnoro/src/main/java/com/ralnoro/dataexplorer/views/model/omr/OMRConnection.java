package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/** 
 * OMRConnection
 *  
 * The OMRConnection class serves as the interface to the OMR.
 * 
 * It wraps the MdFactory which is a very large complex interface.
 */

public final class OMRConnection implements OMRConnectionInterface {
	/**
	 * Obtained from the session context on first use in isLogger.
	 */
	private LoggerInterface logger = null;
	private static final String _loggingContext = OMRConnection.class.getName();
	/**
	 * Saves whether or not the logger was successfully initiated
	 */
	private boolean isLoggerInit = false;

	/**
	 * The userid without the domain
	 */
	private String userid = null;
	
	/**
	 * The full repository
	 */
	private String longRepositoryID = null;
	
	/**
	 * The OMR repository
	 */
	private String repositoryID = null;
	
	/**
	 * The MdFactory
	 */
	private MdFactory factory;
	
	/**
	 * The MdObjectStore
	 */
	private MdObjectStore store = null;
	
	/**
	 * The SessionContextInterface
	 */
	private SessionContextInterface sessionContext = null;

	/**
	 * The foundation repository name
	 */
	private String foundationReposName = null;

	/**
	 * Initializes a connection to the OMR.
	 * 
	 * @param sessionContext
	 * @throws RemoteException
	 * @throws MdException
	 */
	public OMRConnection(SessionContextInterface sessionContext)
			throws RemoteException, MdException {
		super();
		// Connects during construction, so any RemoteException or MdException escapes the
		// constructor.
		connect(sessionContext);
	}

	/**
	 * Initializes a the connection to the OMR and identifies the Foundation
	 * repository
	 * 
	 * @param sessionContext
	 * @throws RemoteException
	 * @throws MdException
	 */
	private void connect(SessionContextInterface sessionContext)
			throws RemoteException, MdException {
		// Stored first because the logging helpers below obtain the logger from this context.
		this.sessionContext = sessionContext;
		UserContextInterface userContext = sessionContext.getUserContext();

		// We need to set default repository information

		List repositories = userContext.getRepositories();
		// Only the first repository in the user context is used. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repositories
				.get(0);

		foundationReposName = omirepository.getDefaultRepositoryName();
		this.longRepositoryID = omirepository.getDefaultRepositoryId();
		// The short id is the text after the first dot: "ab.cd" gives "cd", and "a.b.c" gives
		// "b.c". Without a dot, repositoryID stays null.
		if (this.longRepositoryID.indexOf(".") >= 0)
			this.repositoryID = this.longRepositoryID.substring(this.longRepositoryID
					.indexOf(".") + 1);
		logDebug("Starting to connect for user:", userContext.getName(), _loggingContext);

		factory = new MdFactoryImpl();
		// Turn off the OMI request logging
		factory.setLoggingEnabled(false);
		// Turn on debugging and performance statistics
		factory.setDebug(true);
		factory.setPerf(true);
		
		// Create a new metadata object store instance
		store = factory.createObjectStore();

		// Use the repository's IOM handle and only report severe messages
		MdOMRConnection conn = factory.getConnection();
		conn.setCMRHandle(omirepository.getIOMI());
		conn.setMessageLevel(Level.SEVERE);

		// Look up the identity for the repository's domain
		UserIdentityInterface identity = userContext.getIdentityByDomain(omirepository.getDomain());
		// Only set the user id if authenicated
		if (identity != null) {
			this.userid = (String) identity.getPrincipal();
			// Chop out domain if on id
			int idx = userid.indexOf("\\");
			if (idx > 0)
				userid = userid.substring(idx + 1);
			idx = userid.indexOf("/");
			if (idx > 0)
				userid = userid.substring(idx + 1);
			logInfo("User id set to: ", this.userid, _loggingContext);
		} else {
			// With no identity for the repository's domain, the user context name is used
			// unchanged as the user id.
			this.userid = userContext.getName();
			logInfo("Could not get a user id so using name for: ", this.userid, _loggingContext);
		}
	}

	/**
	 * Delete a given list of objects
	 * 
	 * @param associationList
	 * @return boolean
	 * @throws RemoteException
	 * @throws MdException
	 */
	public synchronized boolean deleteAllObjects(
			AssociationList associationList) throws RemoteException, MdException {
		// An empty list counts as success and makes no server call.
		if (associationList.isEmpty())
			return true;

		boolean success = false;
		// Copy the elements before deleting them
		Iterator ii = associationList.iterator();
		List objectList = new ArrayList();

		while (ii.hasNext()) {
			objectList.add((CMetadata) ii.next());
		}

		// deleteObject either returns true or throws, so a finished loop always reports true.
		ii = objectList.iterator();
		while (ii.hasNext()) {
			success = deleteObject((CMetadata) ii.next());
		}
		// The caller's list is cleared only after every delete succeeded. If a delete throws, the
		// list keeps all its elements.
		associationList.removeAllElements();
		return success;
	}

	/**
	 * Deletes a given object
	 * 
	 * @param cmetadata
	 * @return boolean
	 * @throws RemoteException
	 * @throws MdException
	 */
	public synchronized boolean deleteObject(CMetadata cmetadata)
			throws RemoteException, MdException {
		factory.deleteMetadataObject(cmetadata);
		return true;
	}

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

	public synchronized boolean deleteObjectsViaTemplate(
			CMetadata association, String xmlClause)
			throws RemoteException, MdException {
		try {
			factory.deleteMetadataObjects(association, xmlClause);
			return true;
		} catch (MdException me) {
			// Only an MdException caused by a GenericError is logged and turned into false. Any
			// other cause is rethrown.
			Throwable throwable = me.getCause();
			if (throwable instanceof GenericError) {
				GenericError gerror = (GenericError) throwable;
				logError(gerror.getMessage(), _loggingContext, gerror);
				return false;
			}
			throw me;
		}
	}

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
			MdException {
		List list = null;
		StringBuffer search = new StringBuffer();
		// For attributeName "Name" and value "Sales" this builds <XMLSELECT
		// Search="@Name='Sales'"/>. A quote in the value is doubled, and the value is escaped for
		// the XML attribute.
		search.append("<XMLSELECT Search=");
		search.append("\"@").append(attributeName).append("='").append(
				String.valueOf(attributeValue).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace("'", "''"))
				.append("'\"/>");
		list = getObjects(entityType,search.toString(), repositoryID);

		// Returns null for a null or empty result. With several matches, the first in list order
		// is returned.
		if (list == null)
			return null;
		Iterator iterator = list.iterator();

		if (!iterator.hasNext())
			return null;

		return (CMetadata) iterator.next();
	}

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

	public synchronized List getObjects(String cmetadataType, String xmlSelect, String repositoryID)
			throws RemoteException, MdException {
		// No repository id then use default metadata repository
		if (repositoryID == null)
			repositoryID = this.longRepositoryID;
		// A null repositoryID selects the full default id, including the part before the dot.
		return factory.getOMIUtil().getMetadataObjectsSubset(store,
				repositoryID, cmetadataType, 2444, xmlSelect);
	}

	/**
	 * Same as getObjects except for the flags value passed to getMetadataObjectsSubset.
	 */
	public synchronized List getObjectsNoSimple(String cmetadataType, String xmlSelect, String repositoryID)
			throws RemoteException, MdException {
		// No repository id then use default metadata repository
		if (repositoryID == null)
			repositoryID = this.longRepositoryID;
		return factory.getOMIUtil().getMetadataObjectsSubset(store,
				repositoryID, cmetadataType, 388, xmlSelect);
	}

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
	public synchronized CMetadata newObject(String cmetadataType, String name,
			String repositoryID) throws RemoteException {
		// No repository id then use default metadata repository
		if (repositoryID == null)
			repositoryID = this.repositoryID != null ? this.repositoryID : this.longRepositoryID;
		// New objects use the short id. An explicit id is cut after its first dot, so "x.y" and
		// "y" both give "y". The getObjects methods instead pass the full id.
		if (repositoryID.indexOf(".") >= 0)
			repositoryID = repositoryID.substring(repositoryID
					.indexOf(".") + 1);
		return factory.createComplexMetadataObject(store, null,
				cmetadataType, name, repositoryID);
	}

	/**
	 * Return the sessionContext
	 * 
	 * @return SessionContextInterface
	 */
	public SessionContextInterface getSessionContext() {
		return this.sessionContext;
	}

	/**
	 * Returns the userid without the domain
	 * 
	 * @return String
	 */
	public String getUser() {
		return this.userid;
	}

	
	/**
	 * Returns the Metadata Interface object which is the equivalent of an MD_OBJECT.
	 * 
	 * @param pathResult pathResult
	 * @return MetadataInterface
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MetadataInterface getMetadataInterface(PathUrl pathResult) throws RemoteException, ServiceException {
		UserContextInterface ucifce = sessionContext.getUserContext();
		// The repository is looked up by the name carried in pathResult.
		return ucifce.getRepository(pathResult.getRepository()).getObjectByPath(pathResult);
	}	
	
	/**
	 * Tells the object store to refresh an object from the server.
	 *
	 * @param object the CMetadata to reload
	 * @param refreshAttributes flag to refresh attributes
	 * @param refreshAssociations flag to recursively refresh associations
	 * @throws RemoteException Unexpected server problem
	 * @throws MdException Unexpected metadata problem
	 */
	public void refreshObjectFromServer(CMetadata object, boolean refreshAttributes, boolean refreshAssociations) throws MdException, RemoteException {
		this.store.refreshObjectFromServer(object, refreshAttributes, refreshAssociations);
	}

	/**
	 * @return String
	 */
	public String getFoundationRepositoryName() {
		return this.foundationReposName;
	}
	
	/**
	 * Returns the repository id associated with the repository name.
	 * 
	 * @param repositoryName the name of the repository
	 * @return String
	 * @throws RemoteException
	 */
	public String getRepositoryId(String repositoryName) throws RemoteException {
		String id = null;
		if (repositoryName != null) {
			// A name containing a dot is taken to be an id already and returned unchanged. If the
			// lookup fails, the failure is logged at info level and null is returned.
			if (repositoryName.indexOf(".") >= 0)
				id = repositoryName;
			else {
				UserContextInterface userContext = sessionContext
						.getUserContext();
				try {
					OMIRepositoryInterface mdsession = (OMIRepositoryInterface) userContext
							.getRepository(repositoryName);
					id = mdsession.getDefaultRepositoryId();
				} catch (ClassCastException exc) {
					logInfo("Error: Not an OMIRepository: ", repositoryName, _loggingContext);
				} catch (ServiceException e) {
					logInfo("Error occurred locating repository with this name: ", repositoryName, _loggingContext);
				}
			}
		}
		// Logs the name together with the resolved id, which may be null.
		logDebug(repositoryName, id, _loggingContext);
		return id;
	}
	
	/**
	 * Disconnects from the OMR
	 */
	public void dispose() {
		logDebug(null, "dispose()", _loggingContext);
		try {
			factory.dispose();
			// The store is released only if factory.dispose succeeded.
			store = null;
		} catch (RemoteException e) {
			logError(e.getMessage(), _loggingContext, e);
		}
	}
	
	/**
	 * @param message
	 * @param context
	 * @param throwable
	 */
	public void logError(String message, String context, Throwable throwable)  {
		if (isLogger()) {
			logger.error(message, context, throwable);
		} else {
			// Without a logger, errors go to standard error as "context message". Info and debug
			// output is dropped.
			System.err.println(context + " " + message);
		}		
	}

	/**
	 * @param message
	 * @param value
	 * @param context
	 */
	public void logInfo(String message, String value, String context)  {
		if (isLogger()) {
			// With a message, the level is checked and message and value are joined by a space.
			// With a null message, the value is passed on without a level check.
			if (message != null) {
				if (logger.isInfoEnabled(context)) {
					logger.info(message + " " + value, context);
				}		
			} else {
				logger.info( value, context);
			}
		}	
	}
	/**
	 * @param message
	 * @param value
	 * @param context
	 */
	public void logDebug(String message, String value, String context) {
		if (isLogger()) {
			if (message != null) {
				if (logger.isDebugEnabled(context)) {
					logger.debug(message + " " + value, context);
				}					
			} else {
				logger.debug(value, context);				
			}
		}
	}
	
	/**
	 * Obtains the session logger on first use.
	 * 
	 * @return boolean
	 */
	private boolean isLogger() {
		// Once a logger exists, or when there is no session context, the cached flag is returned.
		// A failed lookup leaves logger null, so the next call tries again.
		if (this.logger != null || sessionContext == null)
			return isLoggerInit;

		try {
			this.logger = sessionContext.getLogger();
			this.isLoggerInit = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isLoggerInit;
	}

}
