package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.HashMap;
import java.util.List;

/**
 * Command that shows or hides a viewer component of the visual data explorer.
 * 
 */
public class VDEViewerCommand extends BaseCommand
  implements ContentsChangedInterface, CommandSupportedInterface, CommandStatusInterface {

    public static final String RB_KEY = "VDEViewerCommand.";
    private String viewerComponent;
    private List visuals;

    /**
     * Held as Object but cast to VisualDataExplorer in execute, so a value of another type throws
     * ClassCastException there.
     */
    private Object visualDataExplorer;
    /** The action class. */
    private String actionClass;
    /** Indicates whether the contents have changed. */
    private boolean contentsChanged;
    /** Event information, returned only when the contents have changed. */
    private HashMap eventInfo;
    /** The event source object. */
    private Object eventSource;

    // **** JavaBeans getters and setters. ****

    public List getVisuals(){
    	return this.visuals;
    }
    
    public void setVisuals(List v){
    	this.visuals = v;
    }

    /**
     * Constructs a new command with no arguments.
     */
    public VDEViewerCommand() {
        // Empty.
    }

    /**
     * Constructs a new command with the given name.
     *
     * @param name The command name.
     */
    public VDEViewerCommand(String name) {
        super(name);
    }

    /**
     * Constructs a new command with the given name.
     *
     * @param name        The command name.
     * @param actionClass The action class
     */
    public VDEViewerCommand(String name, String actionClass) {
        this(name);
        this.actionClass = actionClass;
        // Only this constructor creates eventInfo; the other two leave it null.
        eventInfo = new HashMap(2);
    }

    /**
     * This method overrides the execute() method of <code>BaseCommand</code>
     * to toggle the viewer component in the list of visuals.
     */
    public void execute(Object model) {
        // Add the viewer component if it is not shown yet, otherwise remove it.
    	if(!getVisuals().contains(getViewerComponent())){
	    	// visuals must be set before execute and must accept add and remove, or a
	    	// NullPointerException or UnsupportedOperationException follows. contains and remove
	    	// use equals. Because the component is added only when absent, this method never adds
	    	// a duplicate, and remove drops only the first match.
	    	getVisuals().add(getViewerComponent());
  	    }else{
  	    	getVisuals().remove(getViewerComponent());
	    }
        
        // The cast comes before the null check; null passes the cast and skips revalidation, but
        // the visuals list has already been toggled.
        VisualDataExplorer vde = (VisualDataExplorer)this.getVisualDataExplorer();
         
		if (vde != null) {
			// Revalidation happens only when the component is a DataViewer; otherwise the toggle
			// stands alone.
			TransformationInterface dataViewer = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
			if (dataViewer instanceof DataViewer) {
				// Revalidate the result set configuration of the relational model.
				((DataViewer) dataViewer).validateRelationalModelResultSetConfig();
			}
		}
    }

    /**
     * Returns whether the contents have changed.
     *
     * @return True if the contents have changed, false otherwise.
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
        // contentsChanged is private and never assigned in this class, so it keeps its default
        // false unless set elsewhere.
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
     */
    public boolean isSupported(ActionSupportFilter filter) {
        // The filter is ignored.
        return true;
    }

    /**
     * Method getCommandStatus
     *
     * @param filter
     * @return The current status of this command.
     */
    public int getCommandStatus(ActionSupportFilter filter) {
        // Returns the same status for every filter.
        return 0;
    }

	public String getViewerComponent() {
		return viewerComponent;
	}

	public void setViewerComponent(String string) {
		viewerComponent = string;
	}

	public Object getVisualDataExplorer() {
		return visualDataExplorer;
	}

	public void setVisualDataExplorer(Object object) {
		visualDataExplorer = object;
	}

}
