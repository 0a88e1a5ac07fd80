/*
 * Builds and registers the four default actions of the views navigator button area.
 * newActionInstance makes a SelectorAction for the manage-views and save-view-as types, and a
 * reflective instance of the configured action class for the others. It then sets a strategy from
 * the visual data explorer strategy factory, the action type and its initialization. Area checks
 * always pass, and area-scope maps come from a shared pool.
 */
package com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator;

import com.ralnoro.actionprovider.ActionProviderMapPool;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.support.BaseActionProviderSupport;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer.HttpVisualDataExplorerActionStrategyFactory;

import java.util.HashSet;
import java.util.Map;

public class ViewsNavigatorSelectorSupport
  extends BaseActionProviderSupport
  implements ViewsNavigatorActionTypesInterface, ViewsNavigatorAreaInterface
{
  /**
   * Holds two entries despite an initial capacity of 1, so the HashSet resizes when the second
   * type is added.
   */
  private static HashSet selectorActionTypes = new HashSet(1, 1.0F);
  
  static
  {
    selectorActionTypes.add("MANAGE_VIEWS_SELECTOR_ACTION");
    
    selectorActionTypes.add("SAVE_VIEW_AS_SELECTOR_ACTION");
  }
  
  public ViewsNavigatorSelectorSupport(Class actionClass)
  {
    super(actionClass);
  }
  
  /**
   * Each action is registered as a default of the same button area, in this order: manage, go to
   * selected, save, save as.
   */
  public void initialize()
  {
    createAndRegisterAction("VIEWS_NAVIGATOR_BUTTON_AREA", "MANAGE_VIEWS_SELECTOR_ACTION");
    
    createAndRegisterAction("VIEWS_NAVIGATOR_BUTTON_AREA", "GO_TO_SELECTED_ACTION");
    
    createAndRegisterAction("VIEWS_NAVIGATOR_BUTTON_AREA", "SAVE_VIEW_ACTION");
    
    createAndRegisterAction("VIEWS_NAVIGATOR_BUTTON_AREA", "SAVE_VIEW_AS_SELECTOR_ACTION");
  }
  
  protected BaseAction createAndRegisterAction(String area, String actionType)
  {
    // A null result from newActionInstance is still passed to addDefaultAction.
    BaseAction action = newActionInstance(area, actionType);
    addDefaultAction(action, area);
    return action;
  }
  
  protected void registerDynamicValueInfo()
  {
    addDynamicValueInfo("VIEWS_NAVIGATOR_BUTTON_AREA", "model", null, null, null, false);
  }
  
  public BaseAction newActionInstance(String area, String actionType)
  {
    BaseAction action = null;
    Class actionClass = getActionClass();
    if (actionClass != null)
    {
      // Selector types skip the configured class but are still built only when that class is
      // non-null.
      if (selectorActionTypes.contains(actionType))
      {
        action = new SelectorAction();
      }
      else
      {
        try
        {
          // Types outside the set need an HttpAction subclass with an accessible no-argument
          // constructor. Otherwise this returns null or throws a ClassCastException.
          action = (HttpAction)actionClass.newInstance();
        }
        catch (InstantiationException e)
        {
          return null;
        }
        catch (IllegalAccessException e)
        {
          return null;
        }
      }
      // The strategy comes from the visual data explorer factory, not the data-selector factory
      // that the slicer uses.
      ActionStrategyInterface actionStrategy = HttpVisualDataExplorerActionStrategyFactory.getActionStrategy(area, actionType, true);
      action.setActionStrategy(actionStrategy);
      action.setActionType(actionType);
      actionStrategy.initializeAction(action, area, getLocale());
    }
    return action;
  }
  
  protected Map getAreaScopeAttributeMap(ActionSupportFilter filter)
  {
    return ActionProviderMapPool.getMap();
  }
  
  protected boolean validArea(Area area, ActionSupportFilter filter)
  {
    // Every area is accepted, whatever the filter.
    return true;
  }
  
  protected Map initializeShortActionTypeMap()
  {
    Map map = super.initializeShortActionTypeMap();
    // Only the manage-views type gets a short code here. "SAVE_VIEW_AS_SELECTOR_ACTION" keeps
    // whatever the inherited map gives it.
    map.put("MANAGE_VIEWS_SELECTOR_ACTION", "MANAGE_VIEWS_SELECTOR_ACTION");
    return map;
  }
}
