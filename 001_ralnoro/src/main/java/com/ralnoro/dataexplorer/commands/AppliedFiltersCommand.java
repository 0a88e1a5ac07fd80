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
 * Provides access to collapse and open the applied filter bar
 *
 */
public class AppliedFiltersCommand extends BaseCommand implements ContentsChangedInterface, CommandSupportedInterface,CommandStatusInterface{

	/**
	 * Resource bundle key prefix
	 */
	public static final String RB_KEY = "AppliedFiltersCommand.";
	
    private String actionClass;
    private Object visualDataExplorer;
    private boolean contentsChanged;
    /**
     * Created only by the two-argument constructor. The other constructors leave it null.
     */
    private HashMap eventInfo;
    
	private Object eventSource;
	protected HttpServletResponse response;
	
    /**
     * Default constructor, required for class loading
     */
    public AppliedFiltersCommand() 
    {
        super();     
    }
    
    /**
	 * Constructor
	 * @param id
	 */
	public AppliedFiltersCommand(String id) 
	{
		super(id);
	}

	/**
     * Constructor
     * @param id
     * @param actionClass
     */
    public AppliedFiltersCommand(String id, String actionClass) 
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
        // The visualDataExplorer must already be set to a VisualDataExplorer. If it is null this
        // throws NullPointerException, and if it is any other type it throws ClassCastException.
        TransformationInterface comp = ((VisualDataExplorer)getVisualDataExplorer()).getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        // When the data viewer component is missing or is not a DataViewer, the command does
        // nothing.
        if (comp instanceof DataViewer)
        {
            DataViewer dv = (DataViewer)comp;
            // This is a toggle: each run flips the current visibility, so two runs restore the
            // original state.
            dv.setAppliedFiltersVisible(!dv.isAppliedFiltersVisible());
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
        // Event info is handed out only after a change has been flagged. Until then callers get
        // null, even when the map exists.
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
        // Supported for every filter; the filter is not inspected.
        return true;
    }

    /**
     * Returns the command status. 
     * @param filter
     * @return command status
     */
    public int getCommandStatus(ActionSupportFilter filter)
    {
        // Always 0, the same status DataExplorationPropertiesSelectorCommand returns when an
        // active bookmark exists.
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
