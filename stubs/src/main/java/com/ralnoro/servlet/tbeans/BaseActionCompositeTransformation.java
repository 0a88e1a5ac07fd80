// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProviderViewInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class BaseActionCompositeTransformation extends BaseCompositeTransformation implements HttpActionProviderViewInterface
{
	private String actionSupportType;
	private final Map actionTypes = new HashMap();

	public String getActionSupportType()
	{
		return actionSupportType;
	}

	public void setActionSupportType(String actionSupportType)
	{
		this.actionSupportType = actionSupportType;
	}

	public void setComponent(String key, TransformationInterface component, String actionType)
	{
		setComponent(key, component);
		actionTypes.put(key, actionType);
	}

	protected void setLocaleDependentProperties(Locale locale)
	{
	}

	protected void moveActionAttributesToComponent(HttpAction action, Object component)
	{
		Object url = action.getValue("URL");
		if (url != null && component instanceof BaseButton && ((BaseButton)component).getOnClick() == null)
		{
			((BaseButton)component).setOnClick("window.location.href='" + url + "';");
		}
		// A button with no text of its own shows the action's name.
		if (component instanceof BaseButton && ((BaseButton)component).getLabel() == null && action.getValue("Name") instanceof String)
		{
			((BaseButton)component).setLabel((String)action.getValue("Name"));
		}
	}

	protected ActionSupportFilter getActionFilter(String actionType)
	{
		return null;
	}

	public ActionList getActions(ActionSupportFilter filter)
	{
		return getActionProvider().getActions(filter);
	}

	private static BaseAction find(Object list, String actionType)
	{
		if (list instanceof BaseAction)
		{
			return actionType.equals(((BaseAction)list).getActionType()) ? (BaseAction)list : null;
		}
		if (list instanceof ActionList)
		{
			ActionList l = (ActionList)list;
			BaseAction a = find(l.getAction(), actionType);
			for (Iterator i = l.getActions() == null ? null : l.getActions().iterator(); a == null && i != null && i.hasNext();)
			{
				a = find(i.next(), actionType);
			}
			return a;
		}
		return null;
	}

	/* A template filled by the bean's own write (applyTemplate) gets the actions of its components too. */
	protected String applyTemplate(BaseCompositeTransformation t)
	{
		moveActions();
		return super.applyTemplate(t);
	}

	protected void writeTemplate(BaseCompositeTransformation t, String template, PrintWriter out) throws IOException
	{
		moveActions();
		super.writeTemplate(t, template, out);
	}

	/* Each component set with an action type gets the attributes (URL, click) of that action as the provider gives it for the component's filter. */
	private void moveActions()
	{
		if (getActionProvider() != null)
		{
			for (Iterator i = actionTypes.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry)i.next();
				TransformationInterface c = getComponent((String)e.getKey());
				ActionSupportFilter filter = c == null ? null : getActionFilter((String)e.getValue());
				Object action = filter == null ? null : find(getActions(filter), (String)e.getValue());
				if (action instanceof HttpAction)
				{
					moveActionAttributesToComponent((HttpAction)action, c);
				}
			}
		}
	}
}
