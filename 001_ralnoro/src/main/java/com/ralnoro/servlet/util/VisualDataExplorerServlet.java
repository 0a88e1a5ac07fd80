/*
 * Serves an interactive data explorer whose viewer object lives in the HTTP session across
 * requests. A request carrying a location builds a VisualDataExplorer from a session context. It
 * gives the viewer a query connector checked out of a session-wide QueryConnectorManager and an
 * action provider whose controller URL points back to this servlet, stores both in the session,
 * and writes a frameset that loads that URL. Later requests find the viewer by its id parameter,
 * let its action provider run the command, and render the viewer. A CLEAN_UP request, sent when
 * the frameset unloads, drops the session entries and returns the connector; failures are
 * forwarded back here with errorPage=yes.
 */
package com.ralnoro.servlet.util;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class VisualDataExplorerServlet extends HttpServlet
{

	public final static String RB_KEY = "VisualDataExplorerServlet.";
	public final static String RB_KEY2 = "QuerySelector.";

	public final static String FULLY_QUALIFIED_PATH = "fullyQualifiedPath";
	public final static String FULLY_QUALIFIED_LOCATION = "fullyQualifiedLocation";
	public final static String CLEAN_UP = "CLEAN_UP";
	public final static String SESSION_CONTEXT_NAME = "SESSIONCONTEXTNAME";
	public final static String QUERY_CONN_MANAGER = "QUERY_CONN_MANAGER";
	/**
	 * Request parameter that overrides the controller URL; values with a scheme other than http or
	 * https are discarded, so the default URL is built instead.
	 */
	public final static String VISUAL_DATA_EXPLORER_CONTROLLER_URL = "sas_VisualDataExplorerServlet_CONTROLLER_URL";

	public String getServletInfo()
	{
		return "sas_VisualDataExplorerServlet";
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String outputCharacterEncoding = BaseUtil.getOutputCharacterEncoding(request);
		response.setContentType("text/html; charset=" + outputCharacterEncoding);

		HttpSession session = request.getSession();

		// The catch block below forwards to this same servlet with errorPage=yes, so this branch
		// renders the error stored on the viewer instead of handling a command.
		String nowriteResponseBody = request.getParameter("errorPage");
		if (nowriteResponseBody != null && nowriteResponseBody.equalsIgnoreCase("yes"))
		{
			writeErrorMessage(request, response);
			return;
		}

		PrintWriter out = response.getWriter();
		ComponentPropertyManager manager = ComponentPropertyManager.getInstance(request);

		VisualDataExplorer viewer = null;
		// fullyQualifiedLocation wins; a missing or whitespace-only value falls back to
		// fullyQualifiedPath.
		String location = request.getParameter(FULLY_QUALIFIED_LOCATION);
		if (location == null || location.trim().length() == 0)
		{
			location = request.getParameter(FULLY_QUALIFIED_PATH);
		}

		String sessionContextName = request.getParameter(SESSION_CONTEXT_NAME);
		// The id is the session attribute key the viewer was stored under at creation
		// (viewer.getId()), carried in the controller URL's query string.
		String id = request.getParameter("sas_VisualDataExplorerServlet");
		if (id != null)
		{
			viewer = (VisualDataExplorer) session.getAttribute(id);
		}

		QueryConnectorManager fQueryConnManager = (QueryConnectorManager) session.getAttribute(QUERY_CONN_MANAGER);

		String cleanUp = request.getParameter(CLEAN_UP);
		// Cleanup must drop the action provider's attribute too, because it was stored under its
		// own prefixed name rather than under the viewer id.
		if (cleanUp != null && cleanUp.equalsIgnoreCase("YES"))
		{
			if (viewer != null && id != null)
			{
				viewer.setRequest(request);
				if (viewer.getActionProvider() != null)
				{
					session.removeAttribute(viewer.getActionProvider().getName());
				}
				session.removeAttribute(id);
				// Only non-OLAP viewers hold a connector. The manager is shared by every viewer in
				// the session, so it leaves the session only once hasClients reports none left.
				if (viewer.isOLAP() == false && fQueryConnManager != null)
				{
					fQueryConnManager.checkInQueryConnector();
					if (fQueryConnManager.hasClients() == false)
					{
						session.removeAttribute(QUERY_CONN_MANAGER);
					}
				}
			}
			// Closes the tiny off-screen window that sas_vde_cleanup opened to send this request.
			out.println("<script>");
			out.println("   window.close();");
			out.println("</script>");
			return;
		}

		try
		{
			String controllerUrlParameter = request.getParameter(VISUAL_DATA_EXPLORER_CONTROLLER_URL);
			// For example "mailto:x" is rejected because its scheme is not http/https, while
			// "page?a=b:c" passes because the text before the colon contains '?', so it is read as
			// relative.
			if (controllerUrlParameter != null && !isHttpOrRelativeUrl(controllerUrlParameter))
			{
				controllerUrlParameter = null;
			}

			if (location != null) // If there is no location then return the normal page, don't rebuild the viewer!
			{
				// The parameter names the session attribute holding the SessionContextInterface
				// the viewer is built from.
				if (sessionContextName == null)
				{
					throw new ServletException(RB.getStringResource(RB_KEY, "noSessionContextRequest.txt"));
				}
				Object o = session.getAttribute(sessionContextName);
				if (o != null)
				{
					SessionContextInterface context = (SessionContextInterface) o;
					location = decodeURLParameter(location, outputCharacterEncoding);
						viewer = new VisualDataExplorer(context, location);
						VisualDataExplorerConfig.configure(new VisualDataExplorerConfig(request), viewer);
						if (fQueryConnManager == null)
						{
							fQueryConnManager = new QueryConnectorManager(context);
							session.setAttribute(QUERY_CONN_MANAGER, fQueryConnManager);
						}
						// Each new viewer gets its own connector; it is checked back in by the
						// CLEAN_UP branch.
						viewer.setQueryConnector(fQueryConnManager.checkOutNewQueryConnector());

						HttpActionProvider ap = new HttpActionProvider();
						StringBuffer buf = new StringBuffer();
						buf.append("sas_VisualDataExplorerServlet");
						buf.append("=");
						buf.append(viewer.getId());
						// Default controller URL, e.g. request URI "/app/vde" and viewer id "7"
						// give "/app/vde?sas_VisualDataExplorerServlet=7".
						if (controllerUrlParameter == null)
						{
							String requestURI = request.getRequestURI();
							if (requestURI != null)
							{
								int index = requestURI.indexOf("?");
								if (index > 0)
									requestURI = requestURI.substring(0, index);
							}
							controllerUrlParameter = requestURI + "?" + buf.toString();
						}
						else
						{
							// Check if the request already contains a query string
							if (controllerUrlParameter.indexOf("?") > 0)
							{
								// Append an extra query parameter to the end of
								// the URL.
								controllerUrlParameter += "&" + buf.toString();
							}
							else
							{
								// Add a query string to the end of the url.
								controllerUrlParameter += "?" + buf.toString();
							}
						}
						ap.setControllerURL(controllerUrlParameter);
						ap.setLocale(request.getLocale());
						buf = new StringBuffer();
						buf.append("sas_VisualDataExplorerServlet");
						buf.append("_");
						buf.append(ap.getName());
						// Prefixing the provider's name keeps its session key distinct; CLEAN_UP
						// later removes the attribute by this same name.
						ap.setName(buf.toString());
						viewer.setActionProvider(ap);
						ESRIMapConfig.configure(new ESRIMapConfig(request), viewer);

						// Store references to the state objects for later
						// requests.
						session.setAttribute(ap.getName(), ap);
						session.setAttribute(viewer.getId(), viewer);
				}
				else
				{
					throw new ServletException(RB.getStringResource(RB_KEY, "noSessionContextSession.txt"));
				}
			}
			else if (viewer != null)
			{
				// If the viewer already exists then that means it is a command
				// from the user
				// Have the action provider process the request, and forward to
				// the page.
				viewer.setRequest(request);
				// Command requests come without a location, so the stored viewer is reused and
				// only its state changes before rendering.
				viewer.getActionProvider().executeCommand(request, response, out);
			}

			if (viewer == null)
			{
				throw new ServletException(RB.getStringResource(RB_KEY, "noViewer.txt"));
			}

			// Paired with renderEnds in the finally block, which runs even if rendering throws.
			if (viewer.isOLAP() == false)
			{
				fQueryConnManager.renderBegins(viewer.getQueryConnector());
			}

			String forwardLocation = request.getParameter("sas_forwardLocation");
			if (forwardLocation == null)
			{
				out.println("<html><head>");
				out.println(manager.getStyleSheetLinks(null));
				// With a location this is the first request, so only a frameset is written; its
				// frame loads the controller URL, which returns here without a location and takes
				// the body-writing branch.
				if (location != null)
				{
					// A cleanup-script that calls the clean-up URL when
					// the page is unloaded.
					out.println("<script>");
					out.println("function sas_vde_cleanup(url)");
					out.println("{");
					out.println("\tvar newwindow = window.open(url,'','toolbar=no,menubar=no,location=no,height=10,width=10,top=2000,left=2000');");
					out.println("}");
					out.println("</script>");

					out.println("</head>");
					out.print("<frameset ");
					StringBuffer buf = new StringBuffer();
					// The controller URL always already contains '?', so '&' correctly adds
					// CLEAN_UP, e.g. "/app/vde?sas_VisualDataExplorerServlet=7&CLEAN_UP=YES".
					buf.append(" onunload=\"sas_vde_cleanup('");
					buf.append(escapeJavaScript(viewer.getActionProvider().getControllerURL()));
					buf.append("&");
					buf.append(CLEAN_UP);
					buf.append("=YES')\"");
					out.print(buf.toString());
					out.println(">");
					buf = new StringBuffer();
					buf.append("  <frame frameborder='0' name='DataExplorerViewer' src=\"");
					buf.append(escapeHtmlAttribute(viewer.getActionProvider().getControllerURL()));
					buf.append("\"></frame>");
					out.println(buf.toString());
					out.println("</frameset>");
					out.println("</html>");
				}
				else
				{
					// No location.  Write the normal body.
					out.println("</head>");
					out.print("<body style=\"margin: 0px;\">");
					viewer.setRequest(request);
					viewer.setResponse(response);
					viewer.write(out);
					out.println("</body></html>");
				}
			}
			else // There is a forward location: the selector servlet, which the file selector panels name.
			{
				// Only paths starting with "/SelectorServlet?" are dispatched; any other value
				// raises an exception carrying the path, which the catch block routes to the error
				// page.
				if (!forwardLocation.startsWith("/SelectorServlet?"))
					throw new ServletException(forwardLocation);
				getServletContext().getRequestDispatcher(forwardLocation).forward(request, response);
			}
		}
		catch (Exception e)
		{
			// The error is kept on the viewer so the errorPage=yes request can print its stack
			// trace; if no viewer exists, writeErrorMessage writes nothing.
			e.printStackTrace();
			ServletException se = new ServletException(e);
			if (viewer != null) viewer.setError(se);
			getServletContext().getRequestDispatcher(request.getServletPath() + "?errorPage=yes").forward(request, response);
		}
		finally
		{
			// Closes the relational query adapter after each request unless offline result sets
			// are in use, then ends the render bracket; a close failure is thrown only after
			// renderEnds has run.
			if (viewer != null && viewer.isOLAP() == false)
			{
				TransformationInterface t = viewer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
				if (t instanceof DataViewer)
				{
					ServletException callbackException = null;
					DataViewer resultWidget = (DataViewer) t;
					if (resultWidget.isUsingOfflineResultSets() == false)
					{
						BusinessQueryToTableModelAdapter query = resultWidget.getRelationalBusinessQueryAdapter();
						if (query != null)
						{
							try
							{
								query.close();
							}
							catch (ExecutionException e)
							{
								ServletException se = new ServletException(e);
								se.initCause(e);
								callbackException = se;
							}
						}
					}

					if (fQueryConnManager != null)
					{
						fQueryConnManager.renderEnds(viewer.getQueryConnector());
					}

					if (callbackException != null)
					{
						throw callbackException;
					}
				}
			}
		}
	}

	/**
	 * Returns true for relative URLs and for http or https in any letter case after trimming; a
	 * colon-free string counts as relative.
	 */
	private static boolean isHttpOrRelativeUrl(String url)
	{
		int colon = url.indexOf(':');
		if (colon < 0)
		{
			return true;
		}
		String scheme = url.substring(0, colon);
		if (scheme.indexOf('/') >= 0 || scheme.indexOf('?') >= 0 || scheme.indexOf('#') >= 0)
		{
			return true;
		}
		scheme = scheme.trim().toLowerCase();
		return scheme.equals("http") || scheme.equals("https");
	}

	private static String escapeJavaScript(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029')
			{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
				{
					sb.append('0');
				}
				sb.append(hex);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Also used for the stack trace text in the error page body, not only for attribute values.
	 */
	private static String escapeHtmlAttribute(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Re-reads the string's characters as bytes via the named charset and decodes them with the
	 * output encoding. Null input or a null or empty encoding returns the input, and if either
	 * charset is unsupported the input is returned unchanged.
	 */
	private String decodeURLParameter(String input, String encoding)
	{
		if (input == null || encoding == null || encoding.length() < 1)
		{
			return input;
		}

		try
		{
			byte[] inputStringBytes = input.getBytes("8859-1");
			input = new String(inputStringBytes, encoding);
		}
		catch (UnsupportedEncodingException e)
		{
			// any unsupported encoding exception will cause us to just use the
			// string we started with
		}
		return input;
	}

	/**
	 * Renders the stored error for the viewer named by the id parameter: a localized message, the
	 * escaped stack trace and a restore button. With no such viewer the response stays empty.
	 */
	private void writeErrorMessage(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		HttpSession session = request.getSession();
		PrintWriter out = response.getWriter();
		VisualDataExplorer viewer = null;
		String id = request.getParameter("sas_VisualDataExplorerServlet");
		if (id != null)
		{
			viewer = (VisualDataExplorer) session.getAttribute(id);
		}
		if (viewer == null)
		{
			return;
		}

		ComponentPropertyManager manager = ComponentPropertyManager.getInstance(request);
		out.println("<html><head>");
		out.println(manager.getStyleSheetLinks(null));
		out.println("</head>");
		out.println("<body>");
		out.println("<center>");
		// Style entries from the viewer's style map supply the CSS class ids for the message and
		// the trace container.
		StyleInfo errorTextStyle = (StyleInfo) viewer.getStyleMap().get("VISUALDATAEXPLORER_ERROR_TEXT_STYLE");
		StyleInfo errorContainerStyle = (StyleInfo) viewer.getStyleMap().get("VISUALDATAEXPLORER_ERROR_CONTAINER_STYLE");

		out.println("<span class='" + errorTextStyle.getClassid() + "'> ");
		out.println(com.ralnoro.servlet.tbeans.dataexplorer.selectors.RB.getStringResource(RB_KEY, "requestError.txt", request.getLocale()));
		out.println(" </span>");
		out.println("<div class='" + errorContainerStyle.getClassid() + "'>");
		if (viewer != null && viewer.getError() != null)
		{
				StringWriter errorText = new StringWriter();
				viewer.getError().printStackTrace(new PrintWriter(errorText));
				out.println(escapeHtmlAttribute(errorText.toString()));
		}
		out.println("</div><br><br>");

		// The restore button navigates back to the controller URL, which renders the stored viewer
		// again.
		Button b = new Button();
		b.setLabel(com.ralnoro.servlet.tbeans.dataexplorer.selectors.RB.getStringResource(RB_KEY2, "restore.txt", request.getLocale()));
		StringBuffer buf = new StringBuffer();
		buf.append("location.href='");
		buf.append(escapeJavaScript(viewer.getActionProvider().getControllerURL()));
		buf.append("'");
		b.setOnClick(buf.toString());
		b.write(out);

		out.println("</center>");
		out.println("</body></html>");
	}
}
