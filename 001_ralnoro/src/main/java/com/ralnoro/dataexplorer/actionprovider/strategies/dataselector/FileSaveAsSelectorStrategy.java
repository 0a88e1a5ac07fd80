/*
 * Save-as counterpart of the open selector: it supplies the "Save" mode, save icons and a
 * localized name and description to BaseFileSelectorStrategy. Because the mode is not "Open", the
 * base class registers fileSaveAsType, fileSaveAsTypes and savePath.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;

import java.util.Locale;

public class FileSaveAsSelectorStrategy extends BaseFileSelectorStrategy
{
	static final String RB_KEY =  "FileSaveAsSelectorStrategy.";

	private final static String fileSaveImage = "SaveFile.gif";
	private final static String fileDisabledSaveImage = "SaveFileDisabled.gif";

	// ---------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------

	public FileSaveAsSelectorStrategy()
	{
		super();
	}

	public FileSaveAsSelectorStrategy(boolean readOnly, SelectorActionUtil util)
	{
		super(readOnly, util);
	}

	// -----------------------------------------------------------------------
	// Public Getter Methods
	// -----------------------------------------------------------------------
	public String getFileSelectorImage() {
		return fileSaveImage;
	}
	
	public String getDisabledFileSelectorImage() {
		return fileDisabledSaveImage;
	}
	
	public String getFileSelectorMode() {
		// Any value other than "Open" sends BaseFileSelectorStrategy.initialize to the save-as
		// branch; this string is also passed to FileSelectorCommand as its file mode.
		return "Save";
	}
	
	public String getName(Locale locale) {
		return RB.getStringResource(RB_KEY, "name.txt", locale);
	}
	
	public String getDescription(Locale locale) {
		return RB.getStringResource(RB_KEY, "description.txt", locale);
	}
}
