/*
 * Serves an HTML data explorer kept in the HTTP session and driven by repeated requests to the
 * same URL. A request carrying a path builds a new explorer, its model, a query connector for
 * non-OLAP data and an action provider whose controller URL names the explorer, stores them in the
 * session, and writes a frameset pointing back at that URL. Later requests find the explorer by
 * name, let its action provider run the command, then render it. A CLEAN_UP request, sent by the
 * frameset's unload handler, removes the session entries and returns the connector. Failures
 * forward to this servlet with errorPage=yes, and a finally step closes adapters and render
 * brackets.
 */
package com.ralnoro.servlet.util;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.dataexplorer.DataExplorerModelInterface;
import com.ralnoro.dataexplorer.DefaultDataExplorerModel;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.util.Util;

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
  /**
   * Prefixes for resource-bundle lookups; the constants below are request parameter or session
   * attribute names that also appear in the generated URLs.
   */
  public static final String RB_KEY = "VisualDataExplorerServlet.";
  public static final String RB_KEY2 = "QuerySelector.";
  public static final String FULLY_QUALIFIED_PATH = "fullyQualifiedPath";
  public static final String CLEAN_UP = "CLEAN_UP";
  public static final String SESSION_CONTEXT_NAME = "SESSIONCONTEXTNAME";
  /**
   * Session attribute holding the one QueryConnectorManager shared by every non-OLAP explorer in
   * the session.
   */
  public static final String QUERY_CONN_MANAGER = "QUERY_CONN_MANAGER";
  public static final String VISUAL_DATA_EXPLORER_CONTROLLER_URL =
      "sas_VisualDataExplorerServlet_CONTROLLER_URL";

  public String getServletInfo()
  {
    return "sas_VisualDataExplorerServlet";
  }

  public void service(
      HttpServletRequest httpServletRequest,
      HttpServletResponse httpServletResponse) throws ServletException, IOException
  {
    // The same encoding labels the response and later decodes the path parameter.
    String characterEncoding = BaseUtil.getOutputCharacterEncoding(httpServletRequest);
    httpServletResponse.setContentType("text/html; charset=" + characterEncoding);

    HttpSession session = httpServletRequest.getSession();
    String errorPage = httpServletRequest.getParameter("errorPage");
    // A forwarded error request only renders the stored error and skips the normal flow.
    if (errorPage != null && errorPage.equalsIgnoreCase("yes"))
    {
      writeErrorMessage(httpServletRequest,httpServletResponse);
      return;
    }
    PrintWriter out = httpServletResponse.getWriter();
    ComponentPropertyManager cpm = ComponentPropertyManager.getInstance(httpServletRequest);
    String fullyQualifiedPath = httpServletRequest.getParameter(FULLY_QUALIFIED_PATH);
    String sessionContextName = httpServletRequest.getParameter(SESSION_CONTEXT_NAME);
    VisualDataExplorer vde = null;
    String vde_name = httpServletRequest.getParameter("sas_VisualDataExplorerServlet");
    if(vde_name!=null)
    {
      // Stays null when no name is sent or the session no longer holds it; later branches treat
      // that as a new or missing explorer.
      vde = (VisualDataExplorer)session.getAttribute(vde_name);
    }
    QueryConnectorManager qManager =(QueryConnectorManager)session.getAttribute(QUERY_CONN_MANAGER);
    String cleanUpMode = httpServletRequest.getParameter(CLEAN_UP);
    // Cleanup runs in the small popup opened by the frameset's unload handler; whether or not an
    // explorer is found, the reply closes that window.
    if (cleanUpMode != null && cleanUpMode.equalsIgnoreCase("YES"))
    {
      if(vde!=null && vde_name != null)
      {
        vde.setRequest(httpServletRequest);

        if (vde.getActionProvider() != null)
        {
          session.removeAttribute(vde.getActionProvider().getName());
        }
        session.removeAttribute(vde_name);

        // Only non-OLAP explorers checked out a connector, so only they give one back; the manager
        // leaves the session once it has no clients.
        if(!vde.getModel().isOLAP() && qManager != null)
        {
          qManager.checkInQueryConnector();
          if(!qManager.hasClients())
          {
            session.removeAttribute(QUERY_CONN_MANAGER);
          }
        }
      }
      out.println("<script>");
      out.println("   window.close();");
      out.println("</script>");
      return;
    }
    try
    {
      String vdeCntrlUrl =
          httpServletRequest.getParameter(VISUAL_DATA_EXPLORER_CONTROLLER_URL);
      // A path parameter starts a fresh explorer even if a name was also sent; without it the
      // request is a command for an existing explorer.
      if (fullyQualifiedPath != null)
      {
        if (sessionContextName == null)
        {
          throw new ServletException(
              RB.getStringResource(RB_KEY,"noSessionContextRequest.txt"));
        }
        SessionContextInterface sci =
            (SessionContextInterface)session.getAttribute(sessionContextName);
        if (sci == null)
        {
          throw new ServletException(
              RB.getStringResource(RB_KEY,"noSessionContextSession.txt"));
        }
        DataExplorerModelInterface model = new DefaultDataExplorerModel();
        model.setSessionContext(sci);
        fullyQualifiedPath = decodeURLParameter(fullyQualifiedPath, characterEncoding);
        model.setPath(fullyQualifiedPath);
        vde = new VisualDataExplorer();
        vde.setName(Util.getName(vde.getName()));
        vde.setModel(model);
        if (!model.isOLAP())
        {
          if (qManager == null)
          {
            qManager = new QueryConnectorManager(sci);
            session.setAttribute(QUERY_CONN_MANAGER, qManager);
          }
          // Each new non-OLAP explorer checks out its own connector, and this renderBegins is
          // paired with renderEnds in the finally block.
          vde.setQueryConnector(qManager.checkOutNewQueryConnector());
          qManager.renderBegins(vde.getQueryConnector());
        }
        HttpActionProvider cntrl = new HttpActionProvider();
        String attr = "sas_VisualDataExplorerServlet=" + vde.getName();
        String controllerURL = null;
        // The explorer's name is appended to this servlet's URI or to the supplied URL; e.g. a
        // supplied "/app/ctl?x=1" gives "/app/ctl?x=1&sas_VisualDataExplorerServlet=NAME", while
        // "/app/ctl" gives "/app/ctl?sas_VisualDataExplorerServlet=NAME".
        if (vdeCntrlUrl == null)
        {
          controllerURL = httpServletRequest.getRequestURI();
          if (controllerURL != null)
          {
            int qIndex = controllerURL.indexOf("?");
            // Only a "?" after the first character is cut off; one at index 0 is kept.
            if (qIndex > 0)
              controllerURL = controllerURL.substring(0, qIndex);
          }
          controllerURL = controllerURL + "?" + attr;
        }
        else if (vdeCntrlUrl.indexOf("?") > 0)
        {
          controllerURL = vdeCntrlUrl + "&" + attr;
        }
        else
        {
          controllerURL = vdeCntrlUrl + "?" + attr;
        }
        cntrl.setControllerURL(controllerURL);
        cntrl.setLocale(httpServletRequest.getLocale());
        cntrl.setName("sas_VisualDataExplorerServlet_" + cntrl.getName());
        vde.setActionProvider(cntrl);
        // The provider's name is the key cleanup removes; the explorer's name is the key the URL
        // parameter looks up.
        session.setAttribute(cntrl.getName(), cntrl);
        session.setAttribute(vde.getName(), vde);
      }
      else if(vde !=null)
      {
        // A command request reopens the render bracket before the action provider handles it and
        // possibly writes to out.
        if (qManager != null && !vde.getModel().isOLAP())
        {
          qManager.renderBegins(vde.getQueryConnector());
        }
        vde.getActionProvider().executeCommand(httpServletRequest, httpServletResponse, out);
      }
      // Reached with no explorer only when neither a path nor a known explorer name came in.
      if (vde == null)
      {
        throw new ServletException(RB.getStringResource(RB_KEY,"noViewer.txt"));
      }
      String forwardLocation = httpServletRequest.getParameter("sas_forwardLocation");
      // Without a forward target the reply is the outer frameset on the first request, or the
      // explorer's own HTML on later requests inside the frame.
      if (forwardLocation == null)
      {
        out.println("<html><head>");
        out.println(cpm.getStyleSheetLinks(null));
        // warning the JS is dependent on the URL not changing.
        if(fullyQualifiedPath !=null)
        {
          out.println("<script>");
          out.println("function sas_vde_cleanup(url)");
          out.println("{");
          out.println("\tvar newwindow = window.open(url,'','toolbar=no,menubar=no,location=no,height=10,width=10,top=2000,left=2000');");
          out.println("}");
          out.println("</script>");
          out.println("</head>");
          out.print("<frameset ");
          // The unload handler opens the controller URL plus CLEAN_UP=YES in a tiny off-screen
          // window, which reaches the cleanup branch; the URL is escaped for a single-quoted
          // JavaScript string inside a double-quoted attribute.
          out.print(" onunload=\"sas_vde_cleanup('" +
             escapeJavaScriptString(vde.getActionProvider().getControllerURL() +
             "&" + CLEAN_UP + "=YES") + "')\"");
          out.println(">");
          // The frame loads the bare controller URL, which arrives as a command request and
          // renders the explorer in the branch below.
          out.println("  <frame frameborder='0' name='DataExplorerViewer' src=\""+
                      escapeHtmlAttribute(vde.getActionProvider().getControllerURL()) + "\"></frame>");
          out.println("</frameset>");
          out.println("</html>");
        }
        else
        {
          out.println("</head>");
          out.print("<body style=\"margin-top: 0px;  margin-left: 0px;\">");
          // The explorer writes against the current request and response, so both are set just
          // before write.
          vde.setRequest(httpServletRequest);
          vde.setResponse(httpServletResponse);
          vde.write(out);
          out.println("</body></html>");
        }
      }
      else
      {
        // Only the selector servlet, which the file selector panels name, is forwarded to.
        if (!forwardLocation.startsWith("/SelectorServlet?"))
          throw new ServletException(forwardLocation);
        getServletContext().getRequestDispatcher(forwardLocation).forward(httpServletRequest,
            httpServletResponse);
      }
    }
    catch (Exception e)
    {
      ServletException se = new ServletException(e);
      se.initCause(e);
      // The error is kept on the explorer, which lives in the session, so the forwarded error
      // request can print its stack trace.
      if (vde != null)
        vde.setError(se);

      // The forwarded request keeps the original parameters plus errorPage=yes, so
      // writeErrorMessage finds the explorer only when the original request carried the
      // sas_VisualDataExplorerServlet parameter.
      getServletContext().getRequestDispatcher(httpServletRequest.getServletPath()
        + "?errorPage=yes").forward(httpServletRequest,httpServletResponse);
    }
    finally
    {
      // Runs after success, error forwarding or a thrown exception alike; for a non-OLAP explorer
      // whose viewer is a DataViewer it closes the live query adapter and ends the render bracket.
      if (vde != null && !vde.getModel().isOLAP())
      {
        TransformationInterface ti =
            vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        if (ti instanceof DataViewer)
        {
          ServletException vde_se = null;
          DataViewer dv = (DataViewer)ti;
          // Offline result sets hold no open adapter, so only live ones are closed.
          if (!dv.isUsingOfflineResultSets())
          {
            BusinessQueryToTableModelAdapter adapter = dv.getRelationalBusinessQueryAdapter();
            if (adapter != null)
            {
              try
              {
                adapter.close();
              }
              catch(ExecutionException ee )
              {
                vde_se = new ServletException(ee);
                vde_se.initCause(ee);
              }
            }
          }
          // renderEnds runs before a close failure is rethrown, so the render bracket is ended
          // even when close fails.
          if (qManager != null)
            qManager.renderEnds(vde.getQueryConnector());
          if(vde_se!=null)
            throw vde_se;
        }
      }
    }
  }

  /**
   * Replaces the five HTML-special characters with entities, e.g. a&b"c becomes a&amp;b&quot;c;
   * null stays null.
   */
  private static String escapeHtmlAttribute(String value)
  {
    if (value == null)
      return null;
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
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

  private static String escapeJavaScriptString(String value)
  {
    if (value == null)
      return null;
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
          || c < 0x20 || c == '\u2028' || c == '\u2029')
      {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int j = hex.length(); j < 4; j++)
          sb.append('0');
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
   * Turns the string back into bytes with the charset named in the literal and decodes those bytes
   * with the output encoding. Null input, a null or empty encoding, or an unsupported charset
   * returns the value unchanged.
   */
  private String decodeURLParameter(String value, String encoding)
  {
    if (value == null || encoding == null || encoding.length() < 1) {
      return value;
    }
    try
    {
      byte[] ba = value.getBytes("8859-1");
      return new String(ba, encoding);
    }
    catch (UnsupportedEncodingException uee )
    {
      return value;
    }
  }

  /**
   * Writes the error page for the explorer named by the request parameter, or nothing when the
   * session has none. It prints a localized message, the stored error's stack trace escaped for
   * HTML, and a button that reloads the controller URL.
   */
  private void writeErrorMessage(HttpServletRequest request, HttpServletResponse response)
      throws IOException
  {
    HttpSession session = request.getSession();
    PrintWriter out = response.getWriter();
    VisualDataExplorer vde =  null;
    String vdeName = request.getParameter("sas_VisualDataExplorerServlet");
    if (vdeName != null)
    {
      vde = (VisualDataExplorer)session.getAttribute(vdeName);
    }
    if(vde == null)
      return;
    ComponentPropertyManager cpm = ComponentPropertyManager.getInstance(request);
    out.println("<html><head>");
    out.println(cpm.getStyleSheetLinks(null));
    out.println("</head>");
    out.println("<body>");
    out.println("<center>");
    // Both styles come from the explorer's style map under fixed keys, and their class ids become
    // the CSS classes of the text and the box.
    StyleInfo errTextStyle = (StyleInfo)vde.getStyleMap().get("VISUALDATAEXPLORER_ERROR_TEXT_STYLE");
    StyleInfo errBoxStyle = (StyleInfo)vde.getStyleMap().get("VISUALDATAEXPLORER_ERROR_CONTAINER_STYLE");
    out.println("<span class='"+ errTextStyle.getClassid() + "'> ");
    out.println(com.ralnoro.servlet.tbeans.dataexplorer.selectors.RB.getStringResource(RB_KEY,"requestError.txt",request.getLocale()));
    out.println(" </span>");
    out.println("<div class='"+ errBoxStyle.getClassid() + "'>");
    if (vde != null && vde.getError() != null)
    {
      StringWriter errorText = new StringWriter();
      (vde.getError()).printStackTrace(new PrintWriter(errorText));
      out.println(escapeHtmlAttribute(errorText.toString()));
    }
    out.println("</div><br><br>");
    Button b = new Button();
    b.setLabel(com.ralnoro.servlet.tbeans.dataexplorer.selectors.RB.getStringResource(RB_KEY2,"restore.txt",request.getLocale()));
    // The restore button sends the frame back to the controller URL, a plain command request that
    // renders the explorer again.
    b.setOnClick("location.href='"+escapeJavaScriptString(vde.getActionProvider().getControllerURL())+"'");
    b.write(out);
    out.println("</center>");
    out.println("</body></html>");

  }
}
