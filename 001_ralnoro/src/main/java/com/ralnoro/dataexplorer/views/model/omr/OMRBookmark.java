package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.dataexplorer.views.model.Bookmark;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Use this class to hold infomration to create a view. 
 * Bookmark is used in the ViewModel class. 
 * Bookmark data placed in this class is saved into the OMR as a view
 *  
 * </p>
 */
	
public final class OMRBookmark extends Bookmark  {
	/**
	 * The OMRConnectionInterface
	 */
	private OMRConnectionInterface connection;
	
	/**
	 * The latest persistence version number
	 */
	private static final String LATEST_PERSISTENCE_VERSION = "00000001";

	
	/**
	 * @param id
	 * @param name
	 * @param description
	 * @param connection
	 * @param deID
	 */
	public OMRBookmark(String id, String name, String description,
			OMRConnectionInterface connection, String deID) {
		super(id, name, description);
		this.connection = connection;		
		this.setDataExplorationID(deID);
	}

	/**
	 * @param connection
	 */
	public OMRBookmark(OMRConnectionInterface connection) {
		this.connection = connection;
	}
	/**
	 * @return String
	 * 
	 * Override for super class
	 */
	public String getDataModelState() {
		// Repository failures are logged and swallowed. The cached state held by the superclass,
		// possibly null, is returned instead.
		try {
			return getDataModelState(connection);
		}
		catch (RemoteException re) {
			connection.logError("Error obtaining data model state", getClass()
					.getName(), re);
		}
		catch (MdException me) {
			connection.logError("Error obtaining data model state", getClass()
					.getName(), me);
		}
		return super.getDataModelState();
	}
	
	/**
	 * Returns the cached data model state, or reads it from the source code
	 * of the Transformation with this bookmark's id.
	 * 
	 * @param connection the connection used for the lookup
	 * @return String
	 */
	public String getDataModelState(OMRConnectionInterface connection) throws MdException, RemoteException {
		// A cached state short-circuits the lookup. Once loaded, the state is never re-read from
		// the repository for this object.
		String dataModelState = super.getDataModelState();
		if (dataModelState != null)
			return dataModelState;
		
		// Without an id there is nothing to search for, so no repository call is made.
		if (getId() == null)
			return null;
		
		Transformation result;
		StringBuffer searchBuffer = new StringBuffer();
		// Matches the Transformation by id. For id "A5" the search is @Id='A5'.
		searchBuffer.append("@Id").append("='").append(getId()).append("'");
		
		StringBuffer templateBuff = new StringBuffer();
		templateBuff.append("<TEMPLATES>");
		templateBuff.append("<Transformation Id=\"\" >");
		templateBuff.append("<SourceCode> <TextStore Id=\"\" StoredText=\"\"  />");
		templateBuff.append("</SourceCode></Transformation>");
		templateBuff.append("<TextStore Id=\"\" StoredText=\"\"  />");
		templateBuff.append("</TEMPLATES>");
		StringBuffer xmlselect = new StringBuffer();
		xmlselect.append("<XMLSELECT Search=\"").append(searchBuffer.toString()).append("\"/>").append(templateBuff);
		
		// Only the first returned Transformation is used.
		List objects = connection.getObjects("Transformation", xmlselect.toString(), Utilities.makeRepositoryId(getId()));
		if (!objects.isEmpty()) {
			Iterator ii = objects.iterator();
			result = (Transformation) ii.next();
			AssociationList sourceCodes = result.getSourceCodes();
			// State is read only when exactly one source-code TextStore is attached. Zero or
			// several attached stores give null.
			if (sourceCodes.size() == 1) {
				TextStore textStore = (TextStore) sourceCodes.get(0);
				// Stored text "00000001abc" becomes "abc". Text without the
				// LATEST_PERSISTENCE_VERSION prefix is kept whole. The result is cached through
				// setDataModelState.
				String drillState = textStore.getStoredText();
				// Strip the persistence version prefix
				if (drillState.startsWith(LATEST_PERSISTENCE_VERSION))
					drillState = drillState.substring(LATEST_PERSISTENCE_VERSION
							.length());
				this.setDataModelState(drillState);
				return drillState;
			}
		}

		return null;
	}
}
