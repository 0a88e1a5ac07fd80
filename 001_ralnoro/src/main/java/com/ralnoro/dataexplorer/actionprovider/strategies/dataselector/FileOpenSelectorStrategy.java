/*
 * Opens files by filling in the abstract hooks of BaseFileSelectorStrategy with the "Open" mode,
 * open icons and a localized name and description. Because of that mode, the base class registers
 * the open-specific dynamic names for type, types and path.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;

import java.util.Locale;

public class FileOpenSelectorStrategy extends BaseFileSelectorStrategy
{
	static final String RB_KEY =  "FileOpenSelectorStrategy.";

	private final static String fileOpenImage = "Open.gif";
	private final static String fileOpenDisabledImage = "OpenDisabled.gif";

	// ---------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------

	public FileOpenSelectorStrategy()
	{
		super();
	}

	public FileOpenSelectorStrategy(boolean readOnly, SelectorActionUtil util)
	{
		super(readOnly, util);
	}

	// -----------------------------------------------------------------------
	// Public Getter Methods
	// -----------------------------------------------------------------------
	public String getFileSelectorImage() {
		return fileOpenImage;
	}
	
	public String getDisabledFileSelectorImage() {
		return fileOpenDisabledImage ;
	}
	
	public String getFileSelectorMode() {
		// BaseFileSelectorStrategy.initialize tests for this string to choose the open-specific
		// dynamic names; the command also receives it as its file mode.
		return "Open";
	}
	
	public String getName(Locale locale) {
		return  RB.getStringResource(RB_KEY, "name.txt", locale);
	}
	
	public String getDescription(Locale locale) {
		return RB.getStringResource(RB_KEY, "description.txt", locale);
	}
}
