/*
 * Edits the name, description, keywords and default view of the data exploration behind the active
 * bookmark. show hands the model to the selector, and process and commit fill the inherited
 * eventInfo with the request and response. commit validates the form values, writes only the
 * fields that differ, and saves the changed bookmarks and exploration. Every problem becomes a
 * localized message in a list. When the list is not empty it is stored under ERROR_MESSAGE and the
 * base commit is skipped.
 */
package com.ralnoro.dataexplorer.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.report.repository.Entry;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.Strings;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>DataExplorationPropertiesSelectorCommand</code> class is a command extension that
 * supports running DataExplorationProperties selector customizers.
 */
public class DataExplorationPropertiesSelectorCommand extends BaseSelectorCommand implements CommandStatusInterface
{
	/**
	 * Resource bundle key prefix
	 */
	public static final String RB_KEY = "DataExplorationPropertiesSelectorCommand.";
	/**
	 * Key under which commit stores its list of localized error messages in eventInfo.
	 */
	public static final String ERROR_MESSAGE = "errorMessage";
	public static final String OMR_OBJECT = "omrObject";
	
	/**
	 * Form values that commit compares against the stored exploration; only the differing ones are
	 * applied.
	 */
	private String dataExplorationNameValue;
	private String dataExplorationDescriptionValue;
	private String dataExplorationKeywordValue;
	private String dataExplorationDefaultViewValue;

	
	/**
	 * Default constructor, required for class loading.
	 */
	public DataExplorationPropertiesSelectorCommand()
	{
		super();
	}

	/**
	 * Constructor
	 * @param id
	 */
	public DataExplorationPropertiesSelectorCommand(String id) 
	{
		super(id);
	}

	/**
	 * Constructor
	 * @param id
	 * @param actionClass
	 */
	public DataExplorationPropertiesSelectorCommand(String id, String actionClass) 
	{
		this(id);
		this.actionClass = actionClass;
	}

	/**
	 * Show the customizer
	 * @param context
	 */
	protected void show(Object context) 
	{ 
		try 
		{
			getSelector().setSelectorModel(getModel());
		}
		catch (ClassCastException ignore){ ignore.printStackTrace(); }
		catch (Exception ignore){ ignore.printStackTrace(); }

		eventInfo.clear();
		super.show(context);
	}

	/**
	 * Process
	 * @param context
	 */
	protected void process(Object context) 
	{
		// The map is cleared before delegating, so after this call it holds whatever the base
		// processing added, plus the request and response.
		eventInfo.clear();

		super.process(context);

		eventInfo.put("request", getAttribute("request"));
		eventInfo.put("response", getAttribute("response"));

	}

	/**
	 * Commit the customization
	 * @param context
	 */
	protected void commit(Object context) throws IOException 
	{
		eventInfo.clear();
		// Any entry collected here stops the base commit at the end.
		List errorMessages = new ArrayList(); 
		
		// When the model does not support bookmarks, nothing is validated or saved, and the base
		// commit still runs.
		if(getModel() instanceof VisualDataExplorerBookmarkingInterface)
		{
			VisualDataExplorerBookmarkingInterface visual = (VisualDataExplorerBookmarkingInterface) getModel();
			BookmarkInterface bookmark = visual.getActiveBookmark();
			try 
			{
				DataExplorationInterface eploreInter = visual.getDataExploration(bookmark.getDataExplorationID()); //Get the data exploration of the active bookmark
				boolean saveEplore = false;
				boolean validName = true;
				//Validate the name
				try 
				{
					// A rejected name produces an error that names the entry type, the value and
					// the validator's message, and it blocks every further update.
					Entry.validateName(getDataExplorationNameValue());
				} 
				catch (IllegalArgumentException e) 
				{
					validName = false;
					errorMessages.add(Message.format(RB.getStringResource("illegalName.fmt.txt", getLocale()), RB.getStringResource("dataExploration.txt", getLocale()),  getDataExplorationNameValue(), e.getMessage() ));
				}
				
				if(validName)
				{
					if(needsUpdating(eploreInter.getName(), getDataExplorationNameValue()) )
					{
						String location = eploreInter.getLocation();
						// The location may end in a parenthesised suffix after its last slash,
						// which is cut off. For example, "/a/b(x)" has its last "(" at 4 and its
						// last "/" at 2, so it becomes "/a/b"; a location with no "(" is kept as
						// is.
						if(location.lastIndexOf("(") > location.lastIndexOf("/"))
							location = location.substring(0, location.lastIndexOf("(") );
						
						// A rename is refused when another exploration already exists at the same
						// folder path with the new name. The error then also skips the
						// description, keyword and default-view updates.
						if(visual.getDataExplorationForPath(location + "/" + getDataExplorationNameValue()) == null )
						{
							eploreInter.setName(getDataExplorationNameValue());
							saveEplore = true;
						}
						else
						{
							errorMessages.add(Message.format(RB.getStringResource("dataExplorationExists.fmt.txt", getLocale()), getDataExplorationNameValue()) );
							validName=false;
						}
						
					}
					if(validName)
					{
						if(needsUpdating(eploreInter.getDescription(), getDataExplorationDescriptionValue()) )
						{
							// Carriage returns are removed from the description before it is
							// stored.
							eploreInter.setDescription(Strings.replace(getDataExplorationDescriptionValue(), 0, -1, "\r", ""));
							saveEplore = true;
						}
						
						if(needsUpdating(eploreInter.getKeywords(), getDataExplorationKeywordValue()))
						{
							eploreInter.setKeywords(getDataExplorationKeywordValue());
							saveEplore = true;	
						}

						Collection bookmarks = eploreInter.getBookmarks();
						// The bookmark whose trimmed id equals this value is made the default, and
						// every other bookmark loses the default flag. If nothing matches, none
						// stays default. Only bookmarks whose flag actually changes are saved.
						String defaultView = getDataExplorationDefaultViewValue().trim();
						Iterator iter = bookmarks.iterator();
						BookmarkInterface tempBookmark = null;
						while(iter.hasNext())
						{
							tempBookmark = (BookmarkInterface) iter.next();
							if(tempBookmark.getId().trim().equals(defaultView)) // default
							{
								if(!tempBookmark.isDefault())
								{
									tempBookmark.setDefault(true);
									if(!visual.saveBookmark(tempBookmark, false) )
									{
										errorMessages.add(Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), tempBookmark.getName() ) );
									}
								}
							}
							else
							{
								if(tempBookmark.isDefault())
								{
									tempBookmark.setDefault(false);
									if(!visual.saveBookmark(tempBookmark, false) )
									{
										errorMessages.add(Message.format(RB.getStringResource("errorBookmark.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), tempBookmark.getName() ) );
									}
								}
							}
						}
						// The exploration is saved once, and only when the name, description or
						// keywords changed.
						if(saveEplore)
						{
							if(!visual.saveDataExploration(eploreInter, false, false) )
								errorMessages.add(Message.format(RB.getStringResource("errorDataExploration.fmt.txt", getLocale()), RB.getStringResource("saving.txt", getLocale()), eploreInter.getName() ) );
						}
					}
				}
			} 
			catch (RemoteException e) 
			{
				// Remote, service and metadata failures are printed and turned into the same
				// localized message, so the event setup below still runs.
				e.printStackTrace();
				errorMessages.add(Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()), e.getMessage() ) );
			} 
			catch (ServiceException e) 
			{
				e.printStackTrace();
				errorMessages.add(Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()), e.getMessage() ) );
			} 
			catch (MdException e) 
			{
				e.printStackTrace();
				errorMessages.add(Message.format(RB.getStringResource("errorSavingException.fmt.txt", getLocale()), e.getMessage() ) );
			}
		}
		eventInfo.put("request", getAttribute("request"));
		eventInfo.put("response", getAttribute("response"));
	
		// The source and change flag are set even when errors were collected, so listeners receive
		// the event together with the ERROR_MESSAGE list.
		eventSource = this.model;
		contentsChanged = true;
		
		if(!errorMessages.isEmpty())
		{
			eventInfo.put(DataExplorationPropertiesSelectorCommand.ERROR_MESSAGE, errorMessages);
		}
		else
		{
			super.commit(context);
		}
	}	
	private boolean needsUpdating(String originalValue, String newValue)
	{
		// A true result marks the name, description or keywords field for writing.
		return !Strings.equal(originalValue, newValue, false, false);
	}

	/**
     * Returns the command status. 
     * @param filter
     * @return command status
     */
    public int getCommandStatus(ActionSupportFilter filter)
    {
    	// Returns 0 when the filter supplies a bookmarking explorer that has an active bookmark,
    	// otherwise 8. The unchecked cast throws ClassCastException if the attribute has another
    	// type.
    	VisualDataExplorerBookmarkingInterface visual = (VisualDataExplorerBookmarkingInterface) filter.getAttribute("visualDataExplorerBookmarkingInterface");
    	
		if(visual != null && visual.getActiveBookmark() != null)
		{
			return 0;
			
		}
		else
		{
			return 8;
		}
    }
    
	public String getDataExplorationDefaultViewValue() 
	{
		return dataExplorationDefaultViewValue;
	}

	public void setDataExplorationDefaultViewValue(String dataExplorationDefaultViewValue) 
	{
		this.dataExplorationDefaultViewValue = dataExplorationDefaultViewValue;
	}

	public String getDataExplorationDescriptionValue() 
	{
		return dataExplorationDescriptionValue;
	}

	public void setDataExplorationDescriptionValue(String dataExplorationDescriptionValue) 
	{
		this.dataExplorationDescriptionValue = dataExplorationDescriptionValue;
	}

	public String getDataExplorationKeywordValue() 
	{
		return dataExplorationKeywordValue;
	}

	public void setDataExplorationKeywordValue(String dataExplorationKeywordValue) 
	{
		this.dataExplorationKeywordValue = dataExplorationKeywordValue;
	}

	public String getDataExplorationNameValue() 
	{
		return dataExplorationNameValue;
	}

	public void setDataExplorationNameValue(String dataExplorationNameValue) 
	{
		this.dataExplorationNameValue = dataExplorationNameValue;
	}

}
