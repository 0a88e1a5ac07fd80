/*
 * Renders the data explorer's menu bar as a one-row HTML table. The left cell holds the menu and
 * toolbar actions merged into one list, and the right-aligned cell holds the right-area actions.
 * Before each action lookup, setFilterAttributes loads the filter with the model, session, open
 * and save paths, file type lists and a selector factory, all read from the viewer given to
 * setViewer. The viewer must be set first, since that also installs the action provider; without a
 * provider, write throws IOException. The selector factory is built on first use and kept, and
 * later calls only refresh its repository.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionProviderMapPool;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.HttpActionProviderViewInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.report.repository.Entry;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.BaseActionTransformation;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.HttpInformationServicesSelectorFactory;
import com.ralnoro.servlet.tbeans.models.Item;
import com.ralnoro.servlet.util.VisualDataExplorerConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The menu bar for the VisualDataExplorer.
 */

public class VisualDataExplorerMenuBar extends BaseActionTransformation implements VisualDataExplorerStyleKeysInterface {

  /**
   * Prefix passed together with each key, such as "informationMap.txt", when looking up localized
   * labels and the missing-provider message.
   */
  public static final String RB_KEY = "VisualDataExplorerMenuBar.";

  /**
   * These type values become the Item values of the open and save-as lists and the keys of the
   * save extension and illegal character maps.
   */
  public static final String DATA_EXPLORATION_TYPE = "DataExploration";
  public static final String REPORT_TYPE = "Report";
  public static final String INFORMATION_MAP_TYPE = "InformationMap";
  public static final String CUBE_TYPE = "Cube";
  
  /**
   * Source of every filter attribute; setFilterAttributes adds nothing unless this is a
   * VisualDataExplorer.
   */
  private HttpActionProviderViewInterface viewer;
  /**
   * Created once, then reused so that only its repository changes between calls.
   */
  private HttpInformationServicesSelectorFactory factory;
    
  public VisualDataExplorerMenuBar() {
    super();

    //VisualDataExplorer menubar needs a new unique id.
    setId(com.ralnoro.util.Util.getName("_tb"));
    // Sent as the filter type for every area that writeMenuBar queries.
    setActionSupportType("VDE_MENUBAR_SUPPORT");
  }

  /**
   * A non-null viewer also replaces the action provider with the viewer's own; a null viewer
   * leaves the current provider in place.
   */
  public void setViewer(HttpActionProviderViewInterface viewer) {
    this.viewer = viewer;
    if (viewer != null) {
      setActionProvider(viewer.getActionProvider());
    }
  }

  public HttpActionProviderViewInterface getViewer() {
    return viewer;
  }

  /**
   * An AttributeSetException from any setAttribute stops the remaining attributes and is only
   * printed, so the filter may be left partly filled.
   */
  public void setFilterAttributes(ActionSupportFilter filter, Locale locale) {

    try {
    if (getViewer() instanceof VisualDataExplorer) {
      VisualDataExplorer viewer = (VisualDataExplorer)getViewer();
      TransformationInterface o = viewer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
      if (o instanceof DataViewer) {
        DataViewer dataViewer = (DataViewer)o;
        //check query model type and set the model attribute accordingly.
        Object model = null;
        VisualDataExplorerConfig visualDataExplorerViewerConfig = viewer.getVisualDataExplorerViewerConfig();
                
        // If fetching the adapter fails, the error goes to the viewer and "model" is still set,
        // with a null value.
        try {
          if (viewer.isOLAP()) {
            model = dataViewer.getOLAPBusinessQueryAdapter();
          }
          else {
            model = dataViewer.getRelationalBusinessQueryAdapter();
          }
        }                
        catch (Exception e) {
          viewer.setError(e);
        }

        filter.setAttribute("model", model);
        filter.setAttribute("visualDataExplorer", viewer);
        filter.setAttribute("visualDataExplorerBookmarkingInterface", viewer);

        SessionContextInterface sessionContext = viewer.getSessionContext();
        filter.setAttribute("sessionContext", sessionContext);                
        //get the root map location from the configuration's generated maps root folder

        String rootMapLocation = "SASGeneratedMaps";
        // The default folder name is replaced only by a non-empty configured generated maps
        // folder.
        if (visualDataExplorerViewerConfig != null) {
          String generatedMapsRootFolder = visualDataExplorerViewerConfig.getGeneratedMapsRootFolder();
          if (generatedMapsRootFolder != null && generatedMapsRootFolder.length() > 0) {
            rootMapLocation = generatedMapsRootFolder;
          }
        }

        filter.setAttribute("rootMapLocation", rootMapLocation);
        String openPath = null;
        String lastSavePath = viewer.getLastSavePath();
        // The open path comes from the active data exploration's location; failing that, it comes
        // from the data model's reference info, cut back to its parent folder.
        if (viewer.getActiveDataExploration() != null) {
          openPath = viewer.getActiveDataExploration().getLocation();
        }
        else if (viewer.getDataModel() != null) {
          BusinessQuery dataModel = (BusinessQuery)viewer.getDataModel();
          BusinessModelReferenceInfo referenceInfo = ((VisualDataExplorer)getViewer()).getReferenceInfo();
	  if (referenceInfo != null) {
	    openPath = referenceInfo.getPersistentLocation();
	  }
	  if (openPath != null) {
	    PathUrl url = new PathUrl(openPath);
	    openPath = url.toString();
	    if (url.getName() != null) {
	      // For a string "/A/B/Sales" named "Sales", index is 5, substring(0, 4) gives "/A/B",
	      // dropping the separator, and the result is "/A/B(Folder)".
	      int index = openPath.lastIndexOf(url.getName());
	      openPath = openPath.substring(0, index-1);
	      openPath = openPath + "(Folder)";
	    }
	  }
        }

        String savePath = null;
        if (lastSavePath != null) {
	  PathUrl url = new PathUrl(lastSavePath);
	  savePath = url.toString();
	  if (url.getName() != null) {
	    // The last save path is trimmed to its folder in the same way as the open path.
	    int index = savePath.lastIndexOf(url.getName());
	    savePath = savePath.substring(0, index-1);
	    savePath = savePath + "(Folder)";
	  }
        } 
        else {
	  // This copy is taken before the configured initial path is applied below, so that setting
	  // can change openPath but never savePath.
	  savePath = openPath;//if there's no last save path, use the open path.
        }

        //if there's no open path, use the Configuration file settings.
        if (openPath == null && visualDataExplorerViewerConfig != null) { 
          String fileOpenInitialPath = visualDataExplorerViewerConfig.getFileOpenInitialPath();
          if (fileOpenInitialPath != null && fileOpenInitialPath.length() > 0) {
            openPath = fileOpenInitialPath;
          }
        }
        filter.setAttribute("openPath", openPath);
        filter.setAttribute("savePath", savePath);

        // The file open types generated based on data exploration enabled/disabled and the 
        // informationMap/Cube flags under <fileOpen> tag in the Configuration file.
        List fileOpenTypes = new ArrayList();

        // With a config, the map entry appears if either relational or OLAP maps are shown.
        // Without one, map and cube entries always appear. Data exploration needs bookmarking in
        // both cases. Entry order matters because the first entry is the default type.
        if (visualDataExplorerViewerConfig != null) {
          if (visualDataExplorerViewerConfig.isFileOpenRelationalMapsDisplayed() || visualDataExplorerViewerConfig.isFileOpenOLAPMapsDisplayed()) {
            fileOpenTypes.add(new Item(RB.getStringResource(RB_KEY, "informationMap.txt", locale), INFORMATION_MAP_TYPE));
          }

          if (viewer.isBookmarkingEnabled()) {
            fileOpenTypes.add(new Item(RB.getStringResource(RB_KEY, "dataExploration.txt", locale), DATA_EXPLORATION_TYPE));
          }

          if (visualDataExplorerViewerConfig.isFileOpenCubesDisplayed()) {
            fileOpenTypes.add(new Item(RB.getStringResource(RB_KEY, "cube.txt", locale), CUBE_TYPE));
          }
        }
        else {
          fileOpenTypes.add(new Item(RB.getStringResource(RB_KEY, "informationMap.txt", locale), INFORMATION_MAP_TYPE));
          if (viewer.isBookmarkingEnabled()) {
            fileOpenTypes.add(new Item(RB.getStringResource(RB_KEY, "dataExploration.txt", locale), DATA_EXPLORATION_TYPE));
          }
          fileOpenTypes.add(new Item(RB.getStringResource(RB_KEY, "cube.txt", locale), CUBE_TYPE));
        }
        
        filter.setAttribute("fileOpenTypes", fileOpenTypes);
        String fileOpenType = viewer.getLastOpenType();

        // For example, if the config hides maps and bookmarking is on, the first entry and so the
        // default is DataExploration. An empty list leaves the type null.
        if (fileOpenType == null) {
          //if no last open type, set the first type as default.
          if (fileOpenTypes != null && fileOpenTypes.size() > 0) {
            Item item = (Item)fileOpenTypes.get(0);
            fileOpenType = item.getValue();
          }

        }
        filter.setAttribute("fileOpenType", fileOpenType);

        //generate the file save as types
        List fileSaveAsTypes = new ArrayList();

        if (viewer.isBookmarkingEnabled()) {
          fileSaveAsTypes.add(new Item(RB.getStringResource(RB_KEY, "dataExploration.txt", locale), DATA_EXPLORATION_TYPE));
        }

        // Report is always offered. The default save type is DataExploration only when bookmarking
        // is enabled.
        fileSaveAsTypes.add(new Item(RB.getStringResource(RB_KEY, "report.txt", locale), REPORT_TYPE));

        //set file save as type attributes
        filter.setAttribute("fileSaveAsTypes", fileSaveAsTypes);
        String fileSaveAsType = viewer.getLastSaveType();
        if (fileSaveAsType == null) {
          fileSaveAsType = viewer.isBookmarkingEnabled() ? DATA_EXPLORATION_TYPE : REPORT_TYPE;
        }
        filter.setAttribute("fileSaveAsType", fileSaveAsType);

        //file save extentions
        Map fileSaveExtensions = new HashMap();
        // Only reports get a forced extension, while both save types share the same invalid
        // character set from Entry.
        fileSaveExtensions.put(REPORT_TYPE, ".srx");
        filter.setAttribute("fileSaveExtensions", fileSaveExtensions);
        //file save illegal chars
        Map fileSaveIllegalChars = new HashMap();
        fileSaveIllegalChars.put(REPORT_TYPE, Entry.getInvalidCharacters());
        fileSaveIllegalChars.put(DATA_EXPLORATION_TYPE, Entry.getInvalidCharacters());
        filter.setAttribute("fileSaveIllegalChars", fileSaveIllegalChars);
        
        //Information services needed attributes
        RepositoryInterface repository = null;
        // The first repository of the user context is used. A RemoteException or
        // IllegalStateException is printed and leaves repository null, which is still passed to
        // the factory.
        try {
          if (sessionContext != null) {
            repository = (RepositoryInterface)sessionContext.getUserContext().getRepositories().get(0);
          }
        }
        catch (RemoteException e) {
          e.printStackTrace();
        }
        catch (IllegalStateException e) {
          e.printStackTrace();
        }

        // The display flags default to true without a config. They and the locale are fixed when
        // the factory is built, so later config changes do not reach it.
        if (factory == null) {
          boolean fileOpenOLAPMapsDisplayed = true;
          boolean fileOpenRelationalMapsDisplayed = true;
          if (visualDataExplorerViewerConfig != null) {
            fileOpenOLAPMapsDisplayed = visualDataExplorerViewerConfig.isFileOpenOLAPMapsDisplayed();
	    fileOpenRelationalMapsDisplayed = visualDataExplorerViewerConfig.isFileOpenRelationalMapsDisplayed();
          }
          factory = new HttpInformationServicesSelectorFactory(repository, fileOpenOLAPMapsDisplayed, fileOpenRelationalMapsDisplayed, filter.getLocale());
        }
        else {
          factory.setRepository(repository);
        }
        filter.setAttribute("remoteFileSelectorFactory", factory);
	              filter.setAttribute("visuals", viewer.getVisuals());
      }
    }
    }catch(AttributeSetException e){e.printStackTrace();}
  }
		
  /**
   * The viewer id is stamped on the filter before lookup; a null filter yields null rather than an
   * empty list.
   */
  public ActionList getActions(ActionSupportFilter filter) {
    if (filter != null) {
      filter.setViewerId(getId());
      return ((getActionProvider()).getActions(filter));
    }
    return null;
  }
	

  /**
   * Filters are built with pooling switched on and false as the last constructor argument.
   */
  protected ActionSupportFilter getDefaultFilter(String type, String destination) {
    ActionSupportFilter filter = new ActionSupportFilter(type, destination, this, false);
    filter.setPoolingOn(true);
    return filter;
  }

  /**
   * Resources are cleaned up on every path: when hidden, before throwing for a missing provider,
   * and after writing even if writing fails.
   */
  public void write(PrintWriter writer) throws IOException {
    if (!isVisible()) {
      cleanUpResources();
      return;
    }

    if (getActionProvider() != null){
      try {
        writeMenuBar(writer);
      }
      finally {
        cleanUpResources();
      }
    }
    else {
      cleanUpResources();
      throw new IOException(com.ralnoro.servlet.tbeans.dataselectors.html.RB.getStringResource(RB_KEY, "noActionProvider.txt", getLocale()));
    }
  }

  public void writeMenuBar(PrintWriter writer) throws IOException {
    ActionList actionList = null;
    ActionSupportFilter filter = null;
    String[] areas = new String[] { "MENU_AREA", "TOOLBAR_AREA" };

    // The first non-null list becomes the accumulator, and later area lists are appended to its
    // actions. If MENU_AREA returns null, the TOOLBAR_AREA list takes its place.
    for (int i = 0; i < areas.length; i++) {
      filter = getDefaultFilter(getActionSupportType(), areas[i]);
      // Attributes are rebuilt for each filter, so each write runs setFilterAttributes three times
      // using the request locale.
      setFilterAttributes(filter, getRequest().getLocale());
      getActionProvider();
      if (actionList == null) {
        actionList = getActions(filter);
      }
      else {
        ActionList tmpList = getActions(filter);
        if (tmpList != null) {
          actionList.getActions().addAll(tmpList.getActions());
        }
      }
    }

    writer.println("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr><td nowrap>");

    // One pooled map holding the request serves both writeActionList calls.
    Map vars = ActionProviderMapPool.getMap();
    vars.put("REQUEST", getRequest());
    com.ralnoro.actionprovider.Util.writeActionList(actionList, writer, vars);

    writer.println("</td><td nowrap style=\"text-align:right\">");
    // Right-area actions are looked up separately and are not merged into the menu and toolbar
    // list.
    filter = getDefaultFilter(getActionSupportType(), "RIGHT_AREA");
    setFilterAttributes(filter, getRequest().getLocale());
    ActionList actions = getActions(filter);
    com.ralnoro.actionprovider.Util.writeActionList(actions, writer, vars);
    writer.println("</td></tr></table>");
  }
}
