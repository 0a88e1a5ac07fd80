// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.support;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Holds the default actions of each area and the order in which an area lists them.
public abstract class BaseActionProviderSupport
{
	private Class actionClass;
	private Locale locale = Locale.getDefault();
	private Map areaActions = new LinkedHashMap();
	private Map orderLists = new HashMap();
	// area -> attribute names taken from the filter for every action of the area
	private Map areaDynamicValues = new HashMap();

	public BaseActionProviderSupport(Class actionClass)
	{
		this.actionClass = actionClass;
	}

	public abstract void initialize();

	protected Class getActionClass()
	{
		return actionClass;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	protected void registerDynamicValueInfo()
	{
	}

	public void start()
	{
		registerDynamicValueInfo();
		initialize();
	}

	protected void addDynamicValueInfo(String area, String attrName, String methodName, Object target, Object[] args, boolean encode)
	{
		List names = (List)areaDynamicValues.get(area);
		if (names == null)
		{
			names = new ArrayList();
			areaDynamicValues.put(area, names);
		}
		names.add(attrName);
	}

	public BaseAction newActionInstance(String area, String actionType)
	{
		try
		{
			BaseAction action = (BaseAction)actionClass.newInstance();
			action.setActionType(actionType);
			return action;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	protected BaseAction createAndRegisterAction(String area, String actionType)
	{
		BaseAction action = newActionInstance(area, actionType);
		addDefaultAction(action, area);
		return action;
	}

	protected void addDefaultAction(BaseAction action, String area)
	{
		if (action == null)
		{
			return;
		}
		Map actions = (Map)areaActions.get(area);
		if (actions == null)
		{
			actions = new LinkedHashMap();
			areaActions.put(area, actions);
		}
		actions.put(action.getActionType(), action);
	}

	public BaseAction getDefaultAction(String area, String actionType)
	{
		for (Iterator it = areaActions.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			if (area == null || area.equals(e.getKey()))
			{
				BaseAction action = (BaseAction)((Map)e.getValue()).get(actionType);
				if (action != null)
				{
					return action;
				}
			}
		}
		return null;
	}

	protected void setActionOrderList(ActionOrderList list, Object component, String area)
	{
		orderLists.put(area, list);
	}

	protected ActionOrderList getActionOrderList(String area)
	{
		ActionOrderList list = (ActionOrderList)orderLists.get(area);
		if (list == null)
		{
			list = new ActionOrderList(area);
			Map actions = (Map)areaActions.get(area);
			if (actions != null)
			{
				for (Iterator it = actions.keySet().iterator(); it.hasNext();)
				{
					list.add((String)it.next());
				}
			}
		}
		return list;
	}

	protected Map getAreaScopeAttributeMap(ActionSupportFilter filter)
	{
		return new HashMap();
	}

	protected boolean validArea(Area area, ActionSupportFilter filter)
	{
		return areaActions.containsKey(area.getAreaType());
	}

	protected Map initializeShortActionTypeMap()
	{
		return new HashMap();
	}

	protected int getActionStatus(BaseAction action, ActionSupportFilter filter)
	{
		return action.getActionStrategy() == null ? 0 : action.getActionStrategy().getActionStatus(action, filter);
	}

	// Builds the list of an area for a request: each action copied, its dynamic values taken from the filter.
	public ActionList getActions(ActionSupportFilter filter, ActionResolver resolver)
	{
		String area = filter.getAreaType();
		if (!validArea(new Area(area), filter))
		{
			return null;
		}
		Map scope = getAreaScopeAttributeMap(filter);
		List names = (List)areaDynamicValues.get(area);
		if (names != null)
		{
			for (Iterator it = names.iterator(); it.hasNext();)
			{
				String name = (String)it.next();
				if (!scope.containsKey(name))
				{
					scope.put(name, filter.getAttribute(name));
				}
			}
		}
		return build(getActionOrderList(area), null, area, filter, scope, resolver);
	}

	private ActionList build(ActionOrderList order, BaseAction header, String area, ActionSupportFilter filter, Map scope, ActionResolver resolver)
	{
		ActionList list = new ActionList(header);
		List actions = list.getActions();
		for (Iterator it = order.getElements().iterator(); it.hasNext();)
		{
			Object element = it.next();
			if (ActionList.SEPARATOR.equals(element))
			{
				if (!actions.isEmpty() && !ActionList.SEPARATOR.equals(actions.get(actions.size() - 1)))
				{
					actions.add(ActionList.SEPARATOR);
				}
			}
			else if (element instanceof ActionOrderList)
			{
				ActionOrderList sub = (ActionOrderList)element;
				BaseAction subHeader = sub.getActionType() == null ? null : resolve(sub.getActionType(), area, filter, scope, resolver);
				ActionList subList = build(sub, subHeader, area, filter, scope, resolver);
				if (!subList.getActions().isEmpty() || (subHeader != null && sub.isEnabledIfEmpty()))
				{
					actions.add(subList);
				}
			}
			else
			{
				BaseAction action = resolve((String)element, area, filter, scope, resolver);
				if (action != null)
				{
					actions.add(action);
				}
			}
		}
		if (!actions.isEmpty() && ActionList.SEPARATOR.equals(actions.get(actions.size() - 1)))
		{
			actions.remove(actions.size() - 1);
		}
		return list;
	}

	private BaseAction resolve(String actionType, String area, ActionSupportFilter filter, Map scope, ActionResolver resolver)
	{
		BaseAction action = getDefaultAction(area, actionType);
		if (action == null)
		{
			return null;
		}
		BaseAction copy = resolver.copy(action);
		for (Iterator it = scope.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			copy.putValue((String)e.getKey(), e.getValue());
		}
		if (copy.getActionStrategy() != null)
		{
			copy.getActionStrategy().setDynamicValues(copy, filter);
		}
		int status = getActionStatus(copy, filter);
		if ((status & 0x10) != 0)
		{
			return null;
		}
		copy.putValue("Enabled", Boolean.valueOf((status & 6) == 0));
		resolver.prepare(copy, filter);
		return copy;
	}

	// Done by the provider for each listed action: copy it, store its command, give it its URL.
	public interface ActionResolver
	{
		BaseAction copy(BaseAction action);

		void prepare(BaseAction action, ActionSupportFilter filter);
	}
}
