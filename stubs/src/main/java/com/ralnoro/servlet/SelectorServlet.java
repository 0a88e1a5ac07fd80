// Stand-in for the framework servlet of this name: a selector request names a class (CLASS_PARAMETER,
// whose servletInvocationMethod runs) or an action provider kept in the session (APNAME), whose
// command (CMDID) runs and writes the selector page.
// A selector command gets its selector: the one kept in the session under selectorInstance, the one it
// already has, or a new one for selectorKey. SHOW and PROCESS write the selector page (with the hidden
// frame its form posts into); COMMIT and CANCEL answer that frame with the panel's remote script
// commands (so does a PROCESS post without selector=Y), then close the selector window (reloading the page that opened it after a commit) unless
// the command reported an error.
package com.ralnoro.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.servlet.tbeans.dataselectors.BaseDataSelector;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel;
import com.ralnoro.servlet.util.ComponentPropertyManager;

public class SelectorServlet extends HttpServlet
{
	/* The program's selector containers by selector key. */
	private static final Map SELECTORS = new HashMap();
	static
	{
		SELECTORS.put("FILE_SELECTOR", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector");
		SELECTORS.put("DATA_EXPLORATION_PROPERTIES_SELECTOR", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.DataExplorationPropertiesSelector");
		SELECTORS.put("SAVE_VIEW_AS_SELECTOR", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.SaveViewAsSelector");
		SELECTORS.put("MANAGE_VIEWS_SELECTOR", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.ManageViewsSelector");
		SELECTORS.put("VISUAL_DATA_EXPLORER_CUSTOMIZER", "com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerCustomizer");
	}

	/* Event keys under which the program's selector commands report a failed commit. */
	private static final String[] ERROR_KEYS = {"invalidItem", "fileExists", "errorMessage", "error_Message"};

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		response.setContentType("text/html; charset=UTF-8");
		if (MethodInvocationServlet.invoke(request.getParameter(MethodInvocationServlet.CLASS_PARAMETER), request, response))
		{
			return;
		}
		String apName = request.getParameter("APNAME");
		Object provider = apName == null ? null : request.getSession().getAttribute(apName);
		if (!(provider instanceof HttpActionProvider))
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No action provider");
			return;
		}
		HttpActionProvider ap = (HttpActionProvider)provider;
		PrintWriter out = response.getWriter();
		String cmdId = request.getParameter("CMDID");
		Object command = ap.getCommand(cmdId);
		String instance = request.getParameter("selectorInstance");
		Object kept = instance == null ? null : request.getSession().getAttribute(instance);
		BaseDataSelector selector = kept instanceof BaseDataSelector ? (BaseDataSelector)kept : null;
		if (command instanceof BaseSelectorCommand)
		{
			BaseSelectorCommand c = (BaseSelectorCommand)command;
			if (selector == null && c.getSelector() instanceof BaseDataSelector)
			{
				selector = (BaseDataSelector)c.getSelector();
			}
			if (selector == null)
			{
				selector = newSelector(request.getParameter("selectorKey"));
			}
			if (selector != null)
			{
				selector.setRequest(request);
				selector.setResponse(response);
				selector.setCommandId(cmdId);
				c.setSelector(selector);
			}
		}
		else if (command == null && selector == null)
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No command");
			return;
		}
		String mode = request.getParameter(ap.getParameterPrefix() + "mode");
		mode = mode == null ? "SHOW" : mode.toUpperCase();
		SelectorPanel panel = selector instanceof AbstractSelectorContainer ? ((AbstractSelectorContainer)selector).getDataSelectorPanel() : null;
		if (command != null)
		{
			if (panel instanceof ContentsChangedListener)
			{
				ap.addContentsChangedListener((ContentsChangedListener)panel);
			}
			try
			{
				ap.executeCommand(request, response, out);
			}
			finally
			{
				if (panel instanceof ContentsChangedListener)
				{
					ap.removeContentsChangedListener((ContentsChangedListener)panel);
				}
			}
		}
		if (selector == null && command instanceof BaseSelectorCommand && ((BaseSelectorCommand)command).getSelector() instanceof BaseDataSelector)
		{
			// A selector stored with the command (a table's Properties) reaches it only as the command runs.
			selector = (BaseDataSelector)((BaseSelectorCommand)command).getSelector();
			selector.setCommandId(cmdId);
			panel = selector instanceof AbstractSelectorContainer ? ((AbstractSelectorContainer)selector).getDataSelectorPanel() : null;
		}
		if (selector == null)
		{
			out.flush();
			return;
		}
		// A panel's own post (not asking for the page again with selector=Y) is answered in its hidden frame.
		boolean remote = mode.equals("COMMIT") || mode.equals("CANCEL") || (mode.equals("PROCESS") && request.getParameter("selector") == null);
		if (remote)
		{
			out.println("<html><body>");
			if (panel != null)
			{
				panel.setRequest(request);
				panel.setResponse(response);
				panel.writeRemoteScriptCommands(out);
			}
			// A panel that writes no commands of its own gets the command's message shown.
			String message = mode.equals("COMMIT") ? message((BaseSelectorCommand)command) : null;
			if (message != null && (panel == null || declaresNoScript(panel)))
			{
				out.println("<script>alert(\"" + message.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("<", "\\u003c") + "\");</script>");
			}
			if (mode.equals("CANCEL") || (mode.equals("COMMIT") && !failed((BaseSelectorCommand)command)))
			{
				out.println("<script>var w = parent.sas_ModalSelector_close ? parent : window; w.sas_ModalSelector_close(" + mode.equals("COMMIT") + ");</script>");
			}
			out.println("</body></html>");
			out.flush();
			return;
		}
		selector.setRequest(request);
		selector.setResponse(response);
		selector.setActionProvider(ap);
		String title = request.getParameter("title");
		out.println("<html><head><title>" + (title == null ? "" : title.replace("&", "&amp;").replace("<", "&lt;")) + "</title>");
		out.println(ComponentPropertyManager.getInstance(request).getStyleSheetLinks(null));
		out.println("<script type=\"text/javascript\" src=\"" + request.getContextPath() + "/scripts/sas_modalSelector.js\"></script>");
		out.println("<script type=\"text/javascript\" src=\"" + request.getContextPath() + "/scripts/sas_selectorPage.js\"></script>");
		out.println("</head><body>");
		selector.write(out);
		String frame = panel != null ? panel.getIframeName() : selector.getIframeName();
		out.println("<iframe name=\"" + frame + "\" id=\"" + frame + "\" style=\"display:none\" src=\"" + request.getContextPath() + "/StreamContentServlet?NOOP=true\"></iframe>");
		out.println("</body></html>");
		out.flush();
	}

	private static boolean failed(BaseSelectorCommand command)
	{
		Map info = command == null ? null : command.getEventInfo();
		for (int i = 0; info != null && i < ERROR_KEYS.length; i++)
		{
			if (info.get(ERROR_KEYS[i]) != null)
			{
				return true;
			}
		}
		return false;
	}

	private static String message(BaseSelectorCommand command)
	{
		Map info = command == null ? null : command.getEventInfo();
		for (int i = 0; info != null && i < ERROR_KEYS.length; i++)
		{
			if (info.get(ERROR_KEYS[i]) instanceof String)
			{
				return (String)info.get(ERROR_KEYS[i]);
			}
		}
		return null;
	}

	private static boolean declaresNoScript(SelectorPanel panel)
	{
		try
		{
			return panel.getClass().getMethod("writeRemoteScriptCommands", PrintWriter.class).getDeclaringClass() == SelectorPanel.class;
		}
		catch (NoSuchMethodException e)
		{
			return true;
		}
	}

	private static BaseDataSelector newSelector(String key)
	{
		String className = key == null ? null : (String)SELECTORS.get(key);
		if (className == null)
		{
			return null;
		}
		try
		{
			return (BaseDataSelector)Class.forName(className).getConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Selector " + key, e);
		}
	}
}
