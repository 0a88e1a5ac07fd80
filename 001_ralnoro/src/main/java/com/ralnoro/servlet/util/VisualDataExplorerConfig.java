package com.ralnoro.servlet.util;

import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.model.DataExploration;
import com.ralnoro.dataselectors.filters.AdvancedBusinessModelFilterObjectFactory;
import com.ralnoro.dataselectors.filters.tree.FilterItemToLogicTreeTransform;
import com.ralnoro.dataselectors.filters.tree.LogicTreeToStepModelTransform;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.Footer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.Header;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.util.transforms.TransformException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Viewer settings filled in by VisualDataExplorerConfigParser from a config document. configure
 * applies them to a VisualDataExplorer, and getModel builds the initial query from the information
 * map settings.
 */
public class VisualDataExplorerConfig
{
	private int tableNumberOfRows;
	private int tableNumberOfColumns;
	private int colorTableNumberOfRows;
	private int colorTableNumberOfColumns;
	/**
	 * Copied by configure before it reaches the viewer. It must be non-null when configure runs.
	 */
	private List visuals;
	private boolean mapEnabled;
	private int layoutStyle;
	private String informationMapPathURL;
	private String dataExplorationPathURL;
	private String headerBackgroundImage;
	private String headerCommandBackgroundImage;
	private String headerImage;
	private String headerText;
	private String headerSecondaryText;
	private String headerTemplateFileName;
	private boolean headerSecondaryTextDynamic;
	private String footerBackgroundImage;
	private String footerImage;
	private String footerText;
	private String footerSecondaryText;
	private String footerTemplateFileName;
	private int fileCleanupRetentionMinutes;
	private Map initialQuery;
	private String personalDataExplorationFolder;
	private boolean isAppliedFiltersVisible;
	private boolean isDrillPathVisible;
	private String fileOpenInitialPath;
	private boolean isFileOpenCubesDisplayed;
	private boolean isFileOpenRelationalMapsDisplayed;
	private boolean isFileOpenOLAPMapsDisplayed;
	private String generatedMapsRootFolder;
	private String startPanel;
	/**
	 * Role objects, matched to query items by list position in getModel.
	 */
	private List roles;
	/**
	 * Data item labels looked up in getModel. Positions here line up with the roles list.
	 */
	private List queryItems;
	/**
	 * Filter labels, compared with FilterItem labels in applyFilters.
	 */
	private List filters;
	/**
	 * Created lazily by getMetadataInterface and reused by getModel.
	 */
	private IntelligentQueryMetadataServiceInterface service;
	/**
	 * The data selection built by getModel. It is kept between calls and read by applyFilters.
	 */
	private DataSelection model;
	private boolean standalone;
	private String timeoutURL;
	private String helpURL;
	private String activeDataExplorationPathURL;
	private String activeBookmarkName;
	/**
	 * Path strings of data explorations that configure opens in list order.
	 */
	private List dataExplorations;
	private String commandBackgroundImage;
	
	private String alternateHeaderImage;
	private String alternateHeaderImageHAlignment;
	private String alternateHeaderImageVAlignment;
	private int alternateHeaderImageRow;
	private int alternateHeaderImageColumn;

	private String alternateHeaderSecondaryImage;
	private String alternateHeaderSecondaryImageHAlignment;
	private String alternateHeaderSecondaryImageVAlignment;
	private int alternateHeaderSecondaryImageRow;
	private int alternateHeaderSecondaryImageColumn;
	
	private String alternateHeaderText;
	private boolean alternateHeaderTextDynamic;
	private String alternateHeaderTextHAlignment;
	private String alternateHeaderTextVAlignment;
	private int alternateHeaderTextRow;
	private int alternateHeaderTextColumn;
	
	private String alternateHeaderSecondaryText;
	private String alternateHeaderSecondaryTextHAlignment;
	private String alternateHeaderSecondaryTextVAlignment;
	private int alternateHeaderSecondaryTextRow;
	private int alternateHeaderSecondaryTextColumn;
	private boolean alternateHeaderSecondaryTextDynamic;
	
	private String alternateFooterImage;
	private String alternateFooterImageHAlignment;
	private String alternateFooterImageVAlignment;
	private int alternateFooterImageRow;
	private int alternateFooterImageColumn;

	private String alternateFooterSecondaryImage;
	private String alternateFooterSecondaryImageHAlignment;
	private String alternateFooterSecondaryImageVAlignment;
	private int alternateFooterSecondaryImageRow;
	private int alternateFooterSecondaryImageColumn;
	
	private String alternateFooterText;
	private boolean alternateFooterTextDynamic;
	private String alternateFooterTextHAlignment;
	private String alternateFooterTextVAlignment;
	private int alternateFooterTextRow;
	private int alternateFooterTextColumn;
	
	private String alternateFooterSecondaryText;
	private String alternateFooterSecondaryTextHAlignment;
	private String alternateFooterSecondaryTextVAlignment;
	private int alternateFooterSecondaryTextRow;
	private int alternateFooterSecondaryTextColumn;
	private boolean alternateFooterSecondaryTextDynamic;
	private String componentId;
	
	/**
	 * FilterItems matched from the filter labels, built lazily by applyFilters and kept for the
	 * life of this object.
	 */
	private List filtersObject;

	/**
	 * The last successfully parsed config, shared by every caller in this class loader. Each
	 * successful construction replaces it.
	 */
	private static VisualDataExplorerConfig instance = null;

	/**
	 * getSession() with no argument creates an HTTP session if the request has none.
	 */
	public VisualDataExplorerConfig (HttpServletRequest request)
	{
		this(request.getSession().getServletContext());
	}
	
	/**
	 * Parses the config document found through realPathPrefix. The static instance is replaced
	 * only if parsing succeeds. On failure the exception is printed, the previous instance stays,
	 * and this object keeps whatever fields the parser had set.
	 */
	public VisualDataExplorerConfig (String realPathPrefix)
	{
		
		VisualDataExplorerConfigParser parser = new VisualDataExplorerConfigParser(this);
		try {
			parser.traverseTree(parser.getDocument(realPathPrefix));
		    instance = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads WEB-INF/WebOLAPViewerConfig.xml from the web application. Like the other constructor,
	 * it publishes itself as the shared instance only on a successful parse.
	 */
	public VisualDataExplorerConfig (ServletContext context)
	{
		
		VisualDataExplorerConfigParser parser = new VisualDataExplorerConfigParser(this);
		try {
			parser.traverseTree(parser.getDocument(context.getResourceAsStream("/WEB-INF/WebOLAPViewerConfig.xml")));
		    instance = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null until some constructor has parsed its document without an exception.
	 */
	final public static VisualDataExplorerConfig getInstance()
	{
		return instance;
	}
	final public static boolean isInitialized()
	{
		return instance == null ? false : true;
	}
	/**
	 * Returns the path with a trailing platform separator, for example "/opt/app" becomes
	 * "/opt/app/" and "C:\app\" is unchanged. A null path throws NullPointerException.
	 */
	private final static String getRealPath(String path)
	{
		// Ensure a trailing separator
		if (!path.endsWith(File.separator))
			path = path + File.separator;
		return path;
	}
	/**
	 * @return Returns the fileOpenInitialPath.
	 */
	public String getFileOpenInitialPath()
	{
		return fileOpenInitialPath;
	}
	/**
	 * @param fileOpenInitialPath The fileOpenInitialPath to set.
	 */
	public void setFileOpenInitialPath(String fileOpenInitialPath)
	{
		this.fileOpenInitialPath = fileOpenInitialPath;
	}
	/**
	 * Returns the tableNumberOfRows.
	 * @return int
	 */
	public int getTableNumberOfRows()
	{
		return tableNumberOfRows;
	}

	/**
	 * Sets the tableNumberOfRows.
	 * @param tableNumberOfRows The tableNumberOfRows to set
	 */
	public void setTableNumberOfRows(int tableNumberOfRows)
	{
		this.tableNumberOfRows = tableNumberOfRows;
	}
	/**
	 * @return Returns the colorTableNumberOfRows.
	 */
	public int getColorTableNumberOfRows()
	{
		return colorTableNumberOfRows;
	}
	/**
	 * @param colorTableNumberOfRows The colorTableNumberOfRows to set.
	 */
	public void setColorTableNumberOfRows(int colorTableNumberOfRows)
	{
		this.colorTableNumberOfRows = colorTableNumberOfRows;
	}

	/**
	 * Returns the tableNumberOfColumns.
	 * @return int
	 */
	public int getTableNumberOfColumns()
	{
		return tableNumberOfColumns;
	}

	/**
	 * Sets the tableNumberOfColumns.
	 * @param tableNumberOfColumns The tableNumberOfColumns to set
	 */
	public void setTableNumberOfColumns(int tableNumberOfColumns)
	{
		this.tableNumberOfColumns = tableNumberOfColumns;
	}
	/**
	 * @return Returns the colorTableNumberOfColumns.
	 */
	public int getColorTableNumberOfColumns()
	{
		return colorTableNumberOfColumns;
	}
	/**
	 * @param colorTableNumberOfColumns The colorTableNumberOfColumns to set.
	 */
	public void setColorTableNumberOfColumns(int colorTableNumberOfColumns)
	{
		this.colorTableNumberOfColumns = colorTableNumberOfColumns;
	}
	/**
	 * Returns the visuals.
	 * @return List
	 */
	public List getVisuals()
	{
		return visuals;
	}

	/**
	 * Sets the visuals.
	 * @param visuals The visuals to set
	 */
	public void setVisuals(List visuals)
	{
		this.visuals = visuals;
	}
	/**
	 * Returns the dataExplorationPathURL.
	 * @return String
	 */
	public String getDataExplorationPathURL()
	{
		return dataExplorationPathURL;
	}

	/**
	 * Sets the dataExplorationPathURL.
	 * @param model The dataExplorationPathURL to set
	 */
	public void setDataExplorationPathURL(String model)
	{
		this.dataExplorationPathURL = model;
	}
	/**
	 * Returns the informationMapPathURL.
	 * @return String
	 */
	public String getInformationMapPathURL()
	{
		return informationMapPathURL;
	}

	/**
	 * Sets the informationMapPathURL.
	 * @param model The informationMapPathURL to set
	 */
	public void setInformationMapPathURL(String model)
	{
		this.informationMapPathURL = model;
	}
	/**
	 * @return Returns the headerBackgroundImage.
	 */
	public String getHeaderBackgroundImage()
	{
		return headerBackgroundImage;
	}
	/**
	 * @param headerBackgroundImage The headerBackgroundImage to set.
	 */
	public void setHeaderBackgroundImage(String headerBackgroundImage)
	{
		this.headerBackgroundImage = headerBackgroundImage;
	}
	/**
	 * @return Returns the headerImage.
	 */
	public String getHeaderImage()
	{
		return headerImage;
	}
	/**
	 * @param headerImage The headerImage to set.
	 */
	public void setHeaderImage(String headerImage)
	{
		this.headerImage = headerImage;
	}
	/**
	 * @return Returns the headerSecondaryText.
	 */
	public String getHeaderSecondaryText()
	{
		return headerSecondaryText;
	}
	/**
	 * @param headerSecondaryText The headerSecondaryText to set.
	 */
	public void setHeaderSecondaryText(String headerSecondaryText)
	{
		this.headerSecondaryText = headerSecondaryText;
	}
	/**
	 * @return Returns the headerTemplateFileName.
	 */
	public String getHeaderTemplateFileName()
	{
		return headerTemplateFileName;
	}
	/**
	 * @param headerTemplateFileName The headerTemplateFileName to set.
	 */
	public void setHeaderTemplateFileName(String headerTemplateFileName)
	{
		this.headerTemplateFileName = headerTemplateFileName;
	}
	/**
	 * @return Returns the headerText.
	 */
	public String getHeaderText()
	{
		return headerText;
	}
	/**
	 * @param headerText The headerText to set.
	 */
	public void setHeaderText(String headerText)
	{
		this.headerText = headerText;
	}
	/**
	 * @return Returns the footerBackgroundImage.
	 */
	public String getFooterBackgroundImage()
	{
		return footerBackgroundImage;
	}
	/**
	 * @param footerBackgroundImage The footerBackgroundImage to set.
	 */
	public void setFooterBackgroundImage(String footerBackgroundImage)
	{
		this.footerBackgroundImage = footerBackgroundImage;
	}
	/**
	 * @return Returns the footerImage.
	 */
	public String getFooterImage()
	{
		return footerImage;
	}
	/**
	 * @param footerImage The footerImage to set.
	 */
	public void setFooterImage(String footerImage)
	{
		this.footerImage = footerImage;
	}
	/**
	 * @return Returns the footerSecondaryText.
	 */
	public String getFooterSecondaryText()
	{
		return footerSecondaryText;
	}
	/**
	 * @param footerSecondaryText The footerSecondaryText to set.
	 */
	public void setFooterSecondaryText(String footerSecondaryText)
	{
		this.footerSecondaryText = footerSecondaryText;
	}
	/**
	 * @return Returns the footerTemplateFileName.
	 */
	public String getFooterTemplateFileName()
	{
		return footerTemplateFileName;
	}
	/**
	 * @param footerTemplateFileName The footerTemplateFileName to set.
	 */
	public void setFooterTemplateFileName(String footerTemplateFileName)
	{
		this.footerTemplateFileName = footerTemplateFileName;
	}
	/**
	 * @return Returns the footerText.
	 */
	public String getFooterText()
	{
		return footerText;
	}
	/**
	 * @param footerText The footerText to set.
	 */
	public void setFooterText(String footerText)
	{
		this.footerText = footerText;
	}

	/**
	 * Copies the settings from config onto viewer and returns the same viewer. Any exception is
	 * printed and swallowed, so the viewer can come back only partly configured. Steps after the
	 * failing one are not applied.
	 */
	public static VisualDataExplorer configure (VisualDataExplorerConfig config, VisualDataExplorer viewer)
	{
		try {
		// The config is handed to the viewer before the other settings, so the viewer holds a
		// reference to it from here on.
		viewer.setVisualDataExplorerViewerConfig(config);
		// An empty or null component id leaves the viewer's existing id as it is.
		if (config.getComponentId() != null && config.getComponentId().length() > 0)
			viewer.setId(config.getComponentId());
		// The visuals list is copied, so later edits to the viewer's list do not reach the config.
		// A null visuals list throws here, and the catch absorbs it, skipping everything after.
		viewer.setVisuals(new ArrayList(config.getVisuals()));
		viewer.setMapEnabled(config.isMapEnabled());
		viewer.setLayoutStyle(config.getLayoutStyle());
		if(config.getStartPanel() != null)
			viewer.setCurrentPanel(config.getStartPanel());
		
		// A header component is created only when at least one header setting is present. An
		// existing header component is reused, and only the non-null settings overwrite it.
		if (config.getHeaderBackgroundImage() != null || config.getHeaderText() != null  || config.getHeaderImage() != null 
				|| config.getHeaderSecondaryText() != null || config.getHeaderCommandBackgroundImage()!= null  
				|| config.getHeaderTemplateFileName() != null) {
				Header c = (Header)viewer.getComponent("VISUALDATAEXPLORER_HEADER");
				if (c == null) {
					c = new Header();
					viewer.setComponent("VISUALDATAEXPLORER_HEADER", c);
				}
				if (config.getHeaderBackgroundImage() != null)
					c.setBackgroundImage(config.getHeaderBackgroundImage());
				if (config.getHeaderText() != null)
					c.setText(config.getHeaderText());
				if (config.getHeaderImage() != null)
					c.setImage(config.getHeaderImage());
				if (config.getHeaderSecondaryText() != null)
					c.setSecondaryText(config.getHeaderSecondaryText());
				// Template names must be at least two characters long. Empty and one-character
				// names are ignored.
				if (config.getHeaderTemplateFileName() != null && config.getHeaderTemplateFileName().length()> 1)
					c.setTemplateFileName(config.getHeaderTemplateFileName());
		}
		if (config.getFooterBackgroundImage() != null || config.getFooterText() != null || config.getFooterImage() != null
				|| config.getFooterSecondaryText() != null || config.getFooterTemplateFileName() != null) {
			Footer c = (Footer)viewer.getComponent("VISUALDATAEXPLORER_FOOTER");
			if (c == null) {
				c = new Footer();
				viewer.setComponent("VISUALDATAEXPLORER_FOOTER", c);
			}
			if (config.getFooterImage() != null)
				c.setImage(config.getFooterImage());
			if (config.getFooterBackgroundImage() != null)
				c.setBackgroundImage(config.getFooterBackgroundImage());
			if (config.getFooterText() != null)
				c.setText(config.getFooterText());
			if (config.getFooterTemplateFileName() != null && config.getFooterTemplateFileName().length()> 1)
				c.setTemplateFileName(config.getFooterTemplateFileName());
			// Unlike the header, the footer secondary text is assigned even when it is null.
			c.setSecondaryText(config.getFooterSecondaryText());
		}

	   	DataViewer dv = (DataViewer)viewer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
	   	// Data viewer flags are applied only if the viewer already has that component. None is
	   	// created here.
	   	if (dv != null) {
			dv.setAppliedFiltersVisible(config.isAppliedFiltersVisible());
			dv.setDrillStateVisible(config.isDrillPathVisible());
	   	}
	   	

	   	// Saved data explorations take precedence. The information map path is used only when this
	   	// list is null or empty.
	   	List dataExplorations = config.getDataExplorations();
	   	if (dataExplorations != null && dataExplorations.size() > 0) {
		   	for (int i = 0; i < dataExplorations.size(); ++i) {
		   		// List elements must be path strings. A path that does not resolve is skipped.
		   		DataExplorationInterface dataExploration = viewer.getDataExplorationForPath((String)dataExplorations.get(i));
				if (dataExploration != null) {
					viewer.openDataExploration(dataExploration);
				}
		   	}
			String dataExplorationPathUrl = config.getActiveDataExplorationPathURL();
			String dataExplorationBookmarkName = config.getActiveBookmarkName();
			// The active exploration and bookmark are considered only when the list above is
			// non-empty. The bookmark is set even when the path did not resolve, with a null
			// exploration and possibly a null name.
			if (dataExplorationPathUrl != null) {
				DataExplorationInterface dataExploration = viewer.getDataExplorationForPath(dataExplorationPathUrl);
				if (dataExploration != null) {
					viewer.setActiveDataExploration(dataExploration);
					}
				viewer.setActiveBookmark(viewer.getBookmarkForDataExploration((DataExploration)dataExploration, dataExplorationBookmarkName));
			}
	   	}
	   	else if (config.getInformationMapPathURL() != null) {
			// The model is set on the viewer only when it is non-null and reports itself valid.
			// Otherwise the viewer keeps its current data model.
			BusinessQuery model = (BusinessQuery)config.getModel(viewer);
			if ((model != null) && (model.isValid()))
				viewer.setDataModel (model);
	   	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewer;
	}
	/**
	 * @return Returns the mapEnabled.
	 */
	public boolean isMapEnabled()
	{
		return mapEnabled;
	}
	/**
	 * @param mapEnabled The mapEnabled to set.
	 */
	public void setMapEnabled(boolean mapEnabled)
	{
		this.mapEnabled = mapEnabled;
	}
	/**
	 * @return Returns the layoutStyle.
	 */
	public int getLayoutStyle()
	{
		return layoutStyle;
	}
	/**
	 * @param layoutStyle The layoutStyle to set.
	 */
	public void setLayoutStyle(int layoutStyle)
	{
		this.layoutStyle = layoutStyle;
	}
	public int getFileCleanupRetentionMinutes()
	{
		return fileCleanupRetentionMinutes;
	}
	public void setFileCleanupRetentionMinutes(int fileCleanupRetentionMinutes)
	{
		this.fileCleanupRetentionMinutes = fileCleanupRetentionMinutes;
	}
	public Map getInitialQuery()
	{
		return initialQuery;
	}
	public void setInitialQuery(Map initialQuery)
	{
		this.initialQuery = initialQuery;
	}
	public String getPersonalDataExplorationFolder()
	{
		return personalDataExplorationFolder;
	}
	public void setPersonalDataExplorationFolder(String personalDataExplorationFolder)
	{
		this.personalDataExplorationFolder = personalDataExplorationFolder;
	}
	public String getStartPanel()
	{
		return startPanel;
	}
	public void setStartPanel(String startPanel)
	{
		this.startPanel = startPanel;
	}
	/**
	 * @return Returns the fileOpenCubesDisplayed.
	 */
	public boolean isFileOpenCubesDisplayed()
	{
		return isFileOpenCubesDisplayed;
	}
	/**
	 * @param isFileOpenCubesDisplayed The fileOpenCubesDisplayed to set.
	 */
	public void setFileOpenCubesDisplayed(boolean isFileOpenCubesDisplayed)
	{
		this.isFileOpenCubesDisplayed = isFileOpenCubesDisplayed;
	}
	/**
	 * @return Returns the fileOpenOLAPMapsDisplayed.
	 */
	public boolean isFileOpenOLAPMapsDisplayed()
	{
		return isFileOpenOLAPMapsDisplayed;
	}
	/**
	 * @param isFileOpenOLAPMapsDisplayed The fileOpenOLAPMapsDisplayed to set.
	 */
	public void setFileOpenOLAPMapsDisplayed(boolean isFileOpenOLAPMapsDisplayed)
	{
		this.isFileOpenOLAPMapsDisplayed = isFileOpenOLAPMapsDisplayed;
	}
	/**
	 * @return Returns the fileOpenRelationalMapsDisplayed.
	 */
	public boolean isFileOpenRelationalMapsDisplayed()
	{
		return isFileOpenRelationalMapsDisplayed;
	}
	/**
	 * @param isFileOpenRelationalMapsDisplayed The fileOpenRelationalMapsDisplayed to set.
	 */
	public void setFileOpenRelationalMapsDisplayed(boolean isFileOpenRelationalMapsDisplayed)
	{
		this.isFileOpenRelationalMapsDisplayed = isFileOpenRelationalMapsDisplayed;
	}
	/**
	 * @return Returns the generatedMapsRootFolder.
	 */
	public String getGeneratedMapsRootFolder()
	{
		return generatedMapsRootFolder;
	}
	/**
	 * @param generatedMapsRootFolder The generatedMapsRootFolder to set.
	 */
	public void setGeneratedMapsRootFolder(String generatedMapsRootFolder)
	{
		this.generatedMapsRootFolder = generatedMapsRootFolder;
	}
	/**
	 * @return Returns the appliedFiltersVisible.
	 */
	public boolean isAppliedFiltersVisible()
	{
		return isAppliedFiltersVisible;
	}
	/**
	 * @param isAppliedFiltersVisible The appliedFiltersVisible to set.
	 */
	public void setAppliedFiltersVisible(boolean isAppliedFiltersVisible)
	{
		this.isAppliedFiltersVisible = isAppliedFiltersVisible;
	}
	/**
	 * @return Returns the drillPathVisible.
	 */
	public boolean isDrillPathVisible()
	{
		return isDrillPathVisible;
	}
	/**
	 * @param isDrillPathVisible The drillPathVisible to set.
	 */
	public void setDrillPathVisible(boolean isDrillPathVisible)
	{
		this.isDrillPathVisible = isDrillPathVisible;
	}
	
   /**
    * Turns each configured filter into a step model and adds those steps to dataItem, when the
    * filter's first data item has the same label. The filter factory and the filter lookup both
    * use this.model, so getModel must have assigned it first.
    */
   private void 
   applyFilters (BusinessModel model, DataItem dataItem)
   {
   	   AdvancedBusinessModelFilterObjectFactory factory = 
   	   		new AdvancedBusinessModelFilterObjectFactory (this.model.getBusinessModel());
   	   FilterItemToLogicTreeTransform transform = 
   	   		new FilterItemToLogicTreeTransform(factory);
   	   // The matching FilterItems are looked up once and cached in filtersObject. Later changes to
   	   // the filter labels, or a rebuilt model, do not refresh this list.
   	   if (filtersObject == null) {

   		   filtersObject = new ArrayList ();

 		   List borroots =  this.model.getBusinessModel().getObjects(1,FilterItem.class);
		   
			for (int i = 0; i < borroots.size(); ++i) {
				FilterItem fi = (FilterItem)borroots.get(i);
				// Filters are chosen by label. Each FilterItem whose label appears in getFilters()
				// is kept, so two FilterItems sharing a label are both applied.
				if (this.getFilters().contains(fi.getLabel()))
					filtersObject.add(fi);
			}
   	   }
   	   StepInterface step = null;
	   for (int i = 0; i < filtersObject.size(); ++i) {
		   FilterItem filterItem = (FilterItem)filtersObject.get(i);

		    Object logicTree = null;
		    // A failed transform is printed and this filter is skipped.
		    try {
		    	logicTree = transform.transform(filterItem);
		    } catch (TransformException e) {
		    	e.printStackTrace();
		    	continue;
		    }
            LogicTreeToStepModelTransform toSteps = 
               new LogicTreeToStepModelTransform (factory);
            try {
				step = (StepInterface)toSteps.transform(logicTree);
			} catch (TransformException e) {
				e.printStackTrace();
				continue;
			} 

			// Attach the filter steps only to the data item the filter applies to
			List borroots = filterItem.getDataItems(0);
			// The match is by label, not identity, so a filter attaches to any data item reference
			// carrying the same label. A filter with no data items attaches nowhere.
			if (borroots.size() > 0 && ((DataItem)borroots.get(0)).getLabel().equals(dataItem.getLabel())) {
				try {
					dataItem.addStep(step);
				} catch (MetadataException e) {
					e.printStackTrace();
				}
			}

	   	   }
   }
	/**
	 * Builds the data selection for the configured information map and caches it in the model
	 * field. In the OLAP case it picks items by label from the data items list, gives them roles
	 * and attaches configured filters. Returns the cached field, so repeated calls return the last
	 * one built.
	 */
	public Object getModel(VisualDataExplorer viewer)
	{
		SessionContextInterface context = null;
		context = viewer.getSessionContext();
		// With no information map path or no session context, nothing is rebuilt and the model
		// from any earlier call, or null, is returned.
		if (getInformationMapPathURL() != null && context != null)
			try {
				// This call must come before service is used on the next lines, because
				// getMetadataInterface is what creates the service on first use.
				MetadataInterface im = getMetadataInterface(viewer.getSessionContext());
				// Only brief information maps are handled. Any other metadata type leaves the
				// model unchanged, and the earlier value is returned.
				if (im != null && im instanceof BriefInformationMap) {
					InformationMap map = service.getInformationMap(context, (BriefInformationMap)im);
		
					int k = 0;
					// Besides building the query, this changes the viewer: it sets the information
					// map ID and sets the header secondary text to the map label.
					viewer.setInformationMapId (map.getID());
					viewer.setHeaderSecondaryText(map.getLabel());
					boolean isOLAP = map.getStructure().isOLAP();
					if (queryItems != null) {
						// This assigns the field, not a local, because applyFilters reads
						// this.model to build its filter factory. The assignment has to happen
						// before any applyFilters call.
						model = DataSelectionFactory.newDataSelection(map);
						 List borroots =  model.getObjects(1,DataItem.class);;
						List labels = new ArrayList(); 
						List borrootsFlat = new ArrayList(); 
						// The walk runs from last to first so that labels and borrootsFlat stay
						// parallel lists whose indices match. Because indexOf returns the first
						// hit, a duplicated label resolves to the last such DataItem in the
						// original order. For example, [A(x), B, A(y)] gives labels [A, B, A] and
						// flat [A(y), B, A(x)], so "A" picks A(y).
						for (int i = borroots.size() - 1; i >= 0; --i)
							{
							BusinessItem bi = (BusinessItem)borroots.get(i);
							if (bi instanceof DataItem) {
								labels.add(bi.getLabel());
								borrootsFlat.add(bi);
								}						
							}
						List gotDims = new ArrayList ();
						for (int i = 0 ,j = queryItems.size(); i < j; ++i)
							if ((k = labels.indexOf(queryItems.get(i))) != -1) {
								DataItem dataItem = (DataItem)borrootsFlat.get(k);
								if (isOLAP) {
									Role role = null;
									// Roles are matched to query items by position i in
									// queryItems, not by k. When the roles list is missing or
									// shorter than queryItems, the item is added with a null role.
									if (roles != null && roles.size() > i)
										role = (Role)roles.get(i);
									// Only one item per dimension, except for measures
									String label = BusinessQueryOLAPUtil.getDimensionName(model.getBusinessModel(), dataItem);
									// Measure items are always added, even when their dimension
									// name is already in gotDims. Any other item is dropped once
									// one item from its dimension has been added.
									if (!gotDims.contains(label) || BusinessQueryOLAPUtil.isInMeasureDimension(model.getBusinessModel(), dataItem)) {
										gotDims.add(label);
										DataItemReference dataItemReference = model.newDataItemReference(dataItem);
										// Filters are applied only in the OLAP branch. Items added
										// in the relational branch below never get filter steps.
										if (getFilters() != null && getFilters().size() > 0)
											applyFilters (model.getBaseModel(),dataItemReference);
										model.addBusinessItem(dataItemReference);
										model.addResultItem(dataItemReference, role);
									}
								} else {
								DataItemReference dataItemReference = model.newDataItemReference(dataItem);
								model.addBusinessItem(dataItemReference);
								// Relational items always go in as columns, whatever the roles
								// list holds.
								model.addResultItem(dataItemReference, Role.COLUMN);
								}
						}
					} else 
						model = DataSelectionFactory.newSampleDataSelection(map, null);
					}
			} catch (MetadataException e) {
				e.printStackTrace();
				// On a metadata failure the caller gets null, but the model field keeps whatever
				// it held before, so a later call with no path or context can return it.
				return null;
				}
			
		return model;
	}
	
	/**
	 * Creates the metadata service on first use and keeps it for later calls, then resolves the
	 * information map path into a metadata object for this session.
	 */
	private MetadataInterface getMetadataInterface(SessionContextInterface context)
			throws MetadataException
			{
			if (service == null)
				service = IntelligentQueryMetadataServiceFactory.newService();
			MetadataInterface map =
			  service.getMetadataInterface(context,new PathUrl (getInformationMapPathURL()));
			return map;
	}
	/**
	 * @return Returns the dataItems.
	 */
	public List getDataItems()
	{
		return queryItems;
	}
	/**
	 * @param dataItems The dataItems to set.
	 */
	public void setDataItems(List dataItems)
	{
		this.queryItems = dataItems;
	}
	/**
	 * @return Returns the roles.
	 */
	public List getRoles()
	{
		return roles;
	}
	/**
	 * @param roles The roles to set.
	 */
	public void setRoles(List roles)
	{
		this.roles = roles;
	}
	/**
	 * @return Returns the standalone.
	 */
	public boolean isStandalone()
	{
		return standalone;
	}
	/**
	 * @param standalone The standalone to set.
	 */
	public void setStandalone(boolean standalone)
	{
		this.standalone = standalone;
	}
	/**
	 * @return Returns the timeoutURL.
	 */
	public String getTimeoutURL()
	{
		return timeoutURL;
	}
	/**
	 * @param timeoutURL The timeoutURL to set.
	 */
	public void setTimeoutURL(String timeoutURL)
	{
		this.timeoutURL = timeoutURL;
	}
	/**
	 * @return Returns the helpURL.
	 */
	public String getHelpURL()
	{
		return helpURL;
	}
	/**
	 * @param helpURL The helpURL to set.
	 */
	public void setHelpURL(String helpURL)
	{
		this.helpURL = helpURL;
	}
	/**
	 * @return Returns the filters.
	 */
	public List getFilters()
	{
		return filters;
	}
	/**
	 * @param filters The filters to set.
	 */
	public void setFilters(List filters)
	{
		this.filters = filters;
	}
	/**
	 * @return Returns the commandBackgroundImage.
	 */
	public String getCommandBackgroundImage()
	{
		return commandBackgroundImage;
	}
	/**
	 * @param commandBackgroundImage The commandBackgroundImage to set.
	 */
	public void setCommandBackgroundImage(String commandBackgroundImage)
	{
		this.commandBackgroundImage = commandBackgroundImage;
	}
	/**
	 * @return Returns the componentId.
	 */
	public String getComponentId()
	{
		return componentId;
	}
	/**
	 * @param componentId The componentId to set.
	 */
	public void setComponentId(String componentId)
	{
		this.componentId = componentId;
	}
	/**
	 * @return Returns the headerCommandBackgroundImage.
	 */
	public String getHeaderCommandBackgroundImage()
	{
		return headerCommandBackgroundImage;
	}
	/**
	 * @param headerCommandBackgroundImage The headerCommandBackgroundImage to set.
	 */
	public void setHeaderCommandBackgroundImage(
			String headerCommandBackgroundImage)
	{
		this.headerCommandBackgroundImage = headerCommandBackgroundImage;
	}
	/**
	 * @return Returns the headerSecondaryTextDynamic.
	 */
	public boolean isHeaderSecondaryTextDynamic()
	{
		return headerSecondaryTextDynamic;
	}
	/**
	 * @param headerSecondaryTextDynamic The headerSecondaryTextDynamic to set.
	 */
	public void setHeaderSecondaryTextDynamic(boolean headerSecondaryTextDynamic)
	{
		this.headerSecondaryTextDynamic = headerSecondaryTextDynamic;
	}
	/**
	 * @return Returns the activeDataExploration.
	 */
	public String getActiveDataExplorationPathURL()
	{
		return activeDataExplorationPathURL;
	}
	/**
	 * @param activeDataExploration The activeDataExploration to set.
	 */
	public void setActiveDataExplorationPathURL(String activeDataExploration)
	{
		this.activeDataExplorationPathURL = activeDataExploration;
	}
	/**
	 * @return Returns the dataExplorations.
	 */
	public List getDataExplorations()
	{
		return dataExplorations;
	}
	/**
	 * @param dataExplorations The dataExplorations to set.
	 */
	public void setDataExplorations(List dataExplorations)
	{
		this.dataExplorations = dataExplorations;
	}
	/**
	 * @return Returns the activeBookmarkName.
	 */
	public String getActiveBookmarkName()
	{
		return activeBookmarkName;
	}
	/**
	 * @param activeBookmarkName The activeBookmarkName to set.
	 */
	public void setActiveBookmarkName(String activeBookmarkName)
	{
		this.activeBookmarkName = activeBookmarkName;
	}
	/**
	 * @return Returns the alternateHeaderImage.
	 */
	public String getAlternateHeaderImage()
	{
		return alternateHeaderImage;
	}
	/**
	 * @param alternateHeaderImage The alternateHeaderImage to set.
	 */
	public void setAlternateHeaderImage(String alternateHeaderImage)
	{
		this.alternateHeaderImage = alternateHeaderImage;
	}
	/**
	 * @return Returns the alternateHeaderImageColumn.
	 */
	public int getAlternateHeaderImageColumn()
	{
		return alternateHeaderImageColumn;
	}
	/**
	 * @param alternateHeaderImageColumn The alternateHeaderImageColumn to set.
	 */
	public void setAlternateHeaderImageColumn(int alternateHeaderImageColumn)
	{
		this.alternateHeaderImageColumn = alternateHeaderImageColumn;
	}
	/**
	 * @return Returns the alternateHeaderImageHAlignment.
	 */
	public String getAlternateHeaderImageHAlignment()
	{
		return alternateHeaderImageHAlignment;
	}
	/**
	 * @param alternateHeaderImageHAlignment The alternateHeaderImageHAlignment to set.
	 */
	public void setAlternateHeaderImageHAlignment(
			String alternateHeaderImageHAlignment)
	{
		this.alternateHeaderImageHAlignment = alternateHeaderImageHAlignment;
	}
	/**
	 * @return Returns the alternateHeaderImageRow.
	 */
	public int getAlternateHeaderImageRow()
	{
		return alternateHeaderImageRow;
	}
	/**
	 * @param alternateHeaderImageRow The alternateHeaderImageRow to set.
	 */
	public void setAlternateHeaderImageRow(int alternateHeaderImageRow)
	{
		this.alternateHeaderImageRow = alternateHeaderImageRow;
	}
	/**
	 * @return Returns the alternateHeaderImageVAlignment.
	 */
	public String getAlternateHeaderImageVAlignment()
	{
		return alternateHeaderImageVAlignment;
	}
	/**
	 * @param alternateHeaderImageVAlignment The alternateHeaderImageVAlignment to set.
	 */
	public void setAlternateHeaderImageVAlignment(
			String alternateHeaderImageVAlignment)
	{
		this.alternateHeaderImageVAlignment = alternateHeaderImageVAlignment;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryImage.
	 */
	public String getAlternateHeaderSecondaryImage()
	{
		return alternateHeaderSecondaryImage;
	}
	/**
	 * @param alternateHeaderSecondaryImage The alternateHeaderSecondaryImage to set.
	 */
	public void setAlternateHeaderSecondaryImage(
			String alternateHeaderSecondaryImage)
	{
		this.alternateHeaderSecondaryImage = alternateHeaderSecondaryImage;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryImageColumn.
	 */
	public int getAlternateHeaderSecondaryImageColumn()
	{
		return alternateHeaderSecondaryImageColumn;
	}
	/**
	 * @param alternateHeaderSecondaryImageColumn The alternateHeaderSecondaryImageColumn to set.
	 */
	public void setAlternateHeaderSecondaryImageColumn(
			int alternateHeaderSecondaryImageColumn)
	{
		this.alternateHeaderSecondaryImageColumn = alternateHeaderSecondaryImageColumn;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryImageHAlignment.
	 */
	public String getAlternateHeaderSecondaryImageHAlignment()
	{
		return alternateHeaderSecondaryImageHAlignment;
	}
	/**
	 * @param alternateHeaderSecondaryImageHAlignment The alternateHeaderSecondaryImageHAlignment to set.
	 */
	public void setAlternateHeaderSecondaryImageHAlignment(
			String alternateHeaderSecondaryImageHAlignment)
	{
		this.alternateHeaderSecondaryImageHAlignment = alternateHeaderSecondaryImageHAlignment;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryImageRow.
	 */
	public int getAlternateHeaderSecondaryImageRow()
	{
		return alternateHeaderSecondaryImageRow;
	}
	/**
	 * @param alternateHeaderSecondaryImageRow The alternateHeaderSecondaryImageRow to set.
	 */
	public void setAlternateHeaderSecondaryImageRow(
			int alternateHeaderSecondaryImageRow)
	{
		this.alternateHeaderSecondaryImageRow = alternateHeaderSecondaryImageRow;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryImageVAlignment.
	 */
	public String getAlternateHeaderSecondaryImageVAlignment()
	{
		return alternateHeaderSecondaryImageVAlignment;
	}
	/**
	 * @param alternateHeaderSecondaryImageVAlignment The alternateHeaderSecondaryImageVAlignment to set.
	 */
	public void setAlternateHeaderSecondaryImageVAlignment(
			String alternateHeaderSecondaryImageVAlignment)
	{
		this.alternateHeaderSecondaryImageVAlignment = alternateHeaderSecondaryImageVAlignment;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryText.
	 */
	public String getAlternateHeaderSecondaryText()
	{
		return alternateHeaderSecondaryText;
	}
	/**
	 * @param alternateHeaderSecondaryText The alternateHeaderSecondaryText to set.
	 */
	public void setAlternateHeaderSecondaryText(String alternateHeaderSecondaryText)
	{
		this.alternateHeaderSecondaryText = alternateHeaderSecondaryText;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryTextColumn.
	 */
	public int getAlternateHeaderSecondaryTextColumn()
	{
		return alternateHeaderSecondaryTextColumn;
	}
	/**
	 * @param alternateHeaderSecondaryTextColumn The alternateHeaderSecondaryTextColumn to set.
	 */
	public void setAlternateHeaderSecondaryTextColumn(
			int alternateHeaderSecondaryTextColumn)
	{
		this.alternateHeaderSecondaryTextColumn = alternateHeaderSecondaryTextColumn;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryTextDynamic.
	 */
	public boolean isAlternateHeaderSecondaryTextDynamic()
	{
		return alternateHeaderSecondaryTextDynamic;
	}
	/**
	 * @param alternateHeaderSecondaryTextDynamic The alternateHeaderSecondaryTextDynamic to set.
	 */
	public void setAlternateHeaderSecondaryTextDynamic(
			boolean alternateHeaderSecondaryTextDynamic)
	{
		this.alternateHeaderSecondaryTextDynamic = alternateHeaderSecondaryTextDynamic;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryTextHAlignment.
	 */
	public String getAlternateHeaderSecondaryTextHAlignment()
	{
		return alternateHeaderSecondaryTextHAlignment;
	}
	/**
	 * @param alternateHeaderSecondaryTextHAlignment The alternateHeaderSecondaryTextHAlignment to set.
	 */
	public void setAlternateHeaderSecondaryTextHAlignment(
			String alternateHeaderSecondaryTextHAlignment)
	{
		this.alternateHeaderSecondaryTextHAlignment = alternateHeaderSecondaryTextHAlignment;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryTextRow.
	 */
	public int getAlternateHeaderSecondaryTextRow()
	{
		return alternateHeaderSecondaryTextRow;
	}
	/**
	 * @param alternateHeaderSecondaryTextRow The alternateHeaderSecondaryTextRow to set.
	 */
	public void setAlternateHeaderSecondaryTextRow(
			int alternateHeaderSecondaryTextRow)
	{
		this.alternateHeaderSecondaryTextRow = alternateHeaderSecondaryTextRow;
	}
	/**
	 * @return Returns the alternateHeaderSecondaryTextVAlignment.
	 */
	public String getAlternateHeaderSecondaryTextVAlignment()
	{
		return alternateHeaderSecondaryTextVAlignment;
	}
	/**
	 * @param alternateHeaderSecondaryTextVAlignment The alternateHeaderSecondaryTextVAlignment to set.
	 */
	public void setAlternateHeaderSecondaryTextVAlignment(
			String alternateHeaderSecondaryTextVAlignment)
	{
		this.alternateHeaderSecondaryTextVAlignment = alternateHeaderSecondaryTextVAlignment;
	}
	/**
	 * @return Returns the alternateHeaderText.
	 */
	public String getAlternateHeaderText()
	{
		return alternateHeaderText;
	}
	/**
	 * @param alternateHeaderText The alternateHeaderText to set.
	 */
	public void setAlternateHeaderText(String alternateHeaderText)
	{
		this.alternateHeaderText = alternateHeaderText;
	}
	/**
	 * @return Returns the alternateHeaderTextColumn.
	 */
	public int getAlternateHeaderTextColumn()
	{
		return alternateHeaderTextColumn;
	}
	/**
	 * @param alternateHeaderTextColumn The alternateHeaderTextColumn to set.
	 */
	public void setAlternateHeaderTextColumn(int alternateHeaderTextColumn)
	{
		this.alternateHeaderTextColumn = alternateHeaderTextColumn;
	}
	/**
	 * @return Returns the alternateHeaderTextDynamic.
	 */
	public boolean isAlternateHeaderTextDynamic()
	{
		return alternateHeaderTextDynamic;
	}
	/**
	 * @param alternateHeaderTextDynamic The alternateHeaderTextDynamic to set.
	 */
	public void setAlternateHeaderTextDynamic(boolean alternateHeaderTextDynamic)
	{
		this.alternateHeaderTextDynamic = alternateHeaderTextDynamic;
	}
	/**
	 * @return Returns the alternateHeaderTextHAlignment.
	 */
	public String getAlternateHeaderTextHAlignment()
	{
		return alternateHeaderTextHAlignment;
	}
	/**
	 * @param alternateHeaderTextHAlignment The alternateHeaderTextHAlignment to set.
	 */
	public void setAlternateHeaderTextHAlignment(
			String alternateHeaderTextHAlignment)
	{
		this.alternateHeaderTextHAlignment = alternateHeaderTextHAlignment;
	}
	/**
	 * @return Returns the alternateHeaderTextRow.
	 */
	public int getAlternateHeaderTextRow()
	{
		return alternateHeaderTextRow;
	}
	/**
	 * @param alternateHeaderTextRow The alternateHeaderTextRow to set.
	 */
	public void setAlternateHeaderTextRow(int alternateHeaderTextRow)
	{
		this.alternateHeaderTextRow = alternateHeaderTextRow;
	}
	/**
	 * @return Returns the alternateHeaderTextVAlignment.
	 */
	public String getAlternateHeaderTextVAlignment()
	{
		return alternateHeaderTextVAlignment;
	}
	/**
	 * @param alternateHeaderTextVAlignment The alternateHeaderTextVAlignment to set.
	 */
	public void setAlternateHeaderTextVAlignment(
			String alternateHeaderTextVAlignment)
	{
		this.alternateHeaderTextVAlignment = alternateHeaderTextVAlignment;
	}
	/**
	 * @return Returns the alternateFooterImage.
	 */
	public String getAlternateFooterImage()
	{
		return alternateFooterImage;
	}
	/**
	 * @param alternateFooterImage The alternateFooterImage to set.
	 */
	public void setAlternateFooterImage(String alternateFooterImage)
	{
		this.alternateFooterImage = alternateFooterImage;
	}
	/**
	 * @return Returns the alternateFooterImageColumn.
	 */
	public int getAlternateFooterImageColumn()
	{
		return alternateFooterImageColumn;
	}
	/**
	 * @param alternateFooterImageColumn The alternateFooterImageColumn to set.
	 */
	public void setAlternateFooterImageColumn(int alternateFooterImageColumn)
	{
		this.alternateFooterImageColumn = alternateFooterImageColumn;
	}
	/**
	 * @return Returns the alternateFooterImageHAlignment.
	 */
	public String getAlternateFooterImageHAlignment()
	{
		return alternateFooterImageHAlignment;
	}
	/**
	 * @param alternateFooterImageHAlignment The alternateFooterImageHAlignment to set.
	 */
	public void setAlternateFooterImageHAlignment(
			String alternateFooterImageHAlignment)
	{
		this.alternateFooterImageHAlignment = alternateFooterImageHAlignment;
	}
	/**
	 * @return Returns the alternateFooterImageRow.
	 */
	public int getAlternateFooterImageRow()
	{
		return alternateFooterImageRow;
	}
	/**
	 * @param alternateFooterImageRow The alternateFooterImageRow to set.
	 */
	public void setAlternateFooterImageRow(int alternateFooterImageRow)
	{
		this.alternateFooterImageRow = alternateFooterImageRow;
	}
	/**
	 * @return Returns the alternateFooterImageVAlignment.
	 */
	public String getAlternateFooterImageVAlignment()
	{
		return alternateFooterImageVAlignment;
	}
	/**
	 * @param alternateFooterImageVAlignment The alternateFooterImageVAlignment to set.
	 */
	public void setAlternateFooterImageVAlignment(
			String alternateFooterImageVAlignment)
	{
		this.alternateFooterImageVAlignment = alternateFooterImageVAlignment;
	}
	/**
	 * @return Returns the alternateFooterSecondaryImage.
	 */
	public String getAlternateFooterSecondaryImage()
	{
		return alternateFooterSecondaryImage;
	}
	/**
	 * @param alternateFooterSecondaryImage The alternateFooterSecondaryImage to set.
	 */
	public void setAlternateFooterSecondaryImage(
			String alternateFooterSecondaryImage)
	{
		this.alternateFooterSecondaryImage = alternateFooterSecondaryImage;
	}
	/**
	 * @return Returns the alternateFooterSecondaryImageColumn.
	 */
	public int getAlternateFooterSecondaryImageColumn()
	{
		return alternateFooterSecondaryImageColumn;
	}
	/**
	 * @param alternateFooterSecondaryImageColumn The alternateFooterSecondaryImageColumn to set.
	 */
	public void setAlternateFooterSecondaryImageColumn(
			int alternateFooterSecondaryImageColumn)
	{
		this.alternateFooterSecondaryImageColumn = alternateFooterSecondaryImageColumn;
	}
	/**
	 * @return Returns the alternateFooterSecondaryImageHAlignment.
	 */
	public String getAlternateFooterSecondaryImageHAlignment()
	{
		return alternateFooterSecondaryImageHAlignment;
	}
	/**
	 * @param alternateFooterSecondaryImageHAlignment The alternateFooterSecondaryImageHAlignment to set.
	 */
	public void setAlternateFooterSecondaryImageHAlignment(
			String alternateFooterSecondaryImageHAlignment)
	{
		this.alternateFooterSecondaryImageHAlignment = alternateFooterSecondaryImageHAlignment;
	}
	/**
	 * @return Returns the alternateFooterSecondaryImageRow.
	 */
	public int getAlternateFooterSecondaryImageRow()
	{
		return alternateFooterSecondaryImageRow;
	}
	/**
	 * @param alternateFooterSecondaryImageRow The alternateFooterSecondaryImageRow to set.
	 */
	public void setAlternateFooterSecondaryImageRow(
			int alternateFooterSecondaryImageRow)
	{
		this.alternateFooterSecondaryImageRow = alternateFooterSecondaryImageRow;
	}
	/**
	 * @return Returns the alternateFooterSecondaryImageVAlignment.
	 */
	public String getAlternateFooterSecondaryImageVAlignment()
	{
		return alternateFooterSecondaryImageVAlignment;
	}
	/**
	 * @param alternateFooterSecondaryImageVAlignment The alternateFooterSecondaryImageVAlignment to set.
	 */
	public void setAlternateFooterSecondaryImageVAlignment(
			String alternateFooterSecondaryImageVAlignment)
	{
		this.alternateFooterSecondaryImageVAlignment = alternateFooterSecondaryImageVAlignment;
	}
	/**
	 * @return Returns the alternateFooterSecondaryText.
	 */
	public String getAlternateFooterSecondaryText()
	{
		return alternateFooterSecondaryText;
	}
	/**
	 * @param alternateFooterSecondaryText The alternateFooterSecondaryText to set.
	 */
	public void setAlternateFooterSecondaryText(
			String alternateFooterSecondaryText)
	{
		this.alternateFooterSecondaryText = alternateFooterSecondaryText;
	}
	/**
	 * @return Returns the alternateFooterSecondaryTextColumn.
	 */
	public int getAlternateFooterSecondaryTextColumn()
	{
		return alternateFooterSecondaryTextColumn;
	}
	/**
	 * @param alternateFooterSecondaryTextColumn The alternateFooterSecondaryTextColumn to set.
	 */
	public void setAlternateFooterSecondaryTextColumn(
			int alternateFooterSecondaryTextColumn)
	{
		this.alternateFooterSecondaryTextColumn = alternateFooterSecondaryTextColumn;
	}
	/**
	 * @return Returns the alternateFooterSecondaryTextDynamic.
	 */
	public boolean isAlternateFooterSecondaryTextDynamic()
	{
		return alternateFooterSecondaryTextDynamic;
	}
	/**
	 * @param alternateFooterSecondaryTextDynamic The alternateFooterSecondaryTextDynamic to set.
	 */
	public void setAlternateFooterSecondaryTextDynamic(
			boolean alternateFooterSecondaryTextDynamic)
	{
		this.alternateFooterSecondaryTextDynamic = alternateFooterSecondaryTextDynamic;
	}
	/**
	 * @return Returns the alternateFooterSecondaryTextHAlignment.
	 */
	public String getAlternateFooterSecondaryTextHAlignment()
	{
		return alternateFooterSecondaryTextHAlignment;
	}
	/**
	 * @param alternateFooterSecondaryTextHAlignment The alternateFooterSecondaryTextHAlignment to set.
	 */
	public void setAlternateFooterSecondaryTextHAlignment(
			String alternateFooterSecondaryTextHAlignment)
	{
		this.alternateFooterSecondaryTextHAlignment = alternateFooterSecondaryTextHAlignment;
	}
	/**
	 * @return Returns the alternateFooterSecondaryTextRow.
	 */
	public int getAlternateFooterSecondaryTextRow()
	{
		return alternateFooterSecondaryTextRow;
	}
	/**
	 * @param alternateFooterSecondaryTextRow The alternateFooterSecondaryTextRow to set.
	 */
	public void setAlternateFooterSecondaryTextRow(
			int alternateFooterSecondaryTextRow)
	{
		this.alternateFooterSecondaryTextRow = alternateFooterSecondaryTextRow;
	}
	/**
	 * @return Returns the alternateFooterSecondaryTextVAlignment.
	 */
	public String getAlternateFooterSecondaryTextVAlignment()
	{
		return alternateFooterSecondaryTextVAlignment;
	}
	/**
	 * @param alternateFooterSecondaryTextVAlignment The alternateFooterSecondaryTextVAlignment to set.
	 */
	public void setAlternateFooterSecondaryTextVAlignment(
			String alternateFooterSecondaryTextVAlignment)
	{
		this.alternateFooterSecondaryTextVAlignment = alternateFooterSecondaryTextVAlignment;
	}
	/**
	 * @return Returns the alternateFooterText.
	 */
	public String getAlternateFooterText()
	{
		return alternateFooterText;
	}
	/**
	 * @param alternateFooterText The alternateFooterText to set.
	 */
	public void setAlternateFooterText(String alternateFooterText)
	{
		this.alternateFooterText = alternateFooterText;
	}
	/**
	 * @return Returns the alternateFooterTextColumn.
	 */
	public int getAlternateFooterTextColumn()
	{
		return alternateFooterTextColumn;
	}
	/**
	 * @param alternateFooterTextColumn The alternateFooterTextColumn to set.
	 */
	public void setAlternateFooterTextColumn(int alternateFooterTextColumn)
	{
		this.alternateFooterTextColumn = alternateFooterTextColumn;
	}
	/**
	 * @return Returns the alternateFooterTextDynamic.
	 */
	public boolean isAlternateFooterTextDynamic()
	{
		return alternateFooterTextDynamic;
	}
	/**
	 * @param alternateFooterTextDynamic The alternateFooterTextDynamic to set.
	 */
	public void setAlternateFooterTextDynamic(boolean alternateFooterTextDynamic)
	{
		this.alternateFooterTextDynamic = alternateFooterTextDynamic;
	}
	/**
	 * @return Returns the alternateFooterTextHAlignment.
	 */
	public String getAlternateFooterTextHAlignment()
	{
		return alternateFooterTextHAlignment;
	}
	/**
	 * @param alternateFooterTextHAlignment The alternateFooterTextHAlignment to set.
	 */
	public void setAlternateFooterTextHAlignment(
			String alternateFooterTextHAlignment)
	{
		this.alternateFooterTextHAlignment = alternateFooterTextHAlignment;
	}
	/**
	 * @return Returns the alternateFooterTextRow.
	 */
	public int getAlternateFooterTextRow()
	{
		return alternateFooterTextRow;
	}
	/**
	 * @param alternateFooterTextRow The alternateFooterTextRow to set.
	 */
	public void setAlternateFooterTextRow(int alternateFooterTextRow)
	{
		this.alternateFooterTextRow = alternateFooterTextRow;
	}
	/**
	 * @return Returns the alternateFooterTextVAlignment.
	 */
	public String getAlternateFooterTextVAlignment()
	{
		return alternateFooterTextVAlignment;
	}
	/**
	 * @param alternateFooterTextVAlignment The alternateFooterTextVAlignment to set.
	 */
	public void setAlternateFooterTextVAlignment(
			String alternateFooterTextVAlignment)
	{
		this.alternateFooterTextVAlignment = alternateFooterTextVAlignment;
	}
}
