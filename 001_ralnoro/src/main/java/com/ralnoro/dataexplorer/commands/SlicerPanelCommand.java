/*
 * Switches a visual data explorer to its navigator panel and records in the HTTP session that the
 * panel is expanded. When a "request" attribute is present, execute sets a session attribute named
 * after the explorer id to "true", then makes "NAVIGATOR_PANEL" the current panel.
 * getCommandStatus reads the explorer from the filter and returns 1 for a non-OLAP explorer, 8
 * when the navigator is already showing, and 0 otherwise.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 *
 * The <code>SlicerPanelCommand</code> is used to show the navigator panel of the Visual Data Explorer
 */

public class SlicerPanelCommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface, CommandStatusInterface {

  public final static String RB_KEY = "SlicerPanelCommand.";
  private String actionClass;
  private Object visualDataExplorer;
  private boolean contentsChanged;
  private HashMap eventInfo;
  private Object eventSource;


  protected HttpServletResponse response;


  public SlicerPanelCommand() {
  }

  public SlicerPanelCommand(String id) {
    super(id);
  }

  public SlicerPanelCommand(String id, String actionClass) {
    this(id);
    this.actionClass = actionClass;
    eventInfo = new HashMap(2);
  }

  public void execute(Object context) {
    // The stored object is cast to VisualDataExplorer, so any other type throws ClassCastException
    // before anything changes.
    VisualDataExplorer visualDataExplorer = (VisualDataExplorer) getVisualDataExplorer();

    //mark the Navigator panel as expanded in the session

    HttpServletRequest req = null;
    if (getAttribute("request") != null) {
      req = (HttpServletRequest) getAttribute("request");
    }

    if (req != null) {
      // The key is the explorer id plus "_EXPANDED", e.g. id "vde1" gives "vde1_EXPANDED";
      // getSession creates a session if there is none.
      req.getSession().setAttribute(visualDataExplorer.getId() + "_EXPANDED", "true");
    }

    // The panel switch happens even when no request attribute is available.
    visualDataExplorer.setCurrentPanel("NAVIGATOR_PANEL");
  }

  public boolean isContentsChanged() {
    return contentsChanged;
  }

  public HashMap getEventInfo() {
    return contentsChanged ? eventInfo : null;
  }

  public Object getEventSource() {
    return this.eventSource;
  }

  public void setEventSource(Object eventSource) {
    this.eventSource = eventSource;
  }

  /**
   * Returns true for any filter.
   */
  public boolean isSupported(ActionSupportFilter filter) {
    boolean supported = true;
    return supported;
  }

  public int getCommandStatus(ActionSupportFilter filter) {
    int commandStatus = 0;

    VisualDataExplorer visualDataExplorer = (VisualDataExplorer) filter.getAttribute("visualDataExplorer");

    // The OLAP test comes first, so a non-OLAP explorer gets 1 even when the navigator is its
    // current panel.
    if (!visualDataExplorer.isOLAP()) {
      commandStatus = 1;
    } else if ("NAVIGATOR_PANEL".equals(visualDataExplorer.getCurrentPanel())) {
      commandStatus = 8;
    } else {
      commandStatus = 0;

    }

    return commandStatus;
  }


  public Object getVisualDataExplorer() {
    return this.visualDataExplorer;
  }

  public void setVisualDataExplorer(Object visualDataExplorer) {
    this.visualDataExplorer = visualDataExplorer;
  }

}
