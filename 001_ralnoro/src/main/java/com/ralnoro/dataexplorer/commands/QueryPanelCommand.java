/*
 * Switches a visual data explorer to its query panel. execute marks the explorer expanded in the
 * HTTP session under its id plus "_EXPANDED", then sets the current panel to QUERY_PANEL.
 * getCommandStatus hides the command while that panel is showing, and getEventInfo hands out
 * eventInfo only while contentsChanged is true.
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

public class QueryPanelCommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface, CommandStatusInterface {
    public static final String RB_KEY = "QueryPanelCommand.";

    private String actionClass;
    private Object visualDataExplorer;
    private boolean contentsChanged;
    private HashMap eventInfo;
    private Object eventSource;
    protected HttpServletResponse response;

    /**
     * Creates a new command.
     */
    public QueryPanelCommand() {
    }

    public QueryPanelCommand(String id) {
        super(id);
    }

    public QueryPanelCommand(String id, String actionClass) {
        this(id);
        this.actionClass = actionClass;
        // Only this constructor creates eventInfo; the other two leave it null.
        eventInfo = new HashMap(2);
    }

    public void execute(Object args) {
        // The explorer must have been set through setVisualDataExplorer beforehand, and it must be
        // a VisualDataExplorer.
        VisualDataExplorer vde = (VisualDataExplorer) getVisualDataExplorer();

        HttpServletRequest request = null;
        if (getAttribute("request") != null) {
            request = (HttpServletRequest) getAttribute("request");
        }
        // Without a request the expanded flag is not stored, but the panel still switches.
        if (request != null) {
            request.getSession().setAttribute(vde.getId() + "_EXPANDED", "true");
        }

        vde.setCurrentPanel("QUERY_PANEL");
    }

    public boolean isContentsChanged() {
        return contentsChanged;
    }

    /**
     * Returns null unless contentsChanged is set.
     */
    public HashMap getEventInfo() {
        if (contentsChanged) {
            return eventInfo;
        }
        return null;
    }

    /**
     * @return Returns the eventSource.
     */
    public Object getEventSource() {
        return eventSource;
    }

    /**
     * @param eventSource
     *            The eventSource to set.
     */
    public void setEventSource(Object eventSource) {
        this.eventSource = eventSource;
    }

    public boolean isSupported(ActionSupportFilter f) {
        return true;
    }

    public int getCommandStatus(ActionSupportFilter f) {
        // The filter must carry a "visualDataExplorer" attribute; status 8 hides the command and 0
        // shows it.
        VisualDataExplorer vde = (VisualDataExplorer) f.getAttribute("visualDataExplorer");
        // hidden while the query panel is already showing
        if ("QUERY_PANEL".equals(vde.getCurrentPanel())) {
            return 8;
        }

        return 0;
    }

    public Object getVisualDataExplorer() {
        return visualDataExplorer;
    }

    public void setVisualDataExplorer(Object visualDataExplorer) {
        this.visualDataExplorer = visualDataExplorer;
    }
}
