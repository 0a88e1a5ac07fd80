// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.actionprovider.support.BaseActionProviderSupport;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Keeps the supports (by support type), the commands handed out (by id) and the listeners told when a command changed contents.
public class HttpActionProvider implements BaseActionProviderSupport.ActionResolver
{
	private static final String[][] SUPPORTS = {
		{"VDE_MENUBAR_SUPPORT", "com.ralnoro.dataexplorer.actionprovider.support.dataexplorer.HttpVisualDataExplorerMenuBarSupport"},
		{"SLICER_SELECTOR_SUPPORT", "com.ralnoro.dataexplorer.actionprovider.support.slicer.SlicerSelectorSupport"},
		{"VIEWS_NAVIGATOR_SELECTOR_SUPPORT", "com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator.ViewsNavigatorSelectorSupport"},
		{"VDE_OLAP_TABLEVIEW_SUPPORT", "com.ralnoro.dataexplorer.actionprovider.support.olaptableview.HttpOLAPTableViewSupport"},
		{"REMOTE_FILE_SELECTOR_COMPOSITE_SUPPORT", "com.ralnoro.actionprovider.support.RemoteFileSelectorCompositeSupport"},
		{"REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT", "com.ralnoro.actionprovider.support.RemoteFileSelectorCompositeSupport"}};

	private static int counter;

	private String name = "ActionProvider" + nextNumber();
	private String controllerURL;
	private Locale locale = Locale.getDefault();
	private Map supports = new HashMap();
	// The oldest stored commands are dropped once many pages have been written.
	private Map commands = new LinkedHashMap()
	{
		protected boolean removeEldestEntry(Map.Entry eldest)
		{
			return size() > 5000;
		}
	};
	private List listeners = new ArrayList();
	private Map externalParameters = new HashMap();
	private Map componentActions = new HashMap();
	private int commandCounter;

	private static synchronized int nextNumber()
	{
		return ++counter;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	// Request parameters meant for a command carry the provider's name: "<name>_mode", "<name>_rowsText".
	public String getParameterPrefix()
	{
		return name + "_";
	}

	public String getControllerURL()
	{
		return controllerURL;
	}

	public void setControllerURL(String controllerURL)
	{
		this.controllerURL = controllerURL;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	private synchronized BaseActionProviderSupport getSupport(String supportType)
	{
		BaseActionProviderSupport support = (BaseActionProviderSupport)supports.get(supportType);
		if (support == null && supportType != null)
		{
			for (int i = 0; i < SUPPORTS.length; i++)
			{
				if (SUPPORTS[i][0].equals(supportType))
				{
					try
					{
						support = (BaseActionProviderSupport)Class.forName(SUPPORTS[i][1]).getConstructor(new Class[] {Class.class}).newInstance(new Object[] {HttpAction.class});
						support.setLocale(locale);
						support.start();
						supports.put(supportType, support);
					}
					catch (Exception e)
					{
						throw new IllegalStateException("Action support " + supportType, e);
					}
				}
			}
		}
		return support;
	}

	public ActionList getActions(ActionSupportFilter filter)
	{
		BaseActionProviderSupport support = getSupport(filter.getSupportType());
		if (support == null)
		{
			return new ActionList(null);
		}
		filter.setLocale(locale);
		ActionList list = support.getActions(filter, this);
		List own = (List)componentActions.get(filter.getComponent());
		if (list != null && own != null)
		{
			for (Iterator it = own.iterator(); it.hasNext();)
			{
				Object[] entry = (Object[])it.next();
				if (((Area)entry[1]).getAreaType().equals(filter.getAreaType()))
				{
					BaseAction copy = copy((BaseAction)entry[0]);
					for (Iterator i = list.getActions().iterator(); i.hasNext();)
					{
						Object o = i.next();
						if (o instanceof BaseAction && copy.getActionType() != null && copy.getActionType().equals(((BaseAction)o).getActionType()))
						{
							i.remove();
						}
					}
					copy.getValues().putAll(filter.getAttributes());
					prepare(copy, filter);
					list.getActions().add(copy);
				}
			}
		}
		return list;
	}

	public BaseAction getAction(String actionType, ActionSupportFilter filter)
	{
		ActionList list = getActions(filter);
		return list == null ? null : find(list, actionType);
	}

	private BaseAction find(ActionList list, String actionType)
	{
		if (list.getAction() != null && actionType.equals(list.getAction().getActionType()))
		{
			return list.getAction();
		}
		for (Iterator it = list.getActions().iterator(); it.hasNext();)
		{
			Object o = it.next();
			BaseAction a = o instanceof ActionList ? find((ActionList)o, actionType) : o instanceof BaseAction ? (BaseAction)o : null;
			if (a != null && actionType.equals(a.getActionType()))
			{
				return a;
			}
		}
		return null;
	}

	public BaseAction getDefaultAction(String supportType, String area, String actionType)
	{
		BaseActionProviderSupport support = getSupport(supportType);
		return support == null ? null : support.getDefaultAction(area, actionType);
	}

	// An action the component shows in the given area, in place of the support's action of that type.
	public void setAction(HttpAction action, List components, Area area)
	{
		for (Iterator it = components.iterator(); it.hasNext();)
		{
			Object component = it.next();
			List own = (List)componentActions.get(component);
			if (own == null)
			{
				own = new ArrayList();
				componentActions.put(component, own);
			}
			own.add(new Object[] {action, area});
		}
	}

	public void addExternalRequestParameter(Object component, String name, String value)
	{
		Map params = (Map)externalParameters.get(component);
		if (params == null)
		{
			params = new LinkedHashMap();
			externalParameters.put(component, params);
		}
		params.put(name, value);
	}

	public BaseAction copy(BaseAction action)
	{
		try
		{
			BaseAction copy = (BaseAction)action.getClass().newInstance();
			action.copyInto(copy);
			return copy;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	// Stores the command with the action's values and puts the URL that runs it under "URL".
	public void prepare(BaseAction action, ActionSupportFilter filter)
	{
		Map values = new HashMap(action.getValues());
		Map externals = (Map)externalParameters.get(filter.getComponent());
		String cmdId = action.getCommand() == null ? null : storeCommand(action.getCommand(), filter.getComponent(), values);
		if (!(action instanceof HttpAction))
		{
			return;
		}
		HttpAction http = (HttpAction)action;
		StringBuffer extra = new StringBuffer();
		if (action instanceof SelectorAction && ((SelectorAction)action).getSelectorKey() != null)
		{
			append(extra, "selectorKey", ((SelectorAction)action).getSelectorKey());
			append(extra, "title", action.getValue("title"));
		}
		if (externals != null)
		{
			for (Iterator it = externals.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry)it.next();
				append(extra, (String)e.getKey(), e.getValue());
			}
		}
		StringBuffer query = new StringBuffer();
		if (cmdId != null)
		{
			query.append("CMDID=").append(cmdId).append("&APNAME=").append(encode(name));
		}
		if (extra.length() > 0)
		{
			query.append(query.length() > 0 ? "&" : "").append(extra);
		}
		String url;
		if (http.getURLTemplate() != null)
		{
			url = http.getURLTemplate().toString();
			url = replace(url, "%DYNAMICATTRS", extra.toString());
			url = replace(url, "%CMDID", cmdId == null ? "" : cmdId);
			url = replace(url, "%APNAME", encode(name));
			List keys = new ArrayList(values.keySet());
			java.util.Collections.sort(keys, new java.util.Comparator()
			{
				public int compare(Object a, Object b)
				{
					return ((String)b).length() - ((String)a).length();
				}
			});
			for (Iterator it = keys.iterator(); it.hasNext();)
			{
				String key = (String)it.next();
				Object value = values.get(key);
				if (value instanceof String || value instanceof Number || value instanceof Boolean)
				{
					url = replace(url, "%" + key, String.valueOf(value));
				}
			}
		}
		else
		{
			String base = http.getURLBase() != null ? http.getURLBase() : controllerURL == null ? "" : controllerURL;
			url = query.length() == 0 ? base : base + (base.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		if (http.isLink() || http.getURLTemplate() != null || http.getURLBase() != null)
		{
			http.putValue("URL", url);
		}
	}

	private static void append(StringBuffer query, String key, Object value)
	{
		if (value == null)
		{
			return;
		}
		if (query.length() > 0)
		{
			query.append('&');
		}
		query.append(encode(key)).append('=').append(encode(String.valueOf(value)));
	}

	private static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
	}

	private static String replace(String s, String key, String value)
	{
		StringBuffer b = new StringBuffer();
		int from = 0;
		int i;
		while ((i = s.indexOf(key, from)) >= 0)
		{
			b.append(s.substring(from, i)).append(value);
			from = i + key.length();
		}
		return b.append(s.substring(from)).toString();
	}

	// Keeps the command with the values it is to get before it runs; the id goes into CMDID.
	public synchronized String storeCommand(DynamicAttributeCommandInterface command, Object component, Map arguments)
	{
		String id = String.valueOf(++commandCounter);
		commands.put(id, new Object[] {command, component, arguments == null ? new HashMap() : new HashMap(arguments)});
		return id;
	}

	// The command stored under the id, or null (the selector servlet hands it its selector).
	public synchronized DynamicAttributeCommandInterface getCommand(String id)
	{
		Object[] entry = id == null ? null : (Object[])commands.get(id);
		return entry == null ? null : (DynamicAttributeCommandInterface)entry[0];
	}

	// Forgets the commands stored for the component.
	public synchronized void flush(Object component)
	{
		for (Iterator it = commands.values().iterator(); it.hasNext();)
		{
			if (((Object[])it.next())[1] == component)
			{
				it.remove();
			}
		}
	}

	public void flushViewerCommands(Object viewer)
	{
		flush(viewer);
	}

	public synchronized void addContentsChangedListener(ContentsChangedListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public synchronized void removeContentsChangedListener(ContentsChangedListener listener)
	{
		listeners.remove(listener);
	}

	public void unregisterContentsChangedListeners(Object component)
	{
		if (component instanceof ContentsChangedListener)
		{
			removeContentsChangedListener((ContentsChangedListener)component);
		}
	}

	// Runs the command named by CMDID: stored values, then the request's prefixed parameters, go to its setters.
	// The command runs with the output it may write to (a PDF, a download) as its argument.
	public void executeCommand(HttpServletRequest request, HttpServletResponse response, OutputStream out) throws IOException
	{
		execute(request, response, out);
	}

	public void executeCommand(HttpServletRequest request, HttpServletResponse response, PrintWriter out) throws IOException
	{
		execute(request, response, out);
	}

	private void execute(HttpServletRequest request, HttpServletResponse response, Object out)
	{
		String id = request.getParameter("CMDID");
		String apName = request.getParameter("APNAME");
		Object[] entry;
		synchronized (this)
		{
			entry = id == null ? null : (Object[])commands.get(id);
		}
		if (entry == null || (apName != null && !apName.equals(name)))
		{
			return;
		}
		DynamicAttributeCommandInterface command = (DynamicAttributeCommandInterface)entry[0];
		Map arguments = (Map)entry[2];
		synchronized (command)
		{
			for (Iterator it = arguments.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry)it.next();
				String key = (String)e.getKey();
				if (key.length() > 0 && Character.isLowerCase(key.charAt(0)))
				{
					setProperty(command, key, e.getValue());
				}
			}
			String prefix = getParameterPrefix();
			for (Enumeration en = request.getParameterNames(); en.hasMoreElements();)
			{
				String p = (String)en.nextElement();
				if (p.startsWith(prefix) && p.length() > prefix.length())
				{
					setProperty(command, p.substring(prefix.length()), request.getParameter(p));
				}
			}
			command.setAttribute("request", request);
			command.setAttribute("response", response);
			command.execute(out);
			if (command instanceof ContentsChangedInterface && ((ContentsChangedInterface)command).isContentsChanged())
			{
				ContentsChangedInterface c = (ContentsChangedInterface)command;
				Object source = c.getEventSource() != null ? c.getEventSource() : command;
				fire(new ActionProviderEvent(source, c.getEventInfo()));
			}
		}
	}

	private void fire(ActionProviderEvent event)
	{
		List copy;
		synchronized (this)
		{
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext();)
		{
			((ContentsChangedListener)it.next()).contentsChanged(event);
		}
	}

	// Calls the bean setter of that name when there is one that takes the value, else keeps it as an attribute.
	static void setProperty(Object target, String property, Object value)
	{
		String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Method[] methods = target.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Method m = methods[i];
			if (!m.getName().equals(setter) || m.getParameterTypes().length != 1)
			{
				continue;
			}
			Object arg = convert(value, m.getParameterTypes()[0]);
			if (arg != null || (value == null && !m.getParameterTypes()[0].isPrimitive()))
			{
				try
				{
					m.invoke(target, new Object[] {arg});
					return;
				}
				catch (Exception e)
				{
					throw new IllegalStateException(setter + ": " + e);
				}
			}
		}
		if (target instanceof DynamicAttributeCommandInterface)
		{
			((DynamicAttributeCommandInterface)target).setAttribute(property, value);
		}
	}

	private static Object convert(Object value, Class type)
	{
		if (value == null)
		{
			return null;
		}
		if (type.isInstance(value))
		{
			return value;
		}
		if (value instanceof String)
		{
			String s = (String)value;
			try
			{
				if (type == boolean.class || type == Boolean.class)
				{
					return Boolean.valueOf(s);
				}
				if (type == int.class || type == Integer.class)
				{
					return Integer.valueOf(s.trim());
				}
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		if (value instanceof Boolean && type == boolean.class)
		{
			return value;
		}
		if (value instanceof Integer && type == int.class)
		{
			return value;
		}
		return null;
	}
}
