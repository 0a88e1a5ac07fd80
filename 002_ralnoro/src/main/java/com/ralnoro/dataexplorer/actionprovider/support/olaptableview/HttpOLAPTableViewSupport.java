/*
 * Builds the pop-up menu actions of an HTML OLAP table view and decides their labels, status and
 * per-selection values for five areas: row headers, column headers, row titles, column titles and
 * data cells. createDefaultActions runs the base class defaults first. It then registers, for each
 * area, an ActionOrderList tree and a styled instance of each referenced type, made by
 * newActionInstance, which calls defineActionAttributes to declare the attributes each action
 * carries. For each selection, getActionStatus refines the base status, and
 * getAreaScopeAttributeMap and getActionScopeAttributeMap supply the values that the '%' names
 * such as '%tupleLabel' refer to. The private helpers decide whether a selection is a measure and
 * find its axis, header label, level depth, data item and parent level from the dataset's axes,
 * its business query or the database metadata.
 */
package com.ralnoro.dataexplorer.actionprovider.support.olaptableview;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderMapPool;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.support.dataselectors.HttpMenuBarActionFactory;
import com.ralnoro.actionprovider.support.olaptableview.BaseOLAPTableViewSupport;
import com.ralnoro.actionprovider.support.olaptableview.RB;
import com.ralnoro.commands.olap.CollapseAllCommand;
import com.ralnoro.commands.olap.CollapseCommand;
import com.ralnoro.commands.olap.DrillDownCommand;
import com.ralnoro.commands.olap.DrillUpCommand;
import com.ralnoro.commands.olap.ExpandAllCommand;
import com.ralnoro.commands.olap.ExpandCommand;
import com.ralnoro.commands.olap.MoveCommand;
import com.ralnoro.commands.olap.RotateCommand;
import com.ralnoro.commands.olap.ShiftCommand;
import com.ralnoro.commands.olap.ShiftMeasureCommand;
import com.ralnoro.commands.olap.ShowDetailDataCommand;
import com.ralnoro.commands.olap.SortCommand;
import com.ralnoro.dataexplorer.commands.FilterAndRankSelectorCommand;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.tableview.TableViewActionSupportFilter;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.util.SimpleTemplate;
import com.ralnoro.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of the ActionProviderSupport interface for OLAPTableView.
 */
public class HttpOLAPTableViewSupport
  extends BaseOLAPTableViewSupport
{
  /** Defines the action type for the filter and rank action. */
  public final static String FAR_SELECTOR_ACTION =
    "FILTER_AND_RANK_SELECTOR_ACTION";
  
  /**
   * Plain label type for a header cell: newActionInstance gives it the Name '%tupleLabel' and
   * turns its link off. For a non-empty label, getActionStatus sets it to 4 unless the element is
   * a non-measure that is not last in its tuple, and sets it to 16 when the trimmed label is
   * empty.
   */
  public final static String HEADER_LABEL_ACTION = "HEADER_LABEL_ACTION";
  
  /**
   * Action type of the header pop-up lists built in createDefaultActions for both header areas.
   * For a non-empty label, getActionStatus gives it 4 in every case except the last element of a
   * non-measure tuple.
   */
  public final static String LAST_HEADER_LABEL_ACTION = 
    "LAST_HEADER_LABEL_ACTION";
  
  /**
   * Action type of the cell-value and level-label sort sublists. Its Name is the sortDataLabel.txt
   * string, and for header selections getActionScopeAttributeMap adds an 'axis' text for it.
   */
  public final static String SORT_LABEL_ACTION = "SORT_LABEL_ACTION";
  
  /**
   * Action type of the move-in and move-out sublists. In header and title areas getActionStatus
   * forces it to 16 whenever the selection's axis has exactly one header, whatever status the
   * earlier checks gave it.
   */
  public final static String MOVE_LABEL_ACTION = "MOVE_LABEL_ACTION";
  
  /**
   * Action type of the measure pop-up lists in both header areas. Its registered instances are the
   * only actions styled with the measure row and measure column style maps. For a non-empty label
   * getActionStatus gives it 4 exactly for non-measure elements.
   */
  public final static String MEASURE_LABEL_ACTION = "MEASURE_LABEL_ACTION";
  
  /**
   * Action type of the move-measure sublists. getActionScopeAttributeMap puts the selected
   * element's own label under 'moveLabel' for it, not an axis header.
   */
  public final static String MOVE_MEASURE_LABEL_ACTION = 
    "MOVE_MEASURE_LABEL_ACTION";
  
  /**
   * Action type of the title-area menus. Its Name '%areaValue' refers to the key that
   * getAreaScopeAttributeMap fills with the level's header label, or with '&nbsp' for a measure
   * level.
   */
  public final static String TITLE_LABEL_ACTION = "TITLE_LABEL_ACTION";
  
  /**
   * Filler label placed first in the header pop-ups and in the title root lists. Its Name
   * '%emptyLabel' refers to the key that getActionScopeAttributeMap fills.
   */
  public final static String EMPTY_LABEL_ACTION = "EMPTY_LABEL_ACTION";
  
  /**
   * Type shared by the header and data-cell show-detail actions. It is the only type that
   * newActionInstance gives a URL template and return status 48.
   */
  public final static String SHOW_DETAIL_DATA_ACTION = 
    "SHOW_DETAIL_DATA_ACTION";
  
  /** Defines the action type for the simple calculated item selector. */
  public final static String CALCULATE_NEW_MEASURE_SELECTOR_ACTION = 
    "SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION";
  
  /** Defines the action type for the export selector. */
  public final static String EXPORT_TO_EXCEL_SELECTOR_ACTION = 
    "EXPORT_TO_ACTION";
  
  /**
   * Attribute key under which the filter-and-rank SelectorAction carries the value
   * "FILTER_AND_RANK_SELECTOR", unencoded. The field is static but not final, so an assignment
   * anywhere in the class would change the key for every action built after it.
   */
  private static String SELECTOR_KEY = "selectorKey";
  
  /**
   * Key prefix passed as the first argument to this package's RB.getStringResource. It is used
   * only for the two filter-and-rank label texts in defineActionAttributes, while every other text
   * here is read with the "BaseOLAPTableViewSupport." prefix.
   */
  public static final String RB_KEY2 = 
    "VDEHttpOLAPTableViewSupport.";
  
  /**
   * The HttpOLAPTableViewSupport constructor
   */
  public HttpOLAPTableViewSupport(Class actionClass)
  {
    // The action class is stored by the base class. newActionInstance reads it back through
    // getActionClass and instantiates it reflectively for every type that is not a selector.
    super(actionClass);
    if (debug)
    {
      System.out.println("HttpOLAPTableViewSupport(): in constructor");
    }
  }
  
  /**
   * Defines the attributes for a single action.
   * 
   * @param action The action whose attributes should be defined
   * @param actionType The type of action
   * @param areaType The area type
   * @return BaseAction the action with defined attributes
   */
  protected BaseAction defineActionAttributes(
                     BaseAction action, 
                     String actionType,
                     String areaType)
  {
    // for header areas of table, defined attributes needed to get tuple
    // element
    if (action != null)
    {
      // Declares on an action the attributes whose values arrive later from the scope maps, and
      // marks each one as visible or hidden and whether it is encoded. The set depends on both
      // area and type: header navigation actions get tuple coordinates, title actions get the
      // level name, show-detail gets cell indexes and viewer settings, and the filter-and-rank
      // selector gets coordinates in any area. The same object passed in is returned, and its type
      // is recorded first so that even a type matching no branch leaves with it set.
      action.setActionType(actionType);
      // Header actions listed here work on one tuple element, so they receive the same coordinate
      // keys that getAreaScopeAttributeMap fills for a header cell. Those keys are
      // tupleElementIndex, tupleIndex and axisIndex, each a String.valueOf of an int, plus the
      // hidden model and uniqueLevelName.
      if (areaType.equals("COLUMN_HEADER_AREA") || 
          areaType.equals("ROW_HEADER_AREA"))
      {
        if (actionType.equals("DRILL_DOWN_ACTION") || 
            actionType.equals("EXPAND_ACTION") || 
            actionType.equals("COLLAPSE_ACTION") || 
            actionType.equals("MOVE_ACTION") || 
            actionType.equals("MOVE_IN_ACTION") || 
            actionType.equals("MOVE_OUT_ACTION") || 
            actionType.equals("CELL_VALUE_ASCENDING_SORT_ACTION") || 
            actionType.equals("CELL_VALUE_DESCENDING_SORT_ACTION") ||
            actionType.equals("CLEAR_CELL_VALUE_SORT_ACTION") || 
            actionType.equals("MOVE_MEASURE_IN_ACTION") ||
            actionType.equals("ROTATE_ACTION") || 
            actionType.equals("FILTER_AND_RANK_SELECTOR_ACTION") || 
            actionType.equals("MOVE_MEASURE_OUT_ACTION"))
        {
          // Every attribute is set to null before its descriptor is fetched, the order kept
          // throughout this method. Any exception here is swallowed, so a failure part-way leaves
          // only the attributes declared before it.
          try 
          {
            // The model attribute holds the dataset object itself. Its descriptor is therefore
            // given the OLAPDataSetInterface type and hidden, while the three index attributes
            // stay visible with ENCODE off because their values are digit strings.
            action.setAttribute("model", null);
            AttributeDescriptorInterface modelDescriptor =
              action.getAttributeDescriptor("model");
            modelDescriptor
              .setType(BaseAction.getAttributeTypeFactory()
              .createAttributeType(null, 2000,
              "com.ralnoro.storage.olap.OLAPDataSetInterface"));
            modelDescriptor.setVisible(false);
            action.setAttribute("tupleElementIndex", null);
            AttributeDescriptorInterface tupleElementIndexDescriptor =
              action.getAttributeDescriptor("tupleElementIndex");
            tupleElementIndexDescriptor.setVisible(true);
            tupleElementIndexDescriptor
              .setSupplementalProperty("ENCODE", Boolean.FALSE);
            action.setAttribute("tupleIndex", null);
            AttributeDescriptorInterface tupleIndexDescriptor =
              action.getAttributeDescriptor("tupleIndex");
            tupleIndexDescriptor.setVisible(true);
            tupleIndexDescriptor.setSupplementalProperty("ENCODE", Boolean.FALSE);
            action.setAttribute("axisIndex", null);
            AttributeDescriptorInterface axisIndexDescriptor =
              action.getAttributeDescriptor("axisIndex");
            axisIndexDescriptor.setVisible(true);
            axisIndexDescriptor.setSupplementalProperty("ENCODE", Boolean.FALSE);
            action.setAttribute("uniqueLevelName", null);
            AttributeDescriptorInterface uniqueLevelNameDescriptor =
              action.getAttributeDescriptor("uniqueLevelName");
            uniqueLevelNameDescriptor.setVisible(true);
          }
          catch(Exception e)
          {
          }
        }
      }
      else if (areaType.equals("ROW_TITLE_AREA") || 
             (areaType.equals("COLUMN_TITLE_AREA")))
      {
        // A title selection refers to a whole level rather than one element. These actions
        // therefore carry only the hidden model and the visible uniqueLevelName, the two keys the
        // title branch of getAreaScopeAttributeMap supplies.
        if (actionType.equals("COLLAPSE_ALL_ACTION") || 
            actionType.equals("EXPAND_ALL_ACTION") || 
            actionType.equals("DRILL_UP_ACTION") ||
            actionType.equals("MOVE_ACTION") ||
            actionType.equals("MOVE_IN_ACTION") ||
            actionType.equals("MOVE_OUT_ACTION")||
            actionType.equals("LEVEL_LABEL_ASCENDING_SORT_ACTION") || 
            actionType.equals("LEVEL_LABEL_DESCENDING_SORT_ACTION")|| 
            actionType.equals("CLEAR_LEVEL_LABEL_SORT_ACTION") || 
            actionType.equals("FILTER_AND_RANK_SELECTOR_ACTION") || 
            actionType.equals("ROTATE_ACTION"))
        {
          try 
          {
            action.setAttribute("model", null);
            AttributeDescriptorInterface modelDescriptor =
              action.getAttributeDescriptor("model");
            modelDescriptor
              .setType(BaseAction.getAttributeTypeFactory()
              .createAttributeType(null, 2000,
              "com.ralnoro.storage.olap.OLAPDataSetInterface"));
            modelDescriptor.setVisible(false);
            action.setAttribute("uniqueLevelName", null);
            AttributeDescriptorInterface uniqueLevelNameDescriptor =
              action.getAttributeDescriptor("uniqueLevelName");
            uniqueLevelNameDescriptor.setVisible(true);
          }
          catch(Exception e)
          {
          }
        }
      }
      // This check is separate from the area branches above and runs after them. In header areas
      // SHOW_DETAIL_DATA_ACTION is absent from the header list, so this block is the only place
      // its attributes are declared.
      if (actionType.equals("SHOW_DETAIL_DATA_ACTION") && 
         (areaType.equals("ROW_HEADER_AREA") || 
          areaType.equals("COLUMN_HEADER_AREA") || 
          areaType.equals("DATA_CELL_AREA")))
      {
        
        try 
        {
          action.setAttribute("model", null);
          // make model not visible so it doesn't show up in URL
          AttributeDescriptorInterface modelDescriptor =
            action.getAttributeDescriptor("model");
          modelDescriptor
            .setType(BaseAction.getAttributeTypeFactory()
            .createAttributeType(null, 2000,
            "com.ralnoro.storage.olap.OLAPDataSetInterface"));
          modelDescriptor
            .setVisible(false);
          // use rowTuples and columnTuples and not visible       
          action.setAttribute("rowTuples", null);
          // modelDescriptor is reused as a scratch variable for each following attribute.
          // rowTuples and columnTuples are hidden because they hold objects taken straight from
          // the filter, while the index and dataValue attributes stay visible.
          modelDescriptor = action.getAttributeDescriptor("rowTuples");
          modelDescriptor.setVisible(false);
          action.setAttribute("columnTuples", null);
          modelDescriptor = action.getAttributeDescriptor("columnTuples");
          modelDescriptor.setVisible(false);
                    
          // want to use rowIndex and columnIndex and visible
          action.setAttribute("rowIndex", null);
          modelDescriptor = action.getAttributeDescriptor("rowIndex");
          modelDescriptor.setVisible(true);
          action.setAttribute("columnIndex", null);
          modelDescriptor = action.getAttributeDescriptor("columnIndex");
          modelDescriptor.setVisible(true);
          // use dataValue and visible
          action.setAttribute("dataValue", null);
          modelDescriptor = action.getAttributeDescriptor("dataValue");
          modelDescriptor.setVisible(true);

          // the detail data viewer is not visible in the URL
          action.setAttribute("showDetailDataViewer", null);
          modelDescriptor =
            action.getAttributeDescriptor("showDetailDataViewer");
          // The viewer attribute is typed with the ShowDetailDataComposite class name and hidden,
          // in the same way as the model.
          modelDescriptor
            .setType(BaseAction.getAttributeTypeFactory()
            .createAttributeType(null, 2000,
            "com.ralnoro.servlet.tbeans.olaptableview.html.ShowDetailDataComposite"));
          modelDescriptor.setVisible(false);
          
          // the class parameter carries the URL encoded class name
          String className = "com.ralnoro.servlet.tbeans.olaptableview.html.ShowDetailDataUtil";
          // URLEncoder leaves letters and dots unchanged, so for this class name the encoded value
          // is identical to the name as written. ENCODE is switched off on its descriptor below.
          action.setAttribute("CLASS_PARAMETER",
              URLEncoder.encode(className));
          
          AttributeDescriptorInterface cpDescriptor = 
                               action.getAttributeDescriptor("CLASS_PARAMETER");
          cpDescriptor.setVisible(true);
          // The class parameter and SAS_ShowDetailMode are the only attributes in this block
          // marked EXTERNAL, and both have ENCODE off.
          cpDescriptor.setSupplementalProperty("EXTERNAL", 
                Boolean.TRUE);
          cpDescriptor.setSupplementalProperty("ENCODE", 
                Boolean.FALSE);
          
          // show detail mode is NEW
          action.setAttribute("SAS_ShowDetailMode",
                              "NEW");

          // The mode value is fixed at the literal "NEW" for every show-detail action, whatever
          // its area.
          cpDescriptor = action.getAttributeDescriptor(
                               "SAS_ShowDetailMode");
          cpDescriptor.setVisible(true);
          cpDescriptor.setSupplementalProperty("EXTERNAL", 
                Boolean.TRUE);
          cpDescriptor.setSupplementalProperty("ENCODE", 
                Boolean.FALSE);
 
        }
        catch(Exception e)
        {
        }
      }
    }
    
    // This block runs for the filter-and-rank selector in any area and sits outside the area
    // branches. In header areas it declares the coordinate attributes a second time, and it also
    // adds the hidden tupleElement object that getActionScopeAttributeMap fills for this type.
    if (actionType.equals("FILTER_AND_RANK_SELECTOR_ACTION")) 
    {
      try
      {
        
        action.setAttribute("tupleElementIndex", null);
        AttributeDescriptorInterface tupleElementIndexDescriptor =
          action.getAttributeDescriptor("tupleElementIndex");
        tupleElementIndexDescriptor.setVisible(true);
        tupleElementIndexDescriptor
          .setSupplementalProperty("ENCODE", Boolean.FALSE);
        action.setAttribute("tupleIndex", null);
        AttributeDescriptorInterface tupleIndexDescriptor =
          action.getAttributeDescriptor("tupleIndex");
        tupleIndexDescriptor.setVisible(true);
        tupleIndexDescriptor.setSupplementalProperty("ENCODE", Boolean.FALSE);
        action.setAttribute("axisIndex", null);
        AttributeDescriptorInterface axisIndexDescriptor =
          action.getAttributeDescriptor("axisIndex");
        axisIndexDescriptor.setVisible(true);
        axisIndexDescriptor.setSupplementalProperty("ENCODE", Boolean.FALSE);
        
        action.setAttribute("uniqueLevelName", null);
        AttributeDescriptorInterface uniqueLevelNameDescriptor =
          action.getAttributeDescriptor("uniqueLevelName");
        uniqueLevelNameDescriptor.setVisible(true);
        
        action.setAttribute("tupleElement", null);
        AttributeDescriptorInterface tupleElementDescriptor =
                action.getAttributeDescriptor("tupleElement");
        tupleElementDescriptor.setVisible(false);
        
        // REFERRING_URI is declared with a null value, so the key exists on the action before any
        // value is given to it.
        action.putValue(HttpMenuBarActionFactory.REFERRING_URI, null);
        // The imported RB comes from com.ralnoro.actionprovider.support.olaptableview, and a
        // single-type import hides the RB of this class's own package. The fully qualified name is
        // therefore required to read the RB_KEY2 keys.
        String text = com.ralnoro.dataexplorer.actionprovider.support.olaptableview.RB.getStringResource(RB_KEY2,
                "filterRank.txt",getLocale());
        // The filterRank.txt string serves as both Label and Name. This lets the selector show the
        // same text wherever either key is read.
        action.putValue("Label", text);
        action.putValue("Name", text);
        text = com.ralnoro.dataexplorer.actionprovider.support.olaptableview.RB.getStringResource(RB_KEY2, 
          "filterRankActionShortDescription.txt",
          getLocale());
        // The short description text also becomes the ATTR_TITLE value. That attribute is marked
        // EXTERNAL and not DYNAMIC, and MODE is fixed to "SHOW" with ENCODE off.
        action.putValue("ShortDescription", text);
        action.putValue(HttpMenuBarActionFactory.ATTR_TITLE, text);
        action.putValue(HttpMenuBarActionFactory.MODE, "SHOW");
        action.getAttributeDescriptor(HttpMenuBarActionFactory.MODE).setSupplementalProperty("ENCODE", Boolean.FALSE);
        AttributeDescriptorInterface descriptor = 
          action.getAttributeDescriptor(HttpMenuBarActionFactory.ATTR_TITLE);
        descriptor.setSupplementalProperty("EXTERNAL", Boolean.TRUE);
        descriptor.setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      }
      catch (AttributeSetException ae)
      {
        // Only AttributeSetException is caught here. Its stack trace is printed and the action is
        // still returned with whatever attributes were set before the failure.
        ae.printStackTrace();
      }
    }
    
    return action;
  }

  /**
   * Creates a new BaseAction instance of the specified type and in the
   * specified area.
   * 
   * @param areaName The name of the area where the action is to be created
   * @param actionType The type of action to create.
   * @return BaseAction the new action
   */
  public BaseAction newActionInstance(String areaName, String actionType)
  {
    // Builds one action for an area and a type. Five selector types come ready-made from
    // HttpMenuBarActionFactory, the filter-and-rank type is assembled as a SelectorAction, and
    // every other type is a reflective instance of the configured class, whose command, labels,
    // icons and return status are then chosen by type. An unknown type, an instantiation failure
    // or a null action class each give null.
    Class actionClass = getActionClass();
    HttpAction action = null;
    if (debug)
    {
      System.out.println("Class for " + actionType + " is " + actionClass.getName());
    }
    if (actionClass != null)
    {
      try
      {
        // These five selector types are returned straight from the factory. They skip both
        // defineActionAttributes and the TextAlignment default applied to the reflectively built
        // actions below.
        if (actionType.equals(CALCULATE_NEW_MEASURE_SELECTOR_ACTION) || 
            actionType.equals("ADVANCED_FILTER_SELECTOR_ACTION") || 
            actionType.equals("RESTRICTED_FILTER_SELECTOR_ACTION") || 
            actionType.equals("TOTALS_ACTION") || 
            actionType.equals(EXPORT_TO_EXCEL_SELECTOR_ACTION))
        {
          return HttpMenuBarActionFactory.newSelectorActionInstance(
                        actionType, 
                        true, 
                        getLocale());
        }
        else if (actionType.equals(FAR_SELECTOR_ACTION))
        {
          // defineActionAttributes runs before the selector key is put, and its filter-and-rank
          // block adds the coordinates and label texts. The action is then tied to a
          // FilterAndRankSelectorCommand, the "SelectorServlet" URL base and a selector size of
          // 294 by 261.
          HttpAction act = new SelectorAction();
          defineActionAttributes(act, actionType, areaName); 
          act.putValue(SELECTOR_KEY, "FILTER_AND_RANK_SELECTOR");
          act.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);
          act.setCommand(new FilterAndRankSelectorCommand());
          act.setURLBase("SelectorServlet");
          act.setActionType(actionType);
          ((SelectorAction)act).setSelectorWidth(294);
          ((SelectorAction)act).setSelectorHeight(261);
          return act;
        }
        else
        {
          // The configured class must have an accessible no-argument constructor, or null is
          // returned by the catches below. It must also be an HttpAction, since this cast throws
          // ClassCastException, which those catches do not handle.
          action = (HttpAction) actionClass.newInstance();
        }
      }
      catch (InstantiationException ie1)
      {
        return null;
      }
      catch (IllegalAccessException iae)
      {
        return null;
      }
      if (debug)
      {
        System.out.println("instantiated the action");
      }
      // The branches compare actionType by reference. The literals and class constants that
      // createDefaultActions passes are interned compile-time strings, so they select their
      // branch. Every command constructor below receives false as its second argument.
      if (actionType == "DRILL_DOWN_ACTION")
      {
        String commandName = RB.getStringResource("BaseOLAPTableViewSupport.", "drillDown.txt",
          getLocale());
        action.setCommand(new DrillDownCommand(commandName, false));
        // Drill down, expand and collapse are the only branches that set SmallIconName,
        // RolloverIconName and AlternateText. They are also the first three items of both header
        // root lists.
        action.putValue("SmallIconName", 
                        RB.getStringResource("BaseOLAPTableViewSupport.", "drillDown.image", getLocale()));
        action.putValue("RolloverIconName", 
                        RB.getStringResource("BaseOLAPTableViewSupport.", "drillDownRollover.image", getLocale()));
        action.putValue("ShortDescription", commandName);
        action.putValue("AlternateText",
                        RB.getStringResource("BaseOLAPTableViewSupport.", "drillDownMember.txt",
                        getLocale()));
      }
      else if (actionType == "DRILL_UP_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "upToLabel.txt",
          getLocale());
        action.setCommand(new DrillUpCommand(RB.getStringResource("BaseOLAPTableViewSupport.",
                                           "drillUp.txt", getLocale()), false));
        // for menu item label, use "Name" attribute
        action.putValue("Name", menuItemName);
        // Return status 56 is set on drill up, expand all, collapse all, the six sort types and
        // the four shift types. Drill down, expand, collapse, MOVE_ACTION, ROTATE_ACTION and the
        // label types set no return status here.
        action.setReturnStatus(56);
      }
      else if (actionType == "EXPAND_ACTION")
      {
        String commandName = RB.getStringResource("BaseOLAPTableViewSupport.", "expand.txt",
          getLocale());
        action.setCommand(new ExpandCommand(commandName, false));
        action.putValue("SmallIconName", 
                        RB.getStringResource("BaseOLAPTableViewSupport.", "plus.image", getLocale()));
        action.putValue("RolloverIconName", 
                        RB.getStringResource("BaseOLAPTableViewSupport.", "plusRollover.image", getLocale()));
        action.putValue("ShortDescription", commandName);
        action.putValue("AlternateText", RB.getStringResource(
                        "BaseOLAPTableViewSupport.", "expandMember.txt", getLocale()));
      }
      else if (actionType == "EXPAND_ALL_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "expandAll.txt",
          getLocale());
        // The same expandAll.txt string is used for the command text, the Name and the
        // ShortDescription; the collapse-all branch follows the same pattern with collapseAll.txt.
        action.setCommand(new ExpandAllCommand(menuItemName,false));
        // for menu item label, use "Name" attribute
        action.putValue("Name", menuItemName);
        action.putValue("ShortDescription", menuItemName);
        action.setReturnStatus(56);
      }
      else if (actionType == "COLLAPSE_ALL_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "collapseAll.txt",
          getLocale());
        action.setCommand(new CollapseAllCommand(menuItemName, false));
        // for menu item label, use "Name" attribute
        action.putValue("Name", menuItemName);
        action.putValue("ShortDescription", menuItemName);
        action.setReturnStatus(56);
      }
      else if (actionType == "COLLAPSE_ACTION")
      {
        String commandName = RB.getStringResource("BaseOLAPTableViewSupport.", "collapse.txt",
          getLocale());
        action.setCommand(new CollapseCommand(commandName, false));
        action.putValue("SmallIconName", 
                        RB.getStringResource("BaseOLAPTableViewSupport.", "minus.image", getLocale()));
        action.putValue("RolloverIconName", 
                        RB.getStringResource("BaseOLAPTableViewSupport.", "minusRollover.image", getLocale()));
        action.putValue("ShortDescription", commandName);
        action.putValue("AlternateText", RB.getStringResource(
                        "BaseOLAPTableViewSupport.", "collapseMember.txt", getLocale()));
      }
      else if (actionType == HEADER_LABEL_ACTION)
      {
        // '%tupleLabel' refers to the key that getActionScopeAttributeMap puts for the header,
        // measure and last-header label types, taken from the selected element's label.
        action.putValue("Name", "%tupleLabel");
        action.setLink(false);
      }
      else if (actionType == MEASURE_LABEL_ACTION)
      {
        action.putValue("Name", "%tupleLabel");
        // The measure and last-header labels get the clickForOptions.txt tooltip. The plain header
        // label sets no ShortDescription.
        action.putValue("ShortDescription", RB.getStringResource("BaseOLAPTableViewSupport.", 
                                                   "clickForOptions.txt", 
                                                   getLocale()));
        action.setLink(false);
      }      
      else if (actionType == TITLE_LABEL_ACTION)
      {
        // The title label's Name is filled per selection from 'areaValue'. For a measure level
        // that value is '&nbsp' in place of a header label.
        action.putValue("Name", "%areaValue");
        action.putValue("ShortDescription", RB.getStringResource("BaseOLAPTableViewSupport.", 
                                                               "clickForOptions.txt", 
                                                               getLocale()));
        action.setLink(false);
      }      
      else if (actionType == LAST_HEADER_LABEL_ACTION)
      {
        action.putValue("Name", "%tupleLabel");
        action.putValue("ShortDescription", RB.getStringResource("BaseOLAPTableViewSupport.", 
                                                                       "clickForOptions.txt", 
                                                                       getLocale()));
        action.setLink(false);
      }
      else if (actionType == SORT_LABEL_ACTION)
      {
        // The sort and move label types do not turn their link off, unlike the move-measure,
        // title, header and empty label types.
        String actionName = RB.getStringResource("BaseOLAPTableViewSupport.", "sortDataLabel.txt", 
                                                 getLocale());
        action.putValue("Name", actionName);
      }
      else if (actionType == MOVE_LABEL_ACTION)
      {
        String actionName = RB.getStringResource("BaseOLAPTableViewSupport.", "move.txt", 
                                                 getLocale());
        action.putValue("Name", actionName);
      }
      else if (actionType == MOVE_MEASURE_LABEL_ACTION)
      {
        String actionName = RB.getStringResource("BaseOLAPTableViewSupport.", "move.txt", 
                                                 getLocale());
        action.putValue("Name", actionName);
        action.setLink(false);
      }
      else if (actionType == EMPTY_LABEL_ACTION)
      {
        // "%emptyLabel" matches the key put for EMPTY_LABEL_ACTION, which is always "&nbsp;".
        action.putValue("Name", "%emptyLabel");
        action.setLink(false);
      }
      else if (actionType == "MOVE_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.",
            "moveToLabel.txt", getLocale());
        // The command receives the fixed text "Move", while the menu item shows the
        // moveToLabel.txt string.
        action.setCommand(new MoveCommand("Move", false));
        // for menu item label, use "Name" attribute
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "LEVEL_LABEL_ASCENDING_SORT_ACTION")
      {
        // The six sort branches differ only in sort type and category. The ascending branches pass
        // 2, the descending branches 3 and the clear branches 10. Level-label sorts use category
        // 200 and cell-value sorts use 100, and both categories share the sortAscending,
        // sortDescending and clearSort texts.
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "sortAscending.txt",
          getLocale());
        SortCommand comm = new SortCommand(menuItemName, false);
        comm.setSortType(2);
        comm.setSortCategory(200);
        action.setReturnStatus(56);
        action.setCommand(comm);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "LEVEL_LABEL_DESCENDING_SORT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "sortDescending.txt",
          getLocale());
        SortCommand comm = new SortCommand(menuItemName, false);
        comm.setSortType(3);
        comm.setSortCategory(200);
        action.setReturnStatus(56);
        action.setCommand(comm);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "CLEAR_LEVEL_LABEL_SORT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "clearSort.txt",
          getLocale());
        SortCommand comm = new SortCommand(menuItemName, false);
        comm.setSortType(10);
        comm.setSortCategory(200);
        action.setReturnStatus(56);
        action.setCommand(comm);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "CELL_VALUE_ASCENDING_SORT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "sortAscending.txt",
          getLocale());
        SortCommand comm = new SortCommand(menuItemName, false);
        comm.setSortType(2);
        comm.setSortCategory(100);
        action.setReturnStatus(56);
        action.setCommand(comm);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "CELL_VALUE_DESCENDING_SORT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "sortDescending.txt",
          getLocale());
        SortCommand comm = new SortCommand(menuItemName, false);
        comm.setSortType(3);
        comm.setSortCategory(100);
        action.setReturnStatus(56);
        action.setCommand(comm);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "CLEAR_CELL_VALUE_SORT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.", "clearSort.txt",
          getLocale());
        SortCommand comm = new SortCommand(menuItemName, false);
        comm.setSortType(10);
        comm.setSortCategory(100);
        action.setReturnStatus(56);
        action.setCommand(comm);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "ROTATE_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.",
          "rotate.txt", getLocale());
        action.setCommand(new RotateCommand(menuItemName,false));
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "MOVE_IN_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.",
          "moveLabel.txt", getLocale());
        // The shift branches pass move type 0 for the IN types and 1 for the OUT types, with both
        // ShiftCommand and ShiftMeasureCommand. All four show moveLabel.txt as their Name and give
        // the command the move.txt text.
        ShiftCommand command = new ShiftCommand(RB.getStringResource("BaseOLAPTableViewSupport.","move.txt",getLocale()),false);
        command.setMoveType(0);
        action.setCommand(command);
        action.setReturnStatus(56);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "MOVE_OUT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.",
          "moveLabel.txt", getLocale());
        ShiftCommand command = new ShiftCommand(RB.getStringResource("BaseOLAPTableViewSupport.","move.txt", getLocale()),false);
        command.setMoveType(1);
        
        action.setReturnStatus(56);
        action.setCommand(command);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "MOVE_MEASURE_IN_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.",
          "moveLabel.txt", getLocale());
        ShiftMeasureCommand command = new ShiftMeasureCommand(RB.getStringResource("BaseOLAPTableViewSupport.","move.txt", getLocale()),false);
        command.setMoveType(0);
        action.setCommand(command);
        action.setReturnStatus(56);
        action.putValue("Name", menuItemName);
      }
      else if (actionType == "MOVE_MEASURE_OUT_ACTION")
      {
        String menuItemName = RB.getStringResource("BaseOLAPTableViewSupport.",
          "moveLabel.txt", getLocale());
        ShiftMeasureCommand command = new ShiftMeasureCommand(RB.getStringResource("BaseOLAPTableViewSupport.","move.txt", getLocale()),false);
        command.setMoveType(1);
        action.setCommand(command);
        action.putValue("Name", menuItemName);
        action.setReturnStatus(56);
      }
      else if (actionType == SHOW_DETAIL_DATA_ACTION)
      {
        String commandName = RB.getStringResource("BaseOLAPTableViewSupport.",
          "showDetailData.txt", getLocale());
        // '%showDetailLabel' is filled differently by area. In header areas it is the
        // showDetailData.txt text from getAreaScopeAttributeMap, and in data cells it is the
        // cell's dataValue from getActionScopeAttributeMap.
        action.setCommand(new ShowDetailDataCommand(commandName, false));
        //for menu item label, use "Name" attribute
        action.putValue("Name", "%showDetailLabel");
        action.putValue("ShortDescription", RB.getStringResource("BaseOLAPTableViewSupport.",
          "viewDetail.txt", getLocale()));

        // The link calls ShowDetailData_openWindow with a MethodInvocationServlet URL built from
        // %CMDID, %APNAME and %DYNAMICATTRS, sizes '550' and '600', and a window name made of
        // "ShowDetail" plus Util.getNumber(). That number is read once, when this action instance
        // is created.
        SimpleTemplate urlTemplate
          = new SimpleTemplate("javaScript:void(ShowDetailData_openWindow('" +
          "MethodInvocationServlet?CMDID=%CMDID&APNAME=%APNAME&%DYNAMICATTRS" +
          "','550','600','ShowDetail" + Util.getNumber() + "'))");
        action.setURLTemplate(urlTemplate);
        action.setReturnStatus(48);
      }
      else
      {
        // An unknown type arrives here after an instance has already been created, and that
        // instance is dropped.
        return null;
      }
      
      // Force the default alignment for text.
      action.setActionType(actionType);
      // The alignment is stored as the literal text "SwingConstants.RIGHT", not as a Swing int
      // constant.
      action.putValue("TextAlignment", "SwingConstants.RIGHT");
      // defineActionAttributes runs after the command and labels are in place. It sets the same
      // action type again before adding attributes by area.
      defineActionAttributes(action, actionType, areaName); 

      return action;
    }
    else
    {
      return null;
    }
  }

  /**
   * Creates a BaseAction for each defined action type in each area and adds to
   * the root. Also creates the ActionOrderList for the table view for arrangement.
   */
  protected void createDefaultActions()
  {
    // creating default actions for all areas of the table
    super.createDefaultActions();
    
    // start creating actiontypes
    
    // ------ row header -------------
    
    BaseAction rowHeaderAction = newActionInstance("ROW_HEADER_AREA", HEADER_LABEL_ACTION);
    // Registers the default menu model once the base class defaults exist. It builds label
    // actions, per-area style maps, one ActionOrderList tree per area passed to
    // setActionOrderList, and finally a styled instance of each listed type passed to
    // addDefaultAction. The lists name actions only by type string, so a type added to a list has
    // a matching addDefaultAction in the same area; for example, ROTATE_ACTION appears in the row
    // header lists and is registered there as action10.
    BaseAction measureRowHeaderAction = newActionInstance("ROW_HEADER_AREA", MEASURE_LABEL_ACTION);
    BaseAction measureColumnHeaderAction = newActionInstance("COLUMN_HEADER_AREA", MEASURE_LABEL_ACTION);
    
    BaseAction columnHeaderAction = newActionInstance("COLUMN_HEADER_AREA", HEADER_LABEL_ACTION);
    BaseAction rowLastHeaderAction = newActionInstance("ROW_HEADER_AREA", LAST_HEADER_LABEL_ACTION);
    BaseAction columnLastHeaderAction = newActionInstance("COLUMN_HEADER_AREA", LAST_HEADER_LABEL_ACTION);
    BaseAction rowHeaderSortAction = newActionInstance("ROW_HEADER_AREA", SORT_LABEL_ACTION);
    BaseAction columnHeaderSortAction = newActionInstance("COLUMN_HEADER_AREA", SORT_LABEL_ACTION);
    BaseAction rowHeaderMoveAction = newActionInstance("ROW_HEADER_AREA", MOVE_LABEL_ACTION);
    BaseAction columnHeaderMoveAction = newActionInstance("COLUMN_HEADER_AREA", MOVE_LABEL_ACTION);
    // These two ...Move instances are the LAST_HEADER_LABEL_ACTION actions that are later styled
    // and registered in the two header areas.
    BaseAction rowLastHeaderActionMove = newActionInstance("ROW_HEADER_AREA", LAST_HEADER_LABEL_ACTION);
    BaseAction columnLastHeaderActionMove = newActionInstance("COLUMN_HEADER_AREA", LAST_HEADER_LABEL_ACTION);
    BaseAction rowHeaderEmptyAction = newActionInstance("ROW_HEADER_AREA", EMPTY_LABEL_ACTION);
    BaseAction columnHeaderEmptyAction = newActionInstance("COLUMN_HEADER_AREA", EMPTY_LABEL_ACTION);
    BaseAction measureRowHeaderMoveAction = newActionInstance("ROW_HEADER_AREA", MOVE_MEASURE_LABEL_ACTION);
    BaseAction measureColumnHeaderMoveAction = newActionInstance("COLUMN_HEADER_AREA", MOVE_MEASURE_LABEL_ACTION);
    
    BaseAction columnTitleAction = newActionInstance("COLUMN_TITLE_AREA", TITLE_LABEL_ACTION);
    BaseAction columnTitleSortLevel = newActionInstance("COLUMN_TITLE_AREA", SORT_LABEL_ACTION);
    BaseAction columnTitleMoveLevel = newActionInstance("COLUMN_TITLE_AREA", MOVE_LABEL_ACTION);
    BaseAction columnTitleEmptyAction = newActionInstance("COLUMN_TITLE_AREA", EMPTY_LABEL_ACTION);

    BaseAction rowTitleAction = newActionInstance("ROW_TITLE_AREA", TITLE_LABEL_ACTION);
    BaseAction rowTitleSortLevel = newActionInstance("ROW_TITLE_AREA", SORT_LABEL_ACTION);
    BaseAction rowTitleMoveLevel = newActionInstance("ROW_TITLE_AREA", MOVE_LABEL_ACTION);
    BaseAction rowTitleEmptyAction = newActionInstance("ROW_TITLE_AREA", EMPTY_LABEL_ACTION);

    // Each area gets two maps. A root map holds a MENUBAR style under "StyleMap" and is passed to
    // setRootRenderInfoMap. A menu map is put under "StyleMap" on each of that area's actions.
    Map rowRootStyles = null;
    Map rowMenuStyles = null;
    Map cellRootStyles = null;
    Map cellMenuStyles = null;
    Map columnRootStyles = null;
    Map columnMenuStyles = null;
    Map measureColumnRootStyles = null;
    Map measureColumnMenuStyles = null;
    Map measureRowRootStyles = null;
    Map measureRowMenuStyles = null;
    Map rowTitleRootStyles = null;
    Map rowTitleMenuStyles = null;
    Map columnTitleRootStyles = null;
    Map columnTitleMenuStyles = null;

    // -------style objects-------------
    // menubar left rowTitle
    Map rowTitleMenubarStyleLeft = new HashMap();
    // The row title, row header and column title roots use the OLAPMenubarLeft class, the column
    // header root uses OLAPMenubarCenter, and the data cell root uses OLAPMenubarRight.
    rowTitleMenubarStyleLeft.put("MENUBAR", new StyleInfo("OLAPMenubarLeft"));
    rowTitleRootStyles = new HashMap();
    rowTitleRootStyles.put("StyleMap", rowTitleMenubarStyleLeft);
    // rowTitle header root styles
    rowTitleMenuStyles = new HashMap();
    // Each header and title menu map has the same ten keys. Only the MENUBAR, MENU and
    // MENU_DISABLED classes change from area to area, while the link, item, divider and arrow
    // classes are shared.
    rowTitleMenuStyles.put("MENUBAR",
        new StyleInfo("OLAPTableRowTitleHeader"));
    rowTitleMenuStyles
    .put("MENU", new StyleInfo("OLAPTableRowTitleHeader"));
    rowTitleMenuStyles.put("MENU_LINK", new StyleInfo(
                        "OLAPMenuLink"));
    rowTitleMenuStyles.put("MENU_ITEM_CONTAINER", new StyleInfo(
                        "OLAPMenuItemContainer"));
    rowTitleMenuStyles.put("MENU_ITEM_LINK", new StyleInfo(
                        "OLAPMenuItemLink"));
    rowTitleMenuStyles.put("MENU_ITEM", new StyleInfo(
                        "OLAPMenuItem"));
    rowTitleMenuStyles.put("MENU_ITEM_DIVIDER", new StyleInfo(
                        "OLAPMenuItemDivider"));
    rowTitleMenuStyles.put("MENU_ITEM_ARROW", new StyleInfo(
                        "OLAPMenuItemArrow"));
    rowTitleMenuStyles
    .put("MENU_ITEM_DISABLED", new StyleInfo(
                        "OLAPMenuItemDisabled"));
    rowTitleMenuStyles.put("MENU_DISABLED", new StyleInfo(
                        "OLAPTableRowTitleMenuDisabled"));
    
    // menubar left row
    Map rowMenubarStyleLeft = new HashMap();
    rowMenubarStyleLeft.put("MENUBAR", new StyleInfo("OLAPMenubarLeft"));
    rowRootStyles = new HashMap();
    rowRootStyles.put("StyleMap", rowMenubarStyleLeft);
    // row header root styles
    rowMenuStyles = new HashMap();
    rowMenuStyles.put("MENUBAR",
        new StyleInfo("OLAPTableRowHeader"));
    rowMenuStyles
    .put("MENU", new StyleInfo("OLAPTableRowHeader"));
    rowMenuStyles.put("MENU_LINK", new StyleInfo(
                        "OLAPMenuLink"));
    rowMenuStyles.put("MENU_ITEM_CONTAINER", new StyleInfo(
                        "OLAPMenuItemContainer"));
    rowMenuStyles.put("MENU_ITEM_LINK", new StyleInfo(
                        "OLAPMenuItemLink"));
    rowMenuStyles.put("MENU_ITEM", new StyleInfo(
                        "OLAPMenuItem"));
    rowMenuStyles.put("MENU_ITEM_DIVIDER", new StyleInfo(
                        "OLAPMenuItemDivider"));
    rowMenuStyles.put("MENU_ITEM_ARROW", new StyleInfo(
                        "OLAPMenuItemArrow"));
    rowMenuStyles
    .put("MENU_ITEM_DISABLED", new StyleInfo(
                        "OLAPMenuItemDisabled"));
    rowMenuStyles.put("MENU_DISABLED", new StyleInfo(
                        "OLAPTableRowHeaderMenuDisabled"));
    
    // menubar center column
    Map columnMenubarStyleCenter = new HashMap();
    columnMenubarStyleCenter.put("MENUBAR", new StyleInfo("OLAPMenubarCenter"));
    columnRootStyles = new HashMap();
    columnRootStyles.put("StyleMap", columnMenubarStyleCenter);
    // column header root styles
    columnMenuStyles = new HashMap();
    columnMenuStyles.put("MENUBAR",
        new StyleInfo("OLAPTableColumnHeader"));
    columnMenuStyles
    .put("MENU", new StyleInfo("OLAPTableColumnHeader"));
    columnMenuStyles.put("MENU_LINK", new StyleInfo(
                        "OLAPMenuLink"));
    columnMenuStyles.put("MENU_ITEM_CONTAINER", new StyleInfo(
                        "OLAPMenuItemContainer"));
    columnMenuStyles.put("MENU_ITEM_LINK", new StyleInfo(
                        "OLAPMenuItemLink"));
    columnMenuStyles.put("MENU_ITEM", new StyleInfo(
                        "OLAPMenuItem"));
    columnMenuStyles.put("MENU_ITEM_DIVIDER", new StyleInfo(
                        "OLAPMenuItemDivider"));
    columnMenuStyles.put("MENU_ITEM_ARROW", new StyleInfo(
                        "OLAPMenuItemArrow"));
    columnMenuStyles
    .put("MENU_ITEM_DISABLED", new StyleInfo(
                        "OLAPMenuItemDisabled"));
    columnMenuStyles.put("MENU_DISABLED", new StyleInfo(
                        "OLAPTableColumnHeaderMenuDisabled"));
    
    // menubar left columnTitle
    Map columnTitleMenubarStyleLeft = new HashMap();
    columnTitleMenubarStyleLeft.put("MENUBAR", new StyleInfo("OLAPMenubarLeft"));
    columnTitleRootStyles = new HashMap();
    columnTitleRootStyles.put("StyleMap", columnTitleMenubarStyleLeft);
    // column title root styles
    columnTitleMenuStyles = new HashMap();
    columnTitleMenuStyles.put("MENUBAR",
        new StyleInfo("OLAPTableColumnTitleHeader"));
    columnTitleMenuStyles
    .put("MENU", new StyleInfo("OLAPTableColumnTitleHeader"));
    columnTitleMenuStyles.put("MENU_LINK", new StyleInfo(
                        "OLAPMenuLink"));
    columnTitleMenuStyles.put("MENU_ITEM_CONTAINER", new StyleInfo(
                        "OLAPMenuItemContainer"));
    columnTitleMenuStyles.put("MENU_ITEM_LINK", new StyleInfo(
                        "OLAPMenuItemLink"));
    columnTitleMenuStyles.put("MENU_ITEM", new StyleInfo(
                        "OLAPMenuItem"));
    columnTitleMenuStyles.put("MENU_ITEM_DIVIDER", new StyleInfo(
                        "OLAPMenuItemDivider"));
    columnTitleMenuStyles.put("MENU_ITEM_ARROW", new StyleInfo(
                        "OLAPMenuItemArrow"));
    columnTitleMenuStyles
    .put("MENU_ITEM_DISABLED", new StyleInfo(
                        "OLAPMenuItemDisabled"));
    columnTitleMenuStyles.put("MENU_DISABLED", new StyleInfo(
                        "OLAPTableColumnTitleMenuDisabled"));
    
      
    // unenabled menubar
    Map menubarStyleRight = new HashMap();
    menubarStyleRight.put("MENUBAR", 
        new StyleInfo("OLAPMenubarRight"));
    
    cellRootStyles = new HashMap();
    cellRootStyles.put("StyleMap", menubarStyleRight);
    // regular menubar
    cellMenuStyles = new HashMap();
    // The data cell menu map has no MENUBAR or MENU entry. It is the only map with
    // MENU_LINK_DISABLED.
    cellMenuStyles.put("MENU_LINK", 
        new StyleInfo("OLAPMenuLink"));
    cellMenuStyles.put("MENU_ITEM_CONTAINER", 
        new StyleInfo("OLAPMenuItemContainer"));
    cellMenuStyles.put("MENU_ITEM_LINK", 
        new StyleInfo("OLAPMenuItemLink"));
    cellMenuStyles.put("MENU_ITEM", 
        new StyleInfo("OLAPMenuItem"));
    cellMenuStyles.put("MENU_ITEM_DIVIDER", 
        new StyleInfo("OLAPMenuItemDivider"));
    cellMenuStyles.put("MENU_ITEM_ARROW", 
        new StyleInfo("OLAPMenuItemArrow"));
    cellMenuStyles.put("MENU_ITEM_DISABLED", 
        new StyleInfo("OLAPMenuItemDisabled"));
    cellMenuStyles.put("MENU_DISABLED", 
        new StyleInfo("OLAPDataCellMenuDisabled"));
    cellMenuStyles.put("MENU_LINK_DISABLED", 
        new StyleInfo("OLAPMenuLinkDisabled"));
    

    Map menuStyleCenter = new HashMap();
    menuStyleCenter.put("MENUBAR", new StyleInfo("OLAPMenubarCenter"));
    measureColumnRootStyles = new HashMap();
    measureColumnRootStyles.put("StyleMap", menuStyleCenter);
    // regular menubar
    measureColumnMenuStyles = new HashMap();
    // The measure column menu map differs from the column header map only in its MENUBAR and MENU
    // classes. It keeps the column header's MENU_DISABLED class.
    measureColumnMenuStyles.put("MENUBAR",
        new StyleInfo("OLAPTableColumnMeasureHeader"));
    measureColumnMenuStyles
    .put("MENU", new StyleInfo("OLAPTableColumnMeasureHeader"));
    measureColumnMenuStyles.put("MENU_LINK", new StyleInfo(
                        "OLAPMenuLink"));
    measureColumnMenuStyles.put("MENU_ITEM_CONTAINER", new StyleInfo(
                        "OLAPMenuItemContainer"));
    measureColumnMenuStyles.put("MENU_ITEM_LINK", new StyleInfo(
                        "OLAPMenuItemLink"));
    measureColumnMenuStyles.put("MENU_ITEM", new StyleInfo(
                        "OLAPMenuItem"));
    measureColumnMenuStyles.put("MENU_ITEM_DIVIDER", new StyleInfo(
                        "OLAPMenuItemDivider"));
    measureColumnMenuStyles.put("MENU_ITEM_ARROW", new StyleInfo(
                        "OLAPMenuItemArrow"));
    measureColumnMenuStyles
    .put("MENU_ITEM_DISABLED", new StyleInfo(
                        "OLAPMenuItemDisabled"));
    measureColumnMenuStyles.put("MENU_DISABLED", new StyleInfo(
                        "OLAPTableColumnHeaderMenuDisabled"));
    
    // measures row
    menubarStyleRight = new HashMap();
    menubarStyleRight.put("MENUBAR", 
        new StyleInfo("OLAPMenubarRight"));
    
    measureRowRootStyles = new HashMap();
    measureRowRootStyles.put("StyleMap", menubarStyleRight);
    // regular menubar
    measureRowMenuStyles = new HashMap();
    // The measure row map likewise changes only MENUBAR and MENU, and keeps the row header's
    // MENU_DISABLED class.
    measureRowMenuStyles.put("MENUBAR",
        new StyleInfo("OLAPTableRowMeasureHeader"));
    measureRowMenuStyles
    .put("MENU", new StyleInfo("OLAPTableRowMeasureHeader"));
    measureRowMenuStyles.put("MENU_LINK", new StyleInfo(
                        "OLAPMenuLink"));
    measureRowMenuStyles.put("MENU_ITEM_CONTAINER", new StyleInfo(
                        "OLAPMenuItemContainer"));
    measureRowMenuStyles.put("MENU_ITEM_LINK", new StyleInfo(
                        "OLAPMenuItemLink"));
    measureRowMenuStyles.put("MENU_ITEM", new StyleInfo(
                        "OLAPMenuItem"));
    measureRowMenuStyles.put("MENU_ITEM_DIVIDER", new StyleInfo(
                        "OLAPMenuItemDivider"));
    measureRowMenuStyles.put("MENU_ITEM_ARROW", new StyleInfo(
                        "OLAPMenuItemArrow"));
    measureRowMenuStyles.put("MENU_ITEM_DISABLED", new StyleInfo(
                        "OLAPMenuItemDisabled"));
    measureRowMenuStyles.put("MENU_DISABLED", new StyleInfo(
                        "OLAPTableRowHeaderMenuDisabled"));
    
    
    // create action order lists
    
    ActionOrderList rootList = new ActionOrderList("ROOT_NAME", 4);
    // rootList, headerMenu, sortLevelMenu and moveLevelMenu are reused for the row header and then
    // the column header. Each use assigns new ActionOrderList objects, so no list object is shared
    // between areas.
    ActionOrderList headerMenu = null;
    ActionOrderList sortLevelMenu = null;
    ActionOrderList moveLevelMenu = null;
        
    // ------ row header -------------
    // set up root list for row header
    
    rootList.setRootRenderInfoMap(rowRootStyles);

    // menu items with only one action or nested menu 

    headerMenu = new ActionOrderList("rowPopList", 4);
    // The last-header pop-up starts with EMPTY_LABEL_ACTION. getActionStatus gives that type
    // status 4 for every selected header element with a non-empty label.
    headerMenu.setActionType(LAST_HEADER_LABEL_ACTION);
    headerMenu.add(EMPTY_LABEL_ACTION);

    // A separate sort sublist is built for each parent menu instead of one shared instance. Each
    // lists the three cell-value sorts in ascending, descending, clear order.
    sortLevelMenu = new ActionOrderList("sortData", 3);
    sortLevelMenu.setEnabledIfEmpty(false);
    sortLevelMenu.setActionType(SORT_LABEL_ACTION);
    sortLevelMenu.add("CELL_VALUE_ASCENDING_SORT_ACTION");
    sortLevelMenu.add("CELL_VALUE_DESCENDING_SORT_ACTION");
    sortLevelMenu.add("CLEAR_CELL_VALUE_SORT_ACTION");

    moveLevelMenu = new ActionOrderList("move", 2);
    moveLevelMenu.setEnabledIfEmpty(false);
    moveLevelMenu.setActionType(MOVE_LABEL_ACTION);
    moveLevelMenu.add("MOVE_IN_ACTION");
    moveLevelMenu.add("MOVE_OUT_ACTION");

    // put menu items with more than one action for popList
    headerMenu.add(sortLevelMenu);
    headerMenu.add("MOVE_ACTION");
    headerMenu.add(moveLevelMenu);
    headerMenu.add("ROTATE_ACTION");
    headerMenu.add(SHOW_DETAIL_DATA_ACTION);
    headerMenu.add(FAR_SELECTOR_ACTION);

    // The measure pop-up repeats the last-header pop-up but adds the move-measure sublist after
    // the level move sublist. It does not start with EMPTY_LABEL_ACTION.
    ActionOrderList headerMenu1 = new ActionOrderList("rowPopList1", 4);
    headerMenu1.setActionType(MEASURE_LABEL_ACTION);

    sortLevelMenu = new ActionOrderList("sortData1", 3);
    sortLevelMenu.setEnabledIfEmpty(false);
    sortLevelMenu.setActionType(SORT_LABEL_ACTION);
    sortLevelMenu.add("CELL_VALUE_ASCENDING_SORT_ACTION");
    sortLevelMenu.add("CELL_VALUE_DESCENDING_SORT_ACTION");
    sortLevelMenu.add("CLEAR_CELL_VALUE_SORT_ACTION");

    moveLevelMenu = new ActionOrderList("move1", 2);
    moveLevelMenu.setEnabledIfEmpty(false);
    moveLevelMenu.setActionType(MOVE_LABEL_ACTION);
    moveLevelMenu.add("MOVE_IN_ACTION");
    moveLevelMenu.add("MOVE_OUT_ACTION");

    // The move-measure sublist carries MOVE_MEASURE_LABEL_ACTION as its type and lists measure-in
    // before measure-out.
    ActionOrderList newMenu = new ActionOrderList ("moveMeasure", 2);
    newMenu.setEnabledIfEmpty(false);
    newMenu.setActionType(MOVE_MEASURE_LABEL_ACTION);
    newMenu.add("MOVE_MEASURE_IN_ACTION");
    newMenu.add("MOVE_MEASURE_OUT_ACTION");

    headerMenu1.add(sortLevelMenu);
    headerMenu1.add("MOVE_ACTION");
    headerMenu1.add(moveLevelMenu);
    headerMenu1.add(newMenu);
    headerMenu1.add("ROTATE_ACTION");
    headerMenu1.add(SHOW_DETAIL_DATA_ACTION);
    headerMenu1.add(FAR_SELECTOR_ACTION);

    // put button type menu items in root list for row
    rootList.add("EXPAND_ACTION");
    rootList.add("COLLAPSE_ACTION");
    rootList.add("DRILL_DOWN_ACTION");
    // For a non-empty label, getActionStatus decides which of the three header labels applies.
    // HEADER_LABEL_ACTION gets 4 except for a non-measure element that is not last in its tuple.
    // MEASURE_LABEL_ACTION gets 4 for exactly the non-measure elements. LAST_HEADER_LABEL_ACTION
    // gets 4 for all but the last element of a non-measure tuple.
    rootList.add(HEADER_LABEL_ACTION);
    rootList.add(headerMenu1);
    rootList.add(headerMenu);

    // set actionOrderList for row header
    setActionOrderList(rootList, null, "ROW_HEADER_AREA");

    
    // ------ column title header -------------
    ActionOrderList rootListColTitle = new ActionOrderList("ROOT_NAME", 1);
    // Each title root holds EMPTY_LABEL_ACTION and then a TITLE_LABEL_ACTION menu. getActionStatus
    // gives the title label 4 for measure levels and the empty label 4 for the other levels.
    ActionOrderList newHeaderMenu ;
    ActionOrderList newSortLevelMenu;
    ActionOrderList newMoveLevelMenu;
    
    // set up root list for column title header
    rootListColTitle.setRootRenderInfoMap(columnTitleRootStyles);
    
    // menu items with only one action or nested menu 
    
    newHeaderMenu = new ActionOrderList("ROOT_NAME", 3);
    newHeaderMenu.setActionType(TITLE_LABEL_ACTION);
    rootListColTitle.add(EMPTY_LABEL_ACTION); 
    rootListColTitle.add(newHeaderMenu);
    // The title menu lists, in order: the three level navigation actions, a separator, the
    // level-label sort sublist, MOVE_ACTION, the move sublist and rotate, a separator, the three
    // editing selectors, a separator and export.
    newHeaderMenu.add("DRILL_UP_ACTION");
    newHeaderMenu.add("EXPAND_ALL_ACTION");
    newHeaderMenu.add("COLLAPSE_ALL_ACTION");
    // separator before the sort menu
    newHeaderMenu.add(ActionList.SEPARATOR);
    
    newSortLevelMenu = new ActionOrderList("sortLevel", 3);
    newHeaderMenu.add(newSortLevelMenu);    
    newSortLevelMenu.setActionType(SORT_LABEL_ACTION);
    newSortLevelMenu.setEnabledIfEmpty(false);
    newSortLevelMenu.add("LEVEL_LABEL_ASCENDING_SORT_ACTION");
    newSortLevelMenu.add("LEVEL_LABEL_DESCENDING_SORT_ACTION");
    newSortLevelMenu.add("CLEAR_LEVEL_LABEL_SORT_ACTION");
    
    newHeaderMenu.add("MOVE_ACTION");
    newMoveLevelMenu = new ActionOrderList("move", 2);
    newMoveLevelMenu.setActionType(MOVE_LABEL_ACTION);
    newMoveLevelMenu.setEnabledIfEmpty(false);
    newMoveLevelMenu.add("MOVE_IN_ACTION");
    newMoveLevelMenu.add("MOVE_OUT_ACTION");
    
    newHeaderMenu.add(newMoveLevelMenu);
    newHeaderMenu.add("ROTATE_ACTION");
    // separator between move and editing actions
    newHeaderMenu.add(ActionList.SEPARATOR);
    // The three editing selectors and export come from HttpMenuBarActionFactory in
    // newActionInstance. Their dynamic values are filled by getDynamicSelectorAttributes in
    // getActionScopeAttributeMap.
    newHeaderMenu.add(CALCULATE_NEW_MEASURE_SELECTOR_ACTION);
    newHeaderMenu.add("RESTRICTED_FILTER_SELECTOR_ACTION");
    newHeaderMenu.add("TOTALS_ACTION");
    // separator between edit actions and export action
    newHeaderMenu.add(ActionList.SEPARATOR);    
    newHeaderMenu.add(EXPORT_TO_EXCEL_SELECTOR_ACTION);    

    setActionOrderList(rootListColTitle, null, "COLUMN_TITLE_AREA");

    // ------ row title header -------------
    ActionOrderList rootListRowTitle = new ActionOrderList("ROOT_NAME", 1);
    
    // set up root list for row title header
    rootListRowTitle.setRootRenderInfoMap(rowTitleRootStyles);
    
    // The row title tree repeats the column title tree item for item, with new list objects and
    // the row title root styles.
    newHeaderMenu = new ActionOrderList("ROOT_NAME", 3);
    newHeaderMenu.setActionType(TITLE_LABEL_ACTION);
    rootListRowTitle.add(EMPTY_LABEL_ACTION);
    rootListRowTitle.add(newHeaderMenu);
    newHeaderMenu.add("DRILL_UP_ACTION");
    newHeaderMenu.add("EXPAND_ALL_ACTION");
    newHeaderMenu.add("COLLAPSE_ALL_ACTION");
    // separator before the sort menu
    newHeaderMenu.add(ActionList.SEPARATOR);
    
    newSortLevelMenu = new ActionOrderList("sortLevel", 3);
    newHeaderMenu.add(newSortLevelMenu);    
    newSortLevelMenu.setActionType(SORT_LABEL_ACTION);
    newSortLevelMenu.setEnabledIfEmpty(false);
    newSortLevelMenu.add("LEVEL_LABEL_ASCENDING_SORT_ACTION");
    newSortLevelMenu.add("LEVEL_LABEL_DESCENDING_SORT_ACTION");
    newSortLevelMenu.add("CLEAR_LEVEL_LABEL_SORT_ACTION");
    
    newHeaderMenu.add("MOVE_ACTION");
    newMoveLevelMenu = new ActionOrderList("move", 2);
    newMoveLevelMenu.setActionType(MOVE_LABEL_ACTION);
    newMoveLevelMenu.setEnabledIfEmpty(false);
    newMoveLevelMenu.add("MOVE_IN_ACTION");
    newMoveLevelMenu.add("MOVE_OUT_ACTION");
    
    newHeaderMenu.add(newMoveLevelMenu);
    newHeaderMenu.add("ROTATE_ACTION");
    // separator between move and editing actions
    newHeaderMenu.add(ActionList.SEPARATOR);
    newHeaderMenu.add(CALCULATE_NEW_MEASURE_SELECTOR_ACTION);
    newHeaderMenu.add("RESTRICTED_FILTER_SELECTOR_ACTION");
    newHeaderMenu.add("TOTALS_ACTION");
    // separator between edit actions and export action
    newHeaderMenu.add(ActionList.SEPARATOR);    
    newHeaderMenu.add(EXPORT_TO_EXCEL_SELECTOR_ACTION);    

    setActionOrderList(rootListRowTitle, null, "ROW_TITLE_AREA");

    

    // ------ column header -------------

    // set up root list for column 
    rootList = new ActionOrderList("ROOT_NAME", 4);
    rootList.setRootRenderInfoMap(columnRootStyles);

    // menu items with only one action or nested menu
    headerMenu = new ActionOrderList("popList", 4);
    // The column last-header pop-up puts a SEPARATOR after EMPTY_LABEL_ACTION. The row header
    // version has no separator there.
    headerMenu.setActionType(LAST_HEADER_LABEL_ACTION);
    headerMenu.add(EMPTY_LABEL_ACTION);
    headerMenu.add(ActionList.SEPARATOR);

    sortLevelMenu = new ActionOrderList("sortList", 3);
    sortLevelMenu.setEnabledIfEmpty(false);
    sortLevelMenu.setActionType(SORT_LABEL_ACTION);
    sortLevelMenu.add("CELL_VALUE_ASCENDING_SORT_ACTION");
    sortLevelMenu.add("CELL_VALUE_DESCENDING_SORT_ACTION");
    sortLevelMenu.add("CLEAR_CELL_VALUE_SORT_ACTION");
    
    headerMenu.add(sortLevelMenu);    
    headerMenu.add("MOVE_ACTION");
    ActionOrderList moveMeasureLevelMenu = new ActionOrderList(
                      "Move",
                      2);
    moveMeasureLevelMenu.setEnabledIfEmpty(false);
    moveMeasureLevelMenu.setActionType(MOVE_LABEL_ACTION);
    moveMeasureLevelMenu.add("MOVE_IN_ACTION");
    moveMeasureLevelMenu.add("MOVE_OUT_ACTION");

    headerMenu.add(moveMeasureLevelMenu);
    headerMenu.add("ROTATE_ACTION");
    headerMenu.add(SHOW_DETAIL_DATA_ACTION);
    headerMenu.add(FAR_SELECTOR_ACTION);

    // headerMenu2 uses the same list name "popList" as headerMenu. The two are told apart here
    // only by their MEASURE_LABEL_ACTION and LAST_HEADER_LABEL_ACTION types.
    ActionOrderList headerMenu2 = 
      new ActionOrderList("popList", 4);
    headerMenu2.setActionType(MEASURE_LABEL_ACTION);


    // put menu items with more than one action or nested menu in root list
    // for column
    
    sortLevelMenu = new ActionOrderList("sortList", 3);
    sortLevelMenu.setEnabledIfEmpty(false);
    sortLevelMenu.setActionType(SORT_LABEL_ACTION);
    sortLevelMenu.add("CELL_VALUE_ASCENDING_SORT_ACTION");
    sortLevelMenu.add("CELL_VALUE_DESCENDING_SORT_ACTION");
    sortLevelMenu.add("CLEAR_CELL_VALUE_SORT_ACTION");

    headerMenu2.add(sortLevelMenu);
    headerMenu2.add("MOVE_ACTION");

    ActionOrderList moveMeasuresMenu = new ActionOrderList
       ("moveMeasure",
        2);
    moveMeasuresMenu.setEnabledIfEmpty(false);
    moveMeasuresMenu.setActionType(MOVE_MEASURE_LABEL_ACTION);
    moveMeasuresMenu.add("MOVE_MEASURE_IN_ACTION");
    moveMeasuresMenu.add("MOVE_MEASURE_OUT_ACTION");
    headerMenu2.add(moveMeasuresMenu);

    // In the column measure pop-up the level move sublist lists MOVE_OUT_ACTION before
    // MOVE_IN_ACTION, the reverse of every other move sublist.
    moveMeasureLevelMenu = new ActionOrderList("Move", 2);
    moveMeasureLevelMenu.setEnabledIfEmpty(false);
    moveMeasureLevelMenu.setActionType(MOVE_LABEL_ACTION);
    moveMeasureLevelMenu.add("MOVE_OUT_ACTION");
    moveMeasureLevelMenu.add("MOVE_IN_ACTION");

    headerMenu2.add(moveMeasureLevelMenu);
    headerMenu2.add("ROTATE_ACTION");
    headerMenu2.add(SHOW_DETAIL_DATA_ACTION);
    headerMenu2.add(FAR_SELECTOR_ACTION);


    // put button type menu items in root list
    rootList.add("EXPAND_ACTION");
    rootList.add("COLLAPSE_ACTION");
    rootList.add("DRILL_DOWN_ACTION");
    rootList.add(HEADER_LABEL_ACTION);
    rootList.add(headerMenu2);
    rootList.add(headerMenu);

    setActionOrderList(rootList, null, "COLUMN_HEADER_AREA");

    // ------ data cell -------------

    // set up root list for data cell
    rootList = new ActionOrderList("ROOT_NAME");
    // The data cell root has no size argument, is not enabled when empty, and holds only the
    // show-detail action.
    rootList.setEnabledIfEmpty(false);
    rootList.add(SHOW_DETAIL_DATA_ACTION);
    rootList.setRootRenderInfoMap(cellRootStyles);
    setActionOrderList(rootList, null, "DATA_CELL_AREA");

    // From here every listed type is instantiated per area, given that area's menu style map and
    // registered. The label actions created at the top of the method are styled and registered
    // here as well.
    BaseAction action = newActionInstance("ROW_HEADER_AREA", "EXPAND_ACTION");
    action.putValue("StyleMap", rowMenuStyles);
    BaseAction action2 = newActionInstance("ROW_HEADER_AREA", "DRILL_DOWN_ACTION");
    action2.putValue("StyleMap", rowMenuStyles);
    BaseAction action3 = newActionInstance("ROW_HEADER_AREA", "COLLAPSE_ACTION");
    action3.putValue("StyleMap", rowMenuStyles);
    rowHeaderAction.putValue("StyleMap", rowMenuStyles);
    rowHeaderSortAction.putValue("StyleMap", rowMenuStyles);
    BaseAction action4 = newActionInstance("ROW_HEADER_AREA", "CELL_VALUE_ASCENDING_SORT_ACTION");
    action4.putValue("StyleMap", rowMenuStyles);
    BaseAction action5 = newActionInstance("ROW_HEADER_AREA", "CELL_VALUE_DESCENDING_SORT_ACTION");
    action5.putValue("StyleMap", rowMenuStyles);
    BaseAction action6 = newActionInstance("ROW_HEADER_AREA", "CLEAR_CELL_VALUE_SORT_ACTION");
    action6.putValue("StyleMap", rowMenuStyles);
    rowHeaderMoveAction.putValue("StyleMap", rowMenuStyles);
    
    BaseAction action7 = newActionInstance("ROW_HEADER_AREA", "MOVE_ACTION");
    action7.putValue("StyleMap", rowMenuStyles);

    BaseAction action8 = newActionInstance("ROW_HEADER_AREA", "MOVE_IN_ACTION");
    action8.putValue("StyleMap", rowMenuStyles);
    BaseAction action9 = newActionInstance("ROW_HEADER_AREA", "MOVE_OUT_ACTION");
    action9.putValue("StyleMap", rowMenuStyles);
    
    BaseAction action10 = newActionInstance("ROW_HEADER_AREA", "ROTATE_ACTION");
    action10.putValue("StyleMap", rowMenuStyles);
    
    rowLastHeaderActionMove.putValue("StyleMap", rowMenuStyles);
    // measure labels have separate styles
    measureRowHeaderAction.putValue("StyleMap", measureRowMenuStyles);
    
    // Only the measure label itself uses the measure row styles. The move-measure label and the
    // two measure shift actions use the ordinary row header styles.
    measureRowHeaderMoveAction.putValue("StyleMap", rowMenuStyles);
    
    BaseAction action17  = newActionInstance("ROW_HEADER_AREA", "MOVE_MEASURE_IN_ACTION");
    action17.putValue("StyleMap", rowMenuStyles);
    BaseAction action18  = newActionInstance("ROW_HEADER_AREA", "MOVE_MEASURE_OUT_ACTION");
    action18.putValue("StyleMap", rowMenuStyles);

    rowHeaderEmptyAction.putValue("StyleMap", rowMenuStyles);
    BaseAction showDetailAction = newActionInstance("ROW_HEADER_AREA", SHOW_DETAIL_DATA_ACTION);
    showDetailAction.putValue("StyleMap", rowMenuStyles);
    addDefaultAction(action, "ROW_HEADER_AREA");
    addDefaultAction(action3, "ROW_HEADER_AREA");
    addDefaultAction(action2, "ROW_HEADER_AREA");
    addDefaultAction(rowHeaderAction, "ROW_HEADER_AREA");
    addDefaultAction(rowHeaderSortAction, "ROW_HEADER_AREA");
    addDefaultAction(action4, "ROW_HEADER_AREA");
    addDefaultAction(action5, "ROW_HEADER_AREA");
    addDefaultAction(action6, "ROW_HEADER_AREA");
    addDefaultAction(action7, "ROW_HEADER_AREA");
    addDefaultAction(rowHeaderMoveAction, "ROW_HEADER_AREA");
    addDefaultAction(action8, "ROW_HEADER_AREA");
    addDefaultAction(action9, "ROW_HEADER_AREA");
    addDefaultAction(action10, "ROW_HEADER_AREA");
    addDefaultAction(rowLastHeaderActionMove, "ROW_HEADER_AREA");
    addDefaultAction(measureRowHeaderAction, "ROW_HEADER_AREA");
    addDefaultAction(measureRowHeaderMoveAction, "ROW_HEADER_AREA");
    addDefaultAction(action17, "ROW_HEADER_AREA");
    addDefaultAction(action18, "ROW_HEADER_AREA");
    addDefaultAction(rowHeaderEmptyAction, "ROW_HEADER_AREA");
    addDefaultAction(showDetailAction, "ROW_HEADER_AREA");
    // The filter-and-rank selector is created and registered last among the row header actions,
    // with the row header menu styles.
    BaseAction action19  = newActionInstance("ROW_HEADER_AREA", FAR_SELECTOR_ACTION);
    action19.putValue("StyleMap", rowMenuStyles);
    addDefaultAction(action19, "ROW_HEADER_AREA");

    // ------ column -------------
      
    action = newActionInstance("COLUMN_HEADER_AREA", "EXPAND_ACTION");
    action.putValue("StyleMap", columnMenuStyles);
    action2 = newActionInstance("COLUMN_HEADER_AREA", "DRILL_DOWN_ACTION");
    action2.putValue("StyleMap", columnMenuStyles);
    action3 = newActionInstance("COLUMN_HEADER_AREA", "COLLAPSE_ACTION");
    action3.putValue("StyleMap", columnMenuStyles);
    columnHeaderAction.putValue("StyleMap", columnMenuStyles);
    columnHeaderSortAction.putValue("StyleMap", columnMenuStyles);
    action4 = newActionInstance("COLUMN_HEADER_AREA", "CELL_VALUE_ASCENDING_SORT_ACTION");
    action4.putValue("StyleMap", columnMenuStyles);
    action5 = newActionInstance("COLUMN_HEADER_AREA", "CELL_VALUE_DESCENDING_SORT_ACTION");
    action5.putValue("StyleMap", columnMenuStyles);
    action6 = newActionInstance("COLUMN_HEADER_AREA", "CLEAR_CELL_VALUE_SORT_ACTION");
    action6.putValue("StyleMap", columnMenuStyles);
    columnHeaderMoveAction.putValue("StyleMap", columnMenuStyles);
    
    action7 = newActionInstance("COLUMN_HEADER_AREA", "MOVE_ACTION");
    action7.putValue("StyleMap", columnMenuStyles);

    action8 = newActionInstance("COLUMN_HEADER_AREA", "MOVE_IN_ACTION");
    action8.putValue("StyleMap", columnMenuStyles);
    action9 = newActionInstance("COLUMN_HEADER_AREA", "MOVE_OUT_ACTION");
    action9.putValue("StyleMap", columnMenuStyles);
    
    action10 = newActionInstance("COLUMN_HEADER_AREA", "ROTATE_ACTION");
    action10.putValue("StyleMap", columnMenuStyles);
    
    columnLastHeaderActionMove.putValue("StyleMap", columnMenuStyles);
    // The measure column label alone uses measureColumnMenuStyles. Its move label and shift
    // actions use the column header styles.
    measureColumnHeaderAction.putValue("StyleMap", measureColumnMenuStyles);
    measureColumnHeaderMoveAction.putValue("StyleMap", columnMenuStyles);
    
    BaseAction action14  = newActionInstance("COLUMN_HEADER_AREA", "MOVE_MEASURE_IN_ACTION");
    action14.putValue("StyleMap", columnMenuStyles);
    BaseAction action15  = newActionInstance("COLUMN_HEADER_AREA", "MOVE_MEASURE_OUT_ACTION");
    action15.putValue("StyleMap", columnMenuStyles);

    columnHeaderEmptyAction.putValue("StyleMap", columnMenuStyles);
    BaseAction columnShowDetailAction = newActionInstance("COLUMN_HEADER_AREA", SHOW_DETAIL_DATA_ACTION);
    columnShowDetailAction.putValue("StyleMap", columnMenuStyles);
    addDefaultAction(action, "COLUMN_HEADER_AREA");
    addDefaultAction(action3, "COLUMN_HEADER_AREA");
    addDefaultAction(action2, "COLUMN_HEADER_AREA");
    addDefaultAction(columnHeaderAction, "COLUMN_HEADER_AREA");
    addDefaultAction(columnHeaderSortAction, "COLUMN_HEADER_AREA");
    addDefaultAction(action4, "COLUMN_HEADER_AREA");
    addDefaultAction(action5, "COLUMN_HEADER_AREA");
    addDefaultAction(action6, "COLUMN_HEADER_AREA");
    addDefaultAction(columnHeaderMoveAction, "COLUMN_HEADER_AREA");
    addDefaultAction(action7, "COLUMN_HEADER_AREA");
    addDefaultAction(action8, "COLUMN_HEADER_AREA");
    addDefaultAction(action9, "COLUMN_HEADER_AREA");
    addDefaultAction(action10, "COLUMN_HEADER_AREA");
    addDefaultAction(columnLastHeaderActionMove, "COLUMN_HEADER_AREA");
    addDefaultAction(measureColumnHeaderAction, "COLUMN_HEADER_AREA");
    addDefaultAction(measureColumnHeaderMoveAction, "COLUMN_HEADER_AREA");
    addDefaultAction(action14, "COLUMN_HEADER_AREA");
    addDefaultAction(action15, "COLUMN_HEADER_AREA");
    addDefaultAction(columnHeaderEmptyAction, "COLUMN_HEADER_AREA");
    addDefaultAction(columnShowDetailAction, "COLUMN_HEADER_AREA");
    
    BaseAction action20  = newActionInstance("COLUMN_HEADER_AREA", FAR_SELECTOR_ACTION);
    action20.putValue("StyleMap", columnMenuStyles);
    addDefaultAction(action20, "COLUMN_HEADER_AREA");
    
    // ----- column title -------
    
    columnTitleAction.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action22 = newActionInstance("COLUMN_TITLE_AREA", "DRILL_UP_ACTION");
    action22.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action23 = newActionInstance("COLUMN_TITLE_AREA", "EXPAND_ALL_ACTION");
    action23.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action24 = newActionInstance("COLUMN_TITLE_AREA", "COLLAPSE_ALL_ACTION");
    action24.putValue("StyleMap", columnTitleMenuStyles);
    columnTitleSortLevel.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action25 = newActionInstance("COLUMN_TITLE_AREA", "LEVEL_LABEL_ASCENDING_SORT_ACTION");
    action25.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action26 = newActionInstance("COLUMN_TITLE_AREA", "LEVEL_LABEL_DESCENDING_SORT_ACTION");
    action26.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action27 = newActionInstance("COLUMN_TITLE_AREA", "CLEAR_LEVEL_LABEL_SORT_ACTION");
    action27.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action28 = newActionInstance("COLUMN_TITLE_AREA", "MOVE_ACTION");
    action28.putValue("StyleMap", columnTitleMenuStyles);
    columnTitleMoveLevel.putValue("StyleMap", columnTitleMenuStyles);
    
    BaseAction action29 = newActionInstance("COLUMN_TITLE_AREA", "MOVE_IN_ACTION");
    action29.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action30 = newActionInstance("COLUMN_TITLE_AREA", "MOVE_OUT_ACTION");
    action30.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action31 = newActionInstance("COLUMN_TITLE_AREA", "ROTATE_ACTION");
    action31.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action32 = newActionInstance("COLUMN_TITLE_AREA", CALCULATE_NEW_MEASURE_SELECTOR_ACTION);
    action32.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action33 = newActionInstance("COLUMN_TITLE_AREA", "RESTRICTED_FILTER_SELECTOR_ACTION");
    action33.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action34 = newActionInstance("COLUMN_TITLE_AREA", "TOTALS_ACTION");
    action34.putValue("StyleMap", columnTitleMenuStyles);
    BaseAction action35 = newActionInstance("COLUMN_TITLE_AREA", EXPORT_TO_EXCEL_SELECTOR_ACTION);
    action35.putValue("StyleMap", columnTitleMenuStyles);
    // The factory-built export action has its Name replaced by the exportToExcel.txt text and its
    // SmallIconName set to null. The row title copy below does the same.
    action35.putValue("Name", RB.getStringResource("BaseOLAPTableViewSupport.", "exportToExcel.txt",getLocale()));
    action35.putValue("SmallIconName", null);
    
    columnTitleEmptyAction.putValue("StyleMap", columnTitleMenuStyles);

    addDefaultAction(columnTitleAction, "COLUMN_TITLE_AREA");
    addDefaultAction(columnTitleEmptyAction, "COLUMN_TITLE_AREA");
    addDefaultAction(action22, "COLUMN_TITLE_AREA");
    addDefaultAction(action23, "COLUMN_TITLE_AREA");
    addDefaultAction(action24, "COLUMN_TITLE_AREA");
    addDefaultAction(action28, "COLUMN_TITLE_AREA");
    addDefaultAction(columnTitleSortLevel, "COLUMN_TITLE_AREA");
    addDefaultAction(action29, "COLUMN_TITLE_AREA");
    addDefaultAction(action30, "COLUMN_TITLE_AREA");
    addDefaultAction(columnTitleMoveLevel, "COLUMN_TITLE_AREA");
    addDefaultAction(action25, "COLUMN_TITLE_AREA");
    addDefaultAction(action26, "COLUMN_TITLE_AREA");
    addDefaultAction(action27, "COLUMN_TITLE_AREA");
    addDefaultAction(action31, "COLUMN_TITLE_AREA");
    addDefaultAction(action32, "COLUMN_TITLE_AREA");
    addDefaultAction(action33, "COLUMN_TITLE_AREA");
    addDefaultAction(action34, "COLUMN_TITLE_AREA");
    addDefaultAction(action35, "COLUMN_TITLE_AREA");

    // ----- row title -------
   
    rowTitleAction.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction22 = newActionInstance("ROW_TITLE_AREA", "DRILL_UP_ACTION");
    rowtitleaction22.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction23 = newActionInstance("ROW_TITLE_AREA", "EXPAND_ALL_ACTION");
    rowtitleaction23.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction24 = newActionInstance("ROW_TITLE_AREA", "COLLAPSE_ALL_ACTION");
    rowtitleaction24.putValue("StyleMap", rowTitleMenuStyles);
    rowTitleSortLevel.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction25 = newActionInstance("ROW_TITLE_AREA", "LEVEL_LABEL_ASCENDING_SORT_ACTION");
    rowtitleaction25.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction26 = newActionInstance("ROW_TITLE_AREA", "LEVEL_LABEL_DESCENDING_SORT_ACTION");
    rowtitleaction26.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction27 = newActionInstance("ROW_TITLE_AREA", "CLEAR_LEVEL_LABEL_SORT_ACTION");
    rowtitleaction27.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction28 = newActionInstance("ROW_TITLE_AREA", "MOVE_ACTION");
    rowtitleaction28.putValue("StyleMap", rowTitleMenuStyles);
    rowTitleMoveLevel.putValue("StyleMap", rowTitleMenuStyles);
    
    BaseAction rowtitleaction29 = newActionInstance("ROW_TITLE_AREA", "MOVE_IN_ACTION");
    rowtitleaction29.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction30 = newActionInstance("ROW_TITLE_AREA", "MOVE_OUT_ACTION");
    rowtitleaction30.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction31 = newActionInstance("ROW_TITLE_AREA", "ROTATE_ACTION");
    rowtitleaction31.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction32 = newActionInstance("ROW_TITLE_AREA", CALCULATE_NEW_MEASURE_SELECTOR_ACTION);
    rowtitleaction32.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction33 = newActionInstance("ROW_TITLE_AREA", "RESTRICTED_FILTER_SELECTOR_ACTION");
    rowtitleaction33.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction34 = newActionInstance("ROW_TITLE_AREA", "TOTALS_ACTION");
    rowtitleaction34.putValue("StyleMap", rowTitleMenuStyles);
    BaseAction rowtitleaction35 = newActionInstance("ROW_TITLE_AREA", EXPORT_TO_EXCEL_SELECTOR_ACTION);
    rowtitleaction35.putValue("StyleMap", rowTitleMenuStyles);
    rowtitleaction35.putValue("Name", RB.getStringResource("BaseOLAPTableViewSupport.", "exportToExcel.txt",getLocale()));
    rowtitleaction35.putValue("SmallIconName", null);
    
    rowTitleEmptyAction.putValue("StyleMap", rowTitleMenuStyles);

    addDefaultAction(rowTitleAction, "ROW_TITLE_AREA");
    addDefaultAction(rowTitleEmptyAction, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction22, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction23, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction24, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction28, "ROW_TITLE_AREA");
    addDefaultAction(rowTitleSortLevel, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction29, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction30, "ROW_TITLE_AREA");
    addDefaultAction(rowTitleMoveLevel, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction25, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction26, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction27, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction31, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction32, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction33, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction34, "ROW_TITLE_AREA");
    addDefaultAction(rowtitleaction35, "ROW_TITLE_AREA");
       
    // create action and insert
    action = newActionInstance("DATA_CELL_AREA", SHOW_DETAIL_DATA_ACTION);
    // The data cell show-detail action is the only action styled with cellMenuStyles.
    action.putValue("StyleMap", cellMenuStyles);
    addDefaultAction(action, "DATA_CELL_AREA");
  }
  
  /**
   * Returns whether an action is enabled in the context of the current selection.
   * @param action Action whose status is to be determined.
   * @param filter Action support filter that describes the current selection.
   * @return Integer describing whether the action is enabled and under what circumstances.
   */
  protected int getActionStatus(BaseAction action, ActionSupportFilter filter)
  {
    // first check super class to see if it should be defined
    int status = super.getActionStatus(action, filter); 
    // Refines the base class status only when that status is 0, and returns a nonzero base status
    // unchanged. Header areas decide from the selected tuple element's position, label and measure
    // test, and title areas decide from the selected level. The results set here are 4 and 16, and
    // data cells keep the base status.
    String areaType = filter.getAreaType();
    if (status == 0 
       && (areaType.equals("ROW_HEADER_AREA") || 
          areaType.equals("COLUMN_HEADER_AREA")))
    {
      // The header check covers only the types listed. Types such as the three navigation buttons
      // keep the base status of 0 here.
      String actionType = action.getActionType(); 
      // check specific actions for header area
      if (actionType.equals(HEADER_LABEL_ACTION) 
          || actionType.equals(LAST_HEADER_LABEL_ACTION)  
          || actionType.equals(EMPTY_LABEL_ACTION)  
          || actionType.equals(MEASURE_LABEL_ACTION) 
          || actionType.equals(SORT_LABEL_ACTION)
          || actionType.equals("CELL_VALUE_ASCENDING_SORT_ACTION")
          || actionType.equals("CLEAR_CELL_VALUE_SORT_ACTION")
          || actionType.equals("MOVE_ACTION")
          || actionType.equals(MOVE_LABEL_ACTION)
          || actionType.equals("MOVE_IN_ACTION")
          || actionType.equals("MOVE_OUT_ACTION")
          || actionType.equals(MOVE_MEASURE_LABEL_ACTION)
          || actionType.equals("MOVE_MEASURE_IN_ACTION")
          || actionType.equals("MOVE_MEASURE_OUT_ACTION")
          || actionType.equals("ROTATE_ACTION")
          || actionType.equals(FAR_SELECTOR_ACTION)
          || actionType.equals(SHOW_DETAIL_DATA_ACTION)
          || actionType.equals("CELL_VALUE_DESCENDING_SORT_ACTION"))
      {
        try
        {
          // get tuple element
          TupleElementInterface tupleElem = 
          (TupleElementInterface)filter.getAttribute("tupleElement");
          // Without a tupleElement attribute the status stays 0 for every listed type.
          if (tupleElem != null)
          {
                      
            // check for measure 
            boolean isMeasure = isMeasure(tupleElem, filter);
            
            TupleInterface tuple = tupleElem.getTuple(); 
            int tupleDepth = tuple.getTupleDepth();
            // The label is trimmed before its length is taken, so a label of only spaces goes to
            // the empty-label branch, which sets 16 for the three label types.
            int labelLength = tupleElem.getLabel().trim().length();
            int tupleElemIndex = tupleElem.getTupleElementIndex();
            
            // element is not the last one in the tuple
            if ((tupleDepth-1) != tupleElemIndex && labelLength > 0)
            {
              // Example: tupleDepth 3, element index 1, label "East", not a measure. The listed
              // label, sort and move types get 4, while HEADER_LABEL, ROTATE, SHOW_DETAIL and the
              // filter-and-rank selector keep 0.
              if ((actionType.equals(LAST_HEADER_LABEL_ACTION) || 
                  actionType.equals(MEASURE_LABEL_ACTION) || 
                  actionType.equals(EMPTY_LABEL_ACTION) || 
                  actionType.equals(SORT_LABEL_ACTION) || 
                  actionType.equals("CELL_VALUE_ASCENDING_SORT_ACTION") || 
                  actionType.equals("CELL_VALUE_DESCENDING_SORT_ACTION") || 
                  actionType.equals("CLEAR_CELL_VALUE_SORT_ACTION") || 
                  actionType.equals("MOVE_ACTION") || 
                  actionType.equals(MOVE_LABEL_ACTION) || 
                  actionType.equals("MOVE_IN_ACTION") || 
                  actionType.equals("MOVE_OUT_ACTION") || 
                  actionType.equals(MOVE_MEASURE_LABEL_ACTION) || 
                  actionType.equals("MOVE_MEASURE_IN_ACTION") || 
                  actionType.equals("MOVE_MEASURE_OUT_ACTION"))
                  && !isMeasure)
              {
                status = 4;
              }
              else if ((actionType.equals(LAST_HEADER_LABEL_ACTION) 
                        || actionType.equals(HEADER_LABEL_ACTION)  
                        || actionType.equals(EMPTY_LABEL_ACTION)  
                        || actionType.equals(SORT_LABEL_ACTION) 
                        || actionType.equals("CELL_VALUE_ASCENDING_SORT_ACTION") 
                        || actionType.equals("CELL_VALUE_DESCENDING_SORT_ACTION") 
                        || actionType.equals("CLEAR_CELL_VALUE_SORT_ACTION") 
                        || actionType.equals(SHOW_DETAIL_DATA_ACTION)
                        || actionType.equals("CELL_VALUE_DESCENDING_SORT_ACTION")
                        || actionType.equals(FAR_SELECTOR_ACTION))
                        && isMeasure)
              {
                // For a measure element that is not last, the labels, cell sorts, show-detail and
                // filter-and-rank get 4. None of the move types are set here.
                status = 4;
              }
            }
            // element is the last one in the tuple
            else if (((tupleDepth-1) == tupleElemIndex) && labelLength > 0)
            {
              if ((actionType.equals(HEADER_LABEL_ACTION)  
                  || actionType.equals(EMPTY_LABEL_ACTION) 
                  || actionType.equals(MEASURE_LABEL_ACTION)
                  || actionType.equals(MOVE_LABEL_ACTION) 
                  || actionType.equals("MOVE_IN_ACTION") 
                  || actionType.equals("MOVE_ACTION") 
                  || actionType.equals("MOVE_OUT_ACTION"))
                  && !isMeasure)
              {
                // status is 0 on entry to this branch, so the |= gives 4, the same value the other
                // branches assign. For the last non-measure element only the labels and the level
                // move types are set, and the sorts keep 0.
                status |= 4;
              }
              else if (((tupleDepth-1) == tupleElemIndex) 
                        && (actionType.equals(HEADER_LABEL_ACTION) 
                           || actionType.equals(EMPTY_LABEL_ACTION) 
                           || actionType.equals(LAST_HEADER_LABEL_ACTION) || 
                       (actionType.equals(SHOW_DETAIL_DATA_ACTION) && 
                        tupleDepth == 1))
                        && isMeasure)
              {
                // For the last element of a measure tuple, show-detail gets 4 only when the tuple
                // has a single element, tupleDepth 1.
                status = 4;
              }
            }
            // empty label
            else if (labelLength == 0
                      && (actionType.equals(HEADER_LABEL_ACTION) 
                         || actionType.equals(LAST_HEADER_LABEL_ACTION) 
                         || actionType.equals(MEASURE_LABEL_ACTION)))
            {
              status = 16;
            }

            // This check runs after all the branches above and can replace a 4 with 16. Example:
            // an axis whose getAxisHeaders returns one header gives MOVE_LABEL_ACTION 16 whatever
            // the label or position.
            if (actionType.equals(MOVE_LABEL_ACTION))
            {
              AxisInterface axis = tuple.getAxis();
              String[] headers = axis.getAxisHeaders();
              
              // for move to go to other axis, there must be more than one
              if (headers.length == 1)
              {
                status = 16;
              }
            }
          }
        }
        catch (OLAPException oe) 
        {
        	
        }
      }
    }
    else if (status == 0 
        && (areaType.equals("ROW_TITLE_AREA") || 
            areaType.equals("COLUMN_TITLE_AREA"))) 
    {      
      // Title actions other than the two labels and MOVE_LABEL_ACTION keep the base status of 0.
      String actionType = action.getActionType();
      try
      {
        // get unique level name
        String uniqueLevelName = (String)filter.getAttribute("uniqueLevelName");
          
        // check for measure 
        boolean isMeasure = isMeasure(uniqueLevelName, filter);
            
        // The title label and the empty label are complementary: a measure level gives the title
        // label 4, and any other level gives the empty label 4.
        if (actionType.equals(TITLE_LABEL_ACTION))
        {
          if (isMeasure)
          {
            status = 4;
          }
        }
        else if (actionType.equals(EMPTY_LABEL_ACTION))
        {
          if (!isMeasure)
          {
            status = 4;
          }
        }
        
        // The move label check needs both the model and a level name. If the axis headers come
        // back null, the status is left unchanged.
        if (actionType.equals(MOVE_LABEL_ACTION))
        {
          OLAPDataSetInterface model = (OLAPDataSetInterface)filter.getAttribute("model");
          if (model != null && uniqueLevelName != null)
          {
            AxisInterface axis = getLevelAxis(model, uniqueLevelName);
            String[] headers = axis.getAxisHeaders();
            
            // for move to go to other axis, there must be more than one
            if (headers != null && headers.length == 1)
            {
              status = 16;
            }
          }
        }
      }
      catch (OLAPException oe) 
      {
        
      }
    }
    return status;
  }
  
  /**
   * Creates a Map that contains the dynamic attributes that should be
   * available to all actions in a single area.
   * 
   * @param filter The ActionSupportFilter that describes the selection for this Map.
   * @return Map map of the area scope attributes. 
   */
  protected Map getAreaScopeAttributeMap(ActionSupportFilter filter)
  {
    // Fills the map from ActionProviderMapPool.getMap() with values shared by every action of the
    // selected area. Headers get the dataset, element label, coordinates, show-detail text, tuples
    // and cell indexes. Titles get the dataset, level name, axis number and area label, and data
    // cells get the dataset, tuples and indexes. An OLAPException leaves the entries put before
    // it.
    Map map = ActionProviderMapPool.getMap();

    String areaType = filter.getAreaType();
    if (areaType.equals("ROW_HEADER_AREA") || 
       (areaType.equals("COLUMN_HEADER_AREA")))
    {
      // add in hierarchy level value and tuple element index
      try 
      {
        OLAPDataSetInterface model = (OLAPDataSetInterface)filter.getAttribute("model");
        map.put("model" , filter.getAttribute("model"));
        TupleElementInterface tupleElement = 
          (TupleElementInterface)(filter.getAttribute("tupleElement"));
        String dimensionLabel = tupleElement.getLabel();
        map.put("areaValue", dimensionLabel);
        // The indexes are stored as strings. Example: element index 2 on axis 0 stores "2" and
        // "0", the values defineActionAttributes declares as unencoded attributes.
        String tupleElementIndex = String.valueOf(tupleElement.getTupleElementIndex());
        map.put("tupleElementIndex", tupleElementIndex);
        
        // add in axis and tuple index for the tuple
        TupleInterface tuple = tupleElement.getTuple();
        map.put("tupleElement", tupleElement);
        String tupleIndex = String.valueOf(tuple.getTupleIndex());
        map.put("tupleIndex", tupleIndex);
        String axisIndex = String.valueOf(tuple.getAxis().getAxisNumber());
        map.put("axisIndex", axisIndex);
        map.put("showDetailLabel",
          RB.getStringResource("BaseOLAPTableViewSupport.", "showDetailData.txt", getLocale()));
        map.put("rowTuples", filter.getAttribute("rowTuples"));
        map.put("columnTuples", filter.getAttribute("columnTuples"));
        // The header and data cell branches cast the filter to TableViewActionSupportFilter to
        // read the row and column, so other filter classes fail with ClassCastException there.
        int rowIndex = ((TableViewActionSupportFilter)filter).getRow();
        map.put("rowIndex", String.valueOf(rowIndex));   
        int columnIndex = ((TableViewActionSupportFilter)filter).getColumn();
        map.put("columnIndex", String.valueOf(columnIndex));
      } 
      catch (OLAPException oe) 
      {
        
      }
    }
    else if (areaType.equals("ROW_TITLE_AREA") || 
            (areaType.equals("COLUMN_TITLE_AREA")))
    {
      try
      {
        OLAPDataSetInterface model = (OLAPDataSetInterface)filter.getAttribute("model");
        map.put("model" , filter.getAttribute("model"));
        String uniqueLevelName = (String)filter.getAttribute("uniqueLevelName");
        map.put("uniqueLevelName", filter.getAttribute("uniqueLevelName"));
        
        // get the axis and label
        AxisInterface axis = getLevelAxis(model, uniqueLevelName);
        // The axis number comes from the first axis whose unique level names contain the selected
        // level, as found by getLevelAxis.
        String axisIndex = String.valueOf(axis.getAxisNumber());
        map.put("axisIndex", axisIndex);

        if (isMeasure(uniqueLevelName, filter))
        {
          // Measure levels show the markup string "&nbsp" instead of a level label.
          map.put("areaValue", "&nbsp");
        }
        else
        {
          // The label is the axis header at the level's index. Example: level names [Y, Q] with
          // headers ["Year", "Quarter"] give "Quarter" for Q.
          String label = getLevelLabel(axis, uniqueLevelName);
          map.put("areaValue", label);
        }
      }
      catch (OLAPException oe)
      {
        
      }
    }
    else if (areaType.equals("DATA_CELL_AREA"))
    {
      // store the dataset and row/column tuples for show details
      map.put("model" , filter.getAttribute("model"));
      // Data cells store the dataset and both tuple attributes unchanged, so show-detail can use
      // them alongside the row and column index strings.
      map.put("rowTuples" , filter.getAttribute("rowTuples"));
      map.put("columnTuples" , filter.getAttribute("columnTuples"));
      map.put("rowIndex", String.valueOf(((TableViewActionSupportFilter)filter).getRow()));   
      map.put("columnIndex", String.valueOf(((TableViewActionSupportFilter)filter).getColumn()));
      
    }
    
    return map;
  }
  
 /**
 * Creates a Map that contains the dynamic attributes that should be
 * available to all instances of the specified action type.
 * 
 * @param actionType The type of action for this Map.
 * @param selectionFilter The ActionSupportFilter that describes the selection for this Map.
 * @return Map map of the action scope attributes.
 */
  protected Map getActionScopeAttributeMap(
                     String actionType, 
                     ActionSupportFilter selectionFilter)
  {
    // Adds values that depend on the action type. These are move texts (moveAxis, moveLabel,
    // direction), label texts, the drill-up target, the sort axis text, selector attributes from
    // HttpMenuBarActionFactory and show-detail data. The branches are tried in order and the first
    // matching type wins, so the later show-detail checks, which also test the area, run only for
    // types no earlier branch took. An OLAPException inside a branch leaves the entries already
    // put.
    HashMap map = ActionProviderMapPool.getMap();
    
    String areaType = selectionFilter.getAreaType();
    if (actionType.equals("MOVE_ACTION") || actionType.equals(MOVE_LABEL_ACTION))
    {
      if (areaType.equals("ROW_HEADER_AREA") || 
         (areaType.equals("COLUMN_HEADER_AREA")))
      {
        TupleElementInterface tupElem = 
                (TupleElementInterface)selectionFilter.getAttribute("tupleElement");
        if (tupElem != null)
        {
          String label = null;
          try
          {
            OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
            TupleInterface tuple = tupElem.getTuple();
            int axisNumber = tuple.getAxis().getAxisNumber();
            // offset stays -1 when no top element's label equals the selected one, and then no
            // header label is chosen.
            int offset = -1;
            // find the offset of the selected element among the top tuple elements
            TupleElementInterface[] topTupElems = tuple.getElements(
                                                          0, 
                                                          tuple.getTupleDepth());
            int tupDepth = tuple.getTupleDepth();
            // position accumulates the spans of the preceding elements. Example: spans [1, 2, 1]
            // with a match at the third element give position 0 + 1 + 2 = 3, so labels[3] becomes
            // moveLabel.
            int position = 0;
            for (int ii = 0; ii < topTupElems.length; ii++)
            {
              // the first tuple element at top depth is the offset position
              if (ii == 0)
              {
                position = 0;
              }
              else
              {
                int spanning = topTupElems[ii-1].getSpan();
                position = position + spanning;
              }
              // Labels are compared with equals, so when two top elements share a label the first
              // one's offset is used.
              if (topTupElems[ii].getLabel().equals(tupElem.getLabel()))
              {
                offset = position;
                break;
              }
            }
            AxisInterface axis = tuple.getAxis();
          
            String[] labels = axis.getAxisHeaders();
                      
            // use the axis header at the offset of the selection as the label
            boolean isMeasure = isMeasure(tupElem, selectionFilter);
            // An offset of -1, or one beyond the header array, leaves moveLabel null.
            if (labels != null && labels.length > offset && offset != -1)
            {
              label = labels[offset];
            }
            String direction = null;
            // Axis 1 maps to columnsLabel.txt and axis 0 to rowsLabel.txt. Any other axis number
            // puts null under moveAxis.
            if (axisNumber == 1)
            {
              direction = RB.getStringResource("BaseOLAPTableViewSupport.", "columnsLabel.txt",getLocale());
            }
            else if (axisNumber == 0)
            {
              direction = RB.getStringResource("BaseOLAPTableViewSupport.", "rowsLabel.txt",getLocale());
            }
            // For a measure element the header label is replaced by the measures.txt text,
            // whatever offset was found.
            if (isMeasure)
            {
              label = RB.getStringResource("BaseOLAPTableViewSupport.", "measures.txt",getLocale());
            }


            map.put("moveAxis", direction);
            map.put("moveLabel", label);
          }
          catch (OLAPException oe)
          {
            
          }  
        }
      }
      else if (areaType.equals("ROW_TITLE_AREA") || 
              (areaType.equals("COLUMN_TITLE_AREA")))
      {
        try
        {
          OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
          String uniqueLevelName = (String)selectionFilter.getAttribute("uniqueLevelName");
          // In title areas moveLabel is the header of the selected level itself, not one found
          // through span offsets.
          AxisInterface axis = getLevelAxis(model, uniqueLevelName);
          String label = getLevelLabel(axis, uniqueLevelName);
          String direction = null;
          int axisNumber = axis.getAxisNumber();
          if (axisNumber == 1)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "columnsLabel.txt",getLocale());
          }
          else if (axisNumber == 0)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "rowsLabel.txt",getLocale());
          }
          map.put("moveAxis", direction);
          map.put("moveLabel", label);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals(MOVE_MEASURE_LABEL_ACTION))
    {
      TupleElementInterface tupElem = 
      (TupleElementInterface)selectionFilter.getAttribute("tupleElement");
      if (tupElem != null)
      {
        try
        {
          // The move-measure label shows the selected measure element's own label.
          map.put("moveLabel", tupElem.getLabel());
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals("MOVE_MEASURE_IN_ACTION"))
    {
      TupleElementInterface tupElem = 
      (TupleElementInterface)selectionFilter.getAttribute("tupleElement");
      if (tupElem != null)
      {
        try
        {
          OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
          String direction = null;
          TupleInterface tuple = tupElem.getTuple();
          // For measure-in, axis 1 gives upLabel.txt and axis 0 gives leftLabel.txt. Any other
          // axis puts null under direction.
          int axisNumber = tuple.getAxis().getAxisNumber();

          if (axisNumber == 1)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "upLabel.txt",getLocale());
          }
          else if (axisNumber == 0)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "leftLabel.txt",getLocale());
          }
          map.put("direction", direction);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals("MOVE_IN_ACTION"))
    {
      // A level name, when the filter has one, takes precedence over the tuple element. Both paths
      // give rightLabel.txt for axis 1 and downLabel.txt for axis 0.
      String uniqueLevelName = (String)selectionFilter.getAttribute("uniqueLevelName");
      TupleElementInterface tupElem = 
                (TupleElementInterface)selectionFilter.getAttribute("tupleElement");
      if (uniqueLevelName != null)
      {
        try
        {
          String direction = null;
          AxisInterface axis = getLevelAxis((OLAPDataSetInterface)selectionFilter.getAttribute("model"), uniqueLevelName);
          
          int offset = -1;
          int axisNumber = axis.getAxisNumber();
          
          // Only the level path checks for a negative axis number, and in that case puts no
          // direction at all.
          if (axisNumber > -1)
          {
            if (axisNumber == 1)
            {
              direction = RB.getStringResource("BaseOLAPTableViewSupport.", "rightLabel.txt",getLocale());
            }
            else if (axisNumber == 0)
            {
              direction = RB.getStringResource("BaseOLAPTableViewSupport.", "downLabel.txt",getLocale());
            }
            map.put("direction", direction);
          }
        }
        catch (OLAPException oe)
        {
          
        }
      }
      else if (tupElem != null)
      {
        try
        {
          OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
          String direction = null;
          TupleInterface tuple = tupElem.getTuple();
          int axisNumber = tuple.getAxis().getAxisNumber();

          if (axisNumber == 1)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "rightLabel.txt",getLocale());
          }
          else if (axisNumber == 0)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "downLabel.txt",getLocale());
          }
          map.put("direction", direction);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals("MOVE_MEASURE_OUT_ACTION"))
    {
      TupleElementInterface tupElem = 
        (TupleElementInterface)selectionFilter.getAttribute("tupleElement");
      if (tupElem != null)
      {
        try
        {
          OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
          String direction = null;
          TupleInterface tuple = tupElem.getTuple();
          // For measure-out, axis 1 gives downLabel.txt and axis 0 gives rightLabel.txt, the
          // opposites of measure-in.
          int axisNumber = tuple.getAxis().getAxisNumber();

          if (axisNumber == 1)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "downLabel.txt",getLocale());
          }
          else if (axisNumber == 0)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "rightLabel.txt",getLocale());
          }
          map.put("direction", direction);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals("MOVE_OUT_ACTION"))
    {
      // Move-out mirrors move-in: axis 1 gives leftLabel.txt and axis 0 gives upLabel.txt on both
      // the level path and the element path.
      String uniqueLevelName = (String)selectionFilter.getAttribute("uniqueLevelName");
      TupleElementInterface tupElem = 
                (TupleElementInterface)selectionFilter.getAttribute("tupleElement");
      if (uniqueLevelName != null)
      {
        try
        {
          String direction = null;
          AxisInterface axis = getLevelAxis((OLAPDataSetInterface)selectionFilter.getAttribute("model"), uniqueLevelName);
          
          int offset = -1;
          int axisNumber = axis.getAxisNumber();
          if (axisNumber > -1)
          {
            if (axisNumber == 1)
            {
              direction = RB.getStringResource("BaseOLAPTableViewSupport.", "leftLabel.txt",getLocale());
            }
            else if (axisNumber == 0)
            {
              direction = RB.getStringResource("BaseOLAPTableViewSupport.", "upLabel.txt",getLocale());
            }
            map.put("direction", direction);
          }
        }
        catch (OLAPException oe)
        {
          
        }
      }
      else if (tupElem != null)
      {
        try
        {
          OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
          String direction = null;
          TupleInterface tuple = tupElem.getTuple();
          int axisNumber = tuple.getAxis().getAxisNumber();

          if (axisNumber == 1)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "leftLabel.txt",getLocale());
          }
          else if (axisNumber == 0)
          {
            direction = RB.getStringResource("BaseOLAPTableViewSupport.", "upLabel.txt",getLocale());
          }
          map.put("direction", direction);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals(HEADER_LABEL_ACTION) || actionType.equals(MEASURE_LABEL_ACTION) || actionType.equals(LAST_HEADER_LABEL_ACTION))
    {
      // add in tupleLabel for label menubar
      try 
      {
        // The three header label types share one value, the selected element's label under
        // tupleLabel. They also put Boolean false under "link".
        TupleElementInterface tupleElement = (TupleElementInterface)(selectionFilter.getAttribute("tupleElement"));
        String label = tupleElement.getLabel();
        map.put("tupleLabel", label);
        map.put("link", new Boolean(false));
      }
      catch (OLAPException oe)
      {
        
      }
    }
    else if (actionType.equals(EMPTY_LABEL_ACTION)) 
    { 
      TupleElementInterface tupElem = (TupleElementInterface)(selectionFilter.getAttribute("tupleElement"));
      String label = "&nbsp;";
      map.put("emptyLabel", label);
    }
    // add in levels for drill up action
    else if (actionType == "DRILL_UP_ACTION")
    {
      // The drill-up target is computed only when a level is selected. Otherwise no drillUpLevel
      // entry is put.
      String drillLevel = (String)selectionFilter.getAttribute("uniqueLevelName");
      if (drillLevel != null)
      {
        OLAPDataSetInterface model = (OLAPDataSetInterface)selectionFilter.getAttribute("model");
        String parentLevelUniqueName = null;
        List levelList = getAncestorAxisHeaders(drillLevel, model);
        // getAncestorAxisHeaders adds at most one label, so this lookup ends at index 0 whenever
        // the list is not empty. Example: a level at index 2 gives currentLevelIndex 1, which a
        // size-1 list does not exceed, so the else branch takes element 0. An empty list puts
        // null.
        int currentLevelIndex = getLevelDepth(drillLevel, model) - 1;
        if (levelList != null)
        {
          if (levelList.size() > currentLevelIndex && currentLevelIndex >= 0)
          {
            parentLevelUniqueName = (String)levelList.get(currentLevelIndex);
          }
          else if (levelList.size() > 0)
          {
            parentLevelUniqueName = (String)levelList.get(0);
          }
        }
        map.put("drillUpLevel", parentLevelUniqueName);
      }
    }
    else if (actionType.equals(SORT_LABEL_ACTION)) 
    {
      TupleElementInterface tupElem = (TupleElementInterface)(selectionFilter.getAttribute("tupleElement"));
      if (tupElem != null)
      {
        try
        {
          // For the sort axis text, axis 0 gives columnLabel.txt and axis 1 gives rowLabel.txt.
          // Any other axis puts null.
          int axisNumber = tupElem.getTuple().getAxis().getAxisNumber();
          String axisStr = null;
          if (axisNumber == 0)
          {
            axisStr = RB.getStringResource("BaseOLAPTableViewSupport.", "columnLabel.txt",getLocale());
          }
          else if (axisNumber == 1)
          {
            axisStr = RB.getStringResource("BaseOLAPTableViewSupport.", "rowLabel.txt",getLocale());
          }
          map.put("axis", axisStr);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals("DRILL_DOWN_ACTION") || actionType.equals("EXPAND_ACTION") || actionType.equals("COLLAPSE_ACTION"))
    {
      // The drill down, expand and collapse buttons receive the element label under the same
      // tupleLabel key as the header labels.
      TupleElementInterface tupElem = (TupleElementInterface)(selectionFilter.getAttribute("tupleElement"));
      if (tupElem != null)
      {
        try 
        {
          String label = tupElem.getLabel();
          map.put("tupleLabel", label);
        }
        catch (OLAPException oe)
        {
          
        }
      }
    }
    else if (actionType.equals(CALCULATE_NEW_MEASURE_SELECTOR_ACTION)
            || actionType.equals("ADVANCED_FILTER_SELECTOR_ACTION")
            || actionType.equals("RESTRICTED_FILTER_SELECTOR_ACTION")
            || actionType.equals("TOTALS_ACTION")
            || actionType.equals(EXPORT_TO_EXCEL_SELECTOR_ACTION))
    {
      // The four selectors and export get their dynamic attributes written into this same map by
      // the factory.
      HttpMenuBarActionFactory.getDynamicSelectorAttributes(selectionFilter, map);
    }
    else if (areaType.equals("DATA_CELL_AREA") 
      && actionType.equals(SHOW_DETAIL_DATA_ACTION))
    {
      // In a data cell the show-detail label becomes the cell's dataValue attribute as given by
      // the filter.
      map.put("showDetailLabel", selectionFilter.getAttribute("dataValue"));
    }
    else if ((areaType.equals("ROW_HEADER_AREA") 
            || areaType.equals("COLUMN_HEADER_AREA")) 
            && (actionType.equals(SHOW_DETAIL_DATA_ACTION)))
    {
      // Header show-detail passes on the filter's tupleElements attribute unchanged.
      map.put("tupleElements", selectionFilter.getAttribute("tupleElements"));
    }
    else if (actionType.equals(FAR_SELECTOR_ACTION))
    {
      // The filter-and-rank selector gets the factory's dynamic attributes plus the selected
      // element object. defineActionAttributes declared that element as a hidden attribute.
      HttpMenuBarActionFactory.getDynamicSelectorAttributes(selectionFilter, map);
      map.put("tupleElement", selectionFilter.getAttribute("tupleElement"));
    }
    
    return map;
  }

  private boolean isMeasure(TupleElementInterface tupElem, ActionSupportFilter filter)
  {
    // Classifies a tuple element as a measure. For a business query model, the data item's
    // structure must be MEASURE, or COLUMN with expression type 2 and a usage other than category.
    // For an embedded OLAPDataSet, the element's axis must have a header equal to "Measures". Any
    // exception, including one raised when no data item is found, leaves the result false.
    boolean isMeasure = false;
    try 
    {
      OLAPDataSetInterface model = (OLAPDataSetInterface)filter.getAttribute("model");
      if (model != null && model instanceof BusinessQueryProviderInterface)
    {
      DataItem dItem = findDataItem(
                            ((BusinessQueryProviderInterface)model).getBusinessQuery(),
                            tupElem);
      StructureOfDataItem structure = dItem.getStructure();
      if (structure == StructureOfDataItem.STRUCTURE_MEASURE)
      {
        isMeasure = true;
      }
      // if a column with an expression and not category, then it is probably a measure
      else if (structure == StructureOfDataItem.STRUCTURE_COLUMN 
                        && (dItem.getExpressionType() == 2)  
                        && (dItem.getUsage() != DataItemActionType.USAGE_CATEGORY))
      {
        isMeasure = true;
      }
    }
    else if (model != null && model instanceof OLAPDataSet)
    {
      AxisInterface axis = tupElem.getTuple().getAxis(); 
      if (axis != null)
      {
        String[] labels = axis.getAxisHeaders();
        if (labels != null) 
        {
          for (int m = 0; m < labels.length; m++)
          {
            if (labels[m].equals("Measures"))
            {               
              isMeasure = true;
              break; 
            }
          } 
        }
      }
    }
    } 
    catch (Exception ex)
    {
      
    }
    return isMeasure;
  }
  
  private boolean isMeasure(String uniqueLevelName, ActionSupportFilter filter)
  {
    // Classifies a level by name through its business query data item, using the same structure
    // test as the element version. Other models give false. The "[Measures].[Measures]" name is
    // checked only inside the catch, so it decides the result only when the data item lookup
    // throws.
    boolean isMeasure = false;
    try 
    {
      OLAPDataSetInterface model = (OLAPDataSetInterface)filter.getAttribute("model");
      if (model != null && model instanceof BusinessQueryProviderInterface)
    {
        DataItem dItem = findDataItem(
                               (BusinessQueryProviderInterface)model,
                               uniqueLevelName);
        StructureOfDataItem structure = dItem.getStructure();
        if (structure == StructureOfDataItem.STRUCTURE_MEASURE)
      {
          isMeasure = true;
        }
        // if a column with an expression and not category, then it is probably a measure
        else if (structure == StructureOfDataItem.STRUCTURE_COLUMN 
                 && (dItem.getExpressionType() == 2)  
                 && (dItem.getUsage() != DataItemActionType.USAGE_CATEGORY))
        {
          isMeasure = true;
        }
      }
    } 
    catch (Exception ex)
    {
      if ("[Measures].[Measures]".equals(uniqueLevelName))
      {
        isMeasure = true;
      }
    }
        
    return isMeasure;
    }
    
  private DataItem findDataItem(BusinessQuery businessQuery, TupleElementInterface tupElem)
  {
    // Finds the result data item for an element. OLAP structures go through
    // BusinessQueryToOLAPDataSetAdapter. Relational ones count the distinct dimension names up to
    // the element's span offset and use that count, minus one, as an index into the query's result
    // items. Without a business model it returns null, and lookup exceptions also give null.
    DataItem dItem = null;
        
    try {
      
      BusinessModel model = businessQuery.getBusinessModel();
      if (model == null) 
      {
        return null;
      }
      StructureOfData structure = model.getStructure();
      
      if (structure.isOLAP())
      {
        dItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery, 
        null, 
        tupElem, 1);
            }
      else if (structure.isRelational())
      {
        TupleInterface tuple = tupElem.getTuple();
        int tupElemIndex = tupElem.getTupleElementIndex();
        TupleElementInterface[] topTupElems = tuple.getElements(
                                                        0, 
                                                        tupElemIndex);
        
        // Example: element index 1 whose preceding element has span 2 gives span 2. Dimensions
        // ["Region", "Region", "Product"] read at k = 0..2 then hold 2 distinct names, so result
        // item 1 is chosen.
        int span = 0;
        for (int i=0; i<tupElemIndex; i++)
            {
          span += topTupElems[i].getSpan();
        }
        AxisInterface axis = tuple.getAxis();
        String[] dimensions = axis.getDimensionNames();
        Map map = new HashMap();
        int numberMoreThanOnce=0;
        for (int k = 0; k<= span; k++)
      {
          if (!map.containsKey(dimensions[k]))
          {
            map.put(dimensions[k], null);
            numberMoreThanOnce++;
          }
        }
        
        Role role;
        
        // if axis 1, it's a row; else it's a column
        if (axis.getAxisNumber() == 1)
        {
              role = Role.ROW;
        }
        else
        {
              role = Role.COLUMN;
            }
        List dataList = businessQuery.getResultItems(role);
        
        // -1 to translate from "one relative" number of dimensions
        // to "zero relative" index position of the dataItem in the list
        
          if (numberMoreThanOnce > 0 && numberMoreThanOnce <= dataList.size())
          {
            dItem = (DataItem)dataList.get(numberMoreThanOnce-1);
          }
        }
      } 
    catch (OLAPException oe) 
            { 
      
    }
    catch (MetadataException oe)
    {
      
    }
    return dItem;
    }
  
  private DataItem findDataItem(BusinessQueryProviderInterface model, String uniqueLevelName)
  {
    // Finds a level's data item. OLAP structures go through the adapter with the model and level
    // name. Relational ones count the distinct dimension names from index 0 through the level's
    // depth inclusive. Example: depth 2 with names ["Time", "Time", "Geo"] counts 2 and picks
    // result item 1. A depth of -1 loops zero times, so the count stays 0 and null is returned.
    DataItem dItem = null;

    try
    {
      BusinessQuery businessQuery = model.getBusinessQuery();
      BusinessModel businessModel = businessQuery.getBusinessModel();
      if (businessModel == null || uniqueLevelName == null) 
      {
        return null;
      }
      StructureOfData structure = businessModel.getStructure();

      if (structure.isOLAP())
      {
        dItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(businessQuery, 
                        (OLAPDataSetInterface)model, uniqueLevelName,
                       3);
      }
      else if (structure.isRelational())
      {
        AxisInterface axis = getLevelAxis((OLAPDataSetInterface)model, uniqueLevelName);
        int depth = getLevelDepth(uniqueLevelName, (OLAPDataSetInterface)model);
        String[] dimensionNames = axis.getDimensionNames();

        Map map = new HashMap();
        int numberMoreThanOnce = 0;
        for (int k = 0; k<= depth; k++)
      {
          if (!map.containsKey(dimensionNames[k]))
          {
            map.put(dimensionNames[k], null);
            numberMoreThanOnce++;
          }
        }
        Role role;
        // if axis 1, it's a row; else it's a column
        int axisNumber = axis.getAxisNumber();

        if (axisNumber == 1)
      {
          role = Role.ROW;
        }
        else 
        {
          role = Role.COLUMN;
        }
        List dataItems = businessQuery.getResultItems(role);
        if (numberMoreThanOnce > 0 && numberMoreThanOnce <= dataItems.size())
        {
          dItem = (DataItem)dataItems.get(numberMoreThanOnce-1);
        }
      }
    }
    catch (OLAPException oe)
    {

    }
    catch (MetadataException oe)
    {

    }
    return dItem;
  }
  
  private static AxisInterface getLevelAxis(OLAPDataSetInterface model, 
                           String uniqueLevelName)
  {
    // Scans the axes from getAxes(0, -1) and returns the first whose unique level names contain
    // the given name. useOffset serves only as the found flag. A null name, no match or an
    // OLAPException gives null.
    AxisInterface axis = null;
    try
    {
      int useOffset = -1;
      if (uniqueLevelName != null)
      {
        AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
        if (axes.length > 0)
        {
          for (int i = 0; i < axes.length; i++)
          {
            String[] uniqueNames = axes[i].getUniqueLevelNames();
            for (int j = 0; j < uniqueNames.length; j++)
            {
              if (uniqueLevelName.equals(uniqueNames[j])) 
              {
                useOffset = j;
                break;
              }
            }
            if (useOffset >= 0)
            {
              axis = axes[i];
              break;
            }
          }
        }
      }
    }
    catch (OLAPException oe)
    {
      
    }
    return axis;
  }
  
  private static String getLevelLabel(AxisInterface axis, String uniqueLevelName)
  {
    // Returns the axis header at the same index as the level name, or null when the axis or name
    // is null, no name matches, or the axis throws.
    String label = null;
    if (axis != null && uniqueLevelName != null)
    {
      try
      {
        String[] uniqueLevelNames = axis.getUniqueLevelNames();
        String[] headers = axis.getAxisHeaders();
        for (int k = 0; k < uniqueLevelNames.length; k++)
        {
          if (uniqueLevelName.equals(uniqueLevelNames[k]))
          {
            label = headers[k];
            break;
          }
        }
      }
      catch (OLAPException oe)
      {
        
      }
    }
    return label;
  }
  
  private static int getLevelDepth(String uniqueLevelName, OLAPDataSetInterface cellSet) 
  {
    // Returns the zero-based index of the level within its axis's unique level names. Example:
    // names [A, B, C] and "C" give 2. A null argument, an unknown level or an OLAPException gives
    // -1.
    int levelDepth = -1;
    if (uniqueLevelName != null && cellSet != null)
    {
    try
    {
        AxisInterface axis = getLevelAxis(cellSet, uniqueLevelName);
        if (axis != null)
        {
          String[] uniqueLevels = axis.getUniqueLevelNames();
          if (uniqueLevels != null)
          {
            for (int j = 0; j < uniqueLevels.length; j++)
            { 
              if (uniqueLevels[j].equals(uniqueLevelName))
            {
                levelDepth = j;
                break;
              }
              
            }
          }
        }
      } 
        catch (OLAPException oe)
        {
        
        }
    }
    return levelDepth;
  }
  
  private static List getAncestorAxisHeaders(String uniqueLevelName, OLAPDataSetInterface model)
  {
	// Returns a list with at most one parent level label. The list is empty for null inputs, an
	// embedded OLAPDataSet, a missing cube name or metadata, or a business query that is null or
	// has relational input. The level's dimension and hierarchy, and a member name taken from the
	// first tuple, build a metadata Filter. The parent is then read either through the parent tree
	// operator or by level depth.
	List list = new ArrayList();
	LevelInterface[] levels = null;
    if (model == null || uniqueLevelName == null || (model instanceof OLAPDataSet))
	{
      return list;
	}
    try
	{
      MetadataInterface databaseMetadata = model.getDatabaseMetadata();
      String cubeName = model.getCubeName();
      if (cubeName == null || databaseMetadata == null)
      {
        return list;
      }

      if (model instanceof BusinessQueryProviderInterface)
      {
        BusinessQuery businessQuery = ((BusinessQueryProviderInterface)model).getBusinessQuery();
        if (businessQuery == null || businessQuery.getInputStructure().isRelational())
        {
          return list;
        }
      }

      String uniqueMemberName = null; //we'll attempt to determine a possible member name from the tuples
      String dimensionName = null;
      String uniqueHierarchyName = null;
      
      // we use the axis information to gather info for this uniqueLevelName
      AxisInterface axis = getLevelAxis(model, uniqueLevelName);
      {
        // The dimension and hierarchy names are taken at the index where the level name matches,
        // so the level, dimension and hierarchy arrays are read in parallel.
        String[] uniqueLevelNames = axis.getUniqueLevelNames();
        String[] dimensionNames   = axis.getDimensionNames();

        // we need to find the correct hierarchy name
        for ( int i = 0; i < uniqueLevelNames.length; i++)
        {
          if ( uniqueLevelNames[i].equals(uniqueLevelName))
          {
            dimensionName = dimensionNames[i];
            uniqueHierarchyName = axis.getHierarchyNames()[i];
            break;
          }
        }

        if ( axis != null) //we'll try to get a member name for this level from the tuple
        {
          TupleInterface[] tuples = axis.getTuples(0, 1); //if we have a tuple, then attempt to get the member name from the tuple
          if ( tuples != null && tuples.length > 0  )
          {
            // The scan runs from the last element of the first tuple backwards and skips
            // contextual elements. An element counts only if its level belongs to the same
            // dimension as the selected level.
            TupleElementInterface[] tupleElements = tuples[0].getElements(0,-1);
            for ( int i =  tupleElements.length - 1; i >= 0; i--) //the most likely spot to find a member is at the last tuple element
            {
              if ( !tupleElements[i].isContextual() )
              {
                // we have to check the tupleElement to see if it is in the correct dimension
                String levelName = tupleElements[i].getUniqueLevelName();
                for(int j = 0; j < uniqueLevelNames.length; j++)
                {
                  if (uniqueLevelNames[j].equals(levelName))
                  {
                    if (dimensionName.equals(dimensionNames[j]))
                    {
                      uniqueMemberName = tupleElements[i].getName();
                      // Setting i to 0 lets the loop's i-- end the scan after this iteration, so
                      // the matching element nearest the end supplies the member name.
                      i = 0;
                    }
                    break;
                  }
                }
        }
      }
        }
      }
      }

	  //if we don't have enough info for the level, we'll use the member from the tuple
	  Filter filter = new Filter();
	  filter.setCubeName(cubeName);
      filter.setDimensionName(dimensionName);
	  filter.setUniqueMemberName(uniqueMemberName);
      filter.setUniqueHierarchyName(uniqueHierarchyName);
      // Only the first hierarchy returned for the filter is read. Its structure value decides
      // between the parent member query and the level depth lookup.
      int hierarchyStructure = databaseMetadata.getHierarchies(filter)[0].getStructure();
      if (hierarchyStructure == 2 || hierarchyStructure == 3)
      {
        // For structures 2 and 3 the parent tree operator is applied, and the level label of the
        // first member returned, from the range 0 to 1, is added.
        filter.setTreeOperator(Filter.PARENT_TREE_OPERATOR);
        // only the first parent member is used
        list.add(databaseMetadata.getMembers(filter, 
                                             0,
                                             1)[0].getLevel().getLabel());
      }
      else
      {
        filter.setUniqueLevelName(uniqueLevelName);
        levels = databaseMetadata.getLevels(filter);
        // Otherwise the label one level up in the hierarchy is added. Example: depth 2 in a
        // hierarchy of 4 levels adds hierarchyLevels[1]. Depth 0 adds nothing.
        int levelDepth = levels[0].getDepth();
        LevelInterface[] hierarchyLevels = levels[0].getHierarchy().getLevels();
        if (levelDepth > 0 && levelDepth < hierarchyLevels.length)
      {
        list.add(hierarchyLevels[levelDepth-1].getLabel());
        }
      }
	}
    catch (OLAPException oe)
      {
      
    }
    return list;
  }
  
  protected boolean validArea(Area area, ActionSupportFilter filter)
  {
    // Accepts every area and filter, so this class rejects no area at this point.
    return true;
  }
   
}
