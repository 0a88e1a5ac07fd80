package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.ViewsNavigatorSelector;
import com.ralnoro.servlet.tbeans.html.TreeView;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

//-------------------------------------------------------------------------
public class GoToSelectedCommand extends BaseCommand
	implements ContentsChangedInterface, CommandSupportedInterface, CommandStatusInterface
{
	/**
	 * Prefix for this command's resource bundle keys.
	 */
	public static final String RB_KEY = "GoToSelectedCommand.";

	private String actionClass;
	private Object visualDataExplorer;

	private boolean contentsChanged;
	/**
	 * Created only by the two-argument constructor. contentsChanged is never set in this class, so
	 * getEventInfo returns null.
	 */
	private HashMap eventInfo;
	private Object eventSource;

	private String nodeId;
    private ViewsNavigatorSelector vns;

	//---------------------------------------------------------------------
	public GoToSelectedCommand()
	{
	}
	//---------------------------------------------------------------------
	public GoToSelectedCommand(String name)
	{
		super(name);
	}
	//---------------------------------------------------------------------
	public GoToSelectedCommand(String name, String actionClass)
	{
		 this(name);
		 this.actionClass = actionClass;
		 eventInfo = new HashMap(2);
	}

	//---------------------------------------------------------------------
	public void execute(Object event)
	{
		// The node comes from the nodeId property, which the form posts under the provider's
		// parameter prefix. With no selector set, nothing happens.
		HttpServletRequest request = (HttpServletRequest)getAttribute("request");

		if (getViewsNavigatorSelector() != null)
		{
			String nodeId = getNodeId();

			TreeView t = (TreeView) vns.getComponent("VIEWS_NAVIGATOR_TREE");
			VisualDataExplorer vde = vns.getVisualDataExplorer();

			// The node lookup runs outside the try, so an unknown nodeId fails here and is not
			// reported through setError.
			String target_type = TreeView.findNode(nodeId, t.getRoot()).getNodeType();
			BookmarkInterface bookmark = null;

			try
			{
				// Must be tested before "DataExploration", which is a prefix of this type.
				if (target_type.startsWith("DataExplorationBookmark"))
				{
					// The bookmark key follows the prefix after one separator character;
					// "DataExplorationBookmark:X" yields "X".
					bookmark = vde.getBookmark(target_type.substring("DataExplorationBookmark".length()+1), nodeId);

					try {	vde.setActiveBookmark(bookmark); }
					catch (Exception e) { vde.setError(e);  e.printStackTrace();}
				}
				else if (target_type.startsWith("DataExploration"))
				{
					vde.setActiveDataExploration(vde.getDataExploration(nodeId));
				}
			} catch (RemoteException re)
			{
				// Every failure is reported to the explorer and printed; none is thrown to the
				// caller.
				vde.setError(re);
				re.printStackTrace();
			}
			catch (ServiceException se)
			{
				vde.setError(se);
				se.printStackTrace();
			}
			catch(MdException se)
			{
				vde.setError(se);
				se.printStackTrace();
			}
			catch(Exception e)
			{
				vde.setError(e);
				e.printStackTrace();
			}
		}
	}

	//---------------------------------------Implements  ContentsChangedInterface
	/**
	 *
	 * @see com.ralnoro.commands.ContentsChangedInterface#isContentsChanged()
	 */
	public boolean isContentsChanged()
	{
		return this.contentsChanged;
	}

	/**
	 * Returns any additional information pertaining to the event.
	 * Returns <code>null</code> if nothing to report.
	 *
	 * @return <code>java.util.HashMap</code>
	 */
	public HashMap getEventInfo()
	{
		if (this.contentsChanged)
			return this.eventInfo;
		else
			return null;
	}

	/**
	 * Allows the source of the event to be set. Subclasses that implement this
	 * interface should set this when required.
	 *
	 * @param obj java.lang.Object
	 */
	public void setEventSource(Object obj)
	{
		this.eventSource = obj;
	}

	/**
	 * Returns the source of this event or <code>null</code> if this object is not interested.
	 *
	 * @return <code>java.lang.Object</code>
	 */
	public Object getEventSource()
	{
		return this.eventSource;
	}

	//---------------------Implements CommandSupportedInterface, CommandStatusInterface
	/**
	 * Always returns true.
	 * @see com.ralnoro.actionprovider.CommandSupportedInterface#isSupported(com.ralnoro.actionprovider.ActionSupportFilter)
	 */
	public boolean isSupported(ActionSupportFilter filter) {
		return true;
	}

	/**
	 * Always returns 0.
	 * @see com.ralnoro.actionprovider.CommandStatusInterface#getCommandStatus(com.ralnoro.actionprovider.ActionSupportFilter)
	 */
	public int getCommandStatus(ActionSupportFilter filter) {
		return 0;
	}
    
	public String getNodeId()
	{
		return this.nodeId;
	}

	public void setNodeId(String aNodeId)
	{
		this.nodeId = aNodeId;
	}	
	

	/** Getter for property viewsNavigatorSelector.
	 * @return Value of property viewsNavigatorSelector.
	 *
	 */
	public com.ralnoro.servlet.tbeans.dataexplorer.selectors.ViewsNavigatorSelector getViewsNavigatorSelector()
	{
		return this.vns;
	}

	/** Setter for property viewsNavigatorSelector.
	 * @param vns New value of property viewsNavigatorSelector.
	 *
	 */
	public void setViewsNavigatorSelector(com.ralnoro.servlet.tbeans.dataexplorer.selectors.ViewsNavigatorSelector vns)
	{
		this.vns = vns;
	}

	
} // GoToSelectedCommand
