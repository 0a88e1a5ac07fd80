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

import javax.servlet.http.HttpServletResponse;

/**
 * Provides access to the drill state panel
 *
 */
public class DrillStateCommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface,CommandStatusInterface{

	/**
	 * Resource bundle key prefix
	 * @exclude
	 */
	public static final String RB_KEY = "DrillStateCommand.";
	
    private String actionClass;
    private Object visualDataExplorer;
    private boolean contentsChanged;
    /**
     * Allocated only by the two-argument constructor; the other constructors leave it null.
     */
    private HashMap eventInfo;
    
	private Object eventSource;
	protected HttpServletResponse response;
	
    /**
     * Default constructor, required for class loading
     */
    public DrillStateCommand() 
    {
        super();     
    }
    
    /**
	 * Constructor
	 * @param id
	 */
	public DrillStateCommand(String id) 
	{
		super(id);
	}

	/**
     * Constructor
     * @param id
     * @param actionClass
     */
    public DrillStateCommand(String id, String actionClass) 
    {
        this(id);
        this.actionClass = actionClass;
        eventInfo = new HashMap(2);
    }
    
    /**
     * Execute the command
     * @param context
     */
    public void execute(Object context) 
    {
        // The visualDataExplorer must be set to a VisualDataExplorer beforehand. Null throws
        // NullPointerException and any other type throws ClassCastException.
        TransformationInterface comp = ((VisualDataExplorer)getVisualDataExplorer()).getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        // A missing component, or one that is not a DataViewer, makes this a no-op.
        if (comp instanceof DataViewer)
        {
            DataViewer dv = (DataViewer)comp;
            // Each execution inverts the drill state panel's visibility, so repeating the command
            // undoes it.
            dv.setDrillStateVisible(!dv.isDrillStateVisible());
        } 
    }
    
    /**
     * Whether the contents have changed. 
     * @return true if the contents have changed
     */
    public boolean isContentsChanged() 
    {
        return contentsChanged;
    }

    /**
     * Retrieve any event information. 
     * @return event <code>HashMap</code>. 
     */
    public HashMap getEventInfo() 
    {
        // Returns null until contentsChanged is true, regardless of whether the map was allocated.
        if (contentsChanged) 
        {
            return eventInfo;
        } 
        else 
        {
            return null;
        }
    }

    /**
     * Retrieve the any event source information.
     * @return event source <code>Object</code>.
     */
    public Object getEventSource() 
    {
        return eventSource;
    }

    /**
     * Sets the event source.
     * @param eventSource event source <code>Object</code>.
     */
    public void setEventSource(Object eventSource) 
    {
        this.eventSource = eventSource;
    }

    /**
     * Identifies whether this is a supported command
     * @param filter
     * @return boolean
     */
    public boolean isSupported(ActionSupportFilter filter) 
    {
        // Every filter is accepted without inspection.
        return true;
    }

    /**
     * Returns the command status. 
     * @param filter
     * @return command status
     */
    public int getCommandStatus(ActionSupportFilter filter)
    {
        // Status 0 for every filter, matching AppliedFiltersCommand and the active-bookmark case
        // of DataExplorationPropertiesSelectorCommand.
        return 0;
    }

    /**
     * Retrieve the Visual Data Explorer that this is being executed on
     * @return
     */
    public Object getVisualDataExplorer() 
    {
        return visualDataExplorer;
    }

    /**
     * Set the Visual Data Explorer that this is being executed on
     * @param object
     */
    public void setVisualDataExplorer(Object object) 
    {
        this.visualDataExplorer = object;
    }
}
