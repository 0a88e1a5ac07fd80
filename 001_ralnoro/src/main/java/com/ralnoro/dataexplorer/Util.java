package com.ralnoro.dataexplorer;

import com.ralnoro.collection.PropertyBag;
import com.ralnoro.dataexplorer.exceptionhighlighting.RulesContextToROMAdapter;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataselectors.filters.FilterValueFormatter;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartDataModel;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.components.linechart.LineChartOLAPDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
import com.ralnoro.graphics.components.lineplot.LinePlotOLAPDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartDataModel;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChartOLAPDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotOLAPDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.components.tilechart.TileChartOLAPDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChartDataModel;
import com.ralnoro.iquery.dataretrieval.OfflineResultSetConfiguration;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.strategies.combined.CombinedDataSelectionFactory;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.report.models.Body;
import com.ralnoro.report.models.Container;
import com.ralnoro.report.models.Crumbtrail;
import com.ralnoro.report.models.DisplayFilter;
import com.ralnoro.report.models.Footer;
import com.ralnoro.report.models.Header;
import com.ralnoro.report.models.Image;
import com.ralnoro.report.models.LinkedContainer;
import com.ralnoro.report.models.PageSetup;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Scheme;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.Style;
import com.ralnoro.report.models.View;
import com.ralnoro.report.models.VisualElement;
import com.ralnoro.report.models.data.Data;
import com.ralnoro.report.models.data.DataElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Axes;
import com.ralnoro.report.models.graph.Axis;
import com.ralnoro.report.models.graph.Bar;
import com.ralnoro.report.models.graph.Chart;
import com.ralnoro.report.models.graph.ChartArea;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.ChartDataList;
import com.ralnoro.report.models.graph.ESRIMap;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Interpolation;
import com.ralnoro.report.models.graph.InterpolationList;
import com.ralnoro.report.models.graph.Legend;
import com.ralnoro.report.models.graph.Legends;
import com.ralnoro.report.models.graph.Pie;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.Tile;
import com.ralnoro.report.models.layout.GriddedConstraint;
import com.ralnoro.report.models.layout.GriddedLayout;
import com.ralnoro.report.models.layout.Length;
import com.ralnoro.report.models.table.Column;
import com.ralnoro.report.models.table.ColumnGroup;
import com.ralnoro.report.models.table.Columns;
import com.ralnoro.report.models.table.Row;
import com.ralnoro.report.models.table.RowGroup;
import com.ralnoro.report.models.table.Rows;
import com.ralnoro.report.models.table.Summary;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.models.text.Span;
import com.ralnoro.report.models.text.StringData;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.report.render.CancellationImpl;
import com.ralnoro.report.render.ReportRenderException;
import com.ralnoro.report.render.models.DataConnectionException;
import com.ralnoro.report.render.models.ReportModel;
import com.ralnoro.report.render.models.ReportModelException;
import com.ralnoro.report.render.models.ReportModelInterface;
import com.ralnoro.report.render.models.navigation.NavigationException;
import com.ralnoro.report.render.view.pdf.PrintException;
import com.ralnoro.report.render.view.pdf.ViewFactory;
import com.ralnoro.report.render.view.pdf.configuration.Configuration;
import com.ralnoro.rpf.Context;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.swing.models.AppliedFiltersUtil;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillStateUtil;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.awt.Font;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.table.TableModel;

/**
 * This utility class provides useful things and methods for VisualDataExplorer.
 */
public class Util {

	/** Constant used to identify the TABLE view. */
	public static final String TABLE = "TABLE";
	
	/** Constant used to identify the COLOR_MAPPED_TABLE view. */
	public static final String COLOR_MAPPED_TABLE = "COLOR_MAPPED_TABLE";
	
	/** Constant used to identify the BAR_CHART view. */
	public static final String BAR_CHART = "BAR_CHART";
	
	/** Constant used to identify the LINE_CHART view. */
	public static final String LINE_CHART = "LINE_CHART";
	
	/** Constant used to identify the PIE_CHART view. */
	public static final String PIE_CHART = "PIE_CHART";
	
	/** Constant used to identify the BARLINE_CHART view. */
	public static final String BARLINE_CHART = "BARLINE_CHART";
	
	/** Constant used to identify the LINE_PLOT view. */
	public static final String LINE_PLOT = "LINE_PLOT";
	
	/** Constant used to identify the RADAR_CHART view. */
	public static final String RADAR_CHART = "RADAR_CHART";

	/** Constant used to identify the TILE_CHART view. */
	public static final String TILE_CHART = "TILE_CHART";
	
	/** Constant used to identify the SCATTER_PLOT view. */
	public static final String SCATTER_PLOT = "SCATTER_PLOT";
	
	/** Constant used to identify the MAP view. */
	public static final String MAP =  "MAP";

	/** Used for bookmark type. */
	public static final String BOOKMARK_TYPE = "Bookmark";

	/** Resource bundle key */
	protected static final String RB_KEY = "Util.";
	
	/**
	 * Name given to the applied filters text element in createSASReport. findVisual can locate the
	 * element by this name.
	 */
	public static final String APPLIED_FILTERS_ROM_NAME = "AppliedFilters";
	
	/**
	 * Name given to the drill state text element in createSASReport. findVisual can locate the
	 * element by this name.
	 */
	public static final String DRILL_STATE_ROM_NAME = "DrillState";

	/**
	 * Line break and separator used to build the tooltips.
	 */
	private static String newline = "\n";

	private static String separator = "-----------";

	/**
	 * Resource keys for the tooltip lines.
	 */
	private static String descStringConstant = "Util.description.fmt.txt";

	private static String itemStringConstant = "Util.itemType.fmt.txt";

	private static String nameStringConstant = "Util.name.fmt.txt";

	private static String deStringConstant = "Util.dataExploration.txt";

	private static String imapStringConstant = "Util.informationMap.fmt.txt";

	private static String locaStringConstant = "Util.location.fmt.txt";

	private static String dateStringConstant = "Util.dateModified.fmt.txt";

	private static String bookStringConstant = "Util.bookmark.txt";

	/**
	 * Style name shared by the style registered in createStyleScheme and by every graph the scheme
	 * is applied to. The two must stay equal.
	 */
	private static final String GRAPH_STYLE_NAME="GraphScheme";
	/** Private constructor. */
	private Util() {}

	/**
	 * Return the folder for the given path.
	 * If the path is for an invalid repository, this method will return <code>null</code>.
	 * @param sci The session context.
	 * @param path The path for which to return the folder.
	 * @param create If the path does not exist, create the necessary folders in the path.
	 * @exception RemoteException If there are errors communicating with the server.
	 * @exception ServiceException If there are general service errors.
	 * @return The folder for the path.
	 */
	public static FolderInterface getFolderForPath(SessionContextInterface sci, PathUrl path, boolean create) throws RemoteException, ServiceException {
		// A repository that cannot be found yields null instead of an exception.
		RepositoryInterface repository = sci.getUserContext().getRepository(path.getRepository());
		if (repository == null){
			sci.getUserContext().getLogger().debug("Returning null as did not find repository named "+path.getRepository(),Util.class.getName());
			return null;
		}
		return getFolderForPath(repository, path, create);
	}
	/**
	 * Return the folder for the given path.
	 * If a folder in the path does not exist and <code>create</code> is false, this method will return <code>null</code>.
	 * @param repository The repository for which to return the folder.
	 * @param path The path for which to return the folder.
	 * @param create If the path does not exist, create the necessary folders in the path.
	 * @exception RemoteException If there are errors communicating with the server.
	 * @exception ServiceException If there are general service errors.
	 * @return The folder for the path.
	 */
	public static FolderInterface getFolderForPath(RepositoryInterface repository, PathUrl path, boolean create) throws RemoteException, ServiceException {

		//break the path down into a list of the component parts
		List folderHierarchy = new ArrayList();
		
		String tempPath=null;
		// The root tree is always the first element of the hierarchy, and the path parts follow
		// it.
		String rootTree=path.getRootTree();
		folderHierarchy.add(rootTree);
		
		// Without a path only the name is added: root "R", path "a/b" and name "c" give ["R", "a",
		// "b", "c"].
		if (path.getPath() == null){
			tempPath = path.getName();
		} else {
			tempPath = path.getPath()+"/"+path.getName();
		}

		if (tempPath != null){
			createFolderHierarchy(folderHierarchy,tempPath);
		}
		
		String nextFolderName = (String)folderHierarchy.get(0);
		FolderInterface nextFolder = repository.getRootFolder(nextFolderName);

		//check for root folder
		if (nextFolder == null){
			if (create){
				//create a new root folder
				nextFolder = repository.makeRootFolder(nextFolderName);
				// Each created folder is saved with update() before the walk continues. A
				// subfolder is saved through its parent.
				nextFolder.update();
			}
			else{
				return null;
			}
		}

		//now check for the subfolders
		
		int size = folderHierarchy.size();
		for (int i=1;i<size;i++){
			nextFolderName = (String)folderHierarchy.get(i);
			//check if is the last item
			if (i+1==size){
				// If the last part names an existing item of the folder, the path is taken to
				// point at that item and its folder is returned.
				if (nextFolder.getItem(nextFolderName)!=null){
					//this is not a folder return the parent folder
					return nextFolder;
				}
			}
			FolderInterface tempNextFolder = nextFolder.getSubfolder(nextFolderName);
			if (tempNextFolder == null){
				if (create){
					//create a new subfolder
					tempNextFolder = nextFolder.makeSubfolder(nextFolderName);
					nextFolder.update();
					nextFolder = tempNextFolder;
				}
				else{
					// Without create, the first missing folder ends the walk with null.
					return null;
				}
			}
			else{
				nextFolder = tempNextFolder;
			}
		}
		return nextFolder;
	}

	/**
	 * Splits on "/" and appends each part in order: "a/b/c" adds "a", "b" and "c". Empty parts are
	 * kept, so "a//b" adds "a", "" and "b", and a trailing "/" adds a final "".
	 */
	public static void createFolderHierarchy(List folderHierarchy, String path){
		int indexOfDelimeter = -1;
		do{
			indexOfDelimeter = path.indexOf("/");
			if (indexOfDelimeter != -1){
				folderHierarchy.add(path.substring(0,indexOfDelimeter));
				path = path.substring(indexOfDelimeter+1);
			}
			else{
				folderHierarchy.add(path.substring(0));
				path = null;
			}
		}while (path!=null);
		return;
	}
	/**
	 * Returns the next available bookmark name.
	 * @param folderInt The Folder which to determine the next bookmark name.
	 * @return Returns the next available bookmark name for the given folder.
	 */
	public static String getNextBookmarkName(FolderInterface folderInt) {
		String bookmarkName = RB.getStringResource(RB_KEY, "bookmark.txt");
		int nameSuffix = 0;
		try {
			// The pre-increment makes 1 the first suffix tried. If suffixes 1 and 2 are taken, the
			// result is the base name plus "3".
			while (folderInt.getItemByType(bookmarkName + ++nameSuffix, BOOKMARK_TYPE) != null) {
				// the name is taken, try the next suffix
				continue;
			}
			// This line is reached only when the loop ends normally. On a service or remote error
			// the base name is returned with no suffix.
			bookmarkName += nameSuffix;
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bookmarkName;
	}
	/**
	 * return the name of the map.
	 * @param specializedModel The IQ generated view 
	 * @return Return the label of the model.
	 */
	public static String getMapName(Object specializedModel){
		// A BusinessModel yields its full persistent location. A VisualDataExplorer yields the
		// active exploration's information map name, or else the last part of the persistent
		// location. Any other object yields null.
		String name = null;
		if (specializedModel instanceof BusinessModel){
			return ((BusinessModel)specializedModel).getBaseModel().getReferenceInfo().getPersistentLocation();
		}
		else if (specializedModel instanceof VisualDataExplorer) {
			VisualDataExplorer visualDataExplorer = (VisualDataExplorer) specializedModel;
			if (visualDataExplorer.getDataModel() != null){
				if (visualDataExplorer.getActiveDataExploration() != null) {
					return visualDataExplorer.getActiveDataExploration().getInformationMapName();
				} else {
					BusinessModelReferenceInfo infoReadOnly = (((BusinessQuery) visualDataExplorer.getDataModel()).getBusinessModel().getBaseModel().getReferenceInfo());
					if(infoReadOnly != null){
						String persistantLocation = infoReadOnly.getPersistentLocation();
						PathUrl pathUrl = new PathUrl(persistantLocation);
						return pathUrl.getName();
					}
				}
			}
		}
		return name;
	}

	private static Variable newVariable(DataItem item, BusinessQuery model) {
		String format = null;
		// No format is passed for data that is already pre-formatted, so the graph shows values as
		// delivered.
		if(!DataSelectionUtilities.isDataPreFormatted(model, item)){
			format = item.getFormat();
		}
		return new Variable(item.getLabel(), format, null, item.getLabel());
	}

	private static ClassificationVariable newClassificationVariable(DataItem item, BusinessQuery model) {
		String format = null;
		if(!DataSelectionUtilities.isDataPreFormatted(model, item)){
			format = item.getFormat();
		}
		return new ClassificationVariable(item.getLabel(), format, null, item.getLabel(), getSortDirection(item.getSortDirection()));
	}

	private static AnalysisVariable newAnalysisVariable(DataItem item, BusinessQuery model) {
		String format = null;
		if(!DataSelectionUtilities.isDataPreFormatted(model, item)){
			format = item.getFormat();
		}
		return new AnalysisVariable(item.getLabel(),format, null, item.getLabel(), getRoleStatistic(item));
	}

	private static PlotVariable newPlotVariable(DataItem item, BusinessQuery model) {
		String format = null;
		if(!DataSelectionUtilities.isDataPreFormatted(model, item)){
			format = item.getFormat();
		}
		return new PlotVariable(item.getLabel(), format, null, item.getLabel());
	}

	private static ClassificationVariableList newClassificationVariableList(List itemList, BusinessQuery model) {
		int size = itemList.size();
		ClassificationVariable[] itemArray = new ClassificationVariable[size];
		for (int i = 0; i < size; i++) {
			itemArray[i] = newClassificationVariable((DataItem)itemList.get(i),model);
		}
		return new ClassificationVariableList(itemArray);
	}

	private static AnalysisVariableList newAnalysisVariableList(List itemList, BusinessQuery model) {
		int size = itemList.size();
		AnalysisVariable[] itemArray = new AnalysisVariable[size];
		for (int i = 0; i < size; i++) {
			itemArray[i] = newAnalysisVariable((DataItem)itemList.get(i),model);
		}
		return new AnalysisVariableList(itemArray);
	}

	private static PlotVariableList newPlotVariableList(List itemList, BusinessQuery model) {
		int size = itemList.size();
		PlotVariable[] itemArray = new PlotVariable[size];
		for (int i = 0; i < size; i++) {
			itemArray[i] = newPlotVariable((DataItem)itemList.get(i),model);
		}
		return new PlotVariableList(itemArray);
	}

	private static int getSortDirection(DataItemActionType sortDirection) {
		return -1;
	}

	/** Maps the aggregation syntax token of the item to a graph statistic code, or -1 if none matches. */
	private static int getRoleStatistic(DataItem item) {
		if (item!=null && item.getAggregationType()!=null && item.getAggregationType().getSyntaxToken()!=null){
			// The token is matched without regard to case, so "SUM" and "sum" map alike. Mean and
			// Avg share a code, as do Frequency and Count, and unmatched tokens give -1.
			String syntax = item.getAggregationType().getSyntaxToken().toLowerCase();
			if (syntax!=null){
				if(syntax.equalsIgnoreCase("Sum")){
					return 10506;
				}
				else if(syntax.equalsIgnoreCase("Mean")){
					return 10501;
				}
				else if(syntax.equalsIgnoreCase("Frequency")){
					return 10502;
				}
				else if(syntax.equalsIgnoreCase("Avg")){
					return 10501;
				}
				else if(syntax.equalsIgnoreCase("Count")){
					return 10502;
				}
				else if(syntax.equalsIgnoreCase("Cumulative Frequency")){
					return 10504;
				}
				else if(syntax.equalsIgnoreCase("Percentage")){
					return 10503;
				}
				else if(syntax.equalsIgnoreCase("Cumulative Percentage")){
					return 10505;
				}
				else if(syntax.equalsIgnoreCase("Min")){
					return 10510;
				}
				else if(syntax.equalsIgnoreCase("Max")){
					return 10511;
				}
			}
		}
		return -1;
	}

	/**
	 * Assigns the query's result items to the roles of a table-based graph data model. Category
	 * items feed the category, column and row roles, and aggregate and detail items feed the
	 * responses. Most setters are called by reflection so that one path serves several model
	 * classes, and a setter the model lacks is skipped without notice.
	 */
	public static void setTableDataOnGraph(Object graphModel, BusinessQuery model){

		List categoryItemList = new ArrayList();
		List responseItemList = new ArrayList();
		List resultItems = model.getResultItems();
		// Any detail item turns statistics on for the charts handled in the first branch.
		// Statistics stay off when every response is an aggregate.
		Boolean setStatistic = Boolean.FALSE;

		int size = resultItems.size();
		for (int i = 0; i < size; i++) {
			DataItem item = (DataItem)resultItems.get(i);
			if (item.getUsage()==DataItemActionType.USAGE_CATEGORY) {
				categoryItemList.add(item);
			}
			else if (item.getUsage()==DataItemActionType.USAGE_AGGREGATE || ((DataItem)resultItems.get(i)).getUsage()==DataItemActionType.USAGE_DETAIL) {
				responseItemList.add(item);
			}
			if (item.getUsage()==DataItemActionType.USAGE_DETAIL){
				setStatistic = Boolean.TRUE;
			}
		}

		List columnItemList = new ArrayList();
		List rowItemList = new ArrayList();
		DataItem[] allItems = new DataItem[] {};

		if ((graphModel instanceof BarChartDataModel)||(graphModel instanceof LineChartDataModel)||(graphModel instanceof PieChartDataModel) || (graphModel instanceof RadarChartDataModel) || (graphModel instanceof WaterfallChartDataModel)) {
			// Boolean.TYPE is passed because the setter takes a primitive boolean. A lookup by the
			// argument's class would search for Boolean and find nothing.
			invokeMethodOnObject("setStatisticEnabled", graphModel, new Object[]{setStatistic},new Class[]{Boolean.TYPE});
			// These charts need a category. Without one, only the statistic flag changes, and the
			// column and row roles are left as they were.
			if (categoryItemList.size()==0) { //Assert null case since category is required
				return;
			}
			invokeMethodOnObject("setCategoryVariable", graphModel, new Object[]{newClassificationVariable((DataItem)categoryItemList.get(0),model)});
			// After the first category, the rest alternate between columns and rows: categories
			// [A, B, C, D, E] give category A, columns B and D, and rows C and E.
			for (int i = 1; i < categoryItemList.size(); i+=2) {
				columnItemList.add(categoryItemList.get(i));
			}
			for (int i = 2; i < categoryItemList.size(); i+=2) {
				rowItemList.add(categoryItemList.get(i));
			}
			if (responseItemList.size()>0) {
				// The declared parameter type is given explicitly because the argument is a list,
				// while getMethod needs the exact declared type.
				invokeMethodOnObject("setResponseVariable", graphModel, new Object[]{newAnalysisVariableList(responseItemList,model)}, new Class[]{AnalysisVariable.class});
			}
			else {
				// A null response is still passed to the setter. The explicit type is required
				// here because the overload that derives types from the arguments would fail on a
				// null element.
				invokeMethodOnObject("setResponseVariable", graphModel, new Object[]{null}, new Class[]{AnalysisVariable.class});
			}
		}
		else if ((graphModel instanceof BarLineChartDataModel)) {
			// Statistics are always off for bar line charts, whatever the usage of the responses.
			invokeMethodOnObject("setStatisticEnabled", graphModel, new Object[]{Boolean.FALSE},new Class[]{Boolean.TYPE});
			if (categoryItemList.size()==0) { //Assert null case since category is required
				return;
			}
			// Precondition: a bar line model that reaches this point must be a table data model,
			// or the cast throws ClassCastException.
			BarLineChartTableDataModel chartModel = (BarLineChartTableDataModel)graphModel;
			chartModel.setCategoryVariable(newClassificationVariable((DataItem)categoryItemList.get(0),model));
			if (responseItemList.size()>0) {
				// The first response drives the bars and every later one a line: responses [R1,
				// R2, R3] give bar R1 and lines R2 and R3.
				chartModel.setBarResponseVariable(newAnalysisVariable((DataItem)responseItemList.get(0),model));
			}
			if (responseItemList.size()>1) {
				DataItem[] newList = new DataItem[responseItemList.size() - 1];
				// toArray with the empty typed array returns a DataItem[] of full size, and
				// copying from index 1 leaves out the bar response.
				System.arraycopy(responseItemList.toArray(allItems), 1, newList, 0, newList.length);
				chartModel.setLineResponseVariable(newAnalysisVariableList(Arrays.asList(newList),model));
			}
			for (int i = 1; i < categoryItemList.size(); i+=2) {
				columnItemList.add(categoryItemList.get(i));
			}
			for (int i = 2; i < categoryItemList.size(); i+=2) {
				rowItemList.add(categoryItemList.get(i));
			}
		}
		else if ((graphModel instanceof LinePlotDataModel)||(graphModel instanceof ScatterPlotDataModel)) {
			List xItemList = new ArrayList();
			List yItemList = new ArrayList();
			// Fewer than two responses are first topped up from the category items. The table
			// comes from the model's getModel by reflection, and it is null if that call fails.
			assignPlotAutoSelectedClassifiers(categoryItemList,responseItemList,resultItems,(TableModel)invokeMethodOnObject("getModel",graphModel,null));
			// A single response is plotted on Y against the first category on X.
			if (responseItemList.size()==1) {
				if (categoryItemList.size()>0) {
					invokeMethodOnObject("setXVariable", graphModel, new Object[]{newPlotVariable((DataItem)categoryItemList.get(0),model)}, new Class[]{PlotVariable.class});
				}
				yItemList.add(responseItemList.get(0));
			}
			else {
				// Several responses are read as X/Y pairs: [a, b, c, d] gives X a and c, and Y b
				// and d. An odd count leaves the last one on X only.
				for (int i = 0; i < responseItemList.size(); i +=2) {// X Values
					xItemList.add(responseItemList.get(i));
				}

				for (int i = 1; i < responseItemList.size(); i+=2) {// Y Values
					yItemList.add(responseItemList.get(i));
				}

				if (xItemList.size()>0) {
					invokeMethodOnObject("setXVariable", graphModel, new Object[]{newPlotVariableList(xItemList,model)}, new Class[]{PlotVariable.class});
				}
				if (categoryItemList.size()>0) {
					// In the paired case the first category labels the markers instead of taking
					// an axis.
					invokeMethodOnObject("setTopMarkerLabelVariable", graphModel, new Object[]{newVariable((DataItem)categoryItemList.get(0),model)});
				}
			}
			// Categories from index 1 on alternate column, row, column and so on. Index 0 is held
			// back for X or the marker label.
			for (int i = 1; i < categoryItemList.size(); i++) {
				if (i % 2 > 0) {
					columnItemList.add(categoryItemList.get(i));
				}
				else{
					rowItemList.add(categoryItemList.get(i));  
				}
			} 
			if (yItemList.size()>0) {
				invokeMethodOnObject("setYVariable", graphModel, new Object[]{newPlotVariableList(yItemList,model)}, new Class[]{PlotVariable.class});
			}
		}
		else if (graphModel instanceof TileChartDataModel) {
			if (categoryItemList.size()==0) { //Assert null case since category is required
				return;
			}
			// Precondition: a tile model that reaches here must be a table data model, or the cast
			// throws ClassCastException.
			TileChartTableDataModel chartModel = (TileChartTableDataModel)graphModel;
			if (responseItemList.size()>0) {
				// The first response sets tile size and the second sets tile colour, and any
				// further responses are ignored. All categories together identify the tiles.
				chartModel.setSizeVariable(newAnalysisVariable((DataItem)responseItemList.get(0),model));
			}
			if (responseItemList.size()>1) {
				chartModel.setColorVariable(newAnalysisVariable((DataItem)responseItemList.get(1),model));
			}
			chartModel.setIdVariable(newClassificationVariableList(categoryItemList,model));
		}

		// Tile charts have no column or row classifiers. Every other model is always given both
		// lists, possibly empty.
		if (!(graphModel instanceof TileChartDataModel)) {
			invokeMethodOnObject("setColumnVariable", graphModel, new Object[]{newClassificationVariableList(columnItemList,model)}, new Class[]{ClassificationVariable.class});
			invokeMethodOnObject("setRowVariable", graphModel, new Object[]{newClassificationVariableList(rowItemList,model)}, new Class[]{ClassificationVariable.class});
		}
	}

	private static void assignPlotAutoSelectedClassifiers(List categoryItems, List responseItems, List dataItems, TableModel graphTable){
		// Slot 0 holds the column chosen for X and slot 1 the one for Y, and -1 leaves a slot
		// unused. X is appended to the responses before Y, so with no responses the caller sees
		// [X, Y] and pairs them as X and Y.
		int[] assignedColumns = { -1, -1 }; // X and Y

		// With one response only Y is chosen. It is appended after that response, giving [R, Y],
		// which the caller reads as one X/Y pair with R on X. With two or more responses nothing
		// is moved.
		boolean replaceY = responseItems.size() < 2;
		boolean replaceX = responseItems.size() == 0;

		if (replaceY) {// need to fill the replace role(s) from the category assigned roles
			int xColumn = -1;
			int yColumn = -1;
			int[] labelCols = null;
			int[] numberCols = null;

			//try to seek on the expected column names first
			if (xColumn<0) {
				// Named columns win first. The search looks for a column titled with the localized
				// X role text, then one titled with the Y role text, and the second search
				// excludes the column already taken for X.
				xColumn = com.ralnoro.graphics.util.cell.Util.seekNamedColumn(graphTable, com.ralnoro.graphics.components.RB.getStringResource("Graph.", "xRole.txt"), numberCols);
				labelCols = xColumn>=0 ? new int[] { xColumn } : null;
			}
			if (yColumn<0) {
				yColumn = com.ralnoro.graphics.util.cell.Util.seekNamedColumn(graphTable, com.ralnoro.graphics.components.RB.getStringResource("Graph.", "yRole.txt"), labelCols);
				numberCols = yColumn>=0 ? new int[] { yColumn } : null;
			}

			//seek number columns first
			if (xColumn<0 && yColumn<0) {
				// With no named column, the first numeric column is found and then a second one
				// different from it. After the swap the first becomes X and the second Y, e.g.
				// numbers in columns 2 and 5 give X=2 and Y=5.
				yColumn = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(graphTable);
				if (yColumn>=0)  {
					xColumn = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(graphTable, new int[] { yColumn });
					if (xColumn>=0) {
						// swap x and y assignments
						int tmp = yColumn;
						yColumn = xColumn;
						xColumn = tmp;
					} else {
						// Only one numeric column exists, so it stays on Y and is kept out of the
						// X search below.
						numberCols = yColumn>=0 ? new int[] { yColumn } : null;
					}
				}
			} else if (yColumn<0) {
				yColumn = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(graphTable, labelCols);
				numberCols = yColumn>=0 ? new int[] { yColumn } : null;
			} else if (xColumn<0) {
				xColumn = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(graphTable, numberCols);
				labelCols = xColumn>=0 ? new int[] { xColumn } : null;
			}

			//assign Dates to X
			if (xColumn<0) {
				// X falls back through a date, then a string, then a non-null column that is not
				// Y, then any non-null column, and finally column 0, so it never stays negative.
				xColumn = com.ralnoro.graphics.util.cell.Util.seekDateColumn(graphTable, numberCols);
				if (xColumn<0) {
					xColumn = com.ralnoro.graphics.util.cell.Util.seekStringColumn(graphTable, numberCols);
				}
				if (xColumn<0) {
					xColumn = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(graphTable, numberCols);
				}
				if (xColumn<0) {
					xColumn = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(graphTable, null);
				}
				if (xColumn<0){
					xColumn = 0;
				}
				labelCols = xColumn>=0 ? new int[] { xColumn } : null;
			}

			if (yColumn<0) {
				// Y uses the same fallback chain, excluding the X column until the last two steps,
				// so it may end up on the same column as X.
				yColumn = com.ralnoro.graphics.util.cell.Util.seekDateColumn(graphTable, labelCols);
				if (yColumn<0) {
					yColumn = com.ralnoro.graphics.util.cell.Util.seekStringColumn(graphTable, labelCols);
				}
				if (yColumn<0) {
					yColumn = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(graphTable, labelCols);
				}
				if (yColumn<0) {
					yColumn = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(graphTable);
				}
				if (yColumn<0){
					yColumn = 0;
				}
			}

			if (replaceX) {
				assignedColumns[0] = xColumn;
			}
			if (replaceY) {
				assignedColumns[1] = yColumn;
			}
		}

		// move the items of the assigned columns from the category to the response items
		DataItem assignedIQVar;
		for (int i = 0; i < assignedColumns.length; i++) {
			if(assignedColumns[i]!=-1) {
				// Precondition: the column order of the graph's table model must match the order
				// of dataItems, because a table column index picks the result item directly.
				assignedIQVar = (DataItem)dataItems.get(assignedColumns[i]);
				// The item is moved, not copied, so it no longer takes part in the column and row
				// classifiers built from the category list.
				categoryItems.remove(assignedIQVar);
				responseItems.add(assignedIQVar);
			}
		}
	}

	/**
	 * Looks up the method by the runtime classes of the arguments, so it only finds methods whose
	 * declared parameter types match those classes exactly. A null element in args throws
	 * NullPointerException here, and a null args array means a no-argument method.
	 */
	private static Object invokeMethodOnObject(String method, Object object, Object[] args) {
		Class[] types = null;
		if(args!=null) {
			types = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				types[i] = args[i].getClass();
			}
		}
		return invokeMethodOnObject(method, object, args, types);
	}

	/**
	 * Any reflection failure, including an exception thrown by the invoked method, yields null.
	 * Callers cannot tell a failed call from a method that returned null.
	 */
	private static Object invokeMethodOnObject(String method, Object object, Object[] args, Class[] types) {
		try {
			return object.getClass().getMethod(method,types).invoke(object, args);
		}
		catch (IllegalArgumentException e) {
			return null;
		}
		catch (SecurityException e) {
			return null;
		}
		catch (IllegalAccessException e) {
			return null;
		}
		catch (InvocationTargetException e) {
			return null;
		}
		catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Updates and returns a bar chart model.
	 * If no suitable model is supplied, then a new bar chart model is instantiated and returned.
	 * @param graphModel A bar chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated bar chart model.
	 */
	public static BarChartDataModel updateBarChartModel(BarChartDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// An OLAP query always gets a newly built OLAP data model. The rules context of the model
		// passed in is read first and copied onto the new one.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof BarChartOLAPDataModel) {
					((BarChartOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					// Precondition: without an OLAP helper the adapter must be a
					// BusinessQueryToOLAPDataSetAdapter, or the cast throws ClassCastException.
					graphModel = new BarChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof BarChartOLAPDataModel) {
					((BarChartOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					// A supplied OLAP data set takes precedence over the adapter as the data
					// source.
					graphModel = new BarChartOLAPDataModel(olapHelper);
				}
			}
			graphModel.setRulesContext(context);
		}
		else{
			// A table model of the matching class is reused and pointed at the adapter, and
			// anything else is replaced. The adapter must be a BusinessQueryToTableModelAdapter.
			if (graphModel != null && graphModel instanceof BarChartTableDataModel) {
				((BarChartTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			} else {
				graphModel = new BarChartTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			// Roles are reassigned on every update, for a reused model and a new one alike, from
			// the query's current result items.
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a bar chart model.
	 * If no suitable model is supplied, then a new bar chart model is instantiated and returned.
	 * @param graphModel A bar chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated bar chart model.
	 */
	public static BarChartDataModel updateBarChartModel(BarChartDataModel graphModel, BusinessQueryProviderInterface adapter) {
		// Same as the three-argument form with no OLAP helper.
		return updateBarChartModel(graphModel, adapter, null);
	}

	/**
	 * Updates and returns a pie chart model.
	 * If no suitable model is supplied, then a new pie chart model is instantiated and returned.
	 * @param graphModel A pie chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated pie chart model.
	 */
	public static PieChartDataModel updatePieChartModel(PieChartDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the pie chart model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof PieChartOLAPDataModel) {
					((PieChartOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new PieChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof PieChartOLAPDataModel) {
					((PieChartOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new PieChartOLAPDataModel(olapHelper);
				}
			}
			graphModel.setRulesContext(context);
		}
		else {
			if (graphModel != null && graphModel instanceof PieChartTableDataModel) {
				((PieChartTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			}
			else {
				graphModel = new PieChartTableDataModel((BusinessQueryToTableModelAdapter) adapter);	
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a pie chart model.
	 * If no suitable model is supplied, then a new pie chart model is instantiated and returned.
	 * @param graphModel A pie chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated pie chart model.
	 */
	public static PieChartDataModel updatePieChartModel(PieChartDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updatePieChartModel(graphModel, adapter, null);
	}

	/**
	 * Updates and returns a line chart model.
	 * If no suitable model is supplied, then a new line chart model is instantiated and returned.
	 * @param graphModel A line chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated line chart model.
	 */
	public static LineChartDataModel updateLineChartModel(LineChartDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the line chart model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof LineChartOLAPDataModel) {
					((LineChartOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new LineChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof LineChartOLAPDataModel) {
					((LineChartOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new LineChartOLAPDataModel(olapHelper);
				}
			}
			graphModel.setRulesContext(context);
		}
		else {
			if (graphModel != null && graphModel instanceof LineChartTableDataModel) {
				((LineChartTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			} else {
				graphModel = new LineChartTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a line chart model.
	 * If no suitable model is supplied, then a new line chart model is instantiated and returned.
	 * @param graphModel A line chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated line chart model.
	 */
	public static LineChartDataModel updateLineChartModel(LineChartDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updateLineChartModel(graphModel, adapter, null);
	}

	/**
	 * Updates and returns a bar line chart model.
	 * If no suitable model is supplied, then a new bar line chart model is instantiated and returned.
	 * @param graphModel A bar line chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated bar line chart model.
	 */
	public static BarLineChartDataModel updateBarLineChartModel(BarLineChartDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the bar line chart model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof BarLineChartOLAPDataModel) {
					((BarLineChartOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new BarLineChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof BarLineChartOLAPDataModel) {
					((BarLineChartOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new BarLineChartOLAPDataModel(olapHelper);
				}
			}
			graphModel.setRulesContext(context);
		}
		else {
			if (graphModel != null && graphModel instanceof BarLineChartTableDataModel) {
				((BarLineChartTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			} else {
				graphModel = new BarLineChartTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a bar line chart model.
	 * If no suitable model is supplied, then a new bar line chart model is instantiated and returned.
	 * @param graphModel A bar line chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated bar line chart model.
	 */
	public static BarLineChartDataModel updateBarLineChartModel(BarLineChartDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updateBarLineChartModel(graphModel, adapter, null);
	}

	/**
	 * Updates and returns a line plot model.
	 * If no suitable model is supplied, then a new line plot model is instantiated and returned.
	 * @param graphModel A line plot model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated line plot model.
	 */
	public static LinePlotDataModel updateLinePlotModel(LinePlotDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the line plot model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof LinePlotOLAPDataModel) {
					((LinePlotOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new LinePlotOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof LinePlotOLAPDataModel) {
					((LinePlotOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new LinePlotOLAPDataModel(olapHelper);
				}
			}
			// OLAP line plots also get pairing enabled on the new model, after the rules context
			// is copied.
			graphModel.setRulesContext(context);
			((LinePlotOLAPDataModel)graphModel).setPairingEnabled(true);
		}
		else {
			if (graphModel != null && graphModel instanceof LinePlotTableDataModel) {
				((LinePlotTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			} else {
				graphModel = new LinePlotTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a line plot model.
	 * If no suitable model is supplied, then a new line plot model is instantiated and returned.
	 * @param graphModel A line plot model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated line plot model.
	 */
	public static LinePlotDataModel updateLinePlotModel(LinePlotDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updateLinePlotModel(graphModel, adapter, null);
	}

	/**
	 * Updates and returns a scatter plot model.
	 * If no suitable model is supplied, then a new scatter plot model is instantiated and returned.
	 * @param graphModel A scatter plot model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated scatter plot model.
	 */
	public static ScatterPlotDataModel updateScatterPlotModel(ScatterPlotDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the scatter plot model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof ScatterPlotOLAPDataModel) {
					((ScatterPlotOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new ScatterPlotOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof ScatterPlotOLAPDataModel) {
					((ScatterPlotOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new ScatterPlotOLAPDataModel(olapHelper);
				}
			}
			// OLAP scatter plots also get pairing enabled on the new model, after the rules
			// context is copied.
			graphModel.setRulesContext(context);
			((ScatterPlotOLAPDataModel)graphModel).setPairingEnabled(true);
		}
		else {
			if (graphModel != null && graphModel instanceof ScatterPlotTableDataModel) {
				((ScatterPlotTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			} else {
				graphModel = new ScatterPlotTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a scatter plot model.
	 * If no suitable model is supplied, then a new scatter plot model is instantiated and returned.
	 * @param graphModel A scatter plot model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated scatter plot model.
	 */
	public static ScatterPlotDataModel updateScatterPlotModel(ScatterPlotDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updateScatterPlotModel(graphModel, adapter, null);
	}

	/**
	 * Updates and returns a radar chart model.
	 * If no suitable model is supplied, then a new radar chart model is instantiated and returned.
	 * @param graphModel A radar chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated radar chart model.
	 */
	public static RadarChartDataModel updateRadarChartModel(RadarChartDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the radar chart model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof RadarChartOLAPDataModel) {
					((RadarChartOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new RadarChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof RadarChartOLAPDataModel) {
					((RadarChartOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new RadarChartOLAPDataModel(olapHelper);
				}
			}
			graphModel.setRulesContext(context);
		}
		else {
			if (graphModel != null && graphModel instanceof RadarChartTableDataModel) {
				((RadarChartTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			} else {
				graphModel = new RadarChartTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}

	/**
	 * Updates and returns a radar chart model.
	 * If no suitable model is supplied, then a new radar chart model is instantiated and returned.
	 * @param graphModel A radar chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated radar chart model.
	 */
	public static RadarChartDataModel updateRadarChartModel(RadarChartDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updateRadarChartModel(graphModel, adapter, null);
	}
	
	/**
	 * Updates and returns a tile chart model.
	 * If no suitable model is supplied, then a new tile chart model is instantiated and returned.
	 * @param graphModel A tile chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @param olapHelper An OLAP data set or <code>null</code>.
	 * @return A new or updated tile chart model.
	 */
	public static TileChartDataModel updateTileChartModel(TileChartDataModel graphModel, BusinessQueryProviderInterface adapter,GraphOLAPDataSet olapHelper) {
		// Same steps as updateBarChartModel, with the tile chart model classes.
		if (adapter.getBusinessQuery().getBusinessModel().getStructure().isOLAP()){
			Context context=null;
			if (graphModel!=null) context = graphModel.getRulesContext();
			graphModel = null;
			if (olapHelper==null){
				if (graphModel != null && graphModel instanceof TileChartOLAPDataModel) {
					((TileChartOLAPDataModel) graphModel).setModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
				else{
					graphModel = new TileChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) adapter);
				}
			}
			else{
				if (graphModel == null && graphModel instanceof TileChartOLAPDataModel) {
					((TileChartOLAPDataModel) graphModel).setModel(olapHelper);
				} else {
					graphModel = new TileChartOLAPDataModel(olapHelper);
				}
			}
			graphModel.setRulesContext(context);
		}
		else {
			if (graphModel != null && graphModel instanceof TileChartTableDataModel) {
				((TileChartTableDataModel) graphModel).setModel((BusinessQueryToTableModelAdapter) adapter);
			}
			else {
				graphModel = new TileChartTableDataModel((BusinessQueryToTableModelAdapter) adapter);
			}
			setTableDataOnGraph(graphModel,adapter.getBusinessQuery());
		}
		return graphModel;
	}
	/**
	 * Updates and returns a tile chart model.
	 * If no suitable model is supplied, then a new tile chart model is instantiated and returned.
	 * @param graphModel A tile chart model or <code>null</code>.
	 * @param adapter The business query provider.
	 * @return A new or updated tile chart model.
	 */
	public static TileChartDataModel updateTileChartModel(TileChartDataModel graphModel, BusinessQueryProviderInterface adapter) {
		return updateTileChartModel(graphModel, adapter, null);
	}

	/**
	 * Sets default values in a specified graph model to look nicer and to function.
	 * @param graphModel The specialized graph model to be updated.
	 */
	public static void setDefaultsForGraphModel(GraphModel graphModel) {
		if (graphModel != null) {
			// Data update events are disabled on every model. A null model passes through every
			// step without change.
			graphModel.setCustomOptions(GraphConstants.CUSTOM_OPTION_DATA_UPDATE_EVENTS_DISABLED);
		}
		if (graphModel instanceof BarChartModel) {
			((BarChartModel) graphModel).setStackBarPolicy(10202);
			((BarChartModel) graphModel).setMissingPolicy(10201);
			((BarChartModel) graphModel).setMissingResponseEnabled(true);
		}
		else if (graphModel instanceof PieChartModel) {
			((PieChartModel) graphModel).setInsideSliceLabelContent(10601);
			((PieChartModel) graphModel).setOutsideSliceLabelContent(10601);
			((PieChartModel) graphModel).setReverseDirection(true);
			((PieChartModel) graphModel).setStartAngle(90.0);
			((PieChartModel) graphModel).setMissingPolicy(10201);
		}
		else if (graphModel instanceof LineChartModel) {
			((LineChartModel) graphModel).setMissingPolicy(10201);
			((LineChartModel) graphModel).setMissingResponseEnabled(true);
			((LineChartModel) graphModel).getResponseAxisBaselineModel().setPosition(Double.NaN);
			((LineChartModel) graphModel).getResponse2AxisBaselineModel().setPosition(Double.NaN);
		}
		else if (graphModel instanceof BarLineChartModel) {
			((BarLineChartModel) graphModel).setStackBarPolicy(10202);
			((BarLineChartModel) graphModel).setMissingPolicy(10201);
			((BarLineChartModel) graphModel).setMissingResponseEnabled(true);
		}
		else if (graphModel instanceof LinePlotModel) {
			((LinePlotModel) graphModel).setInterpolationEnabled(true);
			((LinePlotModel) graphModel).getDataElementStyles().getMarkerStyles()[0].setConnectionOrder(40101);
			((LinePlotModel) graphModel).getDataElementStyles().getMarkerStyles()[0].setInterpolation(40002);
			((LinePlotModel) graphModel).setMissingPolicy(10201);
		}
		else if (graphModel instanceof ScatterPlotModel) {
			((ScatterPlotModel) graphModel).setInterpolationEnabled(false);
			((ScatterPlotModel) graphModel).setMissingPolicy(10201);
		}
		else if (graphModel instanceof RadarChartModel) {
			((RadarChartModel) graphModel).setMissingPolicy(10201);
		}
		else if (graphModel instanceof TileChartModel) {
			// The tile colour range reuses the style's three-colour contrast ramp in start,
			// neutral, end order. The edge styles for indices 1 to 3 go from 2px black to 1px dark
			// gray to 1px light gray.
			DataElementStyles styles = ((TileChartModel) graphModel).getDataElementStyles();
			Color startColor = styles.getContinuousContrastThreeColorStartColor();
			Color neutralColor = styles.getContinuousContrastThreeColorNeutralColor();
			Color endColor = styles.getContinuousContrastThreeColorEndColor();
			((TileChartModel) graphModel).setColorRange(new Color[] { startColor, neutralColor, endColor });
			((TileChartModel) graphModel).setTileEdgeStyle(new LineStyle(Color.black, new BaseLength(2.0, "px"), 10200),1);
			((TileChartModel) graphModel).setTileEdgeStyle(new LineStyle(Color.gray.darker(), new BaseLength(1.0, "px"), 10200),2);
			((TileChartModel) graphModel).setTileEdgeStyle(new LineStyle(Color.lightGray, new BaseLength(1.0, "px"), 10200),3);
		}
		if (graphModel != null) {
			// Text antialiasing is turned off for every model, after the type-specific settings.
			graphModel.setAntialiasedText(false);
		}
	}

	/**
	 * Returns the list of applied filters for a specialized IQ model object.
	 * @param specializedModel The IQ model
	 * @return A List of strings, where string [0] is the formatted filter condition, and string [1] is the formatted list of filter values, and
	 * the list is already in the arrangement filters should be printed in.
	 */
	public static List getAppliedFilters(Object specializedModel) {
		return getAppliedFilters(specializedModel, Locale.getDefault());
	}
	/**
	 * Returns the list of applied filters for a specialized IQ model object in the given locale.
	 * @param specializedModel The IQ model
	 * @param locale A Locale
	 * @return A List of strings, where string [0] is the formatted filter condition, and string [1] is the formatted list of filter values, and
	 * the list is already in the arrangement filters should be printed in.
	 */
	public static List getAppliedFilters(Object specializedModel,Locale locale) {
		List list = null;
		// A null model yields null, not an empty list, so callers must check for null.
		if (specializedModel != null) {
			list = AppliedFiltersUtil.getAppliedFilters(specializedModel,locale,false,null,AppliedFiltersUtil.getFormatMap(locale, "CONDITION_FORMAT_SYMBOL"),FilterValueFormatter.getInstance(locale,false),":",1);
		}
		return list;
	}
	
	/**
	 * Only OLAP queries are checked. A measure on the background role, or no measure on either the
	 * column or the row role, throws IllegalStateException with a localized message. Otherwise,
	 * and for every relational query, the method returns true. A MetadataException while reading
	 * items ends the checks and also returns true.
	 */
	public static boolean validateModel(BusinessQuery businessQuery,Locale locale){
		if (businessQuery.getBusinessModel().getStructure().isOLAP()) {
			try {
				Iterator iter = businessQuery.getResultItems(Role.BACKGROUND).iterator();
				while(iter.hasNext()){
					Object next = iter.next();
					if (next instanceof DataItem && ((DataItem)next).getStructure()==StructureOfDataItem.STRUCTURE_MEASURE){
						throw new IllegalStateException(RB.getStringResource(RB_KEY, "measuresOnBackground.txt", locale));
					}
				}
				List list = businessQuery.getResultItems(Role.COLUMN);
				boolean foundMeasure = false;
				iter = list.iterator();
				while (iter.hasNext()){
					Object next = iter.next();
					if (next instanceof DataItem && ((DataItem)next).getStructure()==StructureOfDataItem.STRUCTURE_MEASURE){
						foundMeasure = true;
					}
				}
				// Rows are searched only when the columns hold no measure. One measure on either
				// role is enough.
				if (!foundMeasure){
					list = businessQuery.getResultItems(Role.ROW);				
					iter = list.iterator();
					while (iter.hasNext()){
						Object next = iter.next();
						if (next instanceof DataItem && ((DataItem)next).getStructure()==StructureOfDataItem.STRUCTURE_MEASURE){
							foundMeasure = true;
						}
					}
					if (!foundMeasure) {
						throw new IllegalStateException(RB.getStringResource(RB_KEY, "noMeasures.txt", locale));
					}
				} 
			} catch (MetadataException ex) {
			}
		}
		return true;
	}

	/**
	 * Returns a map of the current rules context objects.
	 * @param dv The data viewer.
	 * @return A Map with VISUAL Constant keys pointing to RulesContext values
	 */
	public static Map getRulesMap(DataViewer dv) {
		// Only visuals listed in the explorer get an entry, keyed by the same constants that
		// createSASReport uses as visual names, so the map can be passed to it as it is. The table
		// entry is missing when the table component cannot be found.
		Map rulesMap = new HashMap();
		AbstractBaseTableView table = null; 
		VisualDataExplorer vde = dv.getVisualDataExplorer();
		List visuals = vde.getVisuals();
		if (visuals.contains(Util.TABLE)){
			BaseCompositeTransformation tableComposite = dv.getTable();
			if (tableComposite != null) {
				if (tableComposite instanceof TableViewComposite) {
					// The inner table component has a different name in the relational composite
					// and in the OLAP composite.
					table = (AbstractBaseTableView) tableComposite.getComponent("TABLEVIEW_TABLEDATA");
				}
				else if (tableComposite instanceof OLAPTableViewComposite) {
					table = (AbstractBaseTableView) tableComposite.getComponent("OLAPTABLEVIEW_TABLEDATA");
				}	
			}
		}
		if (table != null) {
			rulesMap.put(Util.TABLE, table.getRulesContext());
		}
		if (visuals.contains(Util.BAR_CHART)){
			rulesMap.put(Util.BAR_CHART,((BarChart)dv.getBarChart().getGraph()).getDataModel().getRulesContext());
		}
		if (visuals.contains(Util.PIE_CHART)){
			rulesMap.put(Util.PIE_CHART,((PieChart)dv.getPieChart().getGraph()).getDataModel().getRulesContext());
		}
		if (visuals.contains(Util.BARLINE_CHART)){
			rulesMap.put(Util.BARLINE_CHART,((BarLineChart)dv.getBarLineChart().getGraph()).getDataModel().getRulesContext());
		}
		if (visuals.contains(Util.LINE_CHART)){
			rulesMap.put(Util.LINE_CHART,((LineChart)dv.getLineChart().getGraph()).getDataModel().getRulesContext());
		}
		if (visuals.contains(Util.LINE_PLOT)){
			rulesMap.put(Util.LINE_PLOT,((LinePlot)dv.getLinePlot().getGraph()).getDataModel().getRulesContext());
		}
		if (visuals.contains(Util.SCATTER_PLOT)){
			rulesMap.put(Util.SCATTER_PLOT,((ScatterPlot)dv.getScatterPlot().getGraph()).getDataModel().getRulesContext());
		}
		if (visuals.contains(Util.TILE_CHART)){
			rulesMap.put(Util.TILE_CHART,((TileChart)dv.getTileChart().getGraph()).getDataModel().getRulesContext());
		}
		return rulesMap;
	}
	
	/**
	 * Creates a series of look through data selections from look through descriptions.
	 * A parent look through selection is created from the query to split, followed by one
	 * child selection per description. Fraction of total items are removed from the query to split.
	 * Steps, filters, totals and sorts are copied to the new selections, and the steps and
	 * filters of the query to split are cleared afterwards.
	 * @param lookThroughDescriptions The look through descriptions.
	 * @param queryToSplit The query to split.
	 * @return The list of created look through data selections.
	 */
	public static List createLookThroughDataSelections(List lookThroughDescriptions, BusinessQuery queryToSplit) {
		List lookThroughQueryModelList = new ArrayList();
		// A null description list returns an empty list and leaves the query untouched.
		if (lookThroughDescriptions != null){
			try {
				// The parent selection comes first in the result, followed by one child per
				// description in list order. Every child is built from the parent.
				LookThroughDataSelection parentQuery = CombinedDataSelectionFactory.newLookThroughDataSelection((DataSelection)queryToSplit);
				lookThroughQueryModelList.add(parentQuery);
				for (Iterator iter = lookThroughDescriptions.iterator(); iter.hasNext();){
					LookThroughDataSelection ltModel = CombinedDataSelectionFactory.newLookThroughDataSelection(parentQuery);
					ltModel.setDescription((String)iter.next());
					lookThroughQueryModelList.add(ltModel);
				}
				List allResultItems = queryToSplit.getResultItems();
				for (Iterator iter = allResultItems.iterator(); iter.hasNext();){
					DataItem rsi = (DataItem)iter.next();
					DataItemReference resultItemRef = null;
					boolean isFoT = false;
					Role role = queryToSplit.getResultItemRole(rsi);
					// Fraction of total items are removed from both the query and its business
					// model, and are added to none of the new selections.
					if (rsi.getExpression() instanceof FractionOfTotalExpression){
						isFoT = true;
						queryToSplit.removeResultItem(rsi);
						BusinessModel bm = queryToSplit.getBusinessModel();
						bm.removeBusinessItem(rsi);
					}
					else
					{
						// Every other item is wrapped in a reference owned by the parent, which
						// keeps the base item's intra model and result set IDs. The item's steps
						// move to the reference, and the item is left with none.
						resultItemRef = parentQuery.newDataItemReference(rsi);
						DataItem baseItem = resultItemRef.getBaseDataItem();
						String intraModelId = baseItem.getIntraModelID();
						String resultSetId = baseItem.getResultSetID();
						resultItemRef.setIntraModelID(intraModelId);
						resultItemRef.setResultSetID(resultSetId);
						resultItemRef.setSteps(rsi.getSteps());
						rsi.setSteps(new ArrayList());
						parentQuery.addBusinessItem(resultItemRef);
					}
					// The reference joins every selection, the parent included, under the role the
					// item had in the query.
					for (Iterator iter2 = lookThroughQueryModelList.iterator(); iter2.hasNext();){
						LookThroughDataSelection childItem = (LookThroughDataSelection)iter2.next();
						if (!isFoT){
							childItem.addResultItem(resultItemRef, role);
						}
					}
				}
				// Steps, filters, totals and sorts are copied before the query's own steps and
				// filters are cleared below. Reversing that order would copy empty lists. Each
				// setting is copied only where the selection supports it.
				for (Iterator iter = lookThroughQueryModelList.iterator(); iter.hasNext();){
					BusinessQuery model = (BusinessQuery)iter.next();
					model.setSteps(queryToSplit.getSteps(Role.COLUMN), Role.COLUMN);
					model.setSteps(queryToSplit.getSteps(Role.ROW), Role.ROW);
					if (model.isActionSupported(BusinessQueryActionType.FILTER_ITEM)) {
						model.setFilters(queryToSplit.getFilters());
					}
					if (model.isActionSupported(BusinessQueryActionType.TOTAL)) {
						model.setTotalType(queryToSplit.getTotalType(Role.COLUMN), Role.COLUMN);
						model.setTotalType(queryToSplit.getTotalType(Role.ROW), Role.ROW);
					}
					if (model.isActionSupported(BusinessQueryActionType.SORT_CRITERIA)) {
						model.setSortCriteria(queryToSplit.getSortCriteria(Role.COLUMN), Role.COLUMN);
						model.setSortCriteria(queryToSplit.getSortCriteria(Role.ROW), Role.ROW);
					}
					if (model.isActionSupported(BusinessQueryActionType.SORT_ORDER_PRECEDENCE)) {
						model.setSortOrderPrecedence(queryToSplit.getSortOrderPrecedence());
					}
					// The sort direction value itself serves as the action type in the support
					// check.
					if (model.isActionSupported(queryToSplit.getSortDirection(Role.ROW))) {
						model.setSortDirection(queryToSplit.getSortDirection(Role.ROW), Role.ROW);
					}
					if (model.isActionSupported(queryToSplit.getSortDirection(Role.COLUMN))) {
						model.setSortDirection(queryToSplit.getSortDirection(Role.COLUMN), Role.COLUMN);
					}
				}
				// After the split, the steps and filters live only in the look through selections.
				queryToSplit.setSteps(new ArrayList(),Role.COLUMN);
				queryToSplit.setSteps(new ArrayList(),Role.ROW);
				if (queryToSplit.isActionSupported(BusinessQueryActionType.FILTER_ITEM)) {
					queryToSplit.setFilters(new ArrayList());
				}
			} catch (MetadataException e) {
				// On a MetadataException the selections built so far are returned, and the query
				// may already be partly changed.
				e.printStackTrace();
			}
		}
		return lookThroughQueryModelList;
	}

	/**
	 * Uses the first repository of the user context and returns the logical name of the first
	 * workspace server that has one. It returns null when none is found or a lookup fails, and the
	 * failure is logged.
	 */
	private static String getLogicalPrintServerName(BusinessQuery businessQuery) {
		String logicalServerName=null;
		try {
			RepositoryInterface ri = (RepositoryInterface)businessQuery.getBusinessModel().getSession().getUserContext().getRepositories().get(0);
			List classList = new ArrayList();
			classList.add(com.ralnoro.iquery.metadata.physical.SASWorkspaceServer.class);
			List serverList = businessQuery.getBusinessModel().getMetadataService().getSoftwareServers(businessQuery.getBusinessModel().getSession(), ri.getISName(), classList);
			if (serverList != null) {
				int size = serverList.size();
				for (int i = 0; i < size; i++) {
					SoftwareServer serverDef = (SoftwareServer)serverList.get(i);
					logicalServerName = serverDef.getLogicalServerInterface().getName();
					if (logicalServerName!=null) {
						break;
					}
				}
			}	
		} catch (MetadataException e) {
			Logger.error(e.getMessage(),Util.class,e);
		} catch (RemoteException e) {
			Logger.error(e.getMessage(),Util.class,e);
		}
		return logicalServerName;
	}
	/**
	 * Send SASReport to print server.
	 * All arguments are required.
	 * @param visuals - The visuals to print.
	 * @param model - The model to print.
	 * @param outputStream - The output destination stream.
	 * @param connector - A query connector.
	 */
	public static void print(List visuals, Object model, OutputStream outputStream,QueryConnector connector){
		// The overload called here takes the connector before the stream.
		print(visuals,model,connector,outputStream,Locale.getDefault());
	}
	
	/**
	 * Send SASReport to print server.
	 * All arguments are required.
	 * @param visuals - The visuals to print.
	 * @param model - The model to print.
	 * @param connector - A query connector.
	 * @param outputStream - The output destination stream.
	 * @param locale - A valid locale. 
	 */
	public static void print(List visuals, Object model, QueryConnector connector, OutputStream outputStream,java.util.Locale locale) {
		// The report from createSASReport is passed on even when it is null.
		SASReport report = createSASReport(visuals,model,null,locale);
        print(report,connector,outputStream);
	}

	/**
	 * Send SASReport to print server.
	 * All arguments are required.
	 * @param sasReport - A valid SASReport.
	 * @param connector - A query connector.
	 * @param outputStream - The output destination stream.
	 */
	public static void print(SASReport sasReport, QueryConnector connector, OutputStream outputStream) {
		print(sasReport,connector,outputStream,null,null);
	}
	
	/**
	 * Send SASReport to print server.
	 * All arguments are required.
	 * @param sasReport - A valid SASReport.
	 * @param connector - A query connector.
	 * @param outputStream - The output destination stream.
	 * @param logicalServerName - The name of the Logical server.
	 */
	public static void print(SASReport sasReport, QueryConnector connector, OutputStream outputStream, String logicalServerName) {
		print(sasReport, connector, outputStream, logicalServerName, null);
	}

	/**
	 * Send SASReport to print server.
	 * All arguments except the Logical Server Name, <code>logicalServerName</code>
	 * are required.
	 * @param sasReport - A valid SASReport.
	 * @param connector - A query connector.
	 * @param outputStream - The output destination stream.
	 * @param logicalServerName - A valid Logical Server Name. If null, then
	 * <code>logicalServerName</code> is set to the value obtained through getLogicalPrintServerName().
	 * @param iqms	Optional IntelligentQueryMetadataServiceInterface. If null, an available service is used.
	 */
	public static void print(SASReport sasReport, QueryConnector connector, OutputStream outputStream, String logicalServerName, IntelligentQueryMetadataServiceInterface iqms) {

		ReportModelInterface reportModel;
		Scheme styleScheme=null;
		
		// A new style scheme is built for each print. It is added to the report and set on every
		// graph in a section body, including graphs nested in linked containers.
		styleScheme = createStyleScheme();
		// Attach the style scheme to all graphs in this report
		if (sasReport!=null){
			sasReport.getSchemes().add(styleScheme);
			List sections=sasReport.getView().getSections();
			for (int i=0;i<sections.size();i++){
				Section section=((Section)sections.get(i));
				if (section.getBody()!=null){
					applyStyleSchemeToVisualElementList(styleScheme, section.getBody().getVisualElements());			
				}
			}
		}
		try {
			BusinessQuery businessQuery = getBusinessQuery(sasReport);
			// The metadata service is the one passed in, else the one of the report's first query,
			// else a newly created one. If creating it fails as well, null is handed to
			// ReportModel.
			if (iqms == null) {
				if (businessQuery!=null) {
					iqms = businessQuery.getBusinessModel().getMetadataService();
				}
				if (iqms==null) {
					try {
						iqms = IntelligentQueryMetadataServiceFactory.newService();
					} catch (MetadataException e) {
						Logger.error(e.getMessage(),Util.class,e);
					}
				}
			}
			reportModel = new ReportModel(sasReport, iqms, connector);
			reportModel.initialize();
			if (logicalServerName==null && businessQuery!=null){
				logicalServerName = getLogicalPrintServerName(businessQuery);
			}
			// ViewFactory is configured only once. When it is already configured, the logical
			// server name given here is not applied.
			if (!ViewFactory.isConfigured()) {
				Properties properties = Configuration.getDefaultProperties();
				if (logicalServerName!=null) {
					properties.setProperty("LOGICAL_SERVER_NAME", logicalServerName);
				}
				ViewFactory.configure(new Configuration(properties));
			}				
			CancellationImpl cancellation = new CancellationImpl();
			ViewFactory.getInstance().newViewInstance(reportModel, cancellation).writeContent(outputStream);
		} catch (ReportModelException rme){
			Logger.error(rme.getMessage(),Util.class,rme);
		} catch (PrintException pe){
			Logger.error(pe.getMessage(),Util.class,pe);
		} catch (DataConnectionException dce){
			Logger.error(dce.getMessage(),Util.class,dce);
		} catch (NavigationException ne) {
			Logger.error(ne.getMessage(),Util.class,ne);
		} catch (ReportRenderException rre) {
			Logger.error(rre.getMessage(),Util.class,rre);
		} catch (IllegalStateException ise) {
			Logger.error(ise.getMessage(),Util.class,ise);
		}
	}
	/**
	 * Only linked containers are searched further. Graphs inside other containers keep their own
	 * style.
	 */
	private static void applyStyleSchemeToVisualElementList(Scheme styleScheme, List visualElements) {
		if (visualElements==null) return;
		for (int i=0;i<visualElements.size();i++){
			Object v = visualElements.get(i);
			if (v instanceof Graph && styleScheme!=null){
				((Graph)v).setStyleScheme(styleScheme);
				((Graph)v).setStyleSchemeName(styleScheme.getName());
				((Graph)v).setStyleName(GRAPH_STYLE_NAME);
			}
			else if (v instanceof LinkedContainer){
				applyStyleSchemeToVisualElementList(styleScheme,((LinkedContainer)v).getVisualElements());
			}
		}
	}
	
	private static void addSpanToText(Text textElement, String textContent, boolean bold, boolean bigText) {
		Span span = new Span();
		Style style = new Style();
		// The two flags combine as follows. Bold and big gives bold at the default size. Bold
		// alone gives bold at 10pt. Big alone sets no property. Neither gives 10pt.
		if(bold | bigText){
			if(bold) {
				style.putProperty("fontWeight", "bold");
			}
			if(!bigText) {
				style.putProperty("fontSize", "10pt");
			}
		} else {
			style.putProperty("fontSize", "10pt");
		}
		span.setInlineStyle(style);
		span.getRichTextElements().add(new StringData(textContent));
		textElement.getRichTextElements().add(span);		
	}

	/**
	 * Create a SAS Report model from the report elements specified. Columns default to 1.
	 * @param visuals 
	 * @param specializedModel 
	 * @param rulesMap A Map containing the constants mapped to rules context objects.
	 * @return new SASReport 
	 */
	public static SASReport createSASReport(List visuals, Object specializedModel, Map rulesMap, java.util.Locale locale) {
		// Uses a single column and includes applied filters and drill state.
		return createSASReport(visuals,1,true,true,specializedModel,rulesMap,locale);
	}

	/**
	 * Create a SAS Report model from the report elements specified.
	 * @param visuals 
	 * @param columns 
	 * @param specializedModel 
	 * @param rulesMap A Map containing the constants mapped to rules context objects.
	 * @return new SASReport
	 */
	public static SASReport createSASReport(List visuals, int columns, Object specializedModel, Map rulesMap, java.util.Locale locale) {
		return createSASReport(visuals,columns,true,true,specializedModel,rulesMap,locale);
	}

	/**
	 * Create a SAS Report model from the report elements specified.
	 * @param visuals 
	 * @param columns 
	 * @param appliedFilters 
	 * @param drillState 
	 * @param specializedModel 
	 * @param rulesMap A Map containing the constants mapped to rules context objects.
	 * @return new SASReport 
	 */
	public static SASReport createSASReport(List visuals, int columns, boolean appliedFilters, boolean drillState, Object specializedModel, Map rulesMap, java.util.Locale locale) {
		return createSASReport(visuals, columns, appliedFilters, drillState, null, null, specializedModel, rulesMap, locale);
	}

	/**
	 * Create a SAS Report model from the report elements specified.
	 * @param visuals 
	 * @param columns
	 * @param appliedFilters 
	 * @param drillState 
	 * @param header
	 * @param footer
	 * @param specializedModel 
	 * @param rulesMap A Map containing the constants mapped to rules context objects.
	 * @return new SASReport 
	 */
	public static SASReport createSASReport(List visuals, int columns, boolean appliedFilters, boolean drillState, Header header, Footer footer, Object specializedModel, Map rulesMap, java.util.Locale locale) {
		return createSASReport(visuals, columns, appliedFilters, drillState, header, footer, null, null, specializedModel, rulesMap, locale);
	}

	/**
	 * Create a SAS Report model from the report elements specified.
	 * @param visuals 
	 * @param columns
	 * @param appliedFilters 
	 * @param drillState 
	 * @param header
	 * @param footer
	 * @param customMapElement A VisualElement to be used instead of the IQ map.
	 * @param tileImageFile A String that references a valid image (png or jpg) file to be used instead of IQ tile.
	 * @param specializedModel 
	 * @param rulesMap A Map containing the constants mapped to rules context objects.
	 * @return new SASReport 
	 */
	public static SASReport createSASReport(List visuals, int columns, boolean appliedFilters, boolean drillState, Header header, Footer footer, Object customMapElement, String tileImageFile, Object specializedModel, Map rulesMap, java.util.Locale locale) {
		BusinessQuery businessQuery = null;
		// olap starts out true, but drill state also needs a query, so a model that yields no
		// query shows no drill state.
		boolean olap=true; 
		if (specializedModel instanceof BusinessQueryProviderInterface){
			businessQuery = ((BusinessQueryProviderInterface)specializedModel).getBusinessQuery();
			olap = businessQuery.getBusinessModel().getStructure().isOLAP();
		}
		else if (specializedModel instanceof BusinessQuery) {
			businessQuery = (BusinessQuery)specializedModel;
			olap = businessQuery.getBusinessModel().getStructure().isOLAP();
		}
		try {
			IQData iqData = new IQData();
			IQData iqLinkedData = new IQData();
			Map lookThroughQueries = new HashMap();
			Map datamap = new HashMap();
			int ltCount = 0;
			if(businessQuery!=null) {
				String dataName = businessQuery.getID();
				iqData.setBusinessQuery(businessQuery, 0);
				iqData.setName(dataName);
				// Data is keyed "DEFAULT" for the main query, "LINKED" for the top look through
				// selection, and by description for each nested one. Visuals are looked up in
				// these maps by their own name, so a look through whose description equals a
				// visual constant such as TABLE supplies the data for that visual.
				datamap.put("DEFAULT",iqData);
				// getModelChildren returns all descendants, depth first, not only direct children.
				List children = getModelChildren(businessQuery);
				if (children!=null && children.size()>0) {
					BusinessQuery child = null;
					for (Iterator iterator = children.iterator(); iterator.hasNext();) {
						child = (BusinessQuery)iterator.next();
						if (child instanceof LookThroughDataSelection) {
							// A look through whose parent is not itself a look through is the top
							// selection made by createLookThroughDataSelections. All such
							// selections write into the same iqLinkedData, so if there are
							// several, the last one wins.
							if (!(child.getParentQuery() instanceof LookThroughDataSelection)) {
								LookThroughDataSelection lookThroughBusinessQuery = (LookThroughDataSelection)child;
								iqLinkedData.setBusinessQuery(lookThroughBusinessQuery, 0);
								iqLinkedData.setName("LinkedLookThrough");
								iqLinkedData.setDataParent(dataName);
								datamap.put("LINKED",iqLinkedData);
								lookThroughQueries.put("LINKED", lookThroughBusinessQuery);
							}
							else {
								LookThroughDataSelection lookThroughDataSelection = (LookThroughDataSelection)child;
								// Nested selections are named in encounter order: LookThrough1,
								// LookThrough2 and so on. Two with the same description keep only
								// the later one in both maps.
								ltCount++;
								IQData iqDataChild = new IQData();
								iqDataChild.setBusinessQuery(child,0);
								iqDataChild.setName("LookThrough" + ltCount);
								iqDataChild.setDataParent(dataName);
								datamap.put(lookThroughDataSelection.getBusinessModel().getDescription(), iqDataChild);
								lookThroughQueries.put(lookThroughDataSelection.getBusinessModel().getDescription(), lookThroughDataSelection);
							}
						}
					}
				}
			}

			SASReport sasReport = new SASReport();
			sasReport.registerApplication("VisualDataExplorer", "2.0");

			int sectionCount = 0;
			Data data = new Data();

			sasReport.setData(data);

			View view = new View();
			sasReport.setView(view);

			if (businessQuery!=null) sasReport.setSession(businessQuery.getBusinessModel().getSession());

			Body body = null;
			LinkedContainer container = null;
			GriddedLayout containerLayout = null;


			Section section = null;
			section = new Section();
			// Only one section is built. Its body holds a single linked container that carries the
			// filter text, the drill text and every visual.
			section.setName("Section" + sectionCount++);
			section.setData(iqData);
			body = new Body();
			GriddedLayout layout = new GriddedLayout();
			layout.setRowGutter(new Length(10, "px"));
			layout.setColumnGutter(new Length(10, "px"));
			layout.setRows(1);
			layout.setColumns(1);
			Length rowHeight = new Length(100, "%");
			Length columnWidth = new Length(100, "%");
			layout.setRowHeight(rowHeight);
			layout.setColumnWidth(columnWidth);
			body.setLayout(layout);
			section.setBody(body);
			view.getSections().add(section);
			if (header!=null) {
				section.setHeader(header);
			}
			if (footer!=null) {
				section.setFooter(footer);
			}
			
			// row counts the grid rows used so far. The applied filters, the drill state and each
			// visual row each claim the next row, starting from 1.
			int row=0;

			VisualElement visualElement = null;

			container = new LinkedContainer();

			if (iqLinkedData != null) {
				container.setData(iqLinkedData);
			}
			int visualCount = visuals.size();
			List paramList = getAppliedFilters(specializedModel, locale);
	    	// An empty filter list still adds a text element and takes a grid row, but with no
	    	// heading, because the heading is only written for the first entry.
	    	if(appliedFilters && paramList!=null) {
				Text container_textCrumb = new Text();   	    		
		    	container_textCrumb.setName(Util.APPLIED_FILTERS_ROM_NAME);
			    for (int i=0, l = paramList.size(); i<l; i++) {			        	
			    	if(i==0) {
			    		addSpanToText(container_textCrumb, RB.getStringResource("Util.", "appliedFilters.txt", locale) + "\n", true, true);
			    	}
			    	Object o = paramList.get(i);
			    	// A String[] entry shows its first element in bold and its second in plain
			    	// text. Arrays shorter than 2 are skipped, and elements after the second are
			    	// not shown. A plain String is shown on a line of its own.
			    	if(o instanceof String[]){
			    		String[] nvpArray = (String[]) paramList.get(i);
			    		if(nvpArray.length>1){
			    			addSpanToText(container_textCrumb, nvpArray[0],true, false);
			    			addSpanToText(container_textCrumb, nvpArray[1]+"\n",false, false);		//only problematic if there are more than 2 elements			    				    		
			    		}
			    	} else if(o instanceof String){
			    		String nvp = (String) paramList.get(i);
			    		addSpanToText(container_textCrumb, nvp+"\n",false, false);
			    	}
			    }    	          	
			    GriddedConstraint crumbConstraint = new GriddedConstraint(); 
				row++;
			    crumbConstraint.setRow(row);
				crumbConstraint.setColumn(1);
				crumbConstraint.setHalign("left");
				crumbConstraint.setValign("top");
				container_textCrumb.setConstraint(crumbConstraint);
				container.getVisualElements().add(container_textCrumb);			    	        
	    	}			
	    	// Index 3 of each drill entry holds its labels. Each path becomes one line of trimmed
	    	// labels joined with " > ", e.g. labels "A", "B", "C" give "A > B > C". The heading is
	    	// written once, before the first label. The text element takes a row even when no path
	    	// has labels.
	    	if(drillState && olap && businessQuery!=null) {
				Text container_textCrumb = new Text();   	    		
		    	container_textCrumb.setName(Util.DRILL_STATE_ROM_NAME);
				java.util.List aList = OLAPDrillStateUtil.getOLAPDrillStateInfo(new BusinessQueryToOLAPDataSetAdapter(businessQuery),false);
				boolean drillHead = false;
				for (int i=0, i1 = aList.size(); i<i1; i++) {
					List aList2 = (List)aList.get(i);
					java.util.List labels = (java.util.List)aList2.get(3);
					String aString = "";
					for (int i2=0, i3 = labels.size(); i2<i3; i2++) {
				    	if (!drillHead) {
							addSpanToText(container_textCrumb, "\n", false, false);
				    		addSpanToText(container_textCrumb, RB.getStringResource("Util.", "drillPath.txt", locale)+ "\n", true, true);
				    		drillHead = true;
				    	}
						aString += ((String)labels.get(i2)).trim();
						if ((i2+1)!=i3) aString += " > ";
					}
					if (aString!=null && aString.length()>0) {
						addSpanToText(container_textCrumb, aString +"\n", false, false);
					}
				}				
			    GriddedConstraint crumbConstraint = new GriddedConstraint(); 
				row++;
			    crumbConstraint.setRow(row);
				crumbConstraint.setColumn(1);
				crumbConstraint.setHalign("left");
				crumbConstraint.setValign("top");
				container_textCrumb.setConstraint(crumbConstraint);
				container.getVisualElements().add(container_textCrumb);			    	        
	    	}			

	    	body.getVisualElements().add(container);
			// A non-positive column count falls back to 1 so that the modulo below cannot divide
			// by zero.
			if(columns<=0){
				columns = 1;
			}
			/** Add the appropriate visual elements. */
			for (int i = 0; i < visualCount; i++) {
				Object name = visuals.get(i);
				GriddedConstraint constraint = new GriddedConstraint();
				// A new grid row starts at each multiple of columns. With filters on row 1, drill
				// state on row 2, two columns and three visuals, the visuals land on row 3 in
				// columns 1 and 2, and on row 4 in column 1.
				if (i%columns == 0) {
					row++;
				}
				constraint.setRow(row);
				constraint.setColumn(i%columns+1);
				constraint.setValign("top");
				BusinessQuery ltModel = (BusinessQuery) lookThroughQueries.get(name);
				IQData ltData = (IQData) datamap.get(name);
				if (name.equals(Util.TABLE)) {
					if (ltModel == null) {
						visualElement = createTable(businessQuery,iqData);
					} 
					else {
						visualElement = createTable(ltModel,ltData);
					}
				} 
				else if (name.equals(Util.COLOR_MAPPED_TABLE)) {
					if (ltModel == null) {
						visualElement = createColorMappedTable(businessQuery,iqData);
					}
					else {
						visualElement = createColorMappedTable(ltModel,ltData);
					}
				} 
				else {
					// The chart check always reads the main query, even when a look through
					// supplies the data. A chart needs at least one aggregate or detail item and
					// one category item, or it is left out. Its grid cell has already been
					// counted, so the cell stays empty.
					if (businessQuery!=null) {
						boolean isValid = false;
						boolean isCategory = false;
						List items = businessQuery.getResultItems();
						for (int k = 0; k < items.size(); k++) {
							DataItem bi = (DataItem) items.get(k);
							if (bi.getUsage()==DataItemActionType.USAGE_AGGREGATE || bi.getUsage()==DataItemActionType.USAGE_DETAIL) {
								isValid = true;
							}
							else if (bi.getUsage()==DataItemActionType.USAGE_CATEGORY) {
								isCategory = true;
							}
						}
						if (!isValid || !isCategory) {
							visualElement = null;
							continue;
						}
					}
					BusinessQuery model = null;
					IQData modelData = null;
					if (ltModel == null) {
						model = businessQuery;
						modelData = iqData;
					}
					else {
						model = ltModel;
						modelData = ltData;
					}
					if (name.equals(Util.BAR_CHART)) {
						visualElement = createBarChart(model,modelData);
					} 
					else if (name.equals(Util.LINE_CHART)) {
						visualElement = createLineChart(model,modelData);
					} 
					else if (name.equals(Util.PIE_CHART)) {
						visualElement = createPieChart(model,modelData);
					} 
					else if (name.equals(Util.BARLINE_CHART)) {
						visualElement = createBarLineChart(model,modelData);
					} 
					else if (name.equals(Util.LINE_PLOT)) {
						visualElement = createLinePlot(model,modelData);
					} 
					else if (name.equals(Util.RADAR_CHART)) {
						visualElement = createRadarChart(model,modelData);
					} 
					else if (name.equals(Util.TILE_CHART)){ 
						// A tile image file, when given, replaces the generated tile chart.
						if (tileImageFile!=null) { //Do tile image first.
							Image image = new Image();
							image.setFile(tileImageFile);
							visualElement = image;
						}
						else {
							visualElement = createTileChart(model,modelData);
						}
					} 
					else if (name.equals(Util.SCATTER_PLOT)) {
						visualElement = createScatterPlot(model,modelData);
					} 
					else if (name.equals(Util.MAP)) {
						// A custom map is used only if it is a VisualElement. Any other object
						// falls back to the generated map.
						if (customMapElement instanceof VisualElement) {
							visualElement = (VisualElement)customMapElement;
						}
						else {
							visualElement = createMapChart(model,modelData);
						}
					} 
				}
				if (visualElement != null) {
					visualElement.setConstraint(constraint);
					// The element takes the constant it was requested with as its name. findVisual
					// and the rules map both rely on that name.
					visualElement.setName((String) name);
					container.getVisualElements().add(visualElement);
					// Rules are applied only after the element has its name and position.
					if (rulesMap!=null && rulesMap.containsKey(name)) {
						Context context = (Context) rulesMap.get(name);
						RulesContextToROMAdapter.applyRules(context, visualElement);
					}
				}
				visualElement = null;
			}

			containerLayout = new GriddedLayout();
			containerLayout.setRowGutter(new Length(10, "px"));
			containerLayout.setColumnGutter(new Length(10, "px"));
			containerLayout.setRows(row);
			containerLayout.setColumns(columns);
			// Rows and columns share the space equally: 4 rows give 25% each, and 3 columns give
			// about 33.3% each.
			rowHeight = new Length(100.0/row, "%");
			columnWidth = new Length(100.0/columns, "%");
			containerLayout.setRowHeight(rowHeight);
			containerLayout.setColumnWidth(columnWidth);
			container.setLayout(containerLayout);
			List reportDataList = sasReport.getData().getIQDataList();
			// HashMap has no defined iteration order, so the position of the DEFAULT data in the
			// report's data list is not fixed.
			for (Iterator iterator = datamap.values().iterator(); iterator.hasNext();) {
				reportDataList.add((IQData)iterator.next());
			}

			PageSetup pageSetup = new PageSetup();
			// The page is Letter size with 1.2 inch margins on every side, and header and footer
			// offsets of 1 inch.
			pageSetup.setSize("LETTER");
			com.ralnoro.measures.Length margin = new com.ralnoro.measures.Length(1.2,"in");
			com.ralnoro.measures.Length offset = new com.ralnoro.measures.Length(1.0,"in");
			pageSetup.setLeftMargin(margin);
			pageSetup.setTopMargin(margin);
			pageSetup.setRightMargin(margin);
			pageSetup.setBottomMargin(margin);
			pageSetup.setOffsetFooter(offset);
			pageSetup.setOffsetHeader(offset);
			view.setPageSetup(pageSetup);

			data.setRefreshPolicy(0);

			return sasReport;
		} catch (MetadataException e){
			// Metadata and state errors are logged, and the method then returns null.
			Logger.error(e.getMessage(),Util.class,e);
		} catch (IllegalStateException e) {
			Logger.error(e.getMessage(),Util.class,e);
		}
		return null;
	}
	
	public static GraphStyle createDefaultGraphStyle(){
		// The first marker style gets the same connection order and interpolation as the line plot
		// defaults in setDefaultsForGraphModel. Selection colours are black.
		GraphStyle graphStyle = new GraphStyle(100018);
		DataElementStyles dataElementStyles = graphStyle.getDataElementStyles();
		MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
		graphStyle.setSelectionColor(Color.black);
		graphStyle.setSelectionAccentColor(Color.black);
		markerStyles[0].setConnectionOrder(40101);
		markerStyles[0].setInterpolation(40002);		
		return graphStyle;
	}
	
	/**
	 * Converts the default graph style into a report style scheme. Each data colour becomes one
	 * "GraphDataStyle<n>" entry, merged with the marker and line settings of the same index,
	 * followed by fill, axis, line, text and gradient ramp styles.
	 */
	private static Scheme createStyleScheme(){
		GraphStyle affirmStyle = createDefaultGraphStyle();
		Style styleToConvert = null;
		DataElementStyles dataElementStyles = affirmStyle.getDataElementStyles();
		
		Color ramps[] = dataElementStyles.getDiscreteFillColors();
		MarkerStyle[] markerStyles = dataElementStyles.getMarkerStyles();
		StrokeLineStyle[] lineStyles = dataElementStyles.getLineStyles();
		FillStyle   bgFillStyle = affirmStyle.getBackgroundFillStyle();
		FillStyle   floorFillStyle = affirmStyle.getFloorFillStyle();
		FillStyle   wallFillStyle = affirmStyle.getWallFillStyle();
		FillStyle   legendFillStyle = affirmStyle.getLegendBackgroundFillStyle();
		
		Scheme scheme = new Scheme();
		styleToConvert = new Style();
		styleToConvert.setName(GRAPH_STYLE_NAME);
		scheme.setName("GraphStyleScheme");
		scheme.getStyles().put(GRAPH_STYLE_NAME, styleToConvert);

		List styleList = styleToConvert.getStyleList();

		// Transparency is 1 minus alpha over 255: alpha 255 gives 0.0, and alpha 51 gives 0.8.
		double chartTransparency = 1.0 - ramps[0].getAlpha()/255.0;
		double wallTransparency = 1.0 - affirmStyle.getWallFillStyle().getSolidFillColor().getAlpha()/255.0;
		double legendTransparency = 1.0 - affirmStyle.getLegendBackgroundFillStyle().getSolidFillColor().getAlpha()/255.0;
 
		PropertyBag pb = new PropertyBag();
		pb.set("chartTransparency", Double.toString(chartTransparency));
		pb.set("wallTransparency", Double.toString(wallTransparency));
		pb.set("legendTransparency", Double.toString(legendTransparency));
		styleToConvert.setPropertyBag(pb);
		
		ArrayList dataColors = new ArrayList();
		for(int i = 0; i<ramps.length;i++){
			pb = new PropertyBag();
			// Masking with 0xFFFFFF drops the alpha byte: Color(255, 128, 0) gives "#ff8000".
			pb.set("color", "#"+Integer.toHexString(ramps[i].getRGB()& 0x00ffffff));	
			pb.set("fillType", "Pattern");
			Style dataStyle = new Style();
			dataStyle.setContext("GraphDataStyle"+(i+1));
			dataStyle.setPropertyBag(pb);			
			dataColors.add(dataStyle);
		}
		
		// Marker settings go into the style of the same index. When there are more markers than
		// colours, new styles are appended with the next context number.
		for (int i = 0; i < markerStyles.length; i++) {						
			if(dataColors.size()>i){
				// grab the existing pb and add to it
				pb = ((Style)dataColors.get(i)).getPropertyBag();
			}else{
				pb = new PropertyBag();
				Style dataStyle = new Style();
				dataStyle.setContext("GraphDataStyle"+(i+1));
				dataStyle.setPropertyBag(pb);			
				dataColors.add(dataStyle);
			}
			pb.set("markerColor", "#"+Integer.toHexString(markerStyles[i].getColor().getRGB()& 0x00ffffff));			
			pb.set("markerSymbol", MarkerStyle.SYMBOL.toJSPAttribute(markerStyles[i].getSymbol()));
			pb.set("markerVisible", (markerStyles[i].isVisible() ? "true" : "false"));			
			pb.set("markerSize", markerStyles[i].getSize().toString());
		}
						
		// Line settings follow the same rule, so index n carries colour, marker and line
		// properties together.
		for(int i = 0; i<lineStyles.length;i++){
			if(dataColors.size()>i){
				// grab the existing pb and add to it
				pb = ((Style)dataColors.get(i)).getPropertyBag();
			}else{
				pb = new PropertyBag();
				Style dataStyle = new Style();
				dataStyle.setContext("GraphDataStyle"+(i+1));
				dataStyle.setPropertyBag(pb);			
				dataColors.add(dataStyle);
			}
			
			pb.set("lineColor", "#"+Integer.toHexString(((LineStyle)lineStyles[i]).getColor().getRGB()& 0x00ffffff));
			pb.set("lineThickness", ((LineStyle)lineStyles[i]).getThickness().toString());
			// Visibility codes other than these two leave lineVisible unset.
			if (((LineStyle)lineStyles[i]).getVisibilityPolicy()==10201){
				pb.set("lineVisible", "true");
			}
			else if (((LineStyle)lineStyles[i]).getVisibilityPolicy()==10202){
				pb.set("lineVisible", "false");
			}
		}
		
		// The data styles come first in the list, ahead of the fill, line and text styles below.
		styleList.addAll(dataColors);

		if(!(bgFillStyle==null)){
			addFillStyleToStyleList(bgFillStyle, "BackFill",styleList);
		}
		if(!(floorFillStyle==null)){
			addFillStyleToStyleList(floorFillStyle, "FloorFill",styleList);
		}
		if(!(wallFillStyle==null)){
			addFillStyleToStyleList(wallFillStyle, "WallFill",styleList);
		}
		
		if(!(legendFillStyle==null)){
			addFillStyleToStyleList(legendFillStyle, "LegendFill",styleList);
		}
		
		if(!(affirmStyle.getColumnAxisBackgroundColor()==null)){
			addColorToStyleList(affirmStyle.getColumnAxisBackgroundColor(), "ColumnAxisBackground",styleList);
		}
		
		if(!(affirmStyle.getRowAxisBackgroundColor()==null)){
			addColorToStyleList(affirmStyle.getRowAxisBackgroundColor(), "RowAxisBackground",styleList);
		}
		
		if(!(affirmStyle.getAxisLineStyle()==null)){
			addLineStyleToStyleList(affirmStyle.getAxisLineStyle(), "AxisLines",styleList);
		}
		
		if(!(affirmStyle.getFrameLineStyle()==null)){
			addLineStyleToStyleList(affirmStyle.getFrameLineStyle(), "borderLines",styleList);
		}
		
		if(!(affirmStyle.getGridLineStyle()==null)){
			addLineStyleToStyleList(affirmStyle.getGridLineStyle(), "gridLines",styleList);
		}		

		if(!(dataElementStyles.getOutlineLineStyle()==null)){
			addLineStyleToStyleList(dataElementStyles.getOutlineLineStyle(), "outLines",styleList);
		}		
		
		if(!(affirmStyle.getLabelTextStyle()==null)){
			addTextStyleToStyleList(affirmStyle.getLabelTextStyle(), "labelText",styleList);
		}	
		
		if(!(affirmStyle.getValueTextStyle()==null)){
			addTextStyleToStyleList(affirmStyle.getValueTextStyle(), "valueText",styleList);
		}	

		if(!(affirmStyle.getTitle1TextStyle()==null)){
			addTextStyleToStyleList(affirmStyle.getTitle1TextStyle(), "titleText",styleList);
		}	
		
		// The two and three colour fill ramps, and their contrast counterparts below, are always
		// written under fixed context names.
		Style newStyle = new Style();
		newStyle.setContext("twoColorRamp");
		pb = new PropertyBag();			
		pb.set("fillGradientStartColor", "#"+Integer.toHexString(dataElementStyles.getContinuousFillTwoColorStartColor().getRGB()& 0x00ffffff));
		pb.set("fillGradientEndColor", "#"+Integer.toHexString(dataElementStyles.getContinuousFillTwoColorEndColor().getRGB()& 0x00ffffff));
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);
		
		newStyle = new Style();
		newStyle.setContext("threeColorRamp");
		pb = new PropertyBag();			
		pb.set("fillGradientStartColor", "#"+Integer.toHexString(dataElementStyles.getContinuousFillThreeColorStartColor().getRGB()& 0x00ffffff));
		pb.set("fillGradientNeutralColor", "#"+Integer.toHexString(dataElementStyles.getContinuousFillThreeColorNeutralColor().getRGB()& 0x00ffffff));
		pb.set("fillGradientEndColor", "#"+Integer.toHexString(dataElementStyles.getContinuousFillThreeColorEndColor().getRGB()& 0x00ffffff));
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);

		//altramps
		
		newStyle = new Style();
		newStyle.setContext("twoColorAltRamp");
		pb = new PropertyBag();			
		pb.set("fillGradientStartColor", "#"+Integer.toHexString(dataElementStyles.getContinuousContrastTwoColorStartColor().getRGB()& 0x00ffffff));
		pb.set("fillGradientEndColor", "#"+Integer.toHexString(dataElementStyles.getContinuousContrastTwoColorEndColor().getRGB()& 0x00ffffff));
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);
		
		newStyle = new Style();
		newStyle.setContext("threeColorAltRamp");
		pb = new PropertyBag();			
		pb.set("fillGradientStartColor", "#"+Integer.toHexString(dataElementStyles.getContinuousContrastThreeColorStartColor().getRGB()& 0x00ffffff));
		pb.set("fillGradientNeutralColor", "#"+Integer.toHexString(dataElementStyles.getContinuousContrastThreeColorNeutralColor().getRGB()& 0x00ffffff));
		pb.set("fillGradientEndColor", "#"+Integer.toHexString(dataElementStyles.getContinuousContrastThreeColorEndColor().getRGB()& 0x00ffffff));
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);

		return scheme;
	}
	
	private static void addFillStyleToStyleList(FillStyle fillStyle, String context, List styleList) {
		if(!(fillStyle==null)){
			PropertyBag pb = new PropertyBag();			
			if(fillStyle.getImageIcon()!=null && fillStyle.getImageIcon().getDescription()!=null)pb.set("fillFile", fillStyle.getImageIcon().getDescription());
			// The solid colour also serves as the gradient start colour, and its alpha sets the
			// gradient transparency.
			if(fillStyle.getSolidFillColor()!=null)pb.set("fillForeColor", "#"+Integer.toHexString(fillStyle.getSolidFillColor().getRGB()& 0x00ffffff));
			if(fillStyle.getGradientFillEndColor()!=null)pb.set("fillGradientEndColor", "#"+Integer.toHexString(fillStyle.getGradientFillEndColor().getRGB()& 0x00ffffff));
			if(fillStyle.getSolidFillColor()!=null)pb.set("fillGradientStartColor", "#"+Integer.toHexString(fillStyle.getSolidFillColor().getRGB()& 0x00ffffff));
			if(fillStyle.getSolidFillColor()!=null)pb.set("fillGradientTransparency", Double.toString(1.0-fillStyle.getSolidFillColor().getAlpha()/255.0));
			pb.set("fillGradientType",(FillStyle.GRADIENT_FILL.toJSPAttribute(fillStyle.getGradientFill())));
			pb.set("fillImageFitStyle",(FillStyle.IMAGE_FILL.toJSPAttribute(fillStyle.getImageFill())));
			pb.set("fillVisible",(fillStyle.isVisible() ? "true" : "false"));	
			pb.set("fillType", (FillStyle.FILL_TYPE.toJSPAttribute(fillStyle.getFillType())));					
			Style newStyle = new Style();
			newStyle.setContext(context);
			newStyle.setPropertyBag(pb);	
			styleList.add(newStyle);
		}
	}

	private static void addLineStyleToStyleList(LineStyle lineStyle, String context, List styleList) {
		Style newStyle = new Style();
		newStyle.setContext(context);
		PropertyBag pb = new PropertyBag();			
		pb.set("lineColor", "#"+Integer.toHexString(lineStyle.getColor().getRGB()& 0x00ffffff));
		pb.set("lineThickness", lineStyle.getThickness().toString());
		if (lineStyle.getVisibilityPolicy()==10201){
			pb.set("lineVisible", "true");
		}
		else if (lineStyle.getVisibilityPolicy()==10202){
			pb.set("lineVisible", "false");
		}
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);
	}

	private static void addColorToStyleList(Color color, String context, List styleList) {
		Style newStyle = new Style();
		newStyle.setContext(context);
		PropertyBag pb = new PropertyBag();			
		pb.set("color", "#"+Integer.toHexString(color.getRGB()& 0x00ffffff));
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);
	}

	private static void addTextStyleToStyleList(TextStyle textStyle, String context, List styleList) {
		Font font=textStyle.getFont();
		Style newStyle = new Style();
		newStyle.setContext(context);
		PropertyBag pb = new PropertyBag();	
		if(font!=null){					
			pb.set("fontFamily", font.getName());
			pb.set("fontSize", new String(font.getSize()+"pt"));
			// Font styles are compared as whole values. A plain font sets neither weight nor
			// style.
			if(font.getStyle()==Font.BOLD){
				pb.set("fontWeight", "bold");
			} else if(font.getStyle()==(Font.BOLD | Font.ITALIC)){
				pb.set("fontWeight", "bold");
				pb.set("fontStyle", "italic");
			} else if(font.getStyle()==Font.ITALIC){
				pb.set("fontStyle", "italic");
			}
		}
		if(textStyle.getColor()!=null){					
			pb.set("textColor", "#"+Integer.toHexString(textStyle.getColor().getRGB()& 0x00ffffff));
		}
		
		pb.set("textVisible", (textStyle.isVisible() ? "true" : "false"));
		pb.set("textDropShadowEnabled", (textStyle.getShadowStyle().isVisible() ? "true" : "false"));
		
		// justification codes: 0 center, 2 left, 4 right
		switch(textStyle.getJustification()){
			case 0:
				pb.set("textAlign", "Center");
				break;
			case 2:
				pb.set("textAlign", "Left");
				break;
			case 4:
				pb.set("textAlign", "Right");
				break;			
		}
		// Justification codes other than 0, 2 and 4 leave textAlign unset.
		newStyle.setPropertyBag(pb);	
		styleList.add(newStyle);
	}
	
	/**
	 * Recurse children and add them to list.
	 * @param bqmodel
	 */
	private static List getModelChildren(BusinessQuery bqmodel) {
		// Depth-first pre-order: for A with children B (which has child C) and D, the result is
		// [B, C, D]. The list is empty when there are no children.
		List children = new ArrayList();
		List moreChildren = bqmodel.getChildren();
		if (moreChildren!=null && moreChildren.size()>0) {
			Iterator iter = moreChildren.iterator();
			BusinessQuery child;
			while(iter.hasNext()){
				child = (BusinessQuery)iter.next();
				children.add(child);
				if (child.getChildren()!=null && child.getChildren().size()>0) {
					children.addAll(Util.getModelChildren(child));
				}
			}
			return children;
		}
		return children;
	}
	
	/**
	 * Returns the VisualElement with the name found in the SASReport View
	 * @param sasReport
	 * @param visualName
	 * @return VisualElement
	 */
	public static VisualElement findVisual(SASReport sasReport, String visualName) {
		// Searches the sections in order and returns the first match. Returns null when the view
		// has no sections or nothing matches.
		VisualElement visualElement = null;
		List visibleList;
		if(sasReport.getView()!=null && sasReport.getView().getSections()!=null){
			Iterator iter = sasReport.getView().getSections().iterator();
			while (iter.hasNext()){
				Section section = (Section)iter.next();
				if (section.getBody()!=null) {
					visibleList = section.getBody().getVisualElements();
					if (visibleList!=null) {
						visualElement = findVisual(visibleList, visualName);
						if (visualElement != null) {
							return visualElement;
						}
					}
				}
			}
		}
		return visualElement;
	}
	
	private static VisualElement findVisual(List array, String visualName) {
		Object element;
		for(Iterator iterator = array.iterator(); iterator.hasNext();) {
			element = iterator.next();
			if (element instanceof VisualElement){
				// An element is matched before its own children, so a container with the searched
				// name shadows a nested element of the same name. Entries that are not
				// VisualElements are skipped, even if they are containers.
				if ((visualName!=null) && (visualName.equals(((VisualElement)element).getName()))) {
					return (VisualElement) element;
				}
				if (element instanceof Container) {
					VisualElement found = findVisual(((Container)element).getVisualElements(), visualName);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	private static VisualElement createTable(BusinessQuery businessQuery, DataElement data) throws MetadataException {

		// The table shows 30 rows by 10 columns, with its crumbtrail and display filter hidden.
		com.ralnoro.report.models.table.Table table = new com.ralnoro.report.models.table.Table();
		int visibleRows = 30;
		int visibleColumns = 10;
		table.setVisibleRows(visibleRows);
		table.setVisibleColumns(visibleColumns);
		table.setData(data);
		Style style = new Style();
		style.putProperty("visibility", "hidden");
		Crumbtrail crumbtrail = new com.ralnoro.report.models.Crumbtrail();
		crumbtrail.setInlineStyle(style);
		table.setCrumbtrail(crumbtrail);
		DisplayFilter filter = new DisplayFilter();
		Style style2 = new Style();
		style2.putProperty("visibility", "hidden");
		filter.setInlineStyle(style2);
		table.setDisplayFilter(filter);

		com.ralnoro.report.models.table.Columns columns = null;
		com.ralnoro.report.models.table.Column col = null;
		if (businessQuery!=null) {
			if (!businessQuery.getBusinessModel().getStructure().isOLAP()){
				// Relational queries get one flat column per data item, in result order, bound by
				// result set ID.
				columns = new com.ralnoro.report.models.table.Columns();
				table.setColumns(columns);
				List items = businessQuery.getResultItems();
				BusinessItem bi;
				DataItem resultItem;
				int size = items.size();
				for (int j = 0; j < size; j++) {
					bi = (BusinessItem) items.get(j);
					if (bi instanceof DataItem) {
						resultItem = (DataItem)bi;
						col = new com.ralnoro.report.models.table.Column();
						col.setVariable(resultItem.getResultSetID());
						columns.getColumnsList().add(col);
					}
				}
			}
			else{
				table.setColumns(new com.ralnoro.report.models.table.Columns());
				table.setRows(new com.ralnoro.report.models.table.Rows());
				List items = businessQuery.getResultItems();
				com.ralnoro.report.models.table.ColumnGroup colGroup = null;
				com.ralnoro.report.models.table.RowGroup rowGroup = null;
				BusinessItem bi;
				DataItem resultItem;
				int size = items.size();
				for (int j = 0; j < size; j++) {
					bi = (BusinessItem) items.get(j);
					if (bi instanceof DataItem) {
						resultItem = (DataItem)bi;
						Role role = businessQuery.getResultItemRole(resultItem);
						// OLAP rows: a measure is added as a row under the innermost row group, or
						// under the table when there is no group. A non-measure becomes a new
						// innermost group that takes over the rows of its parent. As a result,
						// measures end up under the innermost group wherever they appear: Year,
						// Sales, Quarter gives Year > Quarter with row Sales.
						if (role==Role.ROW ){
							com.ralnoro.report.models.table.RowGroup tempCurrent = getInnerMostRowGroup(table);
							if (isMeasure(resultItem)){
								List aList = null;
								if (tempCurrent==null){
									aList = getRowList(table);
								}
								else{
									aList = getRowList(tempCurrent);
								}
								Row row = new Row();
								row.setVariable(resultItem.getResultSetID());
								row.setName(resultItem.getLabel());
								aList.add(row);
							}
							else{
								rowGroup = null;
								rowGroup = new com.ralnoro.report.models.table.RowGroup();
								rowGroup.setVariable(resultItem.getResultSetID());
								rowGroup.setName(resultItem.getLabel());
								if (tempCurrent==null){
									table.getRowGroups().add(rowGroup);
								}
								else{
									tempCurrent.getRowGroups().add(rowGroup);
								}
								com.ralnoro.report.models.table.Rows rows = null;
								if (tempCurrent==null){
									rows = table.getRows();
									table.setRows(null);
								}
								else{
									rows = tempCurrent.getRows();
									tempCurrent.setRows(null);
								}
								rowGroup.setRows(rows);
							}
						}
						else{
							// Columns follow the same scheme. Items on roles other than row and
							// column are not shown in the table.
							if (role==Role.COLUMN ){
								com.ralnoro.report.models.table.ColumnGroup tempCurrent = getInnerMostColumnGroup(table);
								if (isMeasure(resultItem)){
									List aList = null;
									if (tempCurrent==null){
										aList = getColumnList(table);
									}
									else{
										aList = getColumnList(tempCurrent);
									}
									Column column = new Column();
									column.setVariable(resultItem.getResultSetID());
									column.setName(resultItem.getLabel());
									aList.add(column);
								}
								else{
									colGroup = null;
									colGroup = new ColumnGroup();
									colGroup.setVariable(resultItem.getResultSetID());
									colGroup.setName(resultItem.getLabel());
									if (tempCurrent==null){
										table.getColumnGroups().add(colGroup);
									}
									else{
										tempCurrent.getColumnGroups().add(colGroup);
									}
									com.ralnoro.report.models.table.Columns columnz = null;
									if (tempCurrent==null){
										columnz = table.getColumns();
										table.setColumns(null);
									}
									else{
										columnz = tempCurrent.getColumns();
										tempCurrent.setColumns(null);
									}
									colGroup.setColumns(columnz);
								}
							}
						}
					}
				}
			}

			// a look through selection takes its totals from its parent query
			String columnTotalType = businessQuery.getTotalType(Role.COLUMN);
			if (businessQuery instanceof LookThroughDataSelection) {
				columnTotalType = ((LookThroughDataSelection)businessQuery).getParentQuery().getTotalType(Role.COLUMN);
			}
			// The column total type sets the summary of the Rows, and the row total type sets that
			// of the Columns. Rows or Columns are created when missing so the summary has a
			// parent.
			if (!"TOTAL_NONE".equals(columnTotalType)) {
				Summary summary = new Summary();
				Style styleVisible = new Style();
        		styleVisible.putProperty("visibility", "visible");
        		summary.setInlineStyle(styleVisible);
        		if (table.getRows()==null)table.setRows(new Rows());
        		table.getRows().setSummary(summary);
            }
            else{
            	if (table.getRows()!=null)table.getRows().setSummary(null);
            }

			String rowTotalType = businessQuery.getTotalType(Role.ROW);
			if (businessQuery instanceof LookThroughDataSelection) {
				rowTotalType = ((LookThroughDataSelection)businessQuery).getParentQuery().getTotalType(Role.ROW);
			}
			if (!"TOTAL_NONE".equals(rowTotalType)) {
				Summary summary = new Summary();
				Style styleVisible = new Style();
        		styleVisible.putProperty("visibility", "visible");
        		summary.setInlineStyle(styleVisible);
        		if (table.getColumns()==null)table.setColumns(new Columns());
        		table.getColumns().setSummary(summary);
            }
            else{
            	if (table.getColumns()!=null)table.getColumns().setSummary(null);
            }

		}
		return table;
	}

	private static boolean isMeasure(DataItem item) {
		StructureOfDataItem structure = item.getStructure();
		
		// If the item has the measure structure, then it is ...
		if (structure == StructureOfDataItem.STRUCTURE_MEASURE) {
			return true;
		}
		
		// If the item has the column structure AND expression type 2 AND is not DataItemActionType.USAGE_CATEGORY, then it is ...
		if (structure == StructureOfDataItem.STRUCTURE_COLUMN && item.getExpressionType() == 2 && item.getUsage() != DataItemActionType.USAGE_CATEGORY) {
			return true;
		}
		
		return false;
	}

	/**
	 * Returns the column list of the table, creating the columns first if the table has none.
	 * @param table
	 * @return The column list.
	 */
	private static List getColumnList(Table table) {
		Columns columns = table.getColumns();
		if (columns == null) {
			columns = new Columns();
			table.setColumns(columns);
		}
		return columns.getColumnsList();
	}

	/**
	 * Returns the column list of the column group, creating the columns first if the group has none.
	 * @param columnGroup
	 * @return The column list.
	 */
	private static List getColumnList(ColumnGroup columnGroup) {
		Columns columns = columnGroup.getColumns();
		if (columns == null) {
			columns = new Columns();
			columnGroup.setColumns(columns);
		}
		return columns.getColumnsList();
	}
	/**
	 * Static method that finds the inner most row group in a table
	 * @param table
	 * @return The inner most row group or <code>null</code>.
	 */
	public static RowGroup getInnerMostRowGroup(Table table) {
		RowGroup rowGroup = null;
		List rowGroups = table.getRowGroups();
		while(rowGroups!=null && !rowGroups.isEmpty()){
			rowGroup = (RowGroup)rowGroups.get(0);
			rowGroups = rowGroup.getRowGroups();
		}
		return rowGroup;
	}
	/**
	 * Static method that finds the outer most row group in a table
	 * @param table
	 * @return The outer most row group or <code>null</code>.
	 */
	public static RowGroup getOuterMostRowGroup(Table table) {
		RowGroup rowGroup = null;
		List rowGroups = table.getRowGroups();
		if(!rowGroups.isEmpty()){
			rowGroup = (RowGroup)rowGroups.get(0);
		}
		return rowGroup;
	}
	/**
	 * Static method that finds the inner most column group in a table
	 * @param table
	 * @return The inner most column group or <code>null</code>.
	 */
	public static ColumnGroup getInnerMostColumnGroup(Table table) {
		ColumnGroup colGroup = null;
		List colGroups = table.getColumnGroups();
		while(colGroups!=null && !colGroups.isEmpty()){
			colGroup = (ColumnGroup)colGroups.get(0);
			colGroups = colGroup.getColumnGroups();
		}
		return colGroup;
	}
	/**
	 * Static method that finds the outer most column group in a table
	 * @param table
	 * @return The outer most column group or <code>null</code>.
	 */
	public static ColumnGroup getOuterMostColumnGroup(Table table) {
		ColumnGroup colGroup = null;
		List colGroups = table.getColumnGroups();
		if(!colGroups.isEmpty()){
			colGroup = (ColumnGroup)colGroups.get(0);
		}
		return colGroup;
	}

	/**
	 * Returns the row list of the table, creating the rows first if the table has none.
	 * @param table
	 * @return The row list.
	 */
	private static List getRowList(Table table) {
		Rows rows = table.getRows();
		if (rows == null) {
			rows = new Rows();
			table.setRows(rows);
		}
		return rows.getRowsList();
	}

	/**
	 * Returns the row list of the row group, creating the rows first if the group has none.
	 * @param rowGroup
	 * @return The row list.
	 */
	private static List getRowList(RowGroup rowGroup) {
		Rows rows = rowGroup.getRows();
		if (rows == null) {
			rows = new Rows();
			rowGroup.setRows(rows);
		}
		return rows.getRowsList();
	}

	private static VisualElement createColorMappedTable(BusinessQuery model,DataElement iqData) throws MetadataException {
		return Util.createTable(model,iqData);
	}

	/**
	 * Type codes come from the create methods below: 1 bar, 2 pie, 3 line, 4 scatter, 5 bar line,
	 * 7 line plot, 9 radar, 12 tile and 13 map. A line plot is built as a scatter graph and gets
	 * joined interpolation at the end.
	 */
	private static VisualElement createGraph(int type, BusinessQuery businessQuery, DataElement data) throws MetadataException{

		com.ralnoro.report.models.graph.Graph graph = null;
		if (type == 7) {
			graph = new com.ralnoro.report.models.graph.Graph(4);
		} else {
			graph = new com.ralnoro.report.models.graph.Graph(type);
		}
		graph.setView2D(true);
		if (data!=null) graph.setData(data);
		Style style = new Style();
		style.putProperty("visibility", "hidden");
		Crumbtrail crumbtrail = new com.ralnoro.report.models.Crumbtrail();
		crumbtrail.setInlineStyle(style);
		graph.setCrumbtrail(crumbtrail);
		DisplayFilter filter = new DisplayFilter();
		Style style2 = new Style();
		style2.putProperty("visibility", "hidden");
		filter.setInlineStyle(style2);
		graph.setDisplayFilter(filter);
		
		ChartDataList chartDataList = new ChartDataList();
		List chartLists = chartDataList.getChartDataElementList();
		ChartData chartData = new ChartData();
		// The first chart is pointed at this chart data by name below, so the two names must stay
		// equal.
		chartData.setData(data);
		chartData.setName("VisualDataExplorerChartData1");
		chartLists.add(chartData);

		if (businessQuery!=null) {
			boolean olap = businessQuery.getBusinessModel().getStructure().isOLAP();
			java.util.List catList = new java.util.ArrayList();
			java.util.List resList = new java.util.ArrayList();
			DataItem resultItem;
			List items = businessQuery.getResultItems();
			int size = items.size();
			for (int j = 0; j < size; j++) {
				resultItem = (DataItem) items.get(j);
				if (resultItem.getUsage()==DataItemActionType.USAGE_CATEGORY) {
					if (olap) {
						// OLAP categories are collected in reverse order: items A, B, C give [C,
						// B, A].
						catList.add(0,resultItem);
					}
					else {
						catList.add(resultItem);
					}
				}
				else if (resultItem.getUsage()==DataItemActionType.USAGE_AGGREGATE 
						|| ((DataItem)items.get(j)).getUsage()==DataItemActionType.USAGE_DETAIL){
					resList.add(resultItem);
				}
			}
			int catSize = catList.size();
			int resSize = resList.size();
			List columnList = new ArrayList();
			List rowList = new ArrayList();

			// check for bar line with only 1 response
			if(resSize==1 && type==5){ //BARLINE
				// the bar line has only one response, remove its second chart
				graph.getChartAreaList().getChartArea().getChartList().getCharts().remove(1);
			}
			
			if (olap) {
				if (type==4){ //Scatter plot uses special handling.
					List resList1 = new ArrayList();
					List resList2 = new ArrayList();
					int start=0;
					// OLAP scatter with one response puts the first listed category on CATEGORY
					// and the second on SUBGROUP.
					if (resSize==1) {
						if (catSize>0) {
							addChartData(chartData, (DataItem)catList.get(0), "CATEGORY");
							start++;
						}
						resList1.add(resList.get(0));
						if (catSize>1) {
							addChartData(chartData, (DataItem)catList.get(1), "SUBGROUP");
							start++;
						}
					}
					else {
						// An even response count is split into pairs, with even positions on
						// RESPONSE and odd ones on CATEGORY: [a, b, c, d] gives RESPONSE a and c,
						// and CATEGORY b and d. An odd count puts the last response on CATEGORY
						// and the rest on RESPONSE: [a, b, c] gives CATEGORY c and RESPONSE a and
						// b.
						if (resList.size()%2==0) {
							for (int i = 0; i < resList.size(); i+=2) {
								resList1.add(resList.get(i));
								resList2.add(resList.get(i+1));
							}
						}
						else {
							resList2.add(resList.get(resList.size()-1));
							for (int i = 0; i < (resList.size()-1); i++) {
								resList1.add(resList.get(i));
							}
						}
						addChartData(chartData, resList2, "CATEGORY");
						if (catSize>0) {
							addChartData(chartData, (DataItem)catList.get(0), "SUBGROUP");
							start++;
						}
					}
					// Categories not used above go to ROW or COLUMN according to their role in the
					// query. Items with other roles are dropped.
					for (int i = start; i < catSize; i++) {
						Role role = businessQuery.getResultItemRole((DataItem)catList.get(i));
						if (role==Role.ROW) {
							rowList.add(catList.get(i));
						}
						else if (role==Role.COLUMN) {
							columnList.add(catList.get(i));
						}
					}
					addChartData(chartData, resList1, "RESPONSE");
					addChartData(chartData, columnList, "COLUMN");
					addChartData(chartData, rowList, "ROW");
				}
				else{ // NOT SCATTER
					// Without a category, the graph is returned with no roles, axes or legend.
					if (catSize==0) { //Assert null case since category is required
						return graph;
					}
					int start=0;
					DataItem subItem = null;
					// For every type but pie, with at most one response and several categories,
					// the first listed category becomes SUBGROUP and the next one CATEGORY.
					if (type!=2 && resSize<2 && catSize>1) {
						subItem = (DataItem)catList.get(start++);
						addChartData(chartData, subItem, "SUBGROUP");
					}
					if (catSize>(start)) {
						DataItem catItem = (DataItem)catList.get(start++);
						addChartData(chartData, catItem, "CATEGORY");
					}
					for (int i = start; i < catSize; i++) {
						Role role = businessQuery.getResultItemRole((DataItem)catList.get(i));
						if (role==Role.ROW) {
							rowList.add(catList.get(i));
						}
						else if (role==Role.COLUMN) {
							columnList.add(catList.get(i));
						}
					}
					DataItem resItem = null;
					for (int i = 0; i < resSize; i++) {
						resItem = (DataItem)resList.get(i);
						// The first response goes on the main chart data together with the column
						// and row roles. For scatter and line plot, the second response goes on
						// CATEGORY of the main data. Each other extra response gets its own chart
						// data, named by its 1-based position, and a chart of the matching kind,
						// all using catList[0] as category.
						if (i==0){
							addChartData(chartData, resItem, "RESPONSE");
							addChartData(chartData, columnList, "COLUMN");
							addChartData(chartData, rowList, "ROW");
						}
						else if (i==1 && (type==4 || type==7)) {
							addChartData(chartData, (DataItem)resList.get(1), "CATEGORY");
						}
						else {
							ChartData chartData2 =new ChartData();
							chartData2.setData(chartData.getData());
							chartData2.setName("VisualDataExplorerChartData"+(i+1));
							chartLists.add(chartData2);
							subItem = (DataItem)catList.get(0);
							addChartData(chartData2, subItem, "CATEGORY");
							addChartData(chartData2, resItem, "RESPONSE");
							addChartData(chartData2, columnList, "COLUMN");
							addChartData(chartData2, rowList, "ROW");
							
							Object chart = null;
							if (type==1){
								chart = new Bar();
								((Bar)chart).setResponseAxis("Axis1");
								((Bar)chart).setStyleBy("SubGroup");
								((Bar)chart).setStack("Off");
							}
							else if (type==2){
								chart = new Pie();
								((Pie)chart).setStyleBy("SubGroup");
								((Pie)chart).setStack("Off");
								((Pie)chart).setDirection("ClockWise");
								((Pie)chart).setStartAngle(90.0);
								((Pie)chart).setLabelPosition("Hide");
							}
							else if (type==4 || type==7){
								chart = new Plot();
								((Plot)chart).setStyleBy("SubGroup");
								((Plot)chart).setResponseAxis("Axis1");
							}
							else if (type==3 || type==5){  // LINE OR BAR LINE
								chart = new Plot();
								((Plot)chart).setStyleBy("SubGroup");
								((Plot)chart).setResponseAxis("Axis1");
							}
							else if (type==12){
								chart = new Tile();
							}
							else if (type==13){
								chart = new ESRIMap();
							}
							
							((Chart)chart).setName("Chart" + (i+1));
							((Chart)chart).setChartData(chartData2.getName());
							
							graph.getChartAreaList().getChartArea().getChartList().getCharts().add(chart);
						}
					}
				}
			}
			else{ // NON OLAP
				// Category
				if (type==1 || type==3 || type==2 || type==9) {
					// Relational bar, line, pie and radar charts use the first category, then odd
					// positions for columns and even positions for rows, as in
					// setTableDataOnGraph. All responses share one chart data.
					if (catSize==0) {
						return graph;
					}
					DataItem catItem = (DataItem)catList.get(0);
					addChartData(chartData, catItem, "CATEGORY");
					for (int i = 1; i < catSize; i+=2) {
						columnList.add(catList.get(i));
					}
					for (int i = 2; i < catSize; i+=2) {
						rowList.add(catList.get(i));
					}
					addChartData(chartData, resList, "RESPONSE");

				}
				else if (type==5){ //BarLine
					if (catSize==0) { //Assert null case since category is required
						return graph;
					}
					// For relational bar line charts, the first response goes on the main chart
					// data, and each later one on its own chart data with the same category.
					DataItem catItem = (DataItem)catList.get(0);
					addChartData(chartData, catItem, "CATEGORY");
					if (resSize>0) {
						addChartData(chartData, (DataItem)resList.get(0), "RESPONSE");
						DataItem resItem = null;
						if (resSize>1) {
							for (int i = 1; i < resSize; i++) {
								resItem = (DataItem)resList.get(i);
								ChartData chartData2 =new ChartData();
								addChartData(chartData2, catItem, "CATEGORY");
								addChartData(chartData2, resItem, "RESPONSE");
								chartLists.add(chartData2);
							}
						}
					}
					for (int i = 1; i < catSize; i+=2) {
						columnList.add(catList.get(i));
					}
					for (int i = 2; i < catSize; i+=2) {
						rowList.add(catList.get(i));
					}
				}
				else if (type==4 || type==7){ //Scatter plot uses special handling.
					List resList1 = new ArrayList();
					List resList2 = new ArrayList();
					// Relational scatter and line plot pair responses as in setTableDataOnGraph.
					// One response goes on RESPONSE against the first category. Several go X on
					// CATEGORY and Y on RESPONSE, with the first category as marker label.
					if (resSize==1) {
						if (catSize>0) {
							addChartData(chartData, (DataItem)catList.get(0), "CATEGORY");
						}
						resList2.add(resList.get(0));
					}
					else {
						for (int i = 0; i < resSize; i+=2) {// X Values
							resList1.add(resList.get(i));
						}
						for (int i = 1; i < resSize; i+=2) {// Y Values
							resList2.add(resList.get(i));
						}
						addChartData(chartData, resList1, "CATEGORY");
						if (catSize>0) {
							addChartData(chartData, (DataItem)catList.get(0), "TOP_MARKER_LABEL");
						}
					}
					for (int i = 1; i < catSize; i++) {
						if (i%2>0) {
							columnList.add(catList.get(i));
						}
						else{
							rowList.add(catList.get(i));  
						}
					}
					
					addChartData(chartData, resList2, "RESPONSE");

				}
				
				// For relational queries the column and row roles are added once, after the
				// type-specific roles.
				addChartData(chartData, columnList, "COLUMN");
				addChartData(chartData, rowList, "ROW");
			}
			ChartArea chartArea = graph.getChartAreaList().getChartArea();
			// The axes are named Axis0 for category and Axis1 for response, and the charts refer
			// to Axis1 by that name.
			chartArea.setAxes(new Axes());
			Axis axis = new Axis();
			axis.setName("Axis0");
			axis.setRole("Category");
			chartArea.getAxes().getAxes().add(axis);
			axis = new Axis();
			axis.setName("Axis1");
			axis.setRole("Response");
			chartArea.getAxes().getAxes().add(axis);

			// Precondition: the graph type must create at least one chart, because the first one
			// is read unconditionally.
			Chart chart = (Chart)chartArea.getChartList().getCharts().get(0);
			chart.setName("Chart1");
			chart.setChartData("VisualDataExplorerChartData1");
			if (chart instanceof Bar){
				((Bar)chart).setResponseAxis("Axis1");
				// With one response the bars are coloured by subgroup, and with several they are
				// coloured by chart.
				if(resSize<=1){
					((Bar)chart).setStyleBy("SubGroup");
				}else{
					((Bar)chart).setStyleBy("Chart");
				}
				((Bar)chart).setStack("Off");
			}
			else if (chart instanceof Pie){
				((Pie)chart).setStyleBy("Category");
				((Pie)chart).setStack("Off");
				((Pie)chart).setDirection("ClockWise");
				((Pie)chart).setStartAngle(90.0);
				((Pie)chart).setLabelPosition("Hide");
			}
			else if (chart instanceof Plot){
				((Plot)chart).setResponseAxis("Axis1");
				((Plot)chart).setStyleBy("Subgroup");
			}
			
			graph.setLegends(new Legends());
			Legend legend = new Legend();
			legend.setChart("Chart1");
			legend.setVisible(true);
			legend.setPosition("South");
			com.ralnoro.report.models.graph.Text text = new com.ralnoro.report.models.graph.Text();
			// The bar line legend has no title text. Other legends show a centred title.
			if (type == 5) { // BarLine
				text.setTextVisible(false);
			} else {
				text.setTextVisible(true);
				text.setTextAlign("Center");
			}
			legend.setTitle(text);
			graph.getLegends().getLegends().add(legend);
		}
		
		graph.setChartDataList(chartDataList);
		List charts = graph.getChartAreaList().getChartArea().getChartList().getCharts();
		// A line plot connects its points through the first interpolation of its first plot.
		if(type==7) {
			if(!charts.isEmpty()) {
				Plot plot = (Plot)charts.get(0);
				
				InterpolationList interpList = plot.getInterpolationList();
				if(interpList != null) {
					List interpolations = interpList.getInterpolations();
					if(!interpolations.isEmpty()) {
						Interpolation interp = (Interpolation)interpolations.get(0);
						interp.setInterpolationType("Join");
					}
				}
			}
		} 
		return graph;
	}

	private static void addChartData(ChartData chartData, List resList, String role) {
		// A null or empty list adds nothing. Every role allows missing values and is labelled with
		// the item's label.
		if (resList!=null && resList.size()>0) {
			DataItem resItem;
			com.ralnoro.report.models.graph.Role catRole;
			for (Iterator iterator = resList.iterator(); iterator.hasNext();) {
				resItem = (DataItem)iterator.next();
				catRole = new com.ralnoro.report.models.graph.Role(resItem.getResultSetID(),role);
				catRole.setMissingEnabled(true);
				catRole.setName(resItem.getLabel());
				chartData.getRoleList().getRoles().add(catRole);
			}
		}
	}

	private static void addChartData(ChartData chartData, DataItem resItem, String role) {
		if (resItem!=null) {
			com.ralnoro.report.models.graph.Role catRole = new com.ralnoro.report.models.graph.Role(resItem.getResultSetID(), role);
			catRole.setName(resItem.getLabel());
			catRole.setMissingEnabled(true);
			chartData.getRoleList().getRoles().add(catRole);
		}
	}

	private static VisualElement createBarChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(1,model,data);
	}

	private static VisualElement createLineChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(3,model,data);
	}

	private static VisualElement createPieChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(2,model,data);
	}

	private static VisualElement createBarLineChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(5,model,data);
	}

	private static VisualElement createLinePlot(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(7,model,data);
	}

	private static VisualElement createRadarChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(9,model,data);
	}

	private static VisualElement createTileChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(12,model,data);
	}

	private static VisualElement createScatterPlot(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(4,model,data);
	}

	private static VisualElement createMapChart(BusinessQuery model,DataElement data) throws MetadataException {
		return Util.createGraph(13,model,data);
	}

	/**
	 * Accepts a query, a provider or a report. For a report, the first query of the first IQData
	 * is used. Any other object, or a failed read, gives null.
	 */
	public static BusinessQuery getBusinessQuery(Object specializedModel){
		BusinessQuery qm = null;
		if (specializedModel instanceof BusinessQuery){
			qm = ((BusinessQuery)specializedModel);
		} 
		else if (specializedModel instanceof BusinessQueryProviderInterface){
			qm = ((BusinessQueryProviderInterface)specializedModel).getBusinessQuery();
		}
		else if (specializedModel instanceof SASReport){
			Data data = ((SASReport)specializedModel).getData();
			if (data!=null && data.getIQDataList().size()>0) {
				IQData iqData = (IQData)data.getIQDataList().get(0);
				if (iqData.getBusinessQueryCount()>0) {
					try {
						qm = iqData.getBusinessQuery(0);
					} catch (MetadataException e) {
						Logger.error(e.getMessage(),Util.class,e);
					}
				}
			}		
		}
		return qm;
	}
	/**
	 * This method attempts to find the result item in a query or sasreport given the result set id
	 * It will return null, if there is no result set identified with that result set id
	 * @param specializedModel A BusinessQuery or BusinessQueryProviderInterface or an SASReport
	 * @param resultSetID
	 * @return DataItem or null;
	 */
	public static DataItem findDataItemByResultSetId(Object specializedModel, String resultSetID){
		DataItem resultSetItem = null;
		BusinessQuery qm = getBusinessQuery(specializedModel);
		if (qm !=null){
			Iterator iter = qm.getResultItems().iterator();
			while(iter.hasNext()){
				resultSetItem = (DataItem)iter.next();
				// The ID must match exactly, and the first matching item wins.
				if (resultSetItem.getResultSetID().equals(resultSetID)){
					return resultSetItem;
				}
			}
		}
		return null;
	}
	
	public static void configureModel(Object specializedModel){
		if (specializedModel == null){
			return;
		}
		// Server formats are loaded before item formatting is set.
		FormatUtil.loadServerFormats(specializedModel);
		BusinessQuery qm = getBusinessQuery(specializedModel);
		if (qm !=null){
			// Only relational queries change. Category items are forced to formatted values and
			// all other items are not, and read-only items are left alone. A failure on one item
			// is logged and the loop continues.
			if (qm.getBusinessModel().getStructure().isRelational()){
				List items = qm.getResultItems();
				DataItem item;
				for (int k = 0; k < items.size(); k++) {
					item = (DataItem)items.get(k);
					if (item.isReadOnly()) {
						continue;
					}
					try {
						if (item.getUsage()==DataItemActionType.USAGE_CATEGORY) {
							item.setFormattingForced(true);
						}
						else {
							item.setFormattingForced(false);
						}
					} catch (MetadataException e) {
						Logger.error(e.getMessage(),Util.class,e);
					}
				}
			}
		}
	}
	/**
	 * Creates a table model adapter for a query.
	 * @param specializedModel A BusinessQuery; any other object leaves the adapter without a query.
	 * @param connector A platform specific DataConnector
	 * @param qualifiedItems Whether the adapter uses formatted data.
	 * @param policy The retrieval policy.
	 * @return BusinessQueryToTableModelAdapter or null;
	 */
	public static BusinessQueryToTableModelAdapter createBusinessQueryToTableModelAdapter(Object specializedModel, QueryConnector connector, boolean qualifiedItems,RetrievalPolicy policy){
		BusinessQueryToTableModelAdapter adapter = null;
		if (specializedModel != null) {
			BusinessQuery qm = null;
			// Only a BusinessQuery is passed on. A provider is not unwrapped, so in that case the
			// adapter is built without a query.
			qm = (specializedModel instanceof BusinessQuery ?  (BusinessQuery)  specializedModel : null);
			adapter = new BusinessQueryToTableModelAdapter(qm, connector,policy);
			adapter.setFormattedDataUsed(qualifiedItems);
			adapter.setPredefinedSortsReturned(true);
		}
		return adapter;
	}
	
	/**
	 * Use to create Visual Data Exploration specific retrieval policies
	 * @param allowOfflinePages
	 * @return RetrievalPolicy
	 */
	public static RetrievalPolicy createRetrievalPolicy(boolean allowOfflinePages) {
		// The default offline page size is 20.
		return createRetrievalPolicy(allowOfflinePages,20);
	}
	
	/**
	 * Use to create Visual Data Exploration specific retrieval policies
	 * @param allowOfflinePages
	 * @param offlinePageSize
	 * @return RetrievalPolicy
	 */
	public static RetrievalPolicy createRetrievalPolicy(boolean allowOfflinePages, int offlinePageSize) {
		RetrievalPolicy policy = new RetrievalPolicy();		
		OfflineResultSetConfiguration offlineConf = policy.getOfflineResultSetConfiguration();
		offlineConf.setOfflineResultSetsEnabled(allowOfflinePages);
		if (allowOfflinePages){
			// A non-positive page size falls back to 20.
			offlineConf.setBlockSizes(offlinePageSize > 0 ? offlinePageSize : 20,5);
		}
		policy.getConnectionConfiguration().setConnectionLifetime(1);
		policy.setPolicyValue(1);
		return policy;
	}
	

	/**
	 * Returns the ID of the underlying map or <code>null</code> if no map
	 * @param specializedModel
	 * @return The underlying map.
	 */
	public static String getMapID(Object specializedModel) {
		// Works like getMapName but returns the repository ID. The lookup uses the first
		// repository, and on failure it prints the stack trace and returns null.
		String mapID = null;
		if (specializedModel instanceof VisualDataExplorer) {
			VisualDataExplorer visualDataExplorer = (VisualDataExplorer) specializedModel;
			if (visualDataExplorer.getDataModel() != null) {
				if (visualDataExplorer.getActiveDataExploration() != null) {
					mapID = visualDataExplorer.getActiveDataExploration().getInformationMapId();
				} else {
					BusinessQuery bq = (BusinessQuery) visualDataExplorer.getDataModel();
					BusinessModelReferenceInfo infoReadOnly = bq.getBusinessModel().getBaseModel().getReferenceInfo();
					if (infoReadOnly != null) {
						String persistantLocation = infoReadOnly.getPersistentLocation();
						try {
							// need to add ID and not name
							mapID = ((RepositoryInterface) bq.getBusinessModel().getSession().getUserContext().getRepositories().get(0)).getObjectByPath(new PathUrl(persistantLocation)).getReposId();
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (ServiceException e) {
							e.printStackTrace();
						} catch (IllegalStateException ise) {
							ise.printStackTrace();
						}
					}
				}
			}
		}
		return mapID;
	}

	/**
	 * Returns a formatted tooltip.
	 * @param dataExploration The data exploration.
	 * @param locale The locale in which to format.
	 * @return A formatted tooltip.
	 */
	public static String getToolTipForDataExploration(DataExplorationInterface dataExploration, Locale locale) {
		String prefixItem = RB.getStringResource(itemStringConstant,locale);
		String prefixName = RB.getStringResource(nameStringConstant,locale);
		String prefixDescription = RB.getStringResource(descStringConstant,locale);
		String itemType = Message.format(prefixItem, RB.getStringResource(deStringConstant,locale));
		String itemName = Message.format(prefixName, dataExploration.getName());
		String informationMap = Message.format(RB.getStringResource(imapStringConstant,locale), dataExploration.getInformationMapName());
		String location = Message.format(RB.getStringResource(locaStringConstant,locale), dataExploration.getLocation());
		String dateModified = Message.format(RB.getStringResource(dateStringConstant,locale), dataExploration.getDateModified());
		String description = Message.format(prefixDescription, dataExploration.getDescription());
		// Lines are joined by "\n" in this order: type, name, information map, location, date
		// modified, the dashed separator, then the description.
		StringBuffer sb = new StringBuffer();
		sb.append(itemType);
		sb.append(newline);
		sb.append(itemName);
		sb.append(newline);
		sb.append(informationMap);
		sb.append(newline);
		sb.append(location);
		sb.append(newline);
		sb.append(dateModified);
		sb.append(newline);
		sb.append(separator);
		sb.append(newline);
		sb.append(description);
		return sb.toString();
	}

	/**
	 * Returns a formatted tooltip.
	 * @param bookmark The bookmark.
	 * @param locale The default locale.
	 * @return A formatted tooltip.
	 */
	public static String getToolTipForBookmark(BookmarkInterface bookmark, Locale locale) {
		String bookmarkLabel = RB.getStringResource(bookStringConstant, locale);
		String prefixItem = RB.getStringResource(itemStringConstant, locale);
		String prefixName = RB.getStringResource(nameStringConstant, locale);
		String prefixDescription = RB.getStringResource(descStringConstant, locale);
		String itemType = Message.format(prefixItem, bookmarkLabel);
		String itemName = Message.format(prefixName, bookmark.getName());
		String description = Message.format(prefixDescription, bookmark.getDescription());
		StringBuffer sb = new StringBuffer();
		sb.append(itemType);
		sb.append(newline);
		sb.append(itemName);
		sb.append(newline);
		sb.append(separator);
		sb.append(newline);
		sb.append(description);
		return sb.toString();
	}
	

}
