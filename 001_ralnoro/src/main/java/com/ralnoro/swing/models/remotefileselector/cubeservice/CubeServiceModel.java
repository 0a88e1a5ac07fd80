package com.ralnoro.swing.models.remotefileselector.cubeservice;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;

public class CubeServiceModel implements RemoteFileServiceModelInterface
{
	public static final String RB_KEY = "CubeServiceModel.";
	/**
	 * Read once, when the class loads, from key "CubeServiceModel.topLevelName.txt".
	 * getTopLevelName returns it for every instance.
	 */
	private static String hostName = RB.getStringResource( RB_KEY, "topLevelName.txt");
	private List filterValues = null;
	private SwingPropertyChangeSupport spcs;
	private SessionContextInterface sessionContext = null;
	private IntelligentQueryMetadataServiceInterface service = null;
	private String repositoryName = null;

	public CubeServiceModel( SessionContextInterface session, IntelligentQueryMetadataServiceInterface service,
			String repositoryName )
	{
		this.sessionContext = session;
		this.service = service;
		this.repositoryName = repositoryName;
		spcs = new SwingPropertyChangeSupport( this );
	}

	/**
	 * Adds a property change listener.
	 * 
	 * @param listener
	 *           to be added.
	 * @see RemoteFileServiceModelInterface#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		spcs.addPropertyChangeListener( listener );
	}

	/**
	 * Removes a property change listener.
	 * 
	 * @param listener
	 *           to be removed.
	 * @see RemoteFileServiceModelInterface#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		spcs.removePropertyChangeListener( listener );
	}

	/**
	 * Returns a list of CubeFileMetadata objects for the specified directory path.
	 * For an empty or null path the list holds the OLAP servers of the repository as folders;
	 * otherwise it holds the cubes of the first OLAP schema of the server named by the path.
	 * Returns an empty list if no matching server is found.
	 * 
	 * @param directoryPath
	 *           the content DIRECTORY PATH.
	 * @return the list containing CubeFileMetadata objects.
	 * @throws IllegalArgumentException
	 *            the illegal argument exception
	 */
	public List getFiles( String directoryPath ) throws IllegalArgumentException
	{
		List list = new ArrayList();
		String server = null;
		String folderImage = com.ralnoro.swing.visuals.remotefileselector.RB.getStringResource( "RemoteFileSelector.",
				"folderImage.image" );
		String fileImage = com.ralnoro.swing.visuals.remotefileselector.RB.getStringResource( "RemoteFileSelector.",
				"fileImage.image" );
		// Both caught exceptions are only printed. Callers get an empty or partly filled list
		// instead of an exception.
		try
		{
			List servers = getOlapServers( this.repositoryName );
			// At the root level, each OLAP server of the repository becomes a folder entry
			// labelled with the server label. The entries keep the null or empty path that was
			// passed in.
			if ( directoryPath == null || directoryPath.equals( "" ) )
			{
				for ( int i = 0; i < servers.size(); i++ )
				{
					list.add( new CubeFileMetadata( ((SASOlapServer) servers.get( i )).getLabel(),
							folderImage, true, directoryPath ) );
				}
			}
			else
			{
				// Only the last path segment names the server, e.g. "top/Srv" looks up "Srv".
				server = getServerPath( directoryPath );
				SASOlapServer svr = getSASOlapServerByName( this.repositoryName, server );
				List cubes = null;
				// When no server has that exact label, the list stays empty.
				if ( svr != null && !svr.getOlapSchemas().isEmpty() )
				{
					// Only the first OLAP schema is used
					OlapSchema schema = (OlapSchema) svr.getOlapSchemas().get( 0 );
					cubes = schema.getCubes();
					for ( int j = 0; j < cubes.size(); j++ )
					{
						list.add( new CubeFileMetadata( ((Cube) cubes.get( j )).getLabel(), fileImage,
								false, directoryPath ) );
					}
				}
			}
		}
		catch ( IllegalArgumentException e )
		{
			e.printStackTrace();
		}
		catch ( MetadataException e )
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns {fileName, directoryPath} in that order, split at the last slash. "Srv/Cube" gives
	 * {"Cube", "Srv"} and "Cube" gives {"Cube", ""}. A null argument throws NullPointerException.
	 */
	public String[] splitDirectoryPathAndFileName( String fullyQualifiedFileName )
	{
		String fileName = null;
		String directoryPath = null;
		int index = fullyQualifiedFileName.lastIndexOf( "/" );
		if ( index != -1 )
		{
			fileName = fullyQualifiedFileName.substring( index + 1 );
			directoryPath = fullyQualifiedFileName.substring( 0, index );
		}
		else
		{
			fileName = fullyQualifiedFileName;
			directoryPath = "";
		}
		String[] temp = new String[2];
		temp[0] = fileName;
		temp[1] = directoryPath;
		return temp;
	}

	/**
	 * Returns the text after the last slash, or the whole argument when it has none.
	 */
	public String getServerPath( String fullyQualifiedFileName )
	{
		String fullyQualifiedPath = fullyQualifiedFileName;
		int index = fullyQualifiedFileName.lastIndexOf( "/" );
		if ( index != -1 )
		{
			fullyQualifiedPath = fullyQualifiedFileName.substring( index + 1 );
		}
		return fullyQualifiedPath;
	}

	/**
	 * Combines the specified content DIRECTORY PATH with the file name and returns
	 * the result.
	 * 
	 * @param directoryPath
	 *           the content DIRECTORY PATH.
	 * @param fileName
	 *           the name of the file.
	 * @return the combined directory path and file name.
	 */
	public String combineDirectoryPathAndFileName( String directoryPath, String fileName )
	{
		// Only one trailing slash is stripped, so "Srv/" and "Srv//" with "Cube" both give
		// "Srv/Cube". An empty path, or "/", yields the file name alone.
		if ( directoryPath.endsWith( "/" ) )
			directoryPath = directoryPath.substring( 0, directoryPath.lastIndexOf( "/" ) );
		String combinedPath = null;
		if ( directoryPath.equals( "" ) )
			combinedPath = fileName;
		else if ( directoryPath.endsWith( "/" ) )
			combinedPath = directoryPath + fileName;
		else
			combinedPath = directoryPath + "/" + fileName;
		return combinedPath;
	}

	public String getTopLevelName()
	{
		return CubeServiceModel.hostName;
	}

	/**
	 * Combines the specified content DIRECTORY PATH with the file name and returns
	 * the result.
	 * 
	 * @param directoryPath
	 *           the content DIRECTORY PATH.
	 * @param fileName
	 *           the name of the file.
	 * @return the combined directory path and file name.
	 */
	public String getFullyQualifiedPath( String directoryPath, String fileName )
	{
		return combineDirectoryPathAndFileName( directoryPath, fileName );
	}

	/**
	 * Returns the argument unchanged; nothing is split off.
	 */
	public String getDirectoryPath( String fullyQualifiedPath )
	{
		String directoryPath = fullyQualifiedPath;
		return directoryPath;
	}

	public void setFilterValues( List filterValues )
	{
		this.filterValues = filterValues;
	}

	public List getFilterValues()
	{
		return this.filterValues;
	}

	/**
	 * The first server whose label equals serverName exactly (case-sensitive) wins. Returns null
	 * when none matches.
	 */
	private SASOlapServer getSASOlapServerByName( String repositoryName, String serverName )
			throws MetadataException
	{
		SASOlapServer server = null;
		List list = getOlapServers( repositoryName );
		for ( int i = 0; i < list.size(); i++ )
		{
			SASOlapServer svr = (SASOlapServer) list.get( i );
			if ( svr.getLabel().equals( serverName ) )
			{
				server = svr;
				break;
			}
		}
		return server;
	}

	private List getOlapServers( String repositoryName ) throws MetadataException
	{
		List classesList = new LinkedList();
		// The class list acts as a filter, so the service returns only SASOlapServer entries.
		classesList.add( SASOlapServer.class );
		List servers = service.getSoftwareServers( sessionContext, repositoryName, classesList );
		return servers;
	}


}
