/*
 * Drives a file open or save dialog. show builds a FileSelectorAdapter from the command's
 * properties and installs it as the selector's model, and commit reads that model back to check
 * the typed name. commit looks for the name among the current rows of the cube selector or the map
 * selector, chosen by fileType. In save mode it adds a configured extension and checks illegal
 * characters, the entry name rules and overwrites. It then fills eventInfo with open or save keys
 * and calls the base commit, or stores a message under an error key instead. For cubes an
 * information map is found or created, and its URL becomes the path. The setters must run before
 * show, because createAdapter reads them at that point.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.report.repository.Entry;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelectorAdapter;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelectorInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.RemoteFileSelectorFactory;
import com.ralnoro.servlet.tbeans.remotefileselector.html.RemoteFileSelector;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServerModelInterface;
import com.ralnoro.swing.models.remotefileselector.cubeservice.CubeFileMetadata;
import com.ralnoro.swing.models.remotefileselector.cubeservice.OLAPInformationMapFactory;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.text.Message;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

//-------------------------------------------------------------------------
public class FileSelectorCommand extends BaseSelectorCommand
	implements CommandSupportedInterface, CommandStatusInterface
{
	/**
	 * Prefix passed with each key to RB.getStringResource when commit builds its messages.
	 */
	public static final String RB_KEY = "FileSelectorCommand.";

	/**
	 * commit puts its message under FILE_EXISTS_KEY only in save mode when the name matched an
	 * existing item, and under INVALID_ITEM_KEY in every other failure.
	 */
	public static final String INVALID_ITEM_KEY = "invalidItem";
	public static final String FILE_EXISTS_KEY = "fileExists";

	// Event info map keys
	public static final String OPEN_PATH = "openPath";
	public static final String OPEN_TYPE = "openType";
	/**
	 * FILE_NAME is put on every valid commit, OPEN_PATH and OPEN_TYPE only when the adapter mode
	 * is "Open", and SAVE_TYPE and SAVE_PATH otherwise.
	 */
	public static final String FILE_NAME = "fileName";
	public static final String SAVE_PATH = "savePath";
	public static final String SAVE_TYPE = "saveType";

	/**
	 * Compared exactly with "Save" and "Open" in commit, but with "Open" ignoring case in
	 * getCommandStatus, and passed to the adapter as its mode.
	 */
	protected String fileMode;
	protected FileSelectorInterface adapter;

	/**
	 * Given to the adapter as its starting path, while commit starts from fullyQualifiedLocation
	 * instead.
	 */
	protected String path ;
	/**
	 * Starting value of commit's path, kept unless the matched item is information-services
	 * metadata or a cube.
	 */
	protected String fullyQualifiedLocation;
	protected String fileName ;
	protected List fileTypes;
	/**
	 * The exact value "Cube" selects the cube selector in commit, which calls equals on this
	 * field, so it must be set by then. It is also the key into the extension and
	 * illegal-character maps.
	 */
	protected String fileType;

	protected com.ralnoro.services.session.SessionContextInterface sessionContext;
	/**
	 * When set, createAdapter uses it as the map selector and ignores the factory, so the cube
	 * selector stays unset.
	 */
	protected Object remoteFileSelector;
	protected RemoteFileSelectorFactory remoteFileSelectorFactory;

        /**
         * Folder segment under which information maps are looked up and created.
         */
        protected String rootMapLocation;

	/**
	 * Keyed by file type. Extension values are appended to the name as they stand, and
	 * illegal-character values are Lists whose elements commit casts to Character.
	 */
	protected Map fileSaveExtensions;
	protected Map fileSaveIllegalChars;

	//---------------------------------------------------------------------
	public FileSelectorCommand()
	{
	}
	//---------------------------------------------------------------------
	public FileSelectorCommand(String name)
	{
		super(name);
	}
	//---------------------------------------------------------------------
	public FileSelectorCommand(String name, String actionClass)
	{
		 // this(name) runs super(name) first; actionClass is then set on the inherited field.
		 this(name);
		 this.actionClass = actionClass;
	}
	//---------------------------------------------------------------------
	// We don't need to create the masks, required object names, etc. these
	// values are set using setters

	/**
	 * Installs a new selector model before showing the selector; failures
	 * while creating the model are printed and the selector is still shown.
	 */
	protected void show(Object bean)
	{
		try
		{
			// A new adapter is built on every show, and a RemoteException from the factory lands
			// in the generic catch below.
			FileSelectorInterface adapter = this.createAdapter();
			this.getSelector().setSelectorModel(adapter);
		}
		catch(ClassCastException cce)
		{
			cce.printStackTrace();
		}
		catch(Exception re)
		{
			re.printStackTrace();
		}

		// Emptied so nothing left from an earlier commit or cancel reaches the base show.
		eventInfo.clear();
		super.show(bean);

	}
	//---------------------------------------------------------------------
	protected void process(Object bean)
	{
		// Copies the command's current fileType into the installed model, after which eventInfo
		// carries only request and response.
		this.eventInfo.clear();
		((FileSelectorInterface)this.selector.getSelectorModel()).setFileType(this.getFileType());

		this.eventInfo.put("request", this.getAttribute("request"));
		this.eventInfo.put("response", this.getAttribute("response"));
	}

	public void cancel(Object bean)
	{
		// Cleared before delegating, so listeners of the cancel see no keys left from a failed
		// commit.
		eventInfo.clear();
		FileSelectorInterface adapter = (FileSelectorInterface)this.selector.getSelectorModel();

		super.cancel(bean);
	}

	/**
	 * Parameter types come from the runtime classes of the arguments, so getMethod only finds a
	 * method declared with exactly those classes. A method declared with a supertype or primitive
	 * parameter is not found, and the result is null. An empty array looks up a no-argument
	 * method.
	 */
	private static Object invokeMethodOnObject(String methodName, Object object, Object[] parameters)
	{
		Class[] types = null;
		if (parameters != null)
		{
			types = new Class[parameters.length];
			for (int i = 0; i < parameters.length; i++)
			{
				types[i] = parameters[i].getClass();
			}
		}
		return invokeMethodOnObject(methodName, object, parameters, types);
	}

	/**
	 * Only public methods, including inherited ones, are visible to getMethod. Every reflection
	 * failure is caught and returns null, so a caller cannot tell a failed call from a method that
	 * returned null.
	 */
	private static Object invokeMethodOnObject(String methodName, Object object, Object[] parameters, Class[] types)
	{
		Object result;
		try
		{
			Method method = object.getClass().getMethod(methodName, types);
			result = method.invoke(object, parameters);
		}
		catch (IllegalArgumentException e)
		{
			result = null;
		}
		catch (SecurityException e)
		{
			result = null;
		}
		catch (IllegalAccessException e)
		{
			result = null;
		}
		catch (InvocationTargetException e)
		{
			result = null;
		}
		catch (NoSuchMethodException e)
		{
			result = null;
		}
		return result;
	}

	protected void commit(Object bean) throws IOException
	{
		this.eventInfo.clear();
		FileSelectorInterface adt = (FileSelectorInterface) this.selector.getSelectorModel();

		// Starts as fullyQualifiedLocation and is replaced further down only for
		// information-services or cube metadata.
		String path = this.getFullyQualifiedLocation();
		boolean fileExists = false;
		boolean valid = false;
		Object metadataObject = null;
		String fileName = this.getFileName();

		String message = null;

		// Extension handling happens only in save mode when the map has an entry for the file
		// type. The test uses the trimmed name, but the extension is appended to the untrimmed
		// one. With ".xyz" configured, "report" becomes "report.xyz", and "report.xyz " with a
		// trailing space is left as it is.
		if ("Save".equals(this.getFileMode()) && adt.getFileSaveExtensions() != null &&
				adt.getFileSaveExtensions().containsKey(this.getFileType()))
		{
			String ext = (String) adt.getFileSaveExtensions().get(this.getFileType());
			if (fileName != null)
			{
					if (!fileName.trim().endsWith(ext))
						fileName = new StringBuffer().append(fileName).append(ext).toString();
			}
		}

		// Exact, case-sensitive match on "Cube"; any other type uses the map selector.
		Object remoteFileSelector =
			this.fileType.equals("Cube")?
				adt.getCubeRemoteFileSelector():
				adt.getMapRemoteFileSelector();

		if (this.fileType.equals("Cube"))
		{
			// Cube rows are scanned in order. A match is a non-drillable node whose name equals
			// fileName ignoring case, and the first one wins. metadataObject is reset after each
			// miss, so it is non-null after the loop only when fileExists is true.
			RemoteFileServerModelInterface remoteFileServerModel = ((RemoteFileSelector)remoteFileSelector).getModel();

			int nodes = remoteFileServerModel.getRowCount();
			for (int i = 0; i < nodes; i++)
			{
				metadataObject = remoteFileServerModel.getNodeAt(i);
				if (((CubeFileMetadata) metadataObject).isDrillable() == false &&
					fileName.equalsIgnoreCase(((CubeFileMetadata) metadataObject).getName()))
				{
					fileExists = true;
					break;
				}
				metadataObject = null;
			}
		}
		else
		{
			// The map selector is typed Object, so its model comes from a public no-argument
			// getModel called by reflection.
			RemoteFileNavigationModelInterface remoteFileNavigationModel =
				(RemoteFileNavigationModelInterface) invokeMethodOnObject("getModel", remoteFileSelector, new Object[]{ });

			int nodes = remoteFileNavigationModel.getRowCount();
			for (int i = 0; i < nodes; i++)
			{
				metadataObject = remoteFileNavigationModel.getNodeAt(i);
				// Folders are skipped, so a folder with the typed name never counts as an existing
				// file.
				if (((RemoteFileMetadataInterface) metadataObject).isFolder() == false &&
					fileName.equalsIgnoreCase(((RemoteFileMetadataInterface) metadataObject).getName()))
				{
					fileExists = true;
					break;
				}
				metadataObject = null;
			}
		}

		if ("Save".equals(this.getFileMode()))
		{
			// Save checks run in order: illegal characters, then Entry.validateName, then
			// overwrite. Each runs only if the previous one passed, so message holds the first
			// failure.
			boolean validName = true;
			if (adt.getFileSaveIllegalChars() != null &&
				adt.getFileSaveIllegalChars().containsKey(this.getFileType()))
			{
				List chars = (List) adt.getFileSaveIllegalChars().get(this.getFileType());
				int size = chars.size();

				// On the first illegal character found, the message lists every configured
				// character followed by a space. Characters '/' and ':' give "/ : ".
				for (int i = 0; i < size; i++)
					if (fileName.indexOf(((Character) chars.get(i)).charValue()) != -1)
					{
						String str = "";
						for (Iterator it = chars.iterator(); it.hasNext(); )
							str += ((Character)it.next()).charValue() + " ";

 						message = Message.format(
 							RB.getStringResource(RB_KEY, "illegalCharacters.fmt.txt", this.getLocale()),
							fileName,
							str
							);

						validName = false;
						break;
					}
			}

			if (validName)
			{
				try
				{
					// validate for other types of errors
					Entry.validateName(fileName);
				}
				catch (IllegalArgumentException iae)
				{
					validName = false;
					message = Message.format(
						RB.getStringResource(RB_KEY, "illegalName.fmt.txt", this.getLocale()),
						fileName,
						iae.getMessage()
						);

				}
			}

			if (validName)
			{
				HttpServletRequest request = (HttpServletRequest)getAttribute("request");
				// The overwriteFile parameter with any value accepts a name that already exists.
				// Without it, an existing name gets the overwrite message and valid stays false.
				if (request.getParameter("overwriteFile") != null)
				{
					valid = true;
				}
				else
				{
					if (fileExists == false)
					{
						valid = true;
					}
					else
					{
						message = Message.format(
                            RB.getStringResource(RB_KEY, "overwriteFile.fmt.txt", this.getLocale()),
   							fileName );
					}
				}
			}
		}
		else
		{
			// Outside save mode the name must match an existing non-folder item.
			if (fileExists)
			{
				valid = true;
			}
			else
			{
				message = Message.format(
					RB.getStringResource(RB_KEY, "fileNotFound.fmt.txt", this.getLocale()),
					fileName
					);
			}
		}

		// Both outcomes mark contents as changed and set the source, so listeners get the event on
		// failure too, with the error key in eventInfo.
		this.contentsChanged = true;
		this.eventSource = remoteFileSelector;
		this.eventInfo.clear();
		this.eventInfo.put("request", this.getAttribute("request"));
		this.eventInfo.put("response", this.getAttribute("response"));
		if (valid)
		{
			// With no matching item, as for a new name in save mode, path stays
			// fullyQualifiedLocation. For a cube, getPath is passed as the server label, and a
			// failed lookup leaves path null.
			if (metadataObject instanceof InformationServicesFileMetadata)
			{
			    path = ((InformationServicesFileMetadata) metadataObject).getLocation().toString();
			}
			else if (metadataObject instanceof CubeFileMetadata)
			{
				path = this.getInformationMap(this.getSessionContext(),
												((CubeFileMetadata)metadataObject).getPath(),
												fileName,
												this.getRootMapLocation());
			}

			// Branches on the adapter's mode, set from fileMode in createAdapter, while validation
			// above used getFileMode.
			if ("Open".equals(adt.getMode()))
			{
				this.eventInfo.put(FILE_NAME, fileName);
				this.eventInfo.put(OPEN_PATH, path);
				this.eventInfo.put(OPEN_TYPE, this.getFileType());
			}
			else
			{
				this.eventInfo.put(FILE_NAME, fileName);
				this.eventInfo.put(SAVE_TYPE, this.getFileType());

				// The save path keeps the parent part of the location and appends the name. For a
				// Folder type the string is cut at its last "(", otherwise at its last "/". A
				// non-folder location "a/b/old" with name "new" gives "a/b/new".
				PathUrl pathUrl = new PathUrl(path);
				String pathUrlStr = pathUrl.toString();
				String fullMetadataPath = null;
				if ("Folder".equalsIgnoreCase(pathUrl.getType()))
					fullMetadataPath = new StringBuffer().append(pathUrlStr.substring(0, pathUrlStr.lastIndexOf("("))).append("/").append(fileName).toString();
				else
					fullMetadataPath = new StringBuffer().append(pathUrlStr.substring(0, pathUrlStr.lastIndexOf("/"))).append("/").append(fileName).toString();

				this.eventInfo.put(SAVE_PATH, fullMetadataPath);
			}
			// The base commit runs only for a valid name; on failure eventInfo carries the message
			// instead.
			super.commit(bean);
		}
		else
		{
			// Failures in non-Open modes use FILE_EXISTS_KEY only when the name matched an
			// existing item.
			if ("Open".equals(this.getFileMode()))
			{
				this.eventInfo.put(INVALID_ITEM_KEY, message);
			}
			else
			{
				if (fileExists)
					this.eventInfo.put(FILE_EXISTS_KEY, message);
				else
					this.eventInfo.put(INVALID_ITEM_KEY, message);
			}
		}

	}

    /**
     * Resolves a cube to the URL of its information map and creates the map if it does not exist
     * yet. The OLAP server is matched by label against serverName, which commit fills from the
     * cube metadata's path. Metadata or remote errors are printed, and the result is then null,
     * as for a cube that is not found.
     */
    private String getInformationMap(SessionContextInterface session, String serverName, String cubeName, String rootMapLocation)
    {
        Object serverObject = null;
        Object cubeObject = null;
        IntelligentQueryMetadataServiceInterface imetadataService = null;

        OlapSchema schema = null;
        Cube cube = null;
        String informationMapURL = null;

        try
        {
            imetadataService = IntelligentQueryMetadataServiceFactory.newService();
            // Only the first repository of the user context is used, both for the server query and
            // for the URL host part.
            RepositoryInterface repositoryInterface = (RepositoryInterface)
                session.getUserContext().getRepositories().get(0);

            String isUrlString = repositoryInterface.getISName();

            // Type filter asking the service for OLAP server objects only.
            List list = new LinkedList();
            list.add(SASOlapServer.class);

            List serverList = imetadataService.getSoftwareServers(session,
                                                                  isUrlString,
                                                                  list);

            // The first cube that matches the cube name within the server, we will use this as the data source.
            boolean found = false;

            // Servers are matched by label and must have at least one schema; only that first
            // schema's cubes are searched. If the server matches but no cube label does, the
            // search goes on to later servers.
            for (int i = 0; i < serverList.size() && found == false; i++)
            {
                serverObject = serverList.get(i);
                if (((SASOlapServer) serverObject).getLabel().equals(serverName) && !((SASOlapServer) serverObject).getOlapSchemas().isEmpty())
                {
                    schema = (OlapSchema) ((SASOlapServer) serverObject).getOlapSchemas().get(0);
                    List cubeList = schema.getCubes();

                    for (int k = 0; k < cubeList.size(); k++)
                    {
                        cubeObject = cubeList.get(k);
						cube = (Cube) cubeObject;

                        if (cube.getLabel().equals(cubeName))
                        {
                            found = true;
							break;
                        }
                    }
                }
            }

			// No matching cube returns null without creating anything.
			if (found == false)
    			return null;

            // The URL is built from the fixed prefix, the repository name, a fixed tree segment,
            // rootMapLocation, the schema label and the cube label. With rootMapLocation "Maps",
            // schema "S" and cube "C", it ends in ".../Maps/S/C".
            informationMapURL = new StringBuffer()
                                .append("SBIP://")
                                .append(repositoryInterface.getISName())
                                .append("/")
                                .append("BIP Tree")
                                .append("/")
                                .append(rootMapLocation)
                                .append("/")
                                .append(schema.getLabel())
                                .append("/")
                                .append(cube.getLabel()).toString();

            // Checked first so repeated commits reuse an existing map.
            boolean mapCreated = this.isMapCreated(session, imetadataService, informationMapURL);

            //  Generate the Information Map
            //  Information Maps are only created if they don't already exist
            if (mapCreated == false)
            {
				// The map is created under rootMapLocation with the JVM default locale, not the
				// request locale.
				OLAPInformationMapFactory imFactory = new OLAPInformationMapFactory(session, imetadataService);
				imFactory.setMapLocation(rootMapLocation);
				imFactory.createInformationMap((SASOlapServer) serverObject, schema, cube, repositoryInterface, Locale.getDefault());
			}
        }
        catch (MetadataException metadataException)
        {
            // Metadata and remote errors are printed and give null, as for a cube that is not
            // found.
            metadataException.printStackTrace();
            informationMapURL = null;
        }
        catch (RemoteException remoteException)
        {
            remoteException.printStackTrace();
            informationMapURL = null;
        }

        return informationMapURL;
    }

    /**
     * True only when the lookup returns an object. A MetadataException counts as not created, so a
     * failed lookup leads the caller to create the map.
     */
    private boolean isMapCreated(SessionContextInterface sesionContext, IntelligentQueryMetadataServiceInterface imContext, String url)
    {
        boolean isCreated = false;
        Object informationObject = null;

        try
        {
            informationObject = imContext.getMetadataInterface(sesionContext,
                                                               new PathUrl(url));
			if (informationObject != null)
				isCreated = true;
        }
        catch (MetadataException me)
        {
            //Catch the exception and return isCreated == false.
        }

        return isCreated;
    }

	//---------------------------------------------------------------------
	protected FileSelectorInterface createAdapter()
		throws RemoteException
	{
		// An explicit remoteFileSelector takes priority and sets only the map selector. The
		// factory sets both selectors, and with neither, no selector is set.
		FileSelectorAdapter locationModel = new FileSelectorAdapter() ;

		if (this.getRemoteFileSelector() != null)
		{
			locationModel.setMapRemoteFileSelector(this.getRemoteFileSelector());
		}
		else if (this.getRemoteFileSelectorFactory() != null)
		{
			locationModel.setMapRemoteFileSelector(this.getRemoteFileSelectorFactory().createMapRemoteFileSelector(this.getSessionContext()));
			locationModel.setCubeRemoteFileSelector(this.getRemoteFileSelectorFactory().createCubeRemoteFileSelector(this.getSessionContext(), null));
		}

		// The rest of the command's properties are passed to the adapter, which commit later reads
		// its mode, extensions and illegal characters from.
		locationModel.setPath(this.getPath());
		locationModel.setFileType(this.getFileType());
		locationModel.setFileTypes(this.getFileTypes());
		locationModel.setMode(this.getFileMode());

		locationModel.setFileSaveExtensions(this.getFileSaveExtensions());
  		locationModel.setFileSaveIllegalChars(this.getFileSaveIllegalChars());
		return locationModel;
	}


	//---------------------------------------------------------------------
	/**
	 * @see com.ralnoro.actionprovider.CommandSupportedInterface#isSupported(com.ralnoro.actionprovider.ActionSupportFilter)
	 */
	public boolean isSupported(ActionSupportFilter filter)
	{
		// Every filter is reported as supported.
		return true;
	}
	//---------------------------------------------------------------------

	/**
	 * @see com.ralnoro.actionprovider.CommandStatusInterface#getCommandStatus(com.ralnoro.actionprovider.ActionSupportFilter)
	 */
	public int getCommandStatus(ActionSupportFilter filter)
	{
		// Open mode, ignoring case, gives 0. In any other mode the result is 0 only when the
		// explorer has a data model and its viewer component is a DataViewer with a valid model;
		// otherwise it is 16.
		int status = 16;
		if ( "Open".equalsIgnoreCase(getFileMode()) )
			status = 0;
		else
		{
			// In non-Open modes the filter must carry a VisualDataExplorer under
			// "visualDataExplorer", or the cast or the call on it fails.
			VisualDataExplorer vde = (VisualDataExplorer)
				filter.getAttribute("visualDataExplorer");
			if (vde.getDataModel() != null)
			{
				TransformationInterface dv = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
                if(dv instanceof DataViewer && ((DataViewer)dv).isModelValid())
	                status = 0;
			}
		}

		return status;
	}

    //---------------------------------------------------------------------
    public void setRootMapLocation(String theRootMapLocation)
    {
        // Read by commit when a cube match needs its information map.
        this.rootMapLocation = theRootMapLocation;
    }

    public String getRootMapLocation()
    {
        return this.rootMapLocation;
    }

	//---------------------------------------
	public void setFileMode(String fileMode)
	{
		this.fileMode = fileMode;
	}
	public String getFileMode()
	{
		return this.fileMode;
	}

	/** Getter for property path.
	 * @return Value of property path.
	 *
	 */
	public String getPath () {
		return this.path;
	}

	/** Setter for property path.
	 * @param path New value of property path.
	 *
	 */
	public void setPath (String path) {
		this.path = path;
	}

	/** Getter for property fullyQualifiedLocation.
	 * @return Value of property fullyQualifiedLocation.
	 *
	 */
	public String getFullyQualifiedLocation () {
		return this.fullyQualifiedLocation;
	}

	/** Setter for property fullyQualifiedLocation.
	 * @param fullyQualifiedLocation New value of property fullyQualifiedLocation.
	 *
	 */
	public void setFullyQualifiedLocation (String fullyQualifiedLocation) {
		this.fullyQualifiedLocation = fullyQualifiedLocation;
	}

	/** Getter for property fileName.
	 * @return Value of property fileName.
	 *
	 */
	public String getFileName () {
		return this.fileName;
	}

	/** Setter for property fileName.
	 * @param fileName New value of property fileName.
	 *
	 */
	public void setFileName (String fileName) {
		this.fileName = fileName;
	}

	/** Getter for property fileTypes.
	 * @return Value of property fileTypes.
	 *
	 */
	public List getFileTypes () {
		return this.fileTypes;
	}

	/** Setter for property fileTypes.
	 * @param fileTypes New value of property fileTypes.
	 *
	 */
	public void setFileTypes (List fileTypes) {
		this.fileTypes = fileTypes;
	}

	/** Getter for property fileType.
	 * @return Value of property fileType.
	 *
	 */
	public String getFileType () {
		return this.fileType;
	}

	/** Setter for property fileType.
	 * @param fileType New value of property fileType.
	 *
	 */
	public void setFileType (String fileType) {
		this.fileType = fileType;
	}

	public com.ralnoro.services.session.SessionContextInterface getSessionContext()
	{
		return this.sessionContext;
	}

	/**
	 * Sets the session context used to create the remote file selectors and information maps.
	 *
	 * @param sessionContext The com.ralnoro.services.session.SessionContextInterface for this servlet session.
	 */
	public void setSessionContext(com.ralnoro.services.session.SessionContextInterface sessionContext)
	{
		this.sessionContext = sessionContext;
	}

	/** Getter for property remoteFileSelector.
	 * @return Value of property remoteFileSelector.
	 *
	 */
	public Object getRemoteFileSelector () {
		return this.remoteFileSelector;
	}

	/** Setter for property remoteFileSelector.
	 * @param remoteFileSelector New value of property remoteFileSelector.
	 *
	 */
	public void setRemoteFileSelector (Object remoteFileSelector) {
		// A non-null value here makes createAdapter skip the factory.
		this.remoteFileSelector = remoteFileSelector;
	}

	/** Getter for property remoteFileSelectorFactory.
	 * @return Value of property remoteFileSelectorFactory.
	 *
	 */
	public RemoteFileSelectorFactory getRemoteFileSelectorFactory () {
		return this.remoteFileSelectorFactory;
	}

	/** Setter for property remoteFileSelectorFactory.
	 * @param remoteFileSelectorFactory New value of property remoteFileSelectorFactory.
	 *
	 */
	public void setRemoteFileSelectorFactory (RemoteFileSelectorFactory remoteFileSelectorFactory) {

		this.remoteFileSelectorFactory = remoteFileSelectorFactory;
	}

	/** Getter for property fileSaveExtensions.
	 * @return Value of property fileSaveExtensions.
	 *
	 */
	public Map getFileSaveExtensions () {
		return this.fileSaveExtensions;
	}

	/** Setter for property fileSaveExtensions.
	 * @param fileSaveExtensions New value of property fileSaveExtensions.
	 *
	 */
	public void setFileSaveExtensions (Map fileSaveExtensions) {
		// Extension values are appended to the typed name exactly as given, with no separator
		// added.
		this.fileSaveExtensions = fileSaveExtensions;
	}

	/** Getter for property fileSaveIllegalChars.
	 * @return Value of property fileSaveIllegalChars.
	 *
	 */
	public Map getFileSaveIllegalChars () {
		return this.fileSaveIllegalChars;
	}

	/** Setter for property fileSaveIllegalChars.
	 * @param fileSaveIllegalChars New value of property fileSaveIllegalChars.
	 *
	 */
	public void setFileSaveIllegalChars (Map fileSaveIllegalChars) {
		// Each list value must hold Character elements, because commit casts every element when
		// scanning the name.
		this.fileSaveIllegalChars = fileSaveIllegalChars;
	}

} // FileSelectorCommand
