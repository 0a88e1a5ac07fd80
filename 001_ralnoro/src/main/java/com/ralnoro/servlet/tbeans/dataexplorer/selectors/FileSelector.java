/*
 * Selector container around a FileSelectorPanel that renders through the
 * FileSelectorContainer.html template. Its form is named after the panel id plus "_FORM". On each
 * write the OK and cancel buttons are bound to the panel's commitAction and cancelAction script
 * calls, with a query string that names the command, the action provider and this selector
 * instance.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;

public class FileSelector extends AbstractSelectorContainer
{
	protected FileSelectorPanel fileSelectorPanel;

	public static final String FILE_SELECTOR_TEMPLATE_FILE_NAME = "FileSelectorContainer.html";
	public static final String RB_KEY = "FileSelector.";

	public FileSelector()
	{
		this(null);
	}

	public FileSelector(String id)
	{
		setId((id == null) ? "FileSelector_" + Util.getNumber() : id);

		fileSelectorPanel = new FileSelectorPanel(this);

		HttpActionProvider actionProvider = getActionProvider();
		fileSelectorPanel.setActionProvider(actionProvider);
		
		fileSelectorPanel.setSelectorModel(getSelectorModel());

		getFormObject().setName(fileSelectorPanel.getId() + "_FORM");

		fileSelectorPanel.setFormObject(getFormObject());
		fileSelectorPanel.setFormEnabled(false);
		setDataSelectorPanel(fileSelectorPanel);
		setTemplateFileName(FILE_SELECTOR_TEMPLATE_FILE_NAME);
		setFormEnabled(false);
	}

	public void write( PrintWriter out ) throws IOException
	{
		// With id FileSelector_4 this gives "?CMDID=<command id>&APNAME=<provider
		// name>&selectorInstance=FileSelector_4". The mode parameter is added per button below,
		// behind the provider's parameter prefix.
		String parameters = "?CMDID=" + getCommandId() + "&APNAME=" + (getActionProvider()).getName() + "&selectorInstance=" + getId();

		String cmd = "&" + (getActionProvider()).getParameterPrefix() + "mode=COMMIT";

		((BaseButton)getComponent("SELECTORCONTAINER_OK_BUTTON")).setOnClick(fileSelectorPanel.getId() + ".commitAction( '" + getFormObject().getName() + "', '" + parameters + cmd + "', '" + (getActionProvider()).getParameterPrefix() + "' );");

		// Reuses the same parameters with the mode switched to CANCEL; the form name and prefix
		// arguments are the same as for OK.
		cmd = "&" + (getActionProvider()).getParameterPrefix() + "mode=CANCEL";
		((BaseButton)getComponent("SELECTORCONTAINER_CANCEL_BUTTON")).setOnClick(fileSelectorPanel.getId() + ".cancelAction( '" + getFormObject().getName() + "', '" + parameters + cmd + "', '" + (getActionProvider()).getParameterPrefix() + "' );");


		super.write(out);
	}
}
