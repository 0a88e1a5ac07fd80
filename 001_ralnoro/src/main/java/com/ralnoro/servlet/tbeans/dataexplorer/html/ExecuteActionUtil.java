/*
 * Finds the VisualDataExplorer stored in the HTTP session under the key named by the
 * "sas_VisualDataExplorerServlet" request parameter and has its action provider run the requested
 * command, writing to the response output stream.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ExecuteActionUtil
{   
    public static void servletInvocationMethod( HttpServletRequest request,
                                                HttpServletResponse response )
        throws java.io.IOException
    {
        // getSession() creates a session when none exists, so a new session simply holds no
        // explorer.
        HttpSession session = request.getSession();   
        
         // Get the associated VisualDataExplorer for this request
        VisualDataExplorer vde = null;
        String vdeSessionKey = request.getParameter( "sas_VisualDataExplorerServlet" );
        
        if( vdeSessionKey != null )
        {
            vde = ((VisualDataExplorer)session.getAttribute( vdeSessionKey ));
        }
        
        // A missing parameter or unmatched key leaves the response unwritten.
        if( vde != null )
        {
            vde.getActionProvider().executeCommand(request, response, response.getOutputStream());
        }
    }
}
