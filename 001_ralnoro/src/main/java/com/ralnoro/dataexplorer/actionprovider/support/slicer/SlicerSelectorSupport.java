/*
 * Provides the slicer's single action, registered as the default action of "SLICER_AREA" when
 * initialize runs. Every action is a reflective instance of the configured action class, with a
 * strategy from the data-selector factory set on it. Area checks always pass, and the area-scope
 * map comes from a shared pool.
 */
package com.ralnoro.dataexplorer.actionprovider.support.slicer;

import com.ralnoro.actionprovider.ActionProviderMapPool;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.support.BaseActionProviderSupport;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.HttpSelectorActionStrategyFactory;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.SlicerActionValueKeys;

import java.util.Map;

public class SlicerSelectorSupport
  extends BaseActionProviderSupport
  implements SlicerActionValueKeys
{
  public SlicerSelectorSupport(Class actionClass)
  {
    super(actionClass);
  }
  
  /**
   * The action built by newActionInstance, which may be null, is added as the area's default and
   * returned.
   */
  protected BaseAction createAndRegisterAction(String area, String actionType)
  {
    BaseAction action = newActionInstance(area, actionType);
    addDefaultAction(action, area);
    return action;
  }
  
  protected void registerDynamicValueInfo()
  {
    // The area's dynamic value is registered under the "model" key.
    addDynamicValueInfo("SLICER_AREA", "model", null, null, null, false);
  }
  
  public BaseAction newActionInstance(String area, String actionType)
  {
    BaseAction action = null;
    Class actionClass = getActionClass();
    // With no configured action class, no action is built and null is returned.
    if (actionClass != null)
    {
      try
      {
        // This needs an accessible no-argument constructor. A class that is not an HttpAction
        // fails the cast with a ClassCastException.
        action = (HttpAction)actionClass.newInstance();
      }
      catch (InstantiationException e)
      {
        // An instantiation failure yields null, not an exception.
        return null;
      }
      catch (IllegalAccessException e)
      {
        return null;
      }
      ActionStrategyInterface actionStrategy = HttpSelectorActionStrategyFactory.getActionStrategy(area, actionType, true);
      action.setActionStrategy(actionStrategy);
      action.setActionType(actionType);
      actionStrategy.initializeAction(action, area, getLocale());
    }
    return action;
  }
  
  protected Map getAreaScopeAttributeMap(ActionSupportFilter filter)
  {
    // The filter is ignored, and a map is taken from the pool.
    return ActionProviderMapPool.getMap();
  }
  
  protected boolean validArea(Area area, ActionSupportFilter filter)
  {
    return true;
  }
  
  protected Map initializeShortActionTypeMap()
  {
    Map map = super.initializeShortActionTypeMap();
    // The short code is the same as the full type name.
    map.put("SLICER_ACTION", "SLICER_ACTION");
    return map;
  }
  
  public void initialize()
  {
    createAndRegisterAction("SLICER_AREA", "SLICER_ACTION");
  }
}
