package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

/**
 * Command that switches the visual data explorer to the bookmark panel.
 *
 */
public class ViewsNavigatorPanelCommand extends BaseCommand
        implements ContentsChangedInterface, CommandSupportedInterface, CommandStatusInterface {

    public static final String RB_KEY = "ViewsNavigatorPanelCommand.";
    /** The action class. */
    private String actionClass;
    /**
     * Cast to VisualDataExplorer in execute without a check; null gives a NullPointerException
     * there and another type a ClassCastException.
     */
    private Object visualDataExplorer;
    /** Indicates whether the contents have changed. */
    private boolean contentsChanged;
    /** Event information, returned only when the contents have changed. */
    private HashMap eventInfo;
    /** The event source object. */
    private Object eventSource;

    protected HttpServletResponse response;

    /**
     * Constructs a new command with no arguments.
     */
    public ViewsNavigatorPanelCommand() {
        // Empty.
    }

    /**
     * Constructs a new command with the given name.
     *
     * @param name The command name.
     */
    public ViewsNavigatorPanelCommand(String name) {
        super(name);
    }

    /**
     * Constructs a new command with the given name.
     *
     * @param name        The command name.
     * @param actionClass The action class
     */
    public ViewsNavigatorPanelCommand(String name, String actionClass) {
        this(name);
        this.actionClass = actionClass;
        // Only this constructor creates eventInfo; the other two leave it null.
        eventInfo = new HashMap(2);
    }

    /**
     * This method overrides the execute() method of <code>BaseCommand</code>
     * to show the bookmark panel.
     * 
     * @param model NOT USED
     */
    public void execute(Object model) {

    	((VisualDataExplorer)this.getVisualDataExplorer()).setCurrentPanel("BOOKMARK_PANEL");
    	
    }

    /**
     * Returns whether the contents have changed.
     *
     * @return <code>boolean</code> True if the contents have changed, false otherwise.
     */
    public boolean isContentsChanged() {
        return contentsChanged;
    }

    /**
     * Returns the event information.
     *
     * @return The event information if the contents have changed, null otherwise.
     */
    public HashMap getEventInfo() {
        // contentsChanged is private and never assigned in this class, so unless set elsewhere
        // this returns null.
        if (contentsChanged) {
            return eventInfo;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the event source object.
     *
     * @return The event source.
     */
    public Object getEventSource() {
        return eventSource;
    }

    /**
     * Sets the event source object.
     *
     * @param eventSource The event source.
     */
    public void setEventSource(Object eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * Tell the transformation whether the action is supported or not, action is
     * always supported.
     *
     * @param filter <code>ActionSupportFilter</code> a filter
     * @return <code>true</code> if the action is supported, <code>false</code> otherwise
     */
    public boolean isSupported(ActionSupportFilter filter) {
        // The filter is ignored here, unlike in getCommandStatus.
        return true;
    }

    /**
     * Method getCommandStatus
     *
     * @param filter
     * @return The current status of this command; disabled while the bookmark
     *         panel is shown or bookmarking is disabled.
     */
    public int getCommandStatus( ActionSupportFilter filter ) {
    	
    	// The filter must carry a "visualDataExplorer" attribute. Without it vde is null and the
    	// next line throws NullPointerException; a value of another type throws
    	// ClassCastException.
    	VisualDataExplorer vde = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
    	
        // The literal is the receiver of equals, so a null current panel counts as not the
        // bookmark panel. Both conditions must hold for 0; otherwise 8.
        if( !"BOOKMARK_PANEL".equals( vde.getCurrentPanel() ) && vde.isBookmarkingEnabled() ) {
            return 0;
        }else {
        	return 8;
        }

    }
    
	public Object getVisualDataExplorer() {
		return visualDataExplorer;
	}

	public void setVisualDataExplorer(Object object) {
		visualDataExplorer = object;
	}

}
