/*
 * Extends the shared OLAP table view action support for the data explorer. newActionInstance picks
 * a construction path by action type: selector types become a SelectorAction driven by the
 * data-selector strategy factory, "EXPORT_TO_ACTION" is built through the menu bar factory with
 * fixed attributes, and all other types go to the superclass. The register methods add
 * filter-and-rank to headers and restricted-filter to titles after the inherited actions. The
 * title drop-down and the short-type map include these added types.
 */
package com.ralnoro.dataexplorer.actionprovider.support.olaptableview;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.support.dataselectors.HttpMenuBarActionFactory;
import com.ralnoro.actionprovider.util.olap.HttpOLAPActionUtil;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.HttpSelectorActionStrategyFactory;

import java.util.HashSet;
import java.util.Map;

public class HttpOLAPTableViewSupport
  extends com.ralnoro.actionprovider.support.olaptableview.HttpOLAPTableViewSupport
{
  public static final String RB_KEY = "VDEHttpOLAPTableViewSupport.";
  /**
   * Holds one entry, although its initial capacity is 4. Membership alone sends a type to the
   * SelectorAction path.
   */
  private static HashSet selectorActionTypes = new HashSet(4, 1.0F);
  
  static
  {
    selectorActionTypes.add("FILTER_AND_RANK_SELECTOR_ACTION");
  }
  
  public HttpOLAPTableViewSupport(Class actionClass)
  {
    super(actionClass);
  }
  
  public BaseAction newActionInstance(String area, String actionType)
  {
    Object unused = null;
    // Only "FILTER_AND_RANK_SELECTOR_ACTION" takes this path. "RESTRICTED_FILTER_SELECTOR_ACTION"
    // is not in the set, so it reaches the superclass call.
    if (selectorActionTypes.contains(actionType))
    {
      HttpAction action = new SelectorAction();
      ActionStrategyInterface actionStrategy = HttpSelectorActionStrategyFactory.getActionStrategy(area, actionType, true);
      action.setActionStrategy(actionStrategy);
      action.setActionType(actionType);
      // initializeAction is called last, once the action already has its strategy and its type.
      actionStrategy.initializeAction(action, area, getLocale());
      return action;
    }
    if (actionType.equals("EXPORT_TO_ACTION"))
    {
      HttpAction action = (HttpAction)HttpMenuBarActionFactory.newSelectorActionInstance(actionType, true, getLocale());
      // The name comes from the bundle for the current locale under "VDEHttpOLAPTableViewSupport."
      // plus "exportToExcel.txt".
      action.putValue("Name", RB.getStringResource("VDEHttpOLAPTableViewSupport.", "exportToExcel.txt", getLocale()));
      // Each attribute that this branch sets is immediately flagged with DYNAMIC set to FALSE on
      // its attribute descriptor.
      action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      action.putValue("SmallIconName", null);
      action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      // A fresh style map is built for this area and this support class.
      action.putValue("StyleMap", new HttpOLAPActionUtil().getNewStyleMap(area, getClass()));
      action.getAttributeDescriptor("StyleMap").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      return action;
    }
    return super.newActionInstance(area, actionType);
  }
  
  protected void registerHeaderActions(String area)
  {
    // The inherited header actions are registered before the filter-and-rank action is added.
    super.registerHeaderActions(area);
    createAndRegisterAction(area, "FILTER_AND_RANK_SELECTOR_ACTION");
  }
  
  protected void registerTitleActions(String area)
  {
    super.registerTitleActions(area);
    createAndRegisterAction(area, "RESTRICTED_FILTER_SELECTOR_ACTION");
  }
  
  protected ActionOrderList getFirstHeaderDropDownList(int index)
  {
    // Both header drop-down getters pass straight through to the superclass.
    return super.getFirstHeaderDropDownList(index);
  }
  
  protected ActionOrderList getSecondHeaderDropDownList(int index)
  {
    return super.getSecondHeaderDropDownList(index);
  }
  
  protected ActionOrderList getFirstTitleDropDownList(int index)
  {
    ActionOrderList list = new ActionOrderList("ROOT_NAME", 3);
    list.setActionType("TITLE_LABEL_ACTION");
    list.add("DRILL_UP_ACTION");
    list.add("EXPAND_ALL_ACTION");
    list.add("COLLAPSE_ALL_ACTION");
    // Separators split the list into groups: navigation, sort and move, calculations and filters,
    // then export.
    list.add(ActionList.SEPARATOR);
    
    // Nested lists are added as sub-entries for the given index, unlike the plain action-type
    // strings.
    list.add(getTitleSortLevelList(index));
    
    list.add("MOVE_ACTION");
    list.add(getTitleMoveListList(index));
    list.add("ROTATE_ACTION");
    
    list.add(ActionList.SEPARATOR);
    list.add("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
    list.add("EXCEPTION_HIGHLIGHTING_SELECTOR_ACTION");
    
    list.add("RESTRICTED_FILTER_SELECTOR_ACTION");
    
    list.add("TOTALS_ACTION");
    
    list.add("PERCENT_CALCULATIONS_SELECTOR_ACTION");
    list.add("MEMBER_PROPERTIES_SELECTOR_ACTION");
    
    list.add(ActionList.SEPARATOR);
    // Export comes last, and newActionInstance builds it through its "EXPORT_TO_ACTION" branch.
    list.add("EXPORT_TO_ACTION");
    return list;
  }
  
  protected Map initializeShortActionTypeMap()
  {
    Map map = super.initializeShortActionTypeMap();
    // The two added types get short codes on top of the inherited map.
    map.put("FILTER_AND_RANK_SELECTOR_ACTION", "_FARSEL");
    map.put("RESTRICTED_FILTER_SELECTOR_ACTION", "_RFSEL");
    return map;
  }
}
