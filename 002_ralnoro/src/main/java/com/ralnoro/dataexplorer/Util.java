/*
 * Builds chart data models, readable filter summaries and printable PDF reports from business
 * queries, and finds or creates repository folders. The update*Model methods pick an OLAP or a
 * table data model from the query's structure. The table path ends in setTableDataOnGraph, which
 * splits result items into category and response lists and assigns them to chart roles through
 * reflective setter calls. print turns applied filters from getAppliedFilters and OLAP drill paths
 * into text rows, lays out one table or graph per requested type on a grid, switches sections
 * between embedded data and the live query, and reads the rendered PDF stream into bytes. Every
 * member is static; apart from constants, the only shared field is the expressionUtil instance
 * used to translate expressions.
 */
package com.ralnoro.dataexplorer;

import com.ralnoro.dataexplorer.filterandrank.RankOrderEnum;
import com.ralnoro.dataexplorer.filterandrank.RankTypeEnum;
import com.ralnoro.dataexplorer.printing.EmbeddedOLAPDataResultSet;
import com.ralnoro.dataselectors.filters.BaseAdvancedFilterObjectFactory;
import com.ralnoro.dataselectors.filters.BusinessQueryToAdvancedFilterModelAdapter;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.ClassificationVariableList;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.PlotVariable;
import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChartDataModel;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.components.linechart.LineChartOLAPDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
import com.ralnoro.graphics.components.lineplot.LinePlotOLAPDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChartDataModel;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChartOLAPDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotOLAPDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartModel;
import com.ralnoro.graphics.components.tilechart.TileChartOLAPDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.report.models.Body;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.View;
import com.ralnoro.report.models.VisualElement;
import com.ralnoro.report.models.data.Data;
import com.ralnoro.report.models.data.EmbeddedData;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.data.Value;
import com.ralnoro.report.models.data.Values;
import com.ralnoro.report.models.data.ValuesList;
import com.ralnoro.report.models.data.Variables;
import com.ralnoro.report.models.graph.ChartData;
import com.ralnoro.report.models.graph.ChartDataList;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.graph.Interpolation;
import com.ralnoro.report.models.graph.InterpolationList;
import com.ralnoro.report.models.graph.Plot;
import com.ralnoro.report.models.graph.RoleList;
import com.ralnoro.report.models.layout.GriddedConstraint;
import com.ralnoro.report.models.layout.GriddedLayout;
import com.ralnoro.report.models.layout.Length;
import com.ralnoro.report.models.table.Column;
import com.ralnoro.report.models.table.Columns;
import com.ralnoro.report.models.table.RowGroup;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.report.render.models.DataConnectionException;
import com.ralnoro.report.render.models.ReportModel;
import com.ralnoro.report.render.models.ReportModelException;
import com.ralnoro.report.render.models.ReportModelInterface;
import com.ralnoro.report.render.models.navigation.NavigationException;
import com.ralnoro.report.render.models.navigation.PageLocatorInterface;
import com.ralnoro.report.render.models.navigation.PageNavigationInterface;
import com.ralnoro.report.render.view.pdf.PrintException;
import com.ralnoro.report.render.view.pdf.PrintRender;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillStateUtil;
import com.ralnoro.table.TrueRowCountCalculatedInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;

import java.awt.Color;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static helper methods.
 */

public abstract class Util{

	/**
	 * Chart type keys that callers put in the chartTypes list given to print. print compares each
	 * entry with equals, so values must match these strings exactly. A TABLE or COLOR_MAPPED_TABLE
	 * entry also makes print validate the query before building anything.
	 */
	public static final String TABLE = "TABLE";
	public static final String COLOR_MAPPED_TABLE = "COLOR_MAPPED_TABLE";
	public static final String BAR_CHART = "BAR_CHART";
	public static final String LINE_CHART = "LINE_CHART";
	public static final String PIE_CHART = "PIE_CHART";
	public static final String BARLINE_CHART = "BARLINE_CHART";
	public static final String LINE_PLOT = "LINE_PLOT";
	public static final String RADAR_CHART = "RADAR_CHART";
	public static final String TILE_CHART = "TILE_CHART";
	public static final String SCATTER_PLOT = "SCATTER_PLOT";
    /**
     * Item type passed to getItemByType when getNextBookmarkName probes a folder for names that
     * are already taken.
     */
    public static final String BOOKMARK_TYPE = "Bookmark";

	/**
	 * Shared instance used by getReadableTextForMembers and getReadableText to turn
	 * StringExpressions into text.
	 */
	private static StringExpressionUtil expressionUtil = StringExpressionUtil.getInstance();
	/**
	 * Key prefix for this class' resource bundle.
	 */
	protected static final String RB_KEY = "Util.";

	/**
	 * Walks a repository path down from its root tree, creating missing folders when asked, and
	 * returns the deepest folder reached. Only the first repository of the session's user context
	 * is searched. If the current folder already holds an item named like the final segment, that
	 * folder is returned, so the final segment can stand for a file. With create false, a missing
	 * root or subfolder yields null. With create true, each new folder is made and its parent
	 * updated before the walk descends.
	 */
	public static FolderInterface getFolderForPath(SessionContextInterface session,
			PathUrl path,
    		boolean create)
    		throws RemoteException, ServiceException {
		 RepositoryInterface repo = (RepositoryInterface) session.getUserContext().getRepositories().get(0);
         // Index 0 holds the root tree name and the path segments follow it, which is why the loop
         // below starts at 1. For root tree Shared and path Sales/Summary the list becomes
         // [Shared, Sales, Summary].
         List theFolders = new ArrayList();
         theFolders.add(path.getRootTree());

         // massage the tree path into multiple folder names
         Util.createFolderHierarchy(theFolders, path.getPath());

         // grab the root folder
         String rootFolderName = (String) theFolders.get(0);

         // go after the root folder that the user passed in.
         FolderInterface root = repo.getRootFolder(rootFolderName);

         // If we didn't find the root folder try creating a root folder for the user.
         if (root == null && create) {
             // update stores the newly made root before any subfolders are added beneath it.
             root = repo.makeRootFolder(rootFolderName);
             root.update();
         }

         // If we were unable to create the root folder just bow out
         if (root == null) {
             return null;
         }

         // Each pass either descends into an existing subfolder, creates one, or stops. numFolders
         // is read once because the list does not change inside the loop.
         for (int folderNdx = 1, numFolders = theFolders.size(); folderNdx < numFolders; ++folderNdx) {
             String folderName = (String)theFolders.get(folderNdx);
             // The last folder could be a file name.
             if ((folderNdx + 1) == numFolders) {
                 Object theModel = root.getItem(folderName);
                 if (theModel != null) {
                     return root;
                 }
             }

             FolderInterface newFolder = root.getSubfolder(folderName);
             // if we didn't find the folder try creating the folder.
             if (newFolder == null) {
                 if (create) {
                     // The parent is updated after the subfolder is made, so the new child is
                     // stored before it becomes the current folder.
                     newFolder = (FolderInterface)root.makeSubfolder(folderName);
                     root.update();
                     root = newFolder;
                 }
                 else {
                     return null;    // return null because we didn't find the folder
                 }
             }
             else {  // move on down!
                 root = newFolder;
             }
         }		
		// When every segment resolved to a folder, this is the folder named by the last segment.
		return root;
	}
	
	/**
     * The path name argument is a tree path in the form of: Folder/Subfolder/...
     */
    public static void createFolderHierarchy(List folders, String path) {
        int sepLoc = -1;
        String name, remainder;
        do {
            // search for a separator
            sepLoc = path.indexOf("/");
            // if we found one, grab the next object
            if (sepLoc != -1) {
                // For "Sales/Summary", sepLoc is 5, so name is Sales and the remainder Summary is
                // handled on the next pass.
                name = path.substring(0, sepLoc);
                remainder = path.substring(sepLoc+1);
            }
            else {
                // didn't find another separator, so take the all that's left
                name = path.substring(0);
                // A null remainder ends the do-while once this last segment has been added.
                remainder = null;
            }
            // add the object name to the array list
            folders.add(name);

            // reset our path to look in the next location downstream
            path = remainder;
        } while (path != null);
    }

	/**
	 * For saving a BusinessQuery as a bookmark, this will obtain the next available name
	 * in a series of names made of the localized base name followed by 1, 2, 3, etc.
	 * For example, if the name ending in 1 exists, this will return the name ending in 2.
	 * 
	 * @param folder Folder contents will be queried
	 * @return Next available name in the series.
	 */
	public static String getNextBookmarkName(FolderInterface folder) {
		// The counter starts at 0 and is incremented before each probe, so the first name tried
		// ends in 1.
		int i = 0;
		Object item = null;
		String itemNameBase = RB.getStringResource(RB_KEY, "bookmark.txt");
		
		try {
			do {
				i++;
				// Probes by name and bookmark type, so items of other types with the same name do
				// not block a name. The loop ends at the first number that has no matching item.
				item = folder.getItemByType(itemNameBase + i, BOOKMARK_TYPE);
			} while (item != null);
			// A ServiceException or RemoteException skips this append, so the base name is then
			// returned without a number.
			itemNameBase += i;
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return itemNameBase;
	}
    
    /**
     * Derive a map name from a data model. Only works for BusinessModels
     * 
     * @param model BusinessModel
     * @return persistent location of the base model, or null
     */
    public static String getMapName(Object model) {
	    // Any other model type, and null, falls through and returns null.
	    String mapName = null;
	    if (model instanceof BusinessModel) {
		    mapName = ((BusinessModel)model).getBaseModel().getReferenceInfo().getPersistentLocation();
	    }
	    return mapName;
    }
    
    /**
     * Pattern: 
     * 
     * Object returned = invokeMethodOnObject("getLabel", businessItemObject,
     *      new Object[]{});
     * 
     * or
     * 
     * invokeMethodOnObject("setCategoryVariable", tableBarChartPanel.getDataModel(),
     *      new Object[]{categoryVariable});
     * 
     * @param methodName
     * @param o - object
     * @param args - arguments
     * @return If the method has a return type, ie is NOT void, then add the cast
     * statement in front of this.
     */
    private static Object invokeMethodOnObject(String methodName, Object o, Object[] args) {
        // this only works if there are no arg that are nulls
        Class[] classes = null;
        int argsLength = 0;
        
        // Parameter types are taken from each argument's runtime class, so getMethod matches only
        // a method whose declared parameters are exactly those classes. A supertype or primitive
        // parameter will not match, which is why callers that need boolean or a supertype use the
        // four-argument form. A null element throws NullPointerException here, outside the catch
        // blocks of the delegate.
        if (args != null) {
            argsLength = args.length;
            classes = new Class[argsLength];
            for (int ii=0; ii < argsLength; ii++) { classes[ii] = args[ii].getClass(); }
        }
        // When args is null, classes stays null, and getMethod treats that as no parameters.
        // setTableDataOnGraph looks up getModel this way.
        return invokeMethodOnObject(methodName, o, args, classes);
    }
    
    /**
     * Similar to method of same name but
     * does not make the assumption that 
     * the classes being passed in are the exact class instances
     * 
     * Pattern: 
     * 
     * Object returned = invokeMethodOnObject("getLabel", businessItemObject,
     *      new Object[]{});
     * 
     * or
     * 
     * invokeMethodOnObject("setCategoryVariable", tableBarChartPanel.getDataModel(),
     *      new Object[]{categoryVariable});
     * 
     * @param methodName
     * @param o - object
     * @param args the arguments being passed in.
     * @param argsClass classes corresponding to arguments that will be passed in
     * @return the method's result, or null if the call failed
     */
    private static Object invokeMethodOnObject(String methodName, Object o, Object[] args, Class[] argsClass) {
        // getMethod finds only public methods, including inherited ones.
        Object returnObj = null;
        try {
            // o must not be null: getClass would throw a NullPointerException, which none of the
            // catch blocks handle.
            Class c = o.getClass();
            
            // Exceptions thrown inside the target method arrive as InvocationTargetException and
            // are dropped like lookup errors. Callers therefore cannot tell the null result of a
            // void method from a failed call.
            Method m = c.getMethod(methodName, argsClass);
            returnObj = m.invoke(o,args);
        }
        // a failed call leaves returnObj as null
        catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
        }
        catch (IllegalAccessException e2) {        	
        }
        catch (InvocationTargetException e3) {
        }
        catch (NoSuchMethodException e4) {        	
        }
        return returnObj;
    }
    
    /**
     * Used only for the top marker label variable of line and scatter plots. The label goes in
     * both the first and fourth constructor positions.
     */
    private static Variable newVariable(DataItem item) {
        return new Variable(item.getLabel(), item.getFormat(), null, item.getLabel());
    }
    
    /**
     * Used for the category, column, row and tile id variables. The sort direction always comes
     * from getSortDirection.
     */
    private static ClassificationVariable newClassificationVariable(DataItem item) {
        return new ClassificationVariable(item.getLabel(),
        		item.getFormat(), null, item.getLabel(),
                getSortDirection(item.getSortDirection()));
    }
    
    /**
     * The statistic code comes from the item's aggregation through getRoleStatistic and is -1 when
     * no token maps.
     */
    private static AnalysisVariable newAnalysisVariable(DataItem item) {
        return new AnalysisVariable(item.getLabel(), item.getFormat(),
        		null, item.getLabel(),
                Util.getRoleStatistic(item));
    }

    /**
     * Plot variables carry no statistic or sort direction. They fill the x and y roles of line and
     * scatter plots.
     */
    private static PlotVariable newPlotVariable(DataItem item) {
        return new PlotVariable(item.getLabel(), item.getFormat(), null,
        		item.getLabel());
    }

    /**
     * Converts each element, in order, into a classification variable. An empty list gives an
     * empty array, which setTableDataOnGraph still passes on for the column and row roles. Every
     * element must be a DataItem or a ClassCastException is thrown.
     */
    private static ClassificationVariableList newClassificationVariableList(List items) {
        int len = items.size();
        ClassificationVariable[] vars = new ClassificationVariable[len];
        for (int ii=0; ii < len; ii++) {
            vars[ii] = newClassificationVariable((DataItem) items.get(ii));
        }
        return new ClassificationVariableList(vars);
    }
    
    /**
     * Same shape as newClassificationVariableList, except that each variable also carries its
     * aggregation statistic code.
     */
    private static AnalysisVariableList newAnalysisVariableList(List items) {
        int len = items.size();
        AnalysisVariable[] vars = new AnalysisVariable[len];
        for (int ii=0; ii < len; ii++) {
            vars[ii] = newAnalysisVariable((DataItem) items.get(ii));
        }
        return new AnalysisVariableList(vars);
    }

    /**
     * Builds the x or y variable list for plot models and keeps list order.
     */
    private static PlotVariableList newPlotVariableList(List items) {
        int len = items.size();
        PlotVariable[] vars = new PlotVariable[len];
        for (int ii=0; ii < len; ii++) {
            vars[ii] = newPlotVariable((DataItem) items.get(ii));
        }
        return new PlotVariableList(vars);
    }

    /**
     * The action argument is not consulted.
     */
    private static int getSortDirection(DataItemActionType action) {
    	// the sort direction is always left unspecified
        int returnDirection = -1;
        
        return returnDirection;
    }
    
    /**
     * Maps the aggregation syntax token to a numeric statistic code. A null item, a missing
     * aggregation type or a missing token returns -1 before any comparison. The token is
     * lowercased and then compared ignoring case, so "SUM", "sum" and "Sum" all give 10506.
     */
    private static int getRoleStatistic(DataItem item) {
        String inValue = null;
        if (item != null && item.getAggregationType() != null 
        		&& item.getAggregationType().getSyntaxToken() != null) {
        	inValue = item.getAggregationType().getSyntaxToken().toLowerCase();
        } else {
            return -1;
        }
        if (inValue !=  null) {	
	        if (inValue.equalsIgnoreCase("Sum")) {
	        	return 10506;
	        } else if (inValue.equalsIgnoreCase("Mean")) {
	        	return 10501;
	        } else if (inValue.equalsIgnoreCase("Frequency")) {
	        	return 10502;
	        } else if (inValue.equalsIgnoreCase("Avg")) {
	        	return 10501;
	        } else if (inValue.equalsIgnoreCase("Count")) {
	        	return 10502;
	        } else if (inValue.equalsIgnoreCase("Cumulative Frequency")) {
	        	return 10504;
	        } else if (inValue.equalsIgnoreCase("Percentage")) {
	        	return 10503;
	        } else if (inValue.equalsIgnoreCase("Cumulative Percentage")) {
	        	return 10505;
	        } else if (inValue.equalsIgnoreCase("Min")) {
	        	return 10510;
	        } else if (inValue.equalsIgnoreCase("Max")) {
	        	return 10511;
	        }
        }
        // Any token not listed above falls through to -1.
        return -1;
    }
    
    /**
     * For the data model arg, call its setCategoryVariable and setResponseVariable
     * based upon the businessQuery argument.
     * 
     * @param dataModel
     * @param businessQuery
     */
    public static void setTableDataOnGraph(Object dataModel, 
            BusinessQuery businessQuery) {
    	// Result items are split by usage: category usage goes to categoryItems, aggregate or
    	// detail usage goes to responseItems, and any other usage is left out of every role. Both
    	// lists keep result-item order, and the branches below assign roles by position in them.
    	List categoryItems = new ArrayList();
        List responseItems = new ArrayList();
        List resultItems = businessQuery.getResultItems();
        

        int resultItemsSize = resultItems.size();
        for (int ii=0; ii< resultItemsSize; ii++) {
            DataItem ri = (DataItem) resultItems.get(ii);
        	if (ri.getUsage() == DataItemActionType.USAGE_CATEGORY) {
                categoryItems.add(ri);
            }
            else if (ri.getUsage() == DataItemActionType.USAGE_AGGREGATE || ((DataItem)resultItems.get(ii)).getUsage() == DataItemActionType.USAGE_DETAIL) {
                responseItems.add(ri);
            }
        }
    	

        
        // Category items after the first alternate between roles: positions 1, 3, 5 become column
        // variables and 2, 4, 6 become row variables. For categories [Region, Year, Product,
        // Channel], Region is the category, Year and Channel go to columns, and Product goes to
        // rows.
        List columnRoleVars = new ArrayList();
        List rowRoleVars = new ArrayList();
        // Empty typed array handed to toArray, so that toArray returns a DataItem[] sized to the
        // list.
        DataItem[] responseArray = {};
        if (dataModel instanceof BarChartDataModel || 
                dataModel instanceof LineChartDataModel || 
                dataModel instanceof PieChartDataModel || 
                dataModel instanceof RadarChartDataModel) {
            // disable the statistic
            Boolean enabled = Boolean.FALSE;
            // The four-argument form is needed because the setter takes a primitive boolean, which
            // the runtime class of Boolean.FALSE would not match.
            invokeMethodOnObject("setStatisticEnabled", dataModel, 
                    new Object[]{enabled}, new Class[]{boolean.class});
            
            // With no category items the method returns here. The statistic is already disabled,
            // but no category, response, column or row variable is set.
            if (categoryItems.size() == 0) { return; }
            invokeMethodOnObject("setCategoryVariable", dataModel, 
                    new Object[]{Util.newClassificationVariable(
                            (DataItem) categoryItems.get(0))});
            for (int ii = 1; ii < categoryItems.size(); ii+=2) {
            	columnRoleVars.add(categoryItems.get(ii));
            }
            
            for (int ii = 2; ii < categoryItems.size(); ii+=2) {
            	rowRoleVars.add(categoryItems.get(ii));
            }
            if (responseItems.size() > 0) {
                // All response items go into one list. The lookup is for a setter declared with an
                // AnalysisVariable parameter.
                invokeMethodOnObject("setResponseVariable", dataModel, 
                    new Object[]{Util.newAnalysisVariableList(responseItems)}, 
                            new Class[]{AnalysisVariable.class });
                
            }
            else {
                // With no measures the response variable is set to null. The explicit class array
                // is required because a null argument has no runtime class to look up.
                invokeMethodOnObject("setResponseVariable", dataModel, 
                		new Object[]{null}, new Class[]{AnalysisVariable.class });
            }
        }
        else if (dataModel instanceof BarLineChartDataModel ) {
        	// disable the statistic
	        Boolean enabled = Boolean.FALSE;
	        invokeMethodOnObject("setStatisticEnabled", dataModel, 
	                       new Object[]{enabled}, new Class[]{boolean.class});
	        
	        // Same early exit as the category charts when there are no category items.
	        if (categoryItems.size() == 0) { return; }
            // This cast assumes the table variant of the bar-line model. The setter calls in this
            // branch are direct, not reflective.
            BarLineChartTableDataModel barLineChartDataModel = (BarLineChartTableDataModel) dataModel;
            
            //do categories 
            barLineChartDataModel.setCategoryVariable(Util.newClassificationVariable((DataItem) categoryItems.get(0)));

            //do proper responses
            
            //bar response is the first measure
            if(responseItems.size() > 0){
            	// The first measure drives the bars.
            	AnalysisVariable  barResponseVariable = Util.newAnalysisVariable((DataItem) responseItems.get(0));
                barLineChartDataModel.setBarResponseVariable(barResponseVariable);
            }
  
            //line response is one or more other measures
            if(responseItems.size() > 1){
            	//get array of other responses and set as the Line response -- AnalysisVariableList type
            	DataItem[] otherResponseItemsArray = new DataItem[responseItems.size()-1];
            	// Copies every measure except the first into the line list. For [Sales, Cost,
            	// Profit] the bars show Sales and the lines show Cost and Profit.
            	System.arraycopy(responseItems.toArray(responseArray), 1, otherResponseItemsArray, 0, otherResponseItemsArray.length);
            	AnalysisVariableList lineResponseVariable = Util.newAnalysisVariableList(Arrays.asList(otherResponseItemsArray));
                barLineChartDataModel.setLineResponseVariable(lineResponseVariable);
            }else if(responseItems.size() > 0){
            	// With a single measure, the same item becomes both the bar response and the line
            	// response.
            	AnalysisVariable lineResponseVariable = Util.newAnalysisVariable((DataItem)responseItems.get(0));
                barLineChartDataModel.setLineResponseVariable(lineResponseVariable);
            }
            
            //do column and row values
            for (int ii=1; ii < categoryItems.size(); ii+=2) {
                columnRoleVars.add(categoryItems.get(ii));
            }
      
            
            for (int ii=2; ii < categoryItems.size(); ii+=2) {
                rowRoleVars.add(categoryItems.get(ii));
            }
            
        }
        else if (dataModel instanceof LinePlotDataModel || dataModel instanceof ScatterPlotDataModel ) {
        		// xVars and yVars receive alternating response items, or, in the single-response
        		// case, the one response as y.
        		ArrayList xVars = new ArrayList();
        		ArrayList yVars = new ArrayList();
        		
        		
        		//the businessQuery classifies some measures as categories
        		//assign one as the y response value
        		assignPlotAutoSelectedClassifiers(categoryItems,responseItems, resultItems, (TableModel)invokeMethodOnObject("getModel",dataModel,null));

				        		
        		// With exactly one response, the plot uses the first category as x. Otherwise
        		// responses are paired in order.
        		if (responseItems.size() != 1) {
        			
		        	//do categories as X values and yValues
		        	
		        	for (int ii = 0; ii < responseItems.size(); ii+=2) {
		            	// Even positions become x and odd positions become y. Responses [A, B, C,
		            	// D] give x [A, C] and y [B, D]; with [A, B, C] the x list is [A, C] and y
		            	// is [B].
		            	xVars.add(responseItems.get(ii));
		            }
		          
		            for (int ii = 1; ii < responseItems.size(); ii+=2) {
		            	yVars.add(responseItems.get(ii));
		            }
		
		            if (xVars.size() > 0) {
		                invokeMethodOnObject("setXVariable", dataModel, 
		                    new Object[]{Util.newPlotVariableList(xVars)}, 
		                            new Class[]{PlotVariable.class});
		                            
		            }
		            // When responses are paired, the first category labels the markers instead of
		            // serving as x.
		            if (categoryItems.size() > 0) {
		                invokeMethodOnObject("setTopMarkerLabelVariable", dataModel, 
		                    new Object[]{Util.newVariable((DataItem) categoryItems.get(0))});
		            }
		            
	        	} else{
	        		if (categoryItems.size() > 0) {
		                // Single-response case: the first category is the x variable and the
		                // response added below is y.
		                invokeMethodOnObject("setXVariable", dataModel, 
		                    new Object[]{Util.newPlotVariable((DataItem) categoryItems.get(0))}, 
		                    		new Class[]{PlotVariable.class});
		            }
	        		yVars.add(responseItems.get(0));
        		}
		            
		        // Starting at index 1 skips the first category, which is already x or the marker
		        // label. Odd indices go to columns and even indices to rows, as in the category
		        // charts.
		        for (int ii = 1; ii < categoryItems.size(); ii++) {
		        	if((ii % 2) > 0){
		        		columnRoleVars.add(categoryItems.get(ii));
		        	} else {
		        		rowRoleVars.add(categoryItems.get(ii));
		        	}
		            	
		        }
		          
		        // Y is set only when at least one y item was collected.
		        if (yVars.size() > 0) {
		                invokeMethodOnObject("setYVariable", dataModel, 
		                    new Object[]{Util.newPlotVariableList(yVars)}, 
		                            new Class[]{PlotVariable.class});
		        } 
        } else if (dataModel instanceof TileChartDataModel) {
            // Tile charts take no column or row roles. Every category becomes part of the id
            // variable in order, the first measure sets tile size, and the second sets colour;
            // later measures are not used.
            ClassificationVariableList idVariable = null;
            
            if (categoryItems.size() == 0) { return; }
            // This cast assumes the table variant of the tile model.
            TileChartTableDataModel tileChartDataModel = (TileChartTableDataModel) dataModel;
            if (responseItems.size() > 0) {
                tileChartDataModel.setSizeVariable(Util.newAnalysisVariable((DataItem) responseItems.get(0)));
            }
            if (responseItems.size() > 1) {
            	tileChartDataModel.setColorVariable(Util.newAnalysisVariable((DataItem) responseItems.get(1)));
            }
            
            idVariable = Util.newClassificationVariableList(categoryItems);
            tileChartDataModel.setIdVariable(idVariable);            
        }
        
		// Every non-tile model gets column and row variables, even when the lists are empty. This
		// includes plots and models that match none of the branches above. Reflection failures
		// here are silent.
		if (!(dataModel instanceof TileChartDataModel)) {
		
			
			            invokeMethodOnObject("setColumnVariable", dataModel, 
			                    new Object[]{Util.newClassificationVariableList(columnRoleVars)}, 
			                    		new Class[]{ClassificationVariable.class});
			        
			
			           
			            invokeMethodOnObject("setRowVariable", dataModel, 
				                    new Object[]{Util.newClassificationVariableList(rowRoleVars)}, 
				                    new Class[]{ClassificationVariable.class});
		   }


    }
    
    /**
     * Resort auto-selected classification data items to be used for the
     * two response items (x, y).
     * 
     * If the two response items are already known, do nothing.
     */
    private static void assignPlotAutoSelectedClassifiers(
            List categoryItems, List responseItems, 
            List resultItems, TableModel tableModel) {
        // Slot 0 holds the result-item index chosen as x and slot 1 the index chosen as y. A value
        // of -1 means nothing is added for that axis.
        final int[] autoSelectedResponseClassifiers = new int[] { -1, -1 }; // a column or -1

        // x is sought when fewer than two responses exist, and y only when there are none. With
        // one response, only an x column is looked for.
        boolean seekX = responseItems.size() < 2;
        boolean seekY = responseItems.size() == 0;

        if (seekX || seekY) {
            int assignX = -1;
            int assignY = -1;

            // usedX and usedY hold the column already chosen for the other axis, so later searches
            // exclude it.
            int[] usedX = null;
            int[] usedY = null;
            // seek by name
            if (assignX < 0) {
                // First preference is a column whose name matches the localized x role text. A
                // column matching the y role text is looked for next, excluding any x already
                // found.
                assignX = com.ralnoro.graphics.util.cell.Util.seekNamedColumn(tableModel,com.ralnoro.graphics.components.RB.getStringResource("Graph.", "xRole.txt"), usedY);
                usedX = assignX >= 0 ? new int[] { assignX } : null;
            }
            if (assignY < 0) {
                assignY = com.ralnoro.graphics.util.cell.Util.seekNamedColumn(tableModel,com.ralnoro.graphics.components.RB.getStringResource("Graph.", "yRole.txt"), usedX);
                usedY = assignY >= 0 ? new int[] { assignY } : null;
                
            }
            // seek number pair
            if (assignX < 0 && assignY < 0) {
                assignY = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(tableModel);
                if (assignY >= 0) {
                    assignX = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(tableModel, new int[] { assignY }); // avoid the y
                    if (assignX >= 0) {
                        // swap x and y so that x is the left most
                        int temp = assignX; assignX = assignY; assignY = temp;
                    }
                    else {
                        // backtrack since a single number column is not likely an x unless their is another column after the y
                        // assume that the y goes with the first column today and if necessary prompt for the x later
                        usedY = assignY >= 0 ? new int[] { assignY } : null;
                    }
                }
            }
            // seek one - assume that x is the left most and y is right most
            else if (assignY < 0) {
                // If only x was found by name, y is the first number column other than x.
                assignY = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(tableModel, usedX);
                usedY = assignY >= 0 ? new int[] { assignY } : null;
                
            }
            else if (assignX < 0) {
                // If only y was found by name, x is the first number column other than y.
                assignX = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(tableModel, usedY);
                usedX = assignX >= 0 ? new int[] { assignX } : null;
                
            }
            // x (date/string)
            if (assignX < 0) {
                // x fallbacks, in order: a date column, a string column, any non-null column other
                // than y, any non-null column at all, and finally column 0.
                assignX = com.ralnoro.graphics.util.cell.Util.seekDateColumn(tableModel, usedY);
                if (assignX < 0) {
                    assignX = com.ralnoro.graphics.util.cell.Util.seekStringColumn(tableModel, usedY);
                }
                if (assignX < 0) {
                    assignX = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(tableModel, usedY); // could be number
                }
                if (assignX < 0) {
                    assignX = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(tableModel, null); // could be number
                }
                if (assignX < 0) {
                    assignX = 0; // last ditch assume first column
                }
                usedX = assignX >= 0 ? new int[] { assignX } : null; // should be true but just in case
                
            }
            // y (number/date/string)
            if (assignY < 0) {
                // y fallbacks mirror the x ones, excluding the x column, and also end at column 0,
                // so x and y can land on the same column.
                assignY = com.ralnoro.graphics.util.cell.Util.seekDateColumn(tableModel, usedX); // could be date/time
                if (assignY < 0) {
                    assignY = com.ralnoro.graphics.util.cell.Util.seekStringColumn(tableModel, usedX); // could be string like an ordinal
                }
                if (assignY < 0) {
                    assignY = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(tableModel, usedX); // could be difficult unless a found number is specified
                }
                if (assignY < 0) {
                    assignY = com.ralnoro.graphics.util.cell.Util.seekNonNullColumn(tableModel); // could be difficult unless a found number is specified
                }
                if (assignY < 0) {
                    assignY = 0; // last ditch assume first column
                }
                
            }

            // Only the axes that were sought are kept, even though both may have been computed.
            if (seekX) {
                autoSelectedResponseClassifiers[0] = assignX;
            }
            if (seekY) {
                autoSelectedResponseClassifiers[1] = assignY;
            }
        }
        
        // transfer auto-selected classifiers to response pile
        for (int i = 0; i < autoSelectedResponseClassifiers.length; i++) {
            // Column indices are used directly as positions in resultItems, so the table model's
            // column order must match the query's result-item order.
            if (autoSelectedResponseClassifiers[i] != -1) {
                // The chosen item is removed from categories if it is there and appended after the
                // existing responses. With responses [Sales] and x at column 0 holding Date,
                // responses become [Sales, Date]. If x and y share an index, the item is appended
                // twice.
                DataItem autoSelectedResponseClassifier = (DataItem)resultItems.get(autoSelectedResponseClassifiers[i]);
                categoryItems.remove(autoSelectedResponseClassifier);
                responseItems.add(autoSelectedResponseClassifier);
            }
        }
    }
    
    /**
     * Update the barChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return barChartDataModel or null
     */
    public static BarChartDataModel updateBarChartModel(BarChartDataModel dataModel, BusinessQueryProviderInterface dataView) {
        // Passes a null data set, so an OLAP query builds its model from dataView itself.
        return updateBarChartModel(dataModel, dataView, null);
    }

    /**
     * Update the barChartDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return barChartDataModel or null
     */
    public static BarChartDataModel updateBarChartModel(BarChartDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        // The query's model structure picks the branch: OLAP queries get an OLAP data model, and
        // all others get a table data model that setTableDataOnGraph fills.
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // OLAP data is graphed only when isOLAPModelRenderableByGraph accepts the data set;
            // otherwise this method returns null.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof BarChartOLAPDataModel) {
	            		((BarChartOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		// Without a separate data set, dataView must be a
	            		// BusinessQueryToOLAPDataSetAdapter or the cast fails.
	            		dataModel = new BarChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof BarChartOLAPDataModel)) {
	            		// A supplied GraphOLAPDataSet takes precedence over dataView as the data
	            		// source.
	            		dataModel= new BarChartOLAPDataModel(dataSet);            		
	            	} else {
	            		((BarChartOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }  
            	((BarChartOLAPDataModel)dataModel).setSubgroupEnabled(false);
            }
        } else {
        	// Relational path: an existing table data model is pointed at the new view, and any
        	// other model, or null, is replaced by a new one. dataView must be a
        	// BusinessQueryToTableModelAdapter.
        	if (dataModel != null && dataModel instanceof BarChartTableDataModel) {
        		((BarChartTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new BarChartTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            // Roles are reassigned from the current query on every call, so earlier role choices
            // on a reused model are overwritten.
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());
        }        
        return dataModel;
    }
    
    /**
     * Update the pieChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return pieChartDataModel or null
     */
    public static PieChartDataModel updatePieChartModel(PieChartDataModel dataModel, BusinessQueryProviderInterface dataView) {
        // Passes a null data set, so an OLAP query builds its model from dataView.
        return updatePieChartModel(dataModel, dataView, null);
    }

    /**
     * Update the pieChartDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return pieChartDataModel or null
     */
    public static PieChartDataModel updatePieChartModel(PieChartDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // OLAP pie data has subgroups turned off once built, as bar and bar-line data do; line
            // charts turn them on.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof PieChartOLAPDataModel) {
	            		((PieChartOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new PieChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof PieChartOLAPDataModel)) {
	            		dataModel= new PieChartOLAPDataModel(dataSet);            		
	            	} else {
	            		((PieChartOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }  
            	((PieChartOLAPDataModel)dataModel).setSubgroupEnabled(false);
            }
        } else {
        	// dataView must be a BusinessQueryToTableModelAdapter for relational queries; a table
        	// model already of the pie type is reused.
        	if (dataModel != null && dataModel instanceof PieChartTableDataModel) {
        		((PieChartTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new PieChartTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        return dataModel;
    }

    
    /**
     * Update the lineChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return lineChartDataModel or null
     */
    public static LineChartDataModel updateLineChartModel(LineChartDataModel dataModel, BusinessQueryProviderInterface dataView) {
        return updateLineChartModel(dataModel, dataView, null);
    }
    
    /**
     * Update the lineChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return lineChartDataModel or null
     */
    public static LineChartDataModel updateLineChartModel(LineChartDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // Unlike bar and pie, the OLAP line model has subgroups enabled once it is set up.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof LineChartOLAPDataModel) {
	            		((LineChartOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new LineChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof LineChartOLAPDataModel)) {
	            		dataModel= new LineChartOLAPDataModel(dataSet);            		
	            	} else {
	            		((LineChartOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }            	
        	((LineChartOLAPDataModel)dataModel).setSubgroupEnabled(true);
            }
        } else {
        	if (dataModel != null && dataModel instanceof LineChartTableDataModel) {
        		((LineChartTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new LineChartTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
        	// Category, response, column and row roles are rebuilt from the query on every call.
        	setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        
        return dataModel;
    }
    
    /**
     * Update the barLineChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return barlineChartDataModel or null
     */
    public static BarLineChartDataModel updateBarLineChartModel(BarLineChartDataModel dataModel, BusinessQueryProviderInterface dataView) {
        return updateBarLineChartModel(dataModel, dataView, null);
    }

    /**
     * Update the barLineChartDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return barLineChartDataModel or null
     */
    public static BarLineChartDataModel updateBarLineChartModel(BarLineChartDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // OLAP bar-line data gets subgroups disabled, as bar and pie data do.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof BarLineChartOLAPDataModel) {
	            		((BarLineChartOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new BarLineChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof BarLineChartOLAPDataModel)) {
	            		dataModel= new BarLineChartOLAPDataModel(dataSet);            		
	            	} else {
	            		((BarLineChartOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }  
            	((BarLineChartOLAPDataModel)dataModel).setSubgroupEnabled(false);
            }
        } else {
        	if (dataModel != null && dataModel instanceof BarLineChartTableDataModel) {
        		((BarLineChartTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new BarLineChartTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            // setTableDataOnGraph casts the model to BarLineChartTableDataModel, which this branch
            // guarantees.
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        return dataModel;
    }  
    
    /**
     * Update the linePlotDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return linePlotDataModel or null
     */
    public static LinePlotDataModel updateLinePlotModel(LinePlotDataModel dataModel, BusinessQueryProviderInterface dataView) {
        return updateLinePlotModel(dataModel, dataView, null);
    }

    /**
     * Update the linePlotDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return linePlotDataModel or null
     */
    public static LinePlotDataModel updateLinePlotModel(LinePlotDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // OLAP plot models get grouping off and pairing on, for both line plots and scatter
            // plots.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof LinePlotOLAPDataModel) {
	            		((LinePlotOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new LinePlotOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof LinePlotOLAPDataModel)) {
	            		dataModel= new LinePlotOLAPDataModel(dataSet);            		
	            	} else {
	            		((LinePlotOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }  
            	((LinePlotOLAPDataModel)dataModel).setGroupEnabled(false);
            	((LinePlotOLAPDataModel)dataModel).setPairingEnabled(true);
            }
        } else {
        	if (dataModel != null && dataModel instanceof LinePlotTableDataModel) {
        		((LinePlotTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new LinePlotTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            // Plot roles may be auto-selected from the table model's columns inside
            // setTableDataOnGraph when the query has fewer than two measures.
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        return dataModel;
    }    

    /**
     * Update the scatterPlotDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return scatterPlotDataModel or null
     */
    public static ScatterPlotDataModel updateScatterPlotModel(ScatterPlotDataModel dataModel, BusinessQueryProviderInterface dataView) {
        return updateScatterPlotModel(dataModel, dataView, null);
    }

    /**
     * Update the scatterPlotDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return scatterPlotDataModel or null
     */
    public static ScatterPlotDataModel updateScatterPlotModel(ScatterPlotDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // Same OLAP setup as line plots: grouping disabled and pairing enabled.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof ScatterPlotOLAPDataModel) {
	            		((ScatterPlotOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new ScatterPlotOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof ScatterPlotOLAPDataModel)) {
	            		dataModel= new ScatterPlotOLAPDataModel(dataSet);            		
	            	} else {
	            		((ScatterPlotOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }  
            	((ScatterPlotOLAPDataModel)dataModel).setGroupEnabled(false);
            	((ScatterPlotOLAPDataModel)dataModel).setPairingEnabled(true);
            }
        } else {
        	if (dataModel != null && dataModel instanceof ScatterPlotTableDataModel) {
        		((ScatterPlotTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new ScatterPlotTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        return dataModel;
    }    

    
    /**
     * Update the radarChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return radarChartDataModel or null
     */
    public static RadarChartDataModel updateRadarChartModel(RadarChartDataModel dataModel, BusinessQueryProviderInterface dataView) {
        return updateRadarChartModel(dataModel, dataView, null);
    }

    /**
     * Update the radarChartDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return radarChartDataModel or null
     */
    public static RadarChartDataModel updateRadarChartModel(RadarChartDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // No subgroup, group or pairing flag is set on OLAP radar models.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof RadarChartOLAPDataModel) {
	            		((RadarChartOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new RadarChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof RadarChartOLAPDataModel)) {
	            		dataModel= new RadarChartOLAPDataModel(dataSet);            		
	            	} else {
	            		((RadarChartOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }                
            }
        } else {
        	if (dataModel != null && dataModel instanceof RadarChartTableDataModel) {
        		((RadarChartTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new RadarChartTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        return dataModel;
    }

    /**
     * Update the tileChartDataModel or create and return a new one based off this dataModel.
     *  
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @return tileChartDataModel or null
     */
    public static TileChartDataModel updateTileChartModel(TileChartDataModel dataModel, BusinessQueryProviderInterface dataView) {
        return updateTileChartModel(dataModel, dataView, null);
    }

    /**
     * Update the tileChartDataModel or create and return a new one based off this dataModel.
     * 
     * An OLAPDataSet object is required for OLAP objects.
     * 
     * @param dataModel data model to update - may be null
     * @param dataView TableView::getDataView
     * @param dataSet OLAP table/axis/filter data
     * @return tileChartDataModel or null
     */
    public static TileChartDataModel updateTileChartModel(TileChartDataModel dataModel, BusinessQueryProviderInterface dataView, GraphOLAPDataSet dataSet) {
        if (dataView.getBusinessQuery().getBusinessModel().getStructure().isOLAP()) {
            dataModel = null;
            // No subgroup, group or pairing flag is set on OLAP tile models.
            if (isOLAPModelRenderableByGraph(dataSet)) {
            	if (dataSet == null) {
	            	if (dataModel != null && dataModel instanceof TileChartOLAPDataModel) {
	            		((TileChartOLAPDataModel)dataModel).setModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	} else {
	            		dataModel = new TileChartOLAPDataModel((BusinessQueryToOLAPDataSetAdapter) dataView);
	            	}
            	} else {
                    if (dataModel == null || !(dataModel instanceof TileChartOLAPDataModel)) {
	            		dataModel= new TileChartOLAPDataModel(dataSet);            		
	            	} else {
	            		((TileChartOLAPDataModel)dataModel).setModel(dataSet);
	            	}            		
	            }                
            }
        } else {
        	if (dataModel != null && dataModel instanceof TileChartTableDataModel) {
        		((TileChartTableDataModel)dataModel).setModel((BusinessQueryToTableModelAdapter) dataView);
        	} else {
        		dataModel = new TileChartTableDataModel((BusinessQueryToTableModelAdapter) dataView);
        	}
            // setTableDataOnGraph casts the model to TileChartTableDataModel, which this branch
            // guarantees.
            setTableDataOnGraph(dataModel, dataView.getBusinessQuery());        	
        }
        return dataModel;
    }

    /**
     * Apply default display settings to the given graph model.
     */
    public static void setDefaultsForGraphModel(GraphModel model) {    	

        // Each known graph type sets the same visibility policy code on the frame line style of
        // both its column and row axis models, and only the first matching type applies. Other
        // types get no axis changes.
        if (model instanceof BarChartModel) {
        	BarChartModel barChartModel = (BarChartModel) model;
        	barChartModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

        	barChartModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
        }
        else if (model instanceof PieChartModel) {
            PieChartModel pieChartModel = (PieChartModel) model;
            pieChartModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

            pieChartModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
            // Pie charts also set the same content code for labels inside and outside slices.
            pieChartModel.setInsideSliceLabelContent(10601);
            pieChartModel.setOutsideSliceLabelContent(10601);

        } 
        else if (model instanceof LineChartModel) {
            LineChartModel lineChartModel = (LineChartModel) model;
            lineChartModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
            
            lineChartModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

        }
        else if (model instanceof BarLineChartModel) {
            BarLineChartModel barlineChartModel = (BarLineChartModel) model;
            barlineChartModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

            barlineChartModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
                   
        }
        
        else if (model instanceof LinePlotModel) {
        	LinePlotModel linePlotModel = (LinePlotModel) model;
        	linePlotModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
        	linePlotModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

        	// Marker symbols cycle through the standard set: with a set of four symbols, marker
        	// style 5 gets symbol index 1. At least one marker style must exist, because index 0
        	// is written below.
        	int numMarkers = linePlotModel.getDataElementStyles().getMarkerStyles().length;
        	for (int ii=0; ii < numMarkers; ii++) {
        		linePlotModel.getDataElementStyles().getMarkerStyles()[ii].setSymbol(Markers.SET_STANDARD[ii % Markers.SET_STANDARD.length]);
            }
        	// Line plots turn interpolation on; scatter plots below turn it off.
        	linePlotModel.setInterpolationEnabled(true);

        	// set explicit interpolation on the first marker style
        	linePlotModel.getDataElementStyles().getMarkerStyles()[0].setConnectionOrder(40101);
        	linePlotModel.getDataElementStyles().getMarkerStyles()[0].setInterpolation(40002);
            
        }
        else if (model instanceof ScatterPlotModel) {
        	ScatterPlotModel scatterPlotModel = (ScatterPlotModel) model;
        	scatterPlotModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
        	scatterPlotModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

        	scatterPlotModel.setInterpolationEnabled(false);
        	
        	int numMarkers = scatterPlotModel.getDataElementStyles().getMarkerStyles().length;
        	for (int ii=0; ii < numMarkers; ii++) {
        		scatterPlotModel.getDataElementStyles().getMarkerStyles()[ii].setSymbol(Markers.SET_STANDARD[ii % Markers.SET_STANDARD.length]);
            }
        }
        else if (model instanceof RadarChartModel) {        	
            RadarChartModel radarChartModel = (RadarChartModel) model;
            radarChartModel.getColumnAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);

            radarChartModel.getRowAxisModel().getFrameLineStyle().setVisibilityPolicy(10201);
            
        	
        }
        else if (model instanceof TileChartModel) {        	
            TileChartModel tileChartModel = (TileChartModel) model;
            // set the color range based on contrasted 3 colors 
            Color startColor = tileChartModel.getDataElementStyles().getContinuousContrastThreeColorStartColor();
            Color neutralColor = tileChartModel.getDataElementStyles().getContinuousContrastThreeColorNeutralColor();
            Color endColor = tileChartModel.getDataElementStyles().getContinuousContrastThreeColorEndColor();

            Color[] contrastedThreeColors = new Color[] {startColor, neutralColor, endColor};
            tileChartModel.setColorRange(contrastedThreeColors);
            // Three edge styles for the second-argument values 1, 2 and 3: black at 2px, a darker
            // gray at 1px and light gray at 1px, all with the same style code.
            tileChartModel.setTileEdgeStyle(new LineStyle(Color.black, new BaseLength(2.0, "px") , 10200), 1);
            tileChartModel.setTileEdgeStyle(new LineStyle(Color.gray.darker(), new BaseLength(1.0, "px") , 10200), 2);
            tileChartModel.setTileEdgeStyle(new LineStyle(Color.lightGray, new BaseLength(1.0, "px") , 10200), 3);

        	
        }
        
        // Applies to any non-null model, including types not matched above.
        if (model != null) {
            model.setAntialiasedText(false);
        }   
    }
    
	/**
	 * For a relational model, get each applied filter and parse it to make a readable filter expression
	 * 
	 * @param query BusinessQuery
	 * @param locale
	 * 
	 * @return List of filter expressions
	 */
    private static List getAppliedRelationalFilters(BusinessQuery query, Locale locale) {
		// Each entry is a two-element String array holding a label prefix and the filter text. The
		// first entry, if present, has an empty prefix and holds the whole query-level filter tree
		// rendered as one line.
		List theFiltersList = new ArrayList();
		BusinessQueryToAdvancedFilterModelAdapter baf = new BusinessQueryToAdvancedFilterModelAdapter(query);
		List readableXPlat = com.ralnoro.dataselectors.filters.Util.getExpressionInfo(baf.getSelectionTree(), 1);
		// A null result means there is no query-level filter, so no entry is added.
		if (readableXPlat != null) {
			String proposedTextualExpression = com.ralnoro.dataselectors.filters.Util.getFormattedExpressionString(readableXPlat, 1, 0, 
				readableXPlat.size() - 1);
			// Replace the new line characters with spaces.
			proposedTextualExpression = Strings.replace(proposedTextualExpression, 0, 
					proposedTextualExpression.length() - 1,
					com.ralnoro.dataselectors.filters.Util.TEXT_NEWLINE, " ");
			theFiltersList.add(new String[] { "", proposedTextualExpression });
		}
		
		
		// Then one entry per data item, taken from its last step that yields text; step types
		// without text are passed over.
		List ris = query.getResultItems();
		for (int ii = 0, size = ris.size(); ii < size; ii++) {
			BusinessItem bi = (BusinessItem) ris.get(ii);
			if (bi instanceof DataItem) {
				DataItem di = (DataItem) bi;
				List steps = di.getSteps();
				// the last filter step in the list wins, so start there and move backwards
				for (int jj=steps.size()-1; jj >= 0; jj--) {
					// Relational text needs no cube name or metadata, so both are passed as null.
					String theText = getTextForStep(query, null, (StepInterface) steps.get(jj), null, locale);
					if (theText != null) {
						theFiltersList.add(new String[] {di.getLabel() + ": ", theText});
						//don't try any more since only the last one counts
						break;
					}
				}
			}
		}
		
		return theFiltersList;
	}
    
	
    /**
     * Builds OLAP filter entries in the same {prefix, text} shape as the relational version: one
     * per data item from its last step that yields text, then the first column-role filter, then
     * the first row-role filter. qe can be a query provider, which also supplies cube name and
     * metadata when it is an OLAP data set. It can also be a DataSelection, whose cube name comes
     * from its first data source cube. Any other qe yields an empty list.
     */
    private static List getAppliedOLAPFilters(Object qe, Locale locale) {
		List theFiltersList = new ArrayList();
		
		BusinessQuery query = null;
		// Stays empty when no cube name is found. md stays null in that case, so member
		// translation fetches metadata from the query later.
		String theCubeName = "";
		MetadataInterface md = null;
		
		// See if we can get a query and cube name
		if (qe instanceof BusinessQueryProviderInterface) {
			// Grab the BusinessQuery
			query = ((BusinessQueryProviderInterface)qe).getBusinessQuery();
			
			// If we have a cube name we can use it to get translated text info for
			// member filters, see if we can get a DataSet, then a cube name, then
			// a metadata object.
			if (qe instanceof OLAPDataSetInterface) {
				try {
					theCubeName = ((OLAPDataSetInterface)qe).getCubeName();
					md = ((OLAPDataSetInterface)qe).getDatabaseMetadata();
				} catch (OLAPException e) {
					// On failure the cube name and metadata keep their defaults, and translation
					// still goes ahead.
					e.printStackTrace();
				}
			}			
		} else if (qe instanceof DataSelection) {
			// get the business query from it and read the cube from its data source cubes
			query = (DataSelection)qe;
			try {
				// Only the first data source cube supplies the name.
				List dscs = ((DataSelection)query).getObjects(true, DataSourceCube.class);
				if (dscs.size() > 0) {
					theCubeName = ((DataSourceCube)dscs.get(0)).getCube().getCubeName();
				}					
			} catch (MetadataException e) {
				e.printStackTrace();
			}
		}

		// BusinessQuery?  Nice... we can get at more filter info this way
		if (query != null) {
			// Get result items from the BusinessQuery 
			List ris = query.getResultItems();
			// Start reading the result items for filter info
			for (int ii = 0, size = ris.size(); ii < size; ii++) {
				BusinessItem bi = (BusinessItem) ris.get(ii);
				if (bi instanceof DataItem) {
					DataItem di = (DataItem) bi;
					List steps = di.getSteps();
					// Same backward scan as the relational case, but member names are translated
					// through the cube metadata.
					for (int jj=steps.size()-1; jj >= 0; jj--) {
						String theText = getTextForStep(qe, theCubeName, (StepInterface) steps.get(jj), md, locale);
						if (theText != null) {
							theFiltersList.add(new String[] {di.getLabel() + ": ", theText});
							//don't try any more since only the last one counts
							break;
						}
					}
				}
			}
			
	        // Read all filter steps for columns and rows separately
			List aftl = getBusinessQueryFiltersForRole(qe, theCubeName, Role.COLUMN,
	        	md, locale);
			// Column filters are listed before row filters.
			theFiltersList.addAll(aftl);
			aftl = getBusinessQueryFiltersForRole(qe, theCubeName, Role.ROW,
				md, locale);
			theFiltersList.addAll(aftl);
			
			return theFiltersList;
		}
		
		return theFiltersList;
	}
    
    
    
    
    /**
	 * Applied filters for the query - by each data item
	 * 
	 * @param qe businessQuery 
	 * @return List of filter expression strings for each data item
	 */
	public static List getAppliedFilters(Object qe) {
		// Uses the JVM default locale for all localized text.
		return getAppliedFilters(qe, Locale.getDefault());
	}
	/**
	 * Dispatches on the query kind. A provider's query structure decides relational or OLAP, and
	 * an OLAP provider must also be an OLAPDataSetInterface to get any filters. A DataSelection is
	 * checked through its own structure. The result is never null: unrecognized input or unhandled
	 * cases give an empty list.
	 */
	public static List getAppliedFilters(Object qe, Locale locale) {
		List theFiltersList =null;
		
		// RELATIONAL can get better filter info
		if (qe instanceof BusinessQueryProviderInterface) {
			BusinessQuery query = ((BusinessQueryProviderInterface)qe).getBusinessQuery();
			if (!query.getBusinessModel().getStructure().isOLAP()) {
				theFiltersList =  getAppliedRelationalFilters(query, locale);
			} else if (qe instanceof OLAPDataSetInterface) {
				theFiltersList = getAppliedOLAPFilters(qe, locale);			
			}
		} else if (qe instanceof DataSelection) {
			DataSelection modelInterfaceModel = (DataSelection)qe;
			if (!modelInterfaceModel.getStructure().isOLAP()) {
				theFiltersList =  getAppliedRelationalFilters(modelInterfaceModel, locale);
			} else {
				theFiltersList = getAppliedOLAPFilters(modelInterfaceModel, locale);
			}
		}
		
		if (null == theFiltersList ) {
			theFiltersList = new ArrayList();
		}
		return theFiltersList;
	}
	
	/**
	 * @param qe businessQuery
	 * @param cubeName CubeName
	 * @param si StepInterface
	 * @param md MetadataInterface
	 * @param locale Locale
	 * @return Filter step text
	 */
	private static String getTextForStep(Object qe, String cubeName, StepInterface si, MetadataInterface md,
			Locale locale) {
		// Returns null for step types other than compound, member and relational rank filters, and
		// callers read null as no filter text.
		String theText = null;
		if (si instanceof CompoundStep) {
			List steps = ((CompoundStep)si).getSteps();
			List stepsConditions = ((CompoundStep)si).getStepsConditions();
			int conditionSize = stepsConditions.size();
			// Each child with text is parenthesized when the compound has more than one child, and
			// the condition at the same index follows it. For children a and b with conditions
			// [AND], the text is "(a) AND (b)". A child without text contributes neither its text
			// nor its condition.
			for (int kk=0, stepSize=steps.size(); kk < stepSize; kk++) {
				String stepExpStr = getTextForStep(qe, cubeName, (StepInterface) steps.get(kk), md, locale);
				if (stepExpStr != null) {
					if (stepSize > 1) {
						stepExpStr = "(" + stepExpStr + ")";
					}
					if (theText == null) {
						theText = stepExpStr;
					} else {
						theText += stepExpStr;
					}
					if (conditionSize > kk) {
						theText += (" " + stepsConditions.get(kk) + " ");
					}
				}
			} // end for compound steps
		} else if (si instanceof DataItemMemberFilter) {
			// Member names are joined with a comma. A negated filter wraps the joined list in the
			// localized not-format message.
			theText = getReadableTextForMembers(qe, cubeName, ((DataItemMemberFilter)si).getMemberNames(), md,
					locale, ", ");
			if (((DataItemMemberFilter)si).isNegated()) {
				theText = Message.format(
				    RB.getStringResource(RB_KEY, "notFilter.fmt.txt", locale), theText);

			}
		} else if (si instanceof DataItemRankFilter) {
			// Relational rank filters use the three-argument overload.
			theText = getRankStepText(qe, (DataItemRankFilter)si, locale);
		}
		return theText;
	}			


	/**
	 * For OLAP, loop through filters on role and attempt to translate unique member
	 * names to readable strings.
	 * 
	 * @param qe BusinessQuery
	 * @param cubeName CubeName
	 * @param role role (row, column)
	 * @param md Metadata
	 * @return List holding at most one {role label, translated filter expression} pair
	 */
	private static List getBusinessQueryFiltersForRole(Object qe, String cubeName, Role role, MetadataInterface md,
        	Locale locale) {
		
		// Resolves the query the same way getReadableTextForMembers does; a qe of any other type
		// gives an empty list.
		BusinessQuery query = null;
		List theFiltersList = new ArrayList();
		if (qe instanceof BusinessQuery) {
			query = (BusinessQuery)qe;
		} else if (qe instanceof BusinessQueryProviderInterface) {
			query = ((BusinessQueryProviderInterface)qe).getBusinessQuery();
		}
		
		if (query == null) {
			return theFiltersList;
		} 
		
				
		// Translate the first filter on the role
		String filterStepText = null;
		String filterTextFormat;
		List si = query.getSteps(role);
		// Only the first step that produces text is reported, and later steps on the role are
		// ignored.
		for (int ii = 0, size = si.size(); ii < size; ii++) {
			StepInterface aStep = (StepInterface) si.get(ii);
			if (aStep instanceof BusinessQueryDataBasedFilter) {
				// The left-hand members are joined with dots and the right-hand values with
				// commas. Together with the operator's string form, they fill the three slots of
				// the localized text format.
				String theLhs = 
					getReadableTextForMembers(qe, cubeName, ((BusinessQueryDataBasedFilter)aStep).getLeftExpression(), md,locale, ".");
				String theOp = ((BusinessQueryDataBasedFilter)aStep).getOperator().toString();
				String theRhs = 
					getReadableText(((BusinessQueryDataBasedFilter)aStep).getRightExpression(), locale);
					
				filterTextFormat = RB.getStringResource(RB_KEY, "textFormat.fmt.txt", locale);
				filterStepText = Message.format(filterTextFormat, theLhs, theOp, theRhs);
				
			} else if (aStep instanceof BusinessQueryRankFilter) {
				filterStepText = 
					getRankStepText(qe, cubeName, (BusinessQueryRankFilter) aStep, md, locale);
			}
			// Roles other than ROW and COLUMN stop the scan without adding an entry, so the list
			// holds zero or one pair.
			if (null != filterStepText) {
				if (role == Role.ROW) {
					theFiltersList.add(new String[] {RB.getStringResource(RB_KEY, "rows.txt", locale) + " ", filterStepText});
					break;
				} else if (role == Role.COLUMN) {
					theFiltersList.add(new String[] {RB.getStringResource(RB_KEY, "columns.txt", locale) + " ", filterStepText});
					break;
				}
				break;					
			}
		}
		return theFiltersList;
	}

	/**
	 * For an OLAP BusinessQueryRankFilter, translate the measure ranking measure name/unique name
	 * to a readable string
	 * 
	 * @param qe BusinessQuery
	 * @param cubeName CubeName
	 * @param rankFilterStep BusinessQueryRankFilter
	 * @param md Metadata
	 * @param locale Locale
	 * @return readable rank filter text
	 */
	private static String getRankStepText(Object qe, String cubeName, BusinessQueryRankFilter rankFilterStep,
				MetadataInterface md, Locale locale) {
		// An unrecognized order or type string leaves its label null, and Message.format then
		// receives null in that slot.
		String topBottomLabel = null;
		RankOrderEnum rankOrderEnum = null;
		String rankCountLabel = null;
		String rankTypeLabel = null;
		RankTypeEnum rankType = null;
		
		// Rank order and type are stored as strings and mapped through getRankOrder and
		// getRankType.
		rankOrderEnum = getRankOrder((String) rankFilterStep.getRankOrder());
		if (null != rankOrderEnum) {
			topBottomLabel = rankOrderEnum.getLabel(locale);
		}
		
		// The count is the filter's value as plain digits, for example 10.
		rankCountLabel = Integer.toString(rankFilterStep.getValue());
		
		rankType = getRankType((String) rankFilterStep.getRankType());
		if (null != rankType) {
			rankTypeLabel = rankType.getLabel(locale);
		}
		
		// The ranking measure's qualifiers are translated and joined with dots.
		String measureName = getReadableTextForMembers(qe, cubeName, rankFilterStep.getRankQualifiers(), md, locale,
			".");

		String format = null;
		// Both formats receive the same four arguments: order label, count, type label and measure
		// name.
		if (rankFilterStep.isIncludeTies()) {
			format = com.ralnoro.dataexplorer.filterandrank.RB.getStringResource(
				"FilterAndRankModel.", "rankWithTiesFormat.txt.fmt", locale);
		} else {
			format = com.ralnoro.dataexplorer.filterandrank.RB.getStringResource(
					"FilterAndRankModel.", "rankWithoutTiesFormat.txt.fmt", locale);
		}
		return Message.format(format, topBottomLabel, rankCountLabel, rankTypeLabel, measureName);
	}

	/**
	 * Exact, case-sensitive match; anything else returns null.
	 */
	private static RankOrderEnum getRankOrder(String rankOrder) {
		RankOrderEnum rankOrderEnum = null;
		if ("Top".equals(rankOrder)) {
			rankOrderEnum = RankOrderEnum.TOP;
		} else if ("Bottom".equals(rankOrder)) {
			rankOrderEnum = RankOrderEnum.BOTTOM;
		}
		return rankOrderEnum;
	}
	
	/**
	 * Only Count, Percent and Sum are recognized, case-sensitively; anything else maps to null.
	 */
	private static RankTypeEnum getRankType(String rankType) {
		RankTypeEnum rankTypeEnum = null;
		if ("Count".equals(rankType)) {
			rankTypeEnum = RankTypeEnum.COUNT;
		} else if ("Percent".equals(rankType)) {
			rankTypeEnum = RankTypeEnum.PERCENT;
		} else if ("Sum".equals(rankType)) {
			rankTypeEnum = RankTypeEnum.SUM;
		}
		
		return rankTypeEnum;
	}
	
	
	/**
	 * Readable text for a relational DataItemRankFilter
	 * 
	 * @param qe BusinessQuery
	 * @param rankFilterStep DataItemRankFilter
	 * @param locale Locale
	 * @return localized rank status: top/bottom label, count and ties
	 */
	private static String getRankStepText(Object qe, DataItemRankFilter rankFilterStep, Locale locale) {		
		// An order value other than 0 or 1 leaves the top/bottom label null.
		String topBottomLabel = null;		

		// rank order 0 is top, 1 is bottom
		if (((int)rankFilterStep.getRankOrder()) == 0) {
			topBottomLabel = com.ralnoro.swing.visuals.dataselectors.ranking.RB.getStringResource("RankingSelector.", "topRadio.txt", locale);
		} else if (((int)rankFilterStep.getRankOrder()) == 1) {		
			topBottomLabel = com.ralnoro.swing.visuals.dataselectors.ranking.RB.getStringResource("RankingSelector.", "bottomRadio.txt", locale);
		}				
		// The count and the tie flag go to localizeRankStatus, with ties passed as the string "1"
		// or "0".
		int rankCount = ((int)rankFilterStep.getValue());		
		// Localized count label from the ranking selector resources, kept separate from the
		// numeric count.
		String rankCountLabel = com.ralnoro.swing.visuals.dataselectors.ranking.RB.getStringResource("RankingSelector.", "count.txt", locale);

		boolean includeTies = ((boolean)rankFilterStep.isIncludeTies());
		String result = com.ralnoro.swing.visuals.dataselectors.Util.localizeRankStatus(topBottomLabel, rankCount, rankCountLabel, includeTies ? "1" : "0", null, locale);	
		return result;
	}
	
		
	/**
	 * Get a translated string expression of members qualifiers
	 * 
	 * @param qe BusinessQuery
	 * @param cubeName CubeName
	 * @param lhsList List of StringExpressions or DataItems
	 * @param md Metadata
	 * @param joiner text delimiter to separate lhsList elements
	 * @param locale Locale
	 * @return translated string
	 */
	private static String getReadableTextForMembers(Object qe, String cubeName, List lhsList, MetadataInterface md,
		Locale locale, String joiner) {
		// Starts empty, so a list with no translatable elements yields an empty string rather than
		// null.
		String theText = "";
		Object lhsObj = null;
		
		BusinessQuery query = null;
		if (qe instanceof BusinessQuery) {
			query = (BusinessQuery)qe;
		} else if (qe instanceof BusinessQueryProviderInterface) {
			query = ((BusinessQueryProviderInterface)qe).getBusinessQuery();
		}

		// Each element is translated on its own. A metadata or OLAP failure is logged, that
		// element is skipped, and the rest continue.
		for (int ii = 0, size = lhsList.size(); ii < size; ii++) {
			try {
				String memberNameStr = null;
				lhsObj = lhsList.get(ii);
				if (lhsObj instanceof StringExpression) {

					// A StringExpression holds a unique member name. The member and all of its
					// ancestors are fetched so the label path can be built.
					String uniqueMemberName = expressionUtil.getReadableText((StringExpression) lhsObj);
					Filter filter = new Filter();

					filter.setTreeOperator(Filter.ANCESTORS_TREE_OPERATOR | Filter.SELF_TREE_OPERATOR);
					filter.setUniqueMemberName(uniqueMemberName);
					filter.setCubeName(cubeName);
					
					// If no md arg was passed in.. get one from the BusinessQuery
					if (md == null) {
						// Metadata is resolved once from the query's business model. Because md is
						// reassigned here, later elements reuse it.
						md = BaseAdvancedFilterObjectFactory.getMetadataInterface(query.getBusinessModel());
					}
					
					// Members of type 2 are left out, and the remaining trimmed labels are joined
					// with dots in the order returned. Labels World, Europe and France give
					// World.Europe.France.
					MemberInterface[] mbi = md.getMembers(filter, 0, -1);
					for (int jj = 0; jj < mbi.length; jj++) {	
						if (mbi[jj].getType() == 2) {
							// skip
						}
						else {
							String segment = mbi[jj].getLabel().trim();
							if (memberNameStr != null) {
								memberNameStr = memberNameStr + ".";
								memberNameStr += segment;
							} else {
								memberNameStr = segment;
							}
						}
					}
				} else if (lhsObj instanceof DataItem) {
					// DataItems contribute their label directly.
					memberNameStr = ((DataItem) lhsObj).getLabel();
				}
				if (memberNameStr != null) {
					// The joiner goes before every element after index 0 that produced text.
					if (ii != 0) {
						theText += joiner;
					}
					theText += memberNameStr;
				}
			} catch (MetadataException e) {
				e.printStackTrace();
			} catch (OLAPException e) {
				e.printStackTrace();
			}
		}
		return theText;
	}

	/**
	 * Translate a relational filter expression to a string
	 * 
	 * @param valList List of StringExpressions
	 * @param locale Locale
	 * @return translated string
	 */
	private static String getReadableText(List valList, Locale locale) {
		// Joins the readable text of each StringExpression with a comma and a space, logging and
		// skipping any element that fails. Every element must be a StringExpression, or the cast
		// throws a ClassCastException, which is not caught.
		String theText = "";
		StringExpression valObj = null;
		
		for (int ii = 0, size = valList.size(); ii < size; ii++) {
			try {
				valObj = (StringExpression) valList.get(ii);
				String memberNameStr = expressionUtil.getReadableText(valObj);
				if (memberNameStr != null) {
					if (ii != 0) {
						theText += ", ";
					}
					theText += memberNameStr;
				}
			} catch (MetadataException e) {
				e.printStackTrace();
			}
		}
		return theText;
	}

	
    /**
     * Reads a stream to its end into a byte array and closes it. Each chunk of up to 1024 bytes
     * grows the result by copying, so reads of 1024 and then 476 bytes leave a 1500-byte array.
     * Exceptions while reading are swallowed, and the bytes gathered so far are returned.
     */
    private static byte[] readStream (java.io.InputStream theStream)
    {
       byte theBytes[] = {0};
       
       byte tmpBytes[] = null;
       byte lnBytes[] = new byte[1024];
   
       try
       {
         int nBytes;
         int offset=0;
         tmpBytes = theBytes;
         while ( (nBytes = theStream.read (lnBytes,0,lnBytes.length) ) != -1 )
         {
           // A new array of the combined size receives the earlier bytes first, then the new chunk
           // at the old length.
           theBytes = new byte [nBytes+offset];
           System.arraycopy (tmpBytes,0,theBytes,0,offset);
           System.arraycopy (lnBytes,0,theBytes,offset,nBytes);
           tmpBytes=theBytes;
           offset += nBytes;
         }
     
         theStream.close();
       }
       catch (Exception readEx)
       {
       }
       finally
       {
         try
         {
           if (theStream != null) theStream.close();
         }
         catch (java.io.IOException closeEx)
         {
         }
       }
   
       return theBytes; 
    }
    
    /**
     * Validate that the columns and rows are valid.  Currently the checks include:
     *      Measures are not on background.
     *      Measures are last thing on columns and rows axes.
     *      There is at least one measure on columns or rows.
     *      
     * Throws exceptions with text if this check fails.
     * @param model
     * @param locale
     */
    private static boolean validateModel(BusinessQuery model, Locale locale) {
        //check for measures on BACKGROUND
        if ((model.getBusinessModel().getStructure().isOLAP())) {
              // Checks apply only to OLAP queries; relational queries pass straight through. Every
              // path that does not throw returns true, so failures show up only as an
              // IllegalStateException carrying a localized message.
              Iterator i;
	          try {
	              // A measure among the background items is rejected first.
	              i = model.getResultItems(Role.BACKGROUND).iterator();
	              while (i.hasNext()) {
	                  Object item = i.next();
	                  if (item instanceof DataItem && ((DataItem)item).getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
	                      throw new IllegalStateException(
	                      RB.getStringResource(RB_KEY, "measuresOnBackground.txt", locale));
	                      
	                  }
	              }
            
                  //check that measures are last thing on COLUMNS and ROWS
                  i = model.getResultItems(Role.COLUMN).iterator();
                  // foundMeasure turns on at the first measure, and any non-measure data item
                  // after it throws. Columns [Year, Sales] pass; [Sales, Year] fail.
                  boolean foundMeasure = false;
                  while (i.hasNext()) {
                      Object item = i.next();
                      if (item instanceof DataItem) {
                          if (((DataItem)item).getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
                          	foundMeasure = true;                    	
                          } else {
                          	if (foundMeasure) {
                          		throw new IllegalStateException(
                                  RB.getStringResource(RB_KEY, "measuresNotLastItemOnColumns.txt", locale));
                          	}
                          }
                      }
                  }
                  // A measure on columns settles the check, and rows are not examined.
                  if (foundMeasure) {
                      return true;
                  }
                  i = model.getResultItems(Role.ROW).iterator();
                  foundMeasure = false;
                  while (i.hasNext()) {
                      Object item = i.next();
                      if (item instanceof DataItem) {
                          if (((DataItem)item).getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) {
                          	foundMeasure = true;                    	
                          } else {
                          	if (foundMeasure) {
                          		throw new IllegalStateException(
                                  RB.getStringResource(RB_KEY, "measuresNotLastItemOnRows.txt", locale));
                          	}
                          }
                      }
                  }
                  // Reached only when columns had no measure: rows must then hold one, placed
                  // last, or the query is rejected.
                  if (!foundMeasure) {
                  	throw new IllegalStateException(
                      RB.getStringResource(RB_KEY, "noMeasures.txt", locale));
                  }
                  return true;
	          }
	          catch (MetadataException e) {
	        	  
	          }
        }
        return true;
    }
	public static byte[] print(List chartTypes,Object dataView, QueryConnector qConnector) {
		// Uses the JVM default locale.
		return print(chartTypes,dataView,qConnector,Locale.getDefault());
	}
	
    /**
     * Builds a report with applied-filter text, OLAP drill paths and one table or graph per entry
     * in chartTypes, renders it to PDF and returns the bytes. Returns null when dataView is
     * neither a BusinessQuery nor a provider of one. Also returns null when report building or
     * printing throws one of the caught exceptions, which are logged.
     */
    public static byte[] print(
    		List chartTypes,
    		Object dataView, QueryConnector qConnector, Locale locale) {
		BusinessQuery theQuery = null;
		// Stays true only until a query is found; both query branches below set it from the model
		// structure.
		boolean isOLAP = true;
		if (dataView instanceof BusinessQueryProviderInterface) {
			theQuery = ((BusinessQueryProviderInterface)dataView).getBusinessQuery();	
			isOLAP = theQuery.getBusinessModel().getStructure().isOLAP();
		} else if (dataView instanceof BusinessQuery) {
			theQuery = (BusinessQuery)dataView;
			isOLAP = theQuery.getBusinessModel().getStructure().isOLAP();
		}
		
		if (theQuery == null) {			
			return null;
		}
		
		boolean validate = false;
		// Validation runs only when a table is requested, and it can throw IllegalStateException
		// out of print.
		if (chartTypes.contains(Util.TABLE) || chartTypes.contains(Util.COLOR_MAPPED_TABLE)) {
			//validate model
			validate = true;
		}
		
		if (validate) {						
			if (!Util.validateModel(theQuery,locale)) {
				return null;
			}
		}
    	
    	try {
			// theIQData binds the live query for charts, while embeddedData carries a snapshot of
			// the displayed data for tables. The flags track which source the current section uses
			// and which sources were used at all.
			IQData theIQData = new IQData();
			IQData embeddedData = new IQData();
			boolean embedded = true;
			boolean embeddedUsed = false;
			boolean queryUsed = false;
			if (!isOLAP) {
				//embedding logic for relational table model
				if (dataView instanceof TableModel) {
					// Relational snapshot is taken only when dataView is itself a TableModel;
					// otherwise embeddedData stays empty and only the live query is set.
					TableModel tm = (TableModel)dataView;
					boolean oldRowCountValue = false;
					// The true row count flag is switched on for the copy and switched back
					// afterward if it had been off.
					if (dataView instanceof TrueRowCountCalculatedInterface) {
						oldRowCountValue = ((TrueRowCountCalculatedInterface)dataView).isTrueRowCountCalculated();
						((TrueRowCountCalculatedInterface)dataView).setTrueRowCountCalculated(true);
					}
					EmbeddedData relationalEmbeddedData = new EmbeddedData();
					relationalEmbeddedData.setVariables(new Variables());
					relationalEmbeddedData.getValuesList().add(new ValuesList());

					int numRows = tm.getRowCount();
					int numColumns = tm.getColumnCount();

					// One String variable per DataItem, named by its result set ID and in
					// result-item order. The cells copied below follow the table's column order,
					// so the two orders must agree.
					List ris = theQuery.getResultItems();
					for (int ii = 0, size = ris.size(); ii < size; ii++) {
						BusinessItem bi = (BusinessItem) ris.get(ii);
						if (bi instanceof DataItem) {
							DataItem di = (DataItem) bi;
							com.ralnoro.report.models.data.Variable theVariable = new com.ralnoro.report.models.data.Variable();
							theVariable.setEncoding("text");
							theVariable.setLabel(di.getLabel());
							theVariable.setName(di.getResultSetID());
							theVariable.setVariableType("String");
							relationalEmbeddedData.getVariables().getVariableList().add(theVariable);
						}						
					}
										
					// Every cell is copied as its toString value, or marked null.
					for(int rownum=0;rownum<numRows;rownum++) {
						Values theValues = new Values();
						for(int colnum=0;colnum<numColumns;colnum++) {
							Value theValue = new Value();
							Object valObj = tm.getValueAt(rownum, colnum);
							if (valObj != null) {
								theValue.setString(valObj.toString());
							}
							else {
								theValue.setNull(true);
							}
							theValues.getValues().add(theValue);
						}
						((ValuesList)relationalEmbeddedData.getValuesList().get(0)).getValuesElementList().add(theValues);
					}					
					((ValuesList)relationalEmbeddedData.getValuesList().get(0)).setValuesCount(Integer.toString(numRows));					
					embeddedData.setEmbeddedData(relationalEmbeddedData, 0);
					embeddedData.setName("embedded" + theQuery.getBusinessModel().getLabel());	
					if (dataView instanceof TrueRowCountCalculatedInterface && !oldRowCountValue) {
						((TrueRowCountCalculatedInterface)dataView).setTrueRowCountCalculated(oldRowCountValue);
					}
				}
				theIQData.setBusinessQuery(theQuery,0);
				theIQData.setName(theQuery.getBusinessModel().getLabel());
			}
			else {
				// OLAP snapshot is taken only when dataView is an OLAPDataSetInterface. The result
				// set is written into a new EmbeddedData DOM element and then wrapped as embedded
				// data of type MDEmbedded.
				if (dataView instanceof OLAPDataSetInterface) {
					
					//embed this stuff
			        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			        DocumentBuilder db = null;
					try {
						db = dbFactory.newDocumentBuilder();
					} catch (ParserConfigurationException e) {
						Logger.error(e.getMessage(), Util.class, e);
					}					
			        Document theolapdoc = db.newDocument();
			        Element root = theolapdoc.createElement("EmbeddedData");
			        
			        EmbeddedOLAPDataResultSet eods = new EmbeddedOLAPDataResultSet();
			        eods.setResultSet(dataView);				        
			        eods.write(root);
											
					embeddedData.setEmbeddedData(new EmbeddedData(eods), 0);
					embeddedData.setDataType("MDEmbedded");
					embeddedData.setName("embedded" + theQuery.getBusinessModel().getLabel());
				}				
				// The OLAP live query also carries the model's metadata service.
				theIQData.setBusinessQuery(theQuery,0);
				theIQData.setMetadataService(theQuery.getBusinessModel().getMetadataService());
				theIQData.setName(theQuery.getBusinessModel().getLabel());
			}

			SASReport theReport = new SASReport();
			Data theData = new Data();
			
			
			
			
			theReport.setData(theData);
			View theView = new View();
			theReport.setView(theView);
			theReport.setSession(theQuery.getBusinessModel().getSession());
			
			// Sections are named Section0, Section1 and so on as they are created.
			int sectionCounter = 0;
			Section theSection = new Section();
			theSection.setName("Section" + sectionCounter++);
			
			// The first section starts on embedded data; the chart loop below switches it to the
			// live query if the first requested type is a chart.
			if (embedded == false) {
				theSection.setData(theIQData);
			}
			else {
				theSection.setData(embeddedData);
			}
			
			Body theBody = new Body();
			theSection.setBody(theBody);
			theView.getSections().add(theSection);
			
			int rowcount = 0;
			
			// Filter entries become single strings: a {prefix, text} pair is concatenated, a
			// shorter array becomes an empty string, and plain strings pass through.
			List theFiltersList = new ArrayList();
			List afl = Util.getAppliedFilters(dataView, locale);
			if (afl != null && afl.size() > 0) {
				int listsize = afl.size();
				for (int zz = 0; zz < listsize; zz++) {				
					Object appFilter = afl.get(zz);
					if (appFilter instanceof String[]) {
						String[] spairs = (String[])appFilter;
						String itemtext = "";
						if (spairs.length > 1) {
							itemtext = spairs[0] + spairs[1];
						}
						theFiltersList.add(itemtext);
					} else if (appFilter instanceof String) {
						theFiltersList.add((String)appFilter);
					}
				}
			}
			// Filter text starts at grid row 1 with the localized heading, with one row per filter
			// beneath it. With two filters, the heading is row 1, the filters are rows 2 and 3,
			// and the next block starts at row 4.
			if (theFiltersList.size() > 0) {
				rowcount++;
				GriddedConstraint theConstraint = new GriddedConstraint(); 
					
				Text appliedFiltersTitleText =  new Text(RB.getStringResource(RB_KEY, 
						"appliedFilters.txt", locale));
				GriddedConstraint col1Constraint = new GriddedConstraint();
				col1Constraint.setRow(rowcount);
				col1Constraint.setColumn(1);
				col1Constraint.setHalign("left");
				appliedFiltersTitleText.setConstraint(col1Constraint);
				theBody.getVisualElements().add(appliedFiltersTitleText);
				
				for (int zz = 0; zz < theFiltersList.size(); zz++) {				
					rowcount++;
					Text appText = new Text(((String)theFiltersList.get(zz)).trim());
					GriddedConstraint col2Constraint = new GriddedConstraint();
					col2Constraint.setRow(rowcount);
					col2Constraint.setColumn(1);
					col2Constraint.setHalign("left");
					appText.setConstraint(col2Constraint);
					theBody.getVisualElements().add(appText);
				}
			}
			// The list is emptied so it can be reused for drill paths.
			theFiltersList.clear();
			if (isOLAP) {				
				// Each drill entry is a list whose element at index 3 holds the member names of
				// the path. The names are trimmed and joined with " > ", so World, Europe and
				// France become World > Europe > France. Empty paths are dropped.
				List aDrillInfo = OLAPDrillStateUtil.getOLAPDrillStateInfo(new BusinessQueryToOLAPDataSetAdapter(theQuery), 
						false);
				for (int zz = 0, size= aDrillInfo.size(); zz < size; zz++) {
					List adi = (List) aDrillInfo.get(zz);
					List names = (List)adi.get(3);
					String itemtext = "";
					for (int xx = 0, nodesize= names.size(); xx < nodesize; xx++) {
						String nodePart = ((String)names.get(xx)).trim();
						itemtext = itemtext + nodePart;   
						if (xx + 1 != nodesize) {
							itemtext = itemtext + " > ";
						}
					}
					if (itemtext != null && itemtext.length() > 0) {
						theFiltersList.add(itemtext);
					}
				}
				// Drill paths get their own localized heading and rows, continuing the row count.
				if (theFiltersList.size() > 0) {
					rowcount++;
					GriddedConstraint theConstraint = new GriddedConstraint(); 
						
					Text appliedFiltersTitleText =  new Text(RB.getStringResource(RB_KEY, 
							"drillPath.txt", locale));
					GriddedConstraint col1Constraint = new GriddedConstraint();
					col1Constraint.setRow(rowcount);
					col1Constraint.setColumn(1);
					col1Constraint.setHalign("left");
					appliedFiltersTitleText.setConstraint(col1Constraint);
					theBody.getVisualElements().add(appliedFiltersTitleText);
					for (int zz = 0; zz < theFiltersList.size(); zz++) {				
						rowcount++;
						Text appText = new Text(((String)theFiltersList.get(zz)).trim());
						GriddedConstraint col2Constraint = new GriddedConstraint();
						col2Constraint.setRow(rowcount);
						col2Constraint.setColumn(1);
						col2Constraint.setHalign("left");
						appText.setConstraint(col2Constraint);
						theBody.getVisualElements().add(appText);
					}
				}				
			}
			
			int chartTypesCount = chartTypes.size();
			GriddedLayout theLayout = new GriddedLayout();
		    // Zero gutters between grid rows and columns.
		    Length theLength = new Length(0, "px");
		    theLayout.setRowGutter(theLength);
		    Length theLength2 = new Length(0, "px");
		    theLayout.setColumnGutter(theLength2);
		    theBody.setLayout(theLayout);			

			GriddedConstraint theConstraint = null;
			VisualElement theVE = null;
			// Each requested type takes the next grid row. Tables keep or return to a section over
			// embeddedData, and charts keep or move to a section over theIQData. Each switch opens
			// a new section with its own body, except that a chart in first position reuses the
			// opening section. For [TABLE, BAR_CHART, TABLE], three sections result: embedded,
			// query, embedded.
			for(int i=0;i<chartTypesCount;i++) {
				rowcount++;
				Object aType = chartTypes.get(i);
				theConstraint = new GriddedConstraint();
				theConstraint.setRow(rowcount);
				theConstraint.setColumn(1);
				if (aType.equals(Util.TABLE) || aType.equals(Util.COLOR_MAPPED_TABLE)) {
					embeddedUsed = true;
					if (embedded == false) {
						embedded = true;
						theSection = new Section();
						theSection.setName("Section" + sectionCounter++);
						theSection.setData(embeddedData);
						theBody = new Body();
						theSection.setBody(theBody);
						theView.getSections().add(theSection);
					} 
				} else {
					queryUsed = true;
					if (embedded == true) {
						embedded = false;
						if (i == 0) {
							theSection.setData(theIQData);				
						} else {
							theSection = new Section();
							theSection.setName("Section" + sectionCounter++);
							theSection.setData(theIQData);
							theBody = new Body();
							theSection.setBody(theBody);
							theView.getSections().add(theSection);
						}
					}
				}
				if (aType.equals(Util.TABLE)) {
					theVE = Util.createTable(theQuery);
				} else if (aType.equals(Util.COLOR_MAPPED_TABLE)) {
					theVE = Util.createColorMappedTable(theQuery);
				} else {
					// A chart needs at least one aggregate or detail measure and at least one
					// category item. Otherwise this type is skipped without adding an element,
					// though its row number has already been used.
					boolean hasMeasure = false;
					boolean hasCategory = false;
					List ris = theQuery.getResultItems();
					for (int ii = 0; ii < ris.size(); ii++) {
						DataItem di = (DataItem)ris.get(ii);
						if (di.getUsage() == DataItemActionType.USAGE_AGGREGATE ||
							(di.getUsage() == DataItemActionType.USAGE_DETAIL )) {
							hasMeasure = true;
						}
						else if (di.getUsage() == DataItemActionType.USAGE_CATEGORY) {
							hasCategory = true;
						}
					}
					if (hasMeasure && hasCategory) {						
						if (aType.equals(Util.BAR_CHART)) {
							theVE = Util.createBarChart(theQuery);							
						} else if (aType.equals(Util.LINE_CHART)) {
							theVE = Util.createLineChart(theQuery);
						} else if (aType.equals(Util.PIE_CHART)) {
							theVE = Util.createPieChart(theQuery);							
						} else if (aType.equals(Util.BARLINE_CHART)) {
							theVE = Util.createBarLineChart(theQuery);							
						} else if (aType.equals(Util.LINE_PLOT)) {							
							theVE = Util.createLinePlot(theQuery);
						} else if (aType.equals(Util.RADAR_CHART)) {
							theVE = Util.createRadarChart(theQuery);	
						} else if (aType.equals(Util.TILE_CHART)) {							
							// Tile charts print as a localized not-supported text element instead
							// of a graph.
							theVE = new Text(RB.getStringResource(RB_KEY, 
									"tileChartNotSupported.txt", locale));
							
						} else if (aType.equals(Util.SCATTER_PLOT)) {
							theVE = Util.createScatterPlot(theQuery);
						}
					} else {
						theVE = null;
						continue;
					}
				}
				theVE.setConstraint(theConstraint);
				theBody.getVisualElements().add(theVE);
			}
			
			// The report data lists only the sources that some element used: embedded data first,
			// then the live query.
			List dataLists =  theReport.getData().getIQDataList();
			if (embeddedUsed) {
				dataLists.add(embeddedData);
			}		
			if (queryUsed) {
				dataLists.add(theIQData);
			}			

			theReport.getData().setRefreshPolicy(0);
			// The report model ties the report to the query's metadata service and the given
			// connector. initialize must run before navigation interfaces are requested.
			ReportModelInterface rmi = new ReportModel(theReport, 
					theQuery.getBusinessModel().getMetadataService(), qConnector);
			
			rmi.initialize();		    
		    
		    PrintRender pr = new PrintRender();
		    // Data is retrieved for the first and the last section, so their first and last page
		    // locators can bound the printed range.
		    PageNavigationInterface ni = rmi.getPageNavigationInterface(0);
		    ni.retrieveData();
		    PageLocatorInterface firstPageLoc = ni.getPageLocatorInterface(0);		   

		    PageNavigationInterface ni2 = rmi.getPageNavigationInterface(rmi.getSectionNavigationInterface().getSectionCount()-1);
		    ni2.retrieveData();
		    PageLocatorInterface lastPageLoc = ni2.getPageLocatorInterface(ni2.getPageCount()-1);	    
		
			//print code uses the first workspace server name found in the first repository
		    String serverName = null;
			// The first software server of the requested class whose logical server name is
			// non-null supplies the server name; it stays null when none is found.
			RepositoryInterface repository = (RepositoryInterface) theQuery.getBusinessModel().getSession().getUserContext().getRepositories().get(0);
			List filters = new ArrayList();
			filters.add(com.ralnoro.iquery.metadata.physical.SASWorkspaceServer.class);
			
			List lSC = theQuery.getBusinessModel().getMetadataService().getSoftwareServers(theQuery.getBusinessModel().getSession(), repository.getISName(), filters);
			if (lSC != null) {
				int size = lSC.size();
				for (int i = 0; i < size; i++) {
					SoftwareServer server = null;
					server = (SoftwareServer) lSC.get(i);
					String serv = server.getLogicalServerInterface().getName();
					if (serv != null) {
						serverName = serv;
						break;
					}
				}
			}				
		    
		    InputStream pdfContent = pr.createPrintableReport(rmi, theQuery.getBusinessModel().getSession(),serverName,false, firstPageLoc, lastPageLoc);
		    
		    // The rendered PDF stream is read fully and closed by readStream.
		    return Util.readStream(pdfContent);		   
    	} catch (ReportModelException re) {
    		Logger.error(re.getMessage(), Util.class, re);
    	} catch (PrintException pe) {
    		Logger.error(pe.getMessage(), Util.class, pe);
    	} catch (MetadataException me) {
    		Logger.error(me.getMessage(), Util.class, me);
    	} catch (RemoteException re) {
    		Logger.error(re.getMessage(), Util.class, re);
    	} catch (DataConnectionException dce) {
    		Logger.error(dce.getMessage(), Util.class, dce);
    	} catch (NavigationException ne) {
    		Logger.error(ne.getMessage(), Util.class, ne);
    	} catch (ExecutionException ee) {
    		Logger.error(ee.getMessage(), Util.class, ee);

		}

    	return null;
    }
    
    /**
     * Builds a table element that shows 30 rows and 10 columns at a time. Relational tables get
     * one column per DataItem, bound by result set ID. OLAP tables get named columns from the
     * column role and nested row groups from the row role.
     */
    private static VisualElement createTable(BusinessQuery theQuery) throws MetadataException {
    	Table table = new Table();
    	table.setVisibleRows(30);    	
    	table.setVisibleColumns(10);
    	if (!theQuery.getBusinessModel().getStructure().isOLAP()) {
			Columns theColumns = new Columns();
			table.setColumns(theColumns);
			List ris = theQuery.getResultItems();
			for (int ii = 0, size = ris.size(); ii < size; ii++) {
				BusinessItem bi = (BusinessItem) ris.get(ii);
				if (bi instanceof DataItem) {
					DataItem di = (DataItem) bi;
					Column column = new Column();
					column.setVariable(di.getResultSetID());
					theColumns.getColumnsList().add(column);
				}
			}	
    	} else {
    	    Columns theColumns = new Columns();
			table.setColumns(theColumns);			
			List ris = null;
			ris = theQuery.getResultItems(Role.COLUMN);
			for (int ii = 0, size = ris.size(); ii < size; ii++) {
				BusinessItem bi = (BusinessItem) ris.get(ii);
				if (bi instanceof DataItem) {
					DataItem di = (DataItem) bi;
					Column column = new Column();
					column.setName(di.getLabel());
					column.setVariable(di.getResultSetID());
					theColumns.getColumnsList().add(column);
				}
			}				
    		
    		RowGroup theGroup = null;
			ris = theQuery.getResultItems(Role.ROW);
			for (int ii = 0, size = ris.size(); ii < size; ii++) {
				BusinessItem bi = (BusinessItem) ris.get(ii);
				if (bi instanceof DataItem) {
					DataItem di = (DataItem) bi;
					RowGroup rowgroup = new RowGroup();
					rowgroup.setName(di.getLabel());
					rowgroup.setVariable(di.getResultSetID());
					// Each row-role item is nested inside the previous one: rows [Region, City]
					// give a Region group holding a City group, and only the outermost group is
					// added to the table directly.
					if (theGroup == null) {
						table.getRowGroups().add(rowgroup);
					}
					else {
						theGroup.getRowGroups().add(rowgroup);
					}
					theGroup = rowgroup;
				}
			}				
    		
    	}
    	return table;
    }
    

    private static VisualElement createColorMappedTable(BusinessQuery theQuery) throws MetadataException {
    	// Produces the same element as createTable.
    	return createTable(theQuery);
    }

    /**
     * Builds a graph element for the numeric type passed by the create* wrappers: 1 bar, 3 line, 2
     * pie, 9 radar, 5 bar-line, 4 scatter and 7 line plot. Relational queries map category and
     * response items to chart roles as setTableDataOnGraph does, while OLAP queries assign roles
     * by result-item position. The chart area is fixed at 906.25 by 679.688 pixels.
     */
    private static VisualElement createGraph(int graphType, BusinessQuery theQuery) throws MetadataException {
		Graph graph = null;
		// line plots are built on graph type 4
		if (graphType == 7) {			
		    graph = new Graph(4);
		}
		else {
		    graph = new Graph(graphType);
		}
		graph.setView2D(true);
    	GriddedConstraint constraint = new GriddedConstraint();
		Length chartAreaLength = new Length(906.25, "px");
		constraint.setWidth(chartAreaLength);
		Length chartAreaHeight = new Length(679.688, "px");
		constraint.setHeight(chartAreaHeight);		
    	graph.setConstraint(constraint);
        ChartDataList chartListGroup = new ChartDataList();
        List chartDataElements  = chartListGroup.getChartDataElementList();
        ChartData theChartData = new ChartData();
        List theChartDataList = null;
        
        // Role names written into each ChartData role entry.
        String categoryRole = "category";
        String responseRole = "response";
        String columnRole =  "column";
        String rowRole =  "row";        
        

        if (!theQuery.getBusinessModel().getStructure().isOLAP()) {
        	
        	List categoryItems = new ArrayList();
            List responseItems = new ArrayList();
            List resultItems = theQuery.getResultItems();
            
            
            
            int resultItemsSize = resultItems.size();
            for (int ii=0; ii< resultItemsSize; ii++) {
            	
                DataItem ri = (DataItem) resultItems.get(ii);
                if (ri.getUsage() == DataItemActionType.USAGE_CATEGORY) {
                	categoryItems.add(ri);
                } else if (ri.getUsage() == DataItemActionType.USAGE_AGGREGATE || ((DataItem)resultItems.get(ii)).getUsage() == DataItemActionType.USAGE_DETAIL) {
                    responseItems.add(ri);
                }
            }            

            // clen and rlen are the category and response counts used by every branch below.
            int clen = categoryItems.size();
			int rlen = responseItems.size();
            
            List columnRoleVars = new ArrayList();
            List rowRoleVars = new ArrayList();
            DataItem[] responseArray = {};
            
            // Category charts: the first category item takes the category role, later ones
            // alternate column and row as in setTableDataOnGraph, and all responses take the
            // response role. With no category, the graph is returned with no chart data attached.
            if (graphType == 1 || 
            	graphType == 3 || 
            	graphType == 2 ||
            	graphType == 9) {
			    // for a bar, line, pie or radar chart
				            
				if (clen == 0) { 
					return graph; 
					}
			    addChartData(theChartData, (DataItem) categoryItems.get(0), categoryRole);
			    
			    
			    for (int ii = 1; ii < clen; ii+=2) {
			      columnRoleVars.add(categoryItems.get(ii));
			    }

			   for (int ii = 2; ii < clen; ii+=2) {
			        rowRoleVars.add(categoryItems.get(ii));
			   }
			 
			    addChartData(theChartData, responseItems, responseRole);
			 
			  
			}
            else if (graphType == 5) {
				if (clen == 0) { 
						return graph; 
				}

				
            	//handles one measure for a bar and one or more measures for a line - Bar line chart
            	
            	
            		
            	DataItem category = (DataItem) categoryItems.get(0);
            	// Bar-line charts: the main ChartData pairs the category with the first measure,
            	// and each further measure gets its own ChartData with the same category. Measures
            	// [Sales, Cost, Profit] give (Region, Sales), (Region, Cost) and (Region, Profit);
            	// a single measure Sales gives (Region, Sales) twice.
            	addChartData(theChartData, category, categoryRole);
            	            	
            	if (rlen > 0) {
            		
            		DataItem firstResponse =  (DataItem) responseItems.get(0);
            		addChartData(theChartData, firstResponse, responseRole);
            		
            		//add others as theChartDataList -- an array of ChartData
            		
            		theChartDataList = null;
					theChartDataList = new ArrayList();	
                
					if (rlen >1) {
						for(int x=1;x<rlen;x++) {
	                        ChartData moreCharts = null;
	                        moreCharts = new ChartData();
	     	                addChartData(moreCharts, category, categoryRole);
	     	                addChartData(moreCharts, (DataItem) responseItems.get(x), responseRole);
	     	                theChartDataList.add(moreCharts);
	     	            }
					} else {
						ChartData moreCharts = null;
                        moreCharts = new ChartData();
     	                addChartData(moreCharts, category, categoryRole);
     	                addChartData(moreCharts, firstResponse, responseRole);
     	                theChartDataList.add(moreCharts);
					}					
                    
            	
            	
            		
            	}
            						

				
				for (int ii = 1; ii < clen; ii+=2) {
					columnRoleVars.add(categoryItems.get(ii));
				}

				for (int ii = 2; ii < clen; ii+=2) {
					rowRoleVars.add(categoryItems.get(ii));
				}
				
            }
            else if (graphType == 4 ||graphType == 7 ) {
            	
            	
            	List categoryList = new ArrayList();
				List responseList = new ArrayList();
				
				// if response items is not 1 then define the items as
				 if ((rlen != 1)) {
	            
					// Plots pair responses: even positions take the category role as x, odd
					// positions take the response role as y, and the first category item becomes
					// the top marker label. A single response instead uses the first category item
					// as x.
					for (int ii = 0; ii < rlen; ii+=2) {
		            	categoryList.add(responseItems.get(ii));
		            }
		          
		            for (int ii = 1; ii < rlen; ii+=2) {
		            	responseList.add(responseItems.get(ii));
		            }
		            addChartData(theChartData, categoryList, categoryRole);

		            if (clen > 0) {
		            	addChartData(theChartData, (DataItem) categoryItems.get(0), "top_marker_label");
		            } 
				 } else {
					 if (clen > 0) {
			                addChartData(theChartData, (DataItem) categoryItems.get(0), categoryRole);
			            }
					 responseList.add(responseItems.get(0));
				 }
				 
		        // Category items from index 1 onward alternate between column (odd) and row
		        // (even).
		        for (int ii = 1; ii < clen; ii++) {
		        	
		        	if ((ii % 2) > 0) {
		        		columnRoleVars.add(categoryItems.get(ii));
		        	}else {
		        		rowRoleVars.add(categoryItems.get(ii));
		        	}
		          }
		        
		        addChartData(theChartData, responseList, responseRole);
		
            }
            
            // Column and row roles are appended after the branch-specific roles; empty lists add
            // nothing.
            addChartData(theChartData, columnRoleVars, columnRole);
            addChartData(theChartData, rowRoleVars, rowRole);
            
        } else {        	
        	RoleList theRoleEntryList = new RoleList();
        	RoleList theSecondaryList = new RoleList();
        	
        	// OLAP roles are assigned by position among DataItems: the first gets category, the
        	// second response, the third subgroup and the fourth group, and later items get no
        	// role. These role entries carry the result set ID but no display name.
        	String[] roleList = {"category", "response", "subgroup", "group"};       	
        	int roleListIndex = 0;
        	
            List resultItems = theQuery.getResultItems();
            for (int ii=0, size = resultItems.size(); ii < size; ii++) {
            	Object bi = resultItems.get(ii);
            	if (bi instanceof DataItem) {
            		DataItem di = (DataItem) bi;            		
	            	if (roleListIndex < roleList.length) {
		            	com.ralnoro.report.models.graph.Role roleEntry = new com.ralnoro.report.models.graph.Role(di.getResultSetID(), roleList[roleListIndex]);
		            	theRoleEntryList.getRoles().add(roleEntry);
		            	// Bar-line OLAP charts repeat the items at result positions 0 and 1 in a
		            	// second ChartData.
		            	if (graphType == 5 && ii < 2) {
		            		com.ralnoro.report.models.graph.Role roleEntry2 = new com.ralnoro.report.models.graph.Role(di.getResultSetID(), roleList[roleListIndex]);
		            		theSecondaryList.getRoles().add(roleEntry2);
		            	}
	            		roleListIndex++;
	            	}
                }
            }
            theChartData.setRoleList(theRoleEntryList);
            if (graphType == 5) {
				theChartDataList = new ArrayList();	
            	theChartDataList.add(new ChartData());
            	((ChartData)theChartDataList.get(0)).setRoleList(theSecondaryList);
            }
        }
        
        
        // The main ChartData always comes first, followed by any extra ChartData in creation
        // order.
        chartDataElements.add(theChartData);
        
		if (theChartDataList != null && theChartDataList.size() > 0) {
			for(int q = 0;q<theChartDataList.size();q++) {
				chartDataElements.add((ChartData)theChartDataList.get(q));
			}
        }

        graph.setChartDataList(chartListGroup);
        
        //select Join for lineplots
        List chartList = graph.getChartAreaList().getChartArea().getChartList().getCharts();
        // Line plots, built as type 4 graphs, get Join interpolation on the first chart's first
        // interpolation when one exists; scatter plots keep the default.
        if (graphType == 7 && (!chartList.isEmpty())) {
        	Plot charder = (Plot) chartList.get(0);
            InterpolationList interpolationList;

            interpolationList = charder.getInterpolationList();

            if (interpolationList != null) {
                List inter = interpolationList.getInterpolations();

                if (!inter.isEmpty()) {
                   Interpolation interpolation = (Interpolation) inter.get(0);
                   interpolation.setInterpolationType("Join");
                }
            }
        }
        
        return graph;
    }
    
    /**
     * Convenience method to add businessItems to the chartData object
     * using the corresponding role.
     * 
     * @param chartData ChartData object to add role - may not be null.
     * @param businessItems DataItems to have role in chart data.
     * @param role
     */
    private static void addChartData(ChartData chartData, List businessItems, String role) {
    	// A null or empty list adds nothing. Each item becomes a role entry keyed by result set ID
    	// and named by its label, appended in list order; elements must be DataItems.
    	if (businessItems != null && businessItems.size() > 0) {
	        for (Iterator iter = businessItems.iterator(); iter.hasNext();) {
	            DataItem businessItem = (DataItem) iter.next();
	            com.ralnoro.report.models.graph.Role roleEntry = new com.ralnoro.report.models.graph.Role(businessItem.getResultSetID(), role);
	            roleEntry.setName(businessItem.getLabel());
	            chartData.getRoleList().getRoles().add(roleEntry);
	        }
    	}
    }
	
    private static void addChartData(ChartData chartData, DataItem businessItem, String role) {
 
	            // A null item is ignored.
	            if	(businessItem != null) {
	            com.ralnoro.report.models.graph.Role roleEntry = new com.ralnoro.report.models.graph.Role(businessItem.getResultSetID(), role);
	            roleEntry.setName(businessItem.getLabel());
	            chartData.getRoleList().getRoles().add(roleEntry);
	            }
	   
    }

    
    
    private static VisualElement createBarChart(BusinessQuery theQuery) throws MetadataException {

    	return createGraph(1, theQuery);    	
    }
    
    private static VisualElement createLineChart(BusinessQuery theQuery) throws MetadataException {
    	
        return createGraph(3, theQuery);

    }
    
    private static VisualElement createPieChart(BusinessQuery theQuery) throws MetadataException {

      return createGraph(2, theQuery);
    }
    
    private static VisualElement createBarLineChart(BusinessQuery theQuery) throws MetadataException {
    	return createGraph(5, theQuery);
    
    }
    
    private static VisualElement createLinePlot(BusinessQuery theQuery) throws MetadataException {
    	
    	// createGraph turns type 7 into a type 4 graph and then sets Join interpolation on it.
    	return createGraph(7, theQuery);

    }
    
    private static VisualElement createRadarChart(BusinessQuery theQuery) throws MetadataException {
    	return createGraph(9, theQuery);
    }
    
    private static VisualElement createScatterPlot(BusinessQuery theQuery) throws MetadataException {   	
    	return createGraph(4, theQuery);
    }
    
    /**
     * Return the data model's BusinessQuery object.
     * 
     * @param object
     *            either a BusinessQuery or a BusinessQueryProviderInterface
     * @return null or the business query associated with object
     *         argument
     */
    public static BusinessQuery getBusinessQuery(Object object) {
        // Any other object, including null, gives null.
        BusinessQuery businessQuery = null;
        if (object instanceof BusinessQuery) {
        	businessQuery = (BusinessQuery) object;
        }
        else if (object instanceof BusinessQueryProviderInterface) {
        	BusinessQueryProviderInterface bi = (BusinessQueryProviderInterface) object;
        	businessQuery = bi.getBusinessQuery();
        }        
        return businessQuery;
    }
    
    /**
     * Load the server formats for the model and, for relational models,
     * force formatting on category data items only.
     * 
     * @param o
     */
	public static void configureModel(Object o) {
		
		if (o == null) {
			return;
		}
		
		// Server formats are loaded for any non-null object before the query is examined.
		FormatUtil.loadServerFormats(o);

		BusinessQuery query = getBusinessQuery(o);

		// Only relational models change formatting: category items are forced to format, and items
		// of every other usage are not.
		if (query != null && query.getBusinessModel().getStructure().isRelational()) {
			List resultItems = query.getResultItems();
			int numResultItems = resultItems.size();
			for (int jj=0; jj < numResultItems; jj++) {
				DataItem resultItem = (DataItem) resultItems.get(jj);
				try {
					// Read-only items keep their current setting.
					if (resultItem.isReadOnly()) {
						continue;
					}
					if (resultItem.getUsage() == DataItemActionType.USAGE_CATEGORY) {
						resultItem.setFormattingForced(true);
					}
					else {
						resultItem.setFormattingForced(false);
					}
				}
				catch (MetadataException mE) {
					// A failure on one item is logged, and the loop moves on to the next item.
					Logger.error(mE.getMessage(), Util.class, mE);
				}
			}
		}
	}
    
	/**
	 * Returns true if the OLAP data set has at least one measure and all of its
	 * measures have the same number of values.
	 * 
	 * @param objectModel OLAP data set
	 * @return whether the graph can render the model
	 */
	private static boolean isOLAPModelRenderableByGraph(OLAPDataSetInterface objectModel) {
		// Defaults to false, so both the no-measure case and an OLAPException yield false.
		boolean theModelIsRenderable = false;
		try {
			OLAPVariableFactory gi = (OLAPVariableFactory) GraphOLAPDataSet.getGraphInfo(objectModel);	
			List measureNames = gi.getMeasureNames();
			int measureNamesSize = measureNames.size();
			if (measureNamesSize > 0) {										
				// Each value count is compared with the first measure's count. Counts 12, 12, 12
				// pass; 12 and 10 stop at the second measure and return false.
				int theInitialSize = gi.newMeasureVariable((String)measureNames.get(0)).getValueCount();
				theModelIsRenderable = true;
				for (int ii=1; ii < measureNamesSize; ii++) {
					if (theInitialSize != gi.newMeasureVariable((String)measureNames.get(ii)).getValueCount()) {
						theModelIsRenderable = false;
						break;
					}
				}
			}
		} catch (OLAPException oe) {
			oe.printStackTrace();
			// return the default value of false
		}
		
		return theModelIsRenderable;
	}
	
    
}
