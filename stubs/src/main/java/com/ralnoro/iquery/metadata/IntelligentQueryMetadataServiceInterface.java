// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public interface IntelligentQueryMetadataServiceInterface
{
	InformationMap getInformationMap( SessionContextInterface session, BriefInformationMap brief ) throws MetadataException;

	MetadataInterface getMetadataInterface( SessionContextInterface session, PathUrl path ) throws MetadataException;

	InformationMap newInformationMap( SessionContextInterface session, Locale locale ) throws MetadataException;

	List getSoftwareServers( SessionContextInterface session, String repository, List types ) throws MetadataException;

	FolderInterface getBIPTreeRootFolder( SessionContextInterface session, String repository ) throws MetadataException, RemoteException;
}
