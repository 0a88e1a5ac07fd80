package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerStyleKeysInterface;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The super class that encapsulates the functionality that all
 * panels for performing selection in a VisualDataExplorer
 * require.
 */

abstract public class SelectorPanel extends BaseActionCompositeTransformation 
implements VisualDataExplorerStyleKeysInterface {

 private VisualDataExplorer vde;

 private boolean olap;

 private static final String EXPAND_COLLAPSE_COMMAND =
  "EXPAND_COLLAPSE_COMMAND";

 private static final String COLLAPSE = "COLLAPSE";

 private static final String EXPANDED = "_EXPANDED";

 private static final String VIEWER_NAME = "VIEWER_NAME";

 private boolean mapChanged = false;

 private static final String DEFAULT_NAME = "PANEL";

 private static final ImmutableStyleInfo panelLabelStyle =
  new ImmutableStyleInfo( "visualDataExplorerPanelLabel" );

 private static final HashMap defaultStyleMap = new HashMap();

 /**
  * Fills the shared static map only on the first call. Synchronization stops two constructors from
  * racing on the size check and the put.
  */
 private static synchronized void setupDefaultStyleMap() {
  if ( defaultStyleMap.size() == 0 ) {
   defaultStyleMap.put( "VISUALDATAEXPLORER_PANEL_LABEL_STYLE", panelLabelStyle );
  }
 }

 public SelectorPanel() {
  // A default ID built from "PANEL" by Util.getName. Subclasses derive child IDs from it during
  // construction.
  setId( Util.getName( DEFAULT_NAME ) );
  setupDefaultStyleMap();
  ((MapWithDefaults) getStyleMap()).setDefaultMap( defaultStyleMap );
 }

 public void write( PrintWriter out )
  throws IOException {

  // A hidden panel releases its resources and skips the OLAP check, so mapChanged keeps its last
  // value.
  if ( ! isVisible() ) {
   cleanUpResources();
   return;
  }

  // mapChanged is true only when the OLAP flag differs from the one last recorded. For example,
  // false then true gives true, and a further write with true gives false. This needs a
  // VisualDataExplorer to be set first.
  boolean b = getVisualDataExplorer().isOLAP();
  if ( olap != b ) {
   mapChanged = true;
  }
  else {
   mapChanged = false;
  }
  olap = b;
 }

 /**
  * Servlet input method used to check if a parameter
  * has been passed indicating an expand or collapse
  * of this panel.
  *
  * @param request the servlet request holding the command
  * @param response the servlet response
  */
 public static void servletInvocationMethod( HttpServletRequest request,
                                             HttpServletResponse response )
  throws ServletException, IOException {

  // get the session first off
  HttpSession session = request.getSession();

  // try to get the expand command from the request
  String command = request.getParameter( EXPAND_COLLAPSE_COMMAND );

  String viewerName = request.getParameter( VIEWER_NAME );

  VisualDataExplorer vde = null;

  if ( viewerName != null ) {
   vde = (VisualDataExplorer) session.getAttribute( viewerName );
  }

  // The flag is stored in the session under the explorer's ID plus "_EXPANDED". Any command except
  // COLLAPSE, including none, marks it "true". With no viewer name or session entry, nothing is
  // stored.
  if ( vde != null ) {
   session.setAttribute( vde.getId() + EXPANDED, "true" );
   if ( command != null && command.equals( COLLAPSE ) ) {
    session.setAttribute( vde.getId() + EXPANDED, "false" );
   }
  }
 }

 public boolean isMapTypeChanged() {
  return mapChanged;
 }

 /**
  * Returns whether the VisualDataExplorer was OLAP when last checked.
  */
 public boolean isOLAP() {
  return olap;
 }

 public void setVisualDataExplorer( VisualDataExplorer vde ) {
  this.vde = vde;
  // vde must not be null. This also resets the baseline, so the next write compares against this
  // explorer's OLAP state.
  this.olap = vde.isOLAP();
 }

 public VisualDataExplorer getVisualDataExplorer() {
  return vde;
 }
}
