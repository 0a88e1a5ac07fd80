/*
 * Common base for file selector actions; a subclass supplies the mode string, icons, name and
 * description. initializeActionAttributes builds a FileSelectorCommand in that mode, points the
 * action at the selector servlet with a 460 by 400 dialog, and declares every attribute the dialog
 * uses, mostly as null placeholders, many of them hidden. setLocaleDependentDefaultAttributes
 * later fills the name, description and title for a locale. initialize registers dynamic value
 * entries and compares the mode with "Open" to pick the open or save-as names for file type, file
 * types and path.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.dataselector.BaseDataSelectorStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.FileSelectorCommand;

import java.util.Locale;

public abstract class BaseFileSelectorStrategy extends BaseDataSelectorStrategy
{
	// ---------------------------------------------------------------------------
	// Static Members
	// ---------------------------------------------------------------------------

	static final String RB_KEY =  "BaseFileSelectorStrategy.";

	// The default attributes for a file selector strategy:
	public static final String ATTR_TITLE = "title";                            // The file selector title
	public static final String SELECTOR_KEY = "selectorKey";                    // The type of file selector that gets used
	public static final String FILE_MODE = "fileMode";                          // The file selector mode attribute key
	public static final String FILE_NAME = "fileName";                          // The file name that comes back from the file selector dialog
	public static final String PATH = "path";                                   // The file selector path
	public static final String FILE_TYPE = "fileType";                          // The file type
	public static final String FILE_TYPES = "fileTypes";                        // The filetypes to show in the selector
	public static final String REMOTE_FILE_SELECTOR_FACTORY	=  "remoteFileSelectorFactory";  // The factory for remote files
	public static final String REMOTE_FILE_SELECTOR =  "remoteFileSelector";	// Indicates if we need to use remote file selectors for this request or not
	public static final String SESSION_CONTEXT = "sessionContext";              // A handle to a remote service's context object
	public static final String ROOT_MAP_LOCATION = "rootMapLocation";           // The container's root map location.
	public static final String FILE_SAVE_EXTENSIONS = "fileSaveExtensions";     // Extensions allowed when saving.
	public static final String FILE_SAVE_ILLEGAL_CHARS = "fileSaveIllegalChars";// Characters not allowed when saving.


	// ---------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------

	public BaseFileSelectorStrategy()
	{
		super();
	}

	public BaseFileSelectorStrategy(boolean readOnly, SelectorActionUtil util)
	{
		super(readOnly, util);
	}


	protected void initializeActionAttributes(BaseAction action, String id, Locale locale)
	{
		super.initializeActionAttributes(action, id, locale);

		// The command and the fileMode attribute both take their mode from getFileSelectorMode, so
		// a subclass changes both by overriding that one method.
		FileSelectorCommand command = new FileSelectorCommand();
		command.setFileMode(this.getFileSelectorMode());

		action.setCommand(command);
		((HttpAction)action).setURLBase("SelectorServlet");

		((SelectorAction)action).setSelectorWidth(460);
		((SelectorAction)action).setSelectorHeight(400);

		// Name
		action.putValue("Name", null);
		// Name, ShortDescription and title start as null here and are filled per locale in
		// setLocaleDependentDefaultAttributes.
		action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

		// Small Icon
		action.putValue("SmallIconName", getFileSelectorImage());
		// The enabled icon is always set. The disabled icon just below is only put when the
		// subclass returns a non-null name; with null, SmallDisabledIconName is not set here.
		action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

		// Small Icon (Disabled)
		if (getDisabledFileSelectorImage() != null)
			action.putValue("SmallDisabledIconName", getDisabledFileSelectorImage()); 

		// Short Description
		action.putValue("ShortDescription", null);
		action.getAttributeDescriptor("ShortDescription").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

		// Title
		action.putValue(ATTR_TITLE, null);
		action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		// The title is the only attribute in this method also marked EXTERNAL.
		action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);

		// Selector Key
		action.putValue(SELECTOR_KEY, "FILE_SELECTOR");
		action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);

		// File mode
		action.putValue(FILE_MODE, this.getFileSelectorMode());
		// Hidden, yet it holds the same mode string the command received above.
		action.getAttributeDescriptor(FILE_MODE).setVisible(false);
		action.getAttributeDescriptor(FILE_MODE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		
		// File name, path and file type are left visible as null placeholders; the rest below are
		// null and hidden. Every one of these attributes, like fileMode, also gets a dynamic value
		// entry in initialize.
		action.putValue(FILE_NAME, null);
		action.putValue(PATH, null);
		action.putValue(FILE_TYPE, null);
		action.putValue(FILE_TYPES, null);
		action.getAttributeDescriptor(FILE_TYPES).setVisible(false);
		
		action.putValue(FILE_SAVE_EXTENSIONS, null);
		action.getAttributeDescriptor(FILE_SAVE_EXTENSIONS).setVisible(false);

		action.putValue(FILE_SAVE_ILLEGAL_CHARS, null);
		action.getAttributeDescriptor(FILE_SAVE_ILLEGAL_CHARS).setVisible(false);
		
		action.putValue(SESSION_CONTEXT, null);
		action.getAttributeDescriptor(SESSION_CONTEXT).setVisible(false);

		action.putValue(ROOT_MAP_LOCATION, null);
		action.getAttributeDescriptor(ROOT_MAP_LOCATION).setVisible(false);
		
		action.putValue(REMOTE_FILE_SELECTOR_FACTORY, null);
		action.getAttributeDescriptor(REMOTE_FILE_SELECTOR_FACTORY).setVisible(false);
		
		action.putValue(REMOTE_FILE_SELECTOR, null);
		action.getAttributeDescriptor(REMOTE_FILE_SELECTOR).setVisible(false);

		// Set last, so it replaces any return status assigned by the parent setup.
		action.setReturnStatus(24);
	}
	/**
	 * The title reuses the description text, so ShortDescription and title always hold the same
	 * string for a given locale.
	 */
	public void setLocaleDependentDefaultAttributes(BaseAction action, String id, Locale locale)
	{
		super.setLocaleDependentDefaultAttributes(action, id, locale);

		action.putValue("Name", getName(locale));
		String shortDescription = getDescription(locale);
		action.putValue("ShortDescription", shortDescription);
		action.putValue(ATTR_TITLE, shortDescription);
	}

    protected void initialize()
	{
		super.initialize();
		
        this.addDynamicValueInfo("fileMode", null, null);
		this.addDynamicValueInfo("fileName", null, null);
        
        // The "Open" mode registers file type, file types and path with the open-specific names
        // such as "fileOpenType". Any other mode string, including "Save", uses the save-as names
        // instead.
        if (this.getFileSelectorMode() == "Open")
        {
    		this.addDynamicValueInfo(BaseFileSelectorStrategy.FILE_TYPE, null, "fileOpenType");
    		this.addDynamicValueInfo(BaseFileSelectorStrategy.FILE_TYPES, null, "fileOpenTypes");
    		this.addDynamicValueInfo(BaseFileSelectorStrategy.PATH, null, "openPath");
        } else {
    		this.addDynamicValueInfo(BaseFileSelectorStrategy.FILE_TYPE, null, "fileSaveAsType");
    		this.addDynamicValueInfo(BaseFileSelectorStrategy.FILE_TYPES, null, "fileSaveAsTypes");
    		this.addDynamicValueInfo(BaseFileSelectorStrategy.PATH, null, "savePath");
        }
        
		// These entries have no name argument and are the same for both modes.
		this.addDynamicValueInfo(BaseFileSelectorStrategy.FILE_SAVE_EXTENSIONS, null, null);
		this.addDynamicValueInfo(BaseFileSelectorStrategy.FILE_SAVE_ILLEGAL_CHARS, null, null);
		this.addDynamicValueInfo("remoteFileSelectorFactory", null, null);
		this.addDynamicValueInfo("remoteFileSelector", null, null);
		this.addDynamicValueInfo("sessionContext", null, null);
		this.addDynamicValueInfo("rootMapLocation", null, null);
	}


	// ---------------------------------------------------------------------------
	// Abstract functions
	// ---------------------------------------------------------------------------
	public abstract String getFileSelectorImage() ;
	/**
	 * May return null; in that case no disabled icon attribute is set.
	 */
	public abstract String getDisabledFileSelectorImage() ;
	/**
	 * Used both for the command's file mode and for the branch in initialize, where only "Open"
	 * selects the open-specific names.
	 */
	public abstract String getFileSelectorMode();
	public abstract String getName(Locale locale);
	public abstract String getDescription(Locale locale);

}
