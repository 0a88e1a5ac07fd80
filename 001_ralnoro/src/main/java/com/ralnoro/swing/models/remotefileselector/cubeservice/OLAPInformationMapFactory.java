/*
 * Builds an information map over one cube of an OLAP server and saves it into a repository folder
 * tree. The URL form of createInformationMap strips the fixed prefix, splits the rest into server,
 * schema and cube labels and looks each one up. It then gets the repository through the root
 * folder and calls the object form. That form creates the map, adds a cube data source and one
 * data item per hierarchy and per measure, files the map under root / mapLocation / schema label,
 * saves it and marks it read-only. generateOLAPServerURL builds the URL that the string form
 * parses back, provided the server and schema labels contain no slash.
 */
package com.ralnoro.swing.models.remotefileselector.cubeservice;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.OlapServer;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.iquery.metadata.serverprop.ServerAttribute;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OLAPInformationMapFactory
{
	/**
	 * Prepended by generateOLAPServerURL; the string form of createInformationMap removes exactly
	 * this many leading characters from its url without comparing them to the prefix.
	 */
	private static final String OLAPServerURLPrefix = "SBIP://BIP Tree/__OLAPCubeReference__/";
	private String urlPrefix;
	/**
	 * Name of the folder directly under the repository root where generated maps are filed; a
	 * setMapLocation call before createInformationMap changes where later maps go.
	 */
	private String mapLocation = "SASGeneratedMaps";
	private SessionContextInterface session;
	private IntelligentQueryMetadataServiceInterface service;

	/**
	 * Constructor sets the session context.
	 * 
	 * @param session
	 *           the context.
	 */
	public OLAPInformationMapFactory( SessionContextInterface session,
			IntelligentQueryMetadataServiceInterface service )
	{
		this.session = session;
		this.service = service;
	}

	/**
	 * Create an information map.
	 * 
	 * @param server
	 *           the OLAP server.
	 * @param schema
	 *           the OLAP schema.
	 * @param cube
	 *           the cube.
	 * @param repository
	 *           the repository where the map is saved.
	 * @param locale
	 *           the locale.
	 * @return the map.
	 * @throws MetadataException
	 */
	public InformationMap createInformationMap( SASOlapServer server, OlapSchema schema, Cube cube,
			RepositoryInterface repository, Locale locale ) throws MetadataException, RemoteException
	{
		InformationMap map = service.newInformationMap( session, locale );
		// The ID, description, data items and label are all set on the in-memory map before any
		// folder is touched, so a lookup failure in addDataItems leaves the repository unchanged.
		map.setID( "root" );
		map.setDescription( cube.toString() );
		addDataItems( map, server, schema, cube );
		map.setLabel( cube.getLabel() );
		// The map is filed under root / mapLocation / schema label, and each missing folder is
		// created. A ServiceException or RemoteException here comes before the save and is
		// rethrown, a ServiceException as a MetadataException, so no unsaved map is returned.
		try
		{
			// The root folder is looked up by the repository's ISName, while the string form of
			// createInformationMap passes the repository name straight through as the ID.
			FolderInterface topFolder = service.getBIPTreeRootFolder( session, repository.getISName() );
			topFolder = makeSubfolder( getMapLocation(), topFolder );
			topFolder = makeSubfolder( schema.getLabel(), topFolder );
			saveInformationMap( map, topFolder );
		}
		catch ( ServiceException e )
		{
			throw new MetadataException( e, e.getMessage() );
		}
		catch ( RemoteException e )
		{
			throw e;
		}
		// Read-only is set only after saveInformationMap has returned, so the save itself runs on
		// an editable map.
		map.setReadOnly();
		return map;
	}

	/**
	 * Returns the existing subfolder when getSubfolder finds one, so repeated maps for one schema
	 * share a folder. A folder is created and updated only when it is missing.
	 */
	private FolderInterface makeSubfolder( String name, FolderInterface parent )
			throws ServiceException, RemoteException
	{
		FolderInterface topFolder = parent.getSubfolder( name );
		if ( topFolder == null )
		{
			topFolder = parent.makeSubfolder( name );
			topFolder.update();
		}
		return topFolder;
	}

	/**
	 * Generates an information map from the specified url.
	 * 
	 * @param url
	 *           the url.
	 * @param repositoryName
	 *           the repository name.
	 * @param locale
	 *           the locale.
	 * @return the information map.
	 * @throws MetadataException
	 * @throws RemoteException
	 */
	public InformationMap createInformationMap( String url, String repositoryName, Locale locale )
			throws MetadataException, RemoteException
	{
		// Get the server
		String info = url.substring( OLAPServerURLPrefix.length() );
		// Example: with the prefix followed by "Srv/Sch/Sales/Q1", serverName is "Srv", schemaName
		// is "Sch" and cubeName is "Sales/Q1", because only the first two slashes split. If a
		// slash is missing, indexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		int separator = info.indexOf( "/" );
		String serverName = info.substring( 0, separator );
		info = info.substring( separator + 1 );
		// Get the schema
		separator = info.indexOf( "/" );
		String schemaName = info.substring( 0, separator );
		String cubeName = info.substring( separator + 1 );
		// The same repository name serves both the server lookup and the root-folder lookup.
		String repositoryID = repositoryName;
		// Each find method returns null when no label matches. A null server or schema makes the
		// next lookup throw NullPointerException.
		SASOlapServer server = findServerByName( repositoryID, serverName );
		OlapSchema schema = findSchemaByName( server, schemaName );
		Cube cube = findCubeByName( schema, cubeName );
		FolderInterface folder = service.getBIPTreeRootFolder( session, repositoryID );
		// The repository is taken from the root folder so that the object form can derive the
		// folder tree from it.
		RepositoryInterface repository = folder.getRepository();
		InformationMap map = createInformationMap( server, schema, cube, repository, locale );
		return map;
	}

	/**
	 * Returns the first cube whose label equals cubeName exactly and case-sensitively, or null if
	 * there is none; the two methods below match schemas and servers the same way.
	 */
	private Cube findCubeByName( OlapSchema schema, String cubeName ) throws MetadataException
	{
		Cube theCube = null;
		List cubes = schema.getCubes();
		for ( int i = 0; i < cubes.size(); i++ )
		{
			Cube nextCube = (Cube) cubes.get( i );
			if ( nextCube.getLabel().equals( cubeName ) )
			{
				theCube = nextCube;
				break;
			}
		}
		return theCube;
	}

	private OlapSchema findSchemaByName( SASOlapServer server, String name ) throws MetadataException
	{
		OlapSchema theSchema = null;
		List schemas = server.getOlapSchemas();
		for ( int i = 0; i < schemas.size(); i++ )
		{
			OlapSchema nextSchema = (OlapSchema) schemas.get( i );
			if ( nextSchema.getLabel().equals( name ) )
			{
				theSchema = nextSchema;
				break;
			}
		}
		return theSchema;
	}

	private SASOlapServer findServerByName( String repositoryName, String serverName )
			throws MetadataException
	{
		SASOlapServer theServer = null;
		List servers = this.getOLAPServers( repositoryName );
		for ( int i = 0; i < servers.size(); i++ )
		{
			SASOlapServer nextServer = (SASOlapServer) servers.get( i );
			if ( nextServer.getLabel().equals( serverName ) )
			{
				theServer = nextServer;
				break;
			}
		}
		return theServer;
	}

	private void addDataItems( InformationMap map, SASOlapServer server, OlapSchema schema, Cube cube )
			throws MetadataException
	{
		// create a data source of type DataSourceCube
		DataSourceCube dataSource = map.newDataSourceCube( new AccessPathToOlapData( server, schema ),
				cube );
		// The data source is added before any data items, and hierarchy items are added before
		// measure items, so IDs are generated in that order.
		map.addDataSource( dataSource );
		addHierachies( map, cube.getDimensions() );
		addMeasures( map, cube.getMeasures() );
	}

	private void addHierachies( InformationMap map, List dims ) throws MetadataException
	{
		// figure out max label length
		int maxLen = -1;
		try
		{
			// The caption length limit comes from the map's server properties. For example, "32"
			// gives maxLen 30. An absent or empty value leaves -1, which convertName treats as no
			// truncation. A non-numeric value throws NumberFormatException.
			String len = map.getServerProperties().getServerAttributeValue(
					ServerAttribute.CAPTION_LABEL_MAX_LENGTH );
			if ( len != null && len.length() > 0 )
			{
				maxLen = Integer.parseInt( len ) - 2;
			}
		}
		catch ( MetadataException ex )
		{
			throw new RuntimeException( ex );
		}
		for ( int i = 0; i < dims.size(); i++ )
		{
			Dimension dim = (Dimension) dims.get( i );
			// Dimensions whose type equals 1 contribute no items; every hierarchy of every other
			// dimension becomes one data item.
			if ( dim.getDimensionType() != 1 )
			{
				List hs = dim.getHierarchies();
				for ( int j = 0; j < hs.size(); j++ )
				{
					Hierarchy h = (Hierarchy) hs.get( j );
					DataItem item = map.newDataItem();
					item.setExpression( h );
					String itemName = h.getHierarchyCaption();
					// The ID is built from the untruncated name and the label from the truncated
					// one, so two captions sharing a long prefix can still get distinct IDs. For
					// example, caption "PRODUCT_LINE" gives the name "Product line".
					String name = convertName( itemName, -1 );
					createID( name, item, map );
					String nameDescription = convertName( itemName, maxLen );
					item.setLabel( nameDescription );
					item.setDescription( item.getLabel() );
					setDefaults( item );
					map.addBusinessItem( item );
				}
			}
		}
	}

	/**
	 * Underscores become spaces, the text is lowercased and its first character is uppercased. For
	 * example, "SALES_AMOUNT" with maxLen 5 becomes "Sales amount" and then "Sales". A maxLen of
	 * zero or less skips truncation, and an empty input throws at substring(0, 1).
	 */
	private String convertName( String s, int maxLen )
	{
		String name = s.replace( '_', ' ' );
		name = name.toLowerCase();
		name = name.substring( 0, 1 ).toUpperCase() + name.substring( 1 );
		if ( maxLen > 0 )
		{
			name = name.substring( 0, Math.min( maxLen, name.length() ) );
		}
		return name;
	}

	private void createID( String id, DataItem dataItem, InformationMap im )
	{
		// An empty name is replaced by "_" before the model derives the intra-model ID from it.
		// The cast assumes every InformationMap here is also a BusinessModel.
		if ( id.length() == 0 )
		{
			id = "_";
		}
		String itemID = ((BusinessModel) im).generateIntraModelID( id );
		try
		{
			dataItem.setIntraModelID( itemID );
		}
		catch ( InvalidIDException x )
		{
			// InvalidIDException is rethrown unchecked, so the calling add methods need not
			// declare it.
			throw new RuntimeException( x );
		}
	}

	public void setDefaults( DataItem item ) throws MetadataException
	{
		// Hierarchy items get every sort and usage action, with category usage and no sort as
		// defaults. Measure items allow detail and aggregate but not category usage, and default
		// to aggregate. Items of any other structure are left unchanged.
		StructureOfDataItem structure = item.getStructure();
		if ( structure == StructureOfDataItem.STRUCTURE_HIERARCHY )
		{
			item.setActionSupported( DataItemActionType.SORT_HIERARCHICAL_ASCENDING, true );
			item.setActionSupported( DataItemActionType.SORT_HIERARCHICAL_DESCENDING, true );
			item.setActionSupported( DataItemActionType.USAGE_DETAIL, true );
			item.setActionSupported( DataItemActionType.USAGE_CATEGORY, true );
			item.setActionSupported( DataItemActionType.USAGE_AGGREGATE, true );
			item.setActionSupported( DataItemActionType.SORT_NONE, true );
			item.setActionSupported( DataItemActionType.SORT_DESCENDING, true );
			item.setActionSupported( DataItemActionType.SORT_ASCENDING, true );
			item.setUsage( DataItemActionType.USAGE_CATEGORY );
			item.setSortDirection( DataItemActionType.SORT_NONE );
		}
		else if ( structure == StructureOfDataItem.STRUCTURE_MEASURE )
		{
			item.setActionSupported( DataItemActionType.USAGE_DETAIL, true );
			item.setActionSupported( DataItemActionType.USAGE_CATEGORY, false );
			item.setActionSupported( DataItemActionType.USAGE_AGGREGATE, true );
			item.setUsage( DataItemActionType.USAGE_AGGREGATE );
		}
	}

	private void addMeasures( InformationMap map, List measures ) throws MetadataException
	{
		// figure out max label length
		int maxLen = -1;
		try
		{
			String len = map.getServerProperties().getServerAttributeValue(
					ServerAttribute.CAPTION_LABEL_MAX_LENGTH );
			if ( len != null && len.length() > 0 )
			{
				maxLen = Integer.parseInt( len ) - 2;
			}
		}
		catch ( MetadataException ex )
		{
			throw new RuntimeException( ex );
		}
		for ( int i = 0; i < measures.size(); i++ )
		{
			Measure measure = (Measure) measures.get( i );
			DataItem item = map.newDataItem();
			item.setExpression( measure );
			String itemName = measure.getMeasureCaption();
			String name = convertName( itemName, -1 );
			createID( name, item, map );
			String nameDescription = convertName( itemName, maxLen );
			item.setLabel( nameDescription );
			item.setDescription( item.getLabel() );
			// Only measure items carry a format, the measure's SAS format.
			item.setFormat( measure.getSasFormat() );
			setDefaults( item );
			map.addBusinessItem( item );
		}
	}


	/**
	 * Uses only the first DataSourceCube in the map and joins its server, schema and cube labels
	 * with dividerStr. It throws IllegalArgumentException if the map has no cube data source.
	 */
	private static String getSaveName( InformationMap m, String dividerStr )
	{
		List dsCubes = m.getObjects( 0, DataSourceCube.class );
		if ( dsCubes.size() > 0 )
		{
			DataSourceCube dsCube = (DataSourceCube) dsCubes.get( 0 );
			AccessPathToOlapData ap = dsCube.getAccessPath();
			OlapServer server = ap.getOlapServer();
			OlapSchema sch = ap.getOlapSchema();
			Cube cu = dsCube.getCube();
			return server.getLabel() + dividerStr + sch.getLabel() + dividerStr + cu.getLabel();
		}
		throw new IllegalArgumentException( "Information map has no cube data source." );
	}

	public BriefInformationMap saveInformationMap( InformationMap map, FolderInterface folder )
			throws MetadataException
	{
		// A null folder is rejected before map.save is called.
		if ( folder == null )
			throw new IllegalArgumentException( "Folder to save InformationMap is null." );
		BriefInformationMap briefMap = map.save( folder, "Generated from physical metadata." );
		return briefMap;
	}

	public static String generateOLAPServerURL( InformationMap map )
	{
		// Example: server "Srv", schema "Sch" and cube "Sales" give the prefix followed by
		// "Srv/Sch/Sales", which the string form of createInformationMap splits back into those
		// three labels.
		StringBuffer b = new StringBuffer( OLAPServerURLPrefix );
		b.append( getSaveName( map, "/" ) );
		return b.toString();
	}

	/**
	 * Returns a list of OLAP servers for the specified repositoryID
	 * 
	 * @param repositoryID
	 * @return the olapServers
	 * @throws MetadataException
	 */
	public List getOLAPServers( String repositoryID ) throws MetadataException
	{
		// Get a list of all softwareServer objects from the repo that are of type SASOlapServer.
		// The list of classes passed in acts as a filter; it only holds the SASOlapServer class.
		List classesList = new LinkedList();
		// The class list acts as a filter, so only SASOlapServer entries come back.
		classesList.add( SASOlapServer.class );
		List olapServers = service.getSoftwareServers( session, repositoryID, classesList );
		return olapServers;
	}

	public String getUrlPrefix()
	{
		return urlPrefix;
	}

	public void setUrlPrefix( String urlPrefix )
	{
		this.urlPrefix = urlPrefix;
	}

	/**
	 * @return the mapLocation
	 */
	public String getMapLocation()
	{
		return mapLocation;
	}

	/**
	 * @param mapLocation
	 *           the mapLocation to set
	 */
	public void setMapLocation( String mapLocation )
	{
		// Only maps created after this call are affected; maps that are already saved stay where
		// they were filed.
		this.mapLocation = mapLocation;
	}


}
