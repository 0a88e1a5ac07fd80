/*
 * Selector container that wraps a DataExplorationPropertyPanel and binds its OK and cancel buttons
 * to submit the panel with COMMIT or CANCEL. Panel and iframe names come from the container id, so
 * "_deps_3" gives "_deps_3_panel" and "_deps_3_RSIFrame".
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;

public class DataExplorationPropertiesSelector extends AbstractSelectorContainer
{
	public DataExplorationPropertiesSelector()
	{
		this(null);
	}

	public DataExplorationPropertiesSelector(String id)
	{
		setId((id == null) ? "_deps_" + Util.getNumber() : id);

		setVisible(true);		

		dataSelectorPanel = new DataExplorationPropertyPanel(getId() + "_panel");

		HttpActionProvider actionProvider = getActionProvider();
		dataSelectorPanel.setActionProvider(actionProvider);

		Object selectorModel = getSelectorModel();
		// When the container has no selector model, the panel's own model is left as it is.
		if (selectorModel != null)
			dataSelectorPanel.setSelectorModel(selectorModel);

		dataSelectorPanel.setFormObject(getFormObject());
		dataSelectorPanel.setFormEnabled(false);

		dataSelectorPanel.setIframeName(getId() + "_RSIFrame");

		setDataSelectorPanel(dataSelectorPanel);
		setFormEnabled(false);
	}

	public void write( PrintWriter out ) throws IOException
	{
		((BaseButton)getComponent("SELECTORCONTAINER_OK_BUTTON")).setOnClick(dataSelectorPanel.getId() + ".submit( 'COMMIT' );");
		((BaseButton)getComponent("SELECTORCONTAINER_CANCEL_BUTTON")).setOnClick(dataSelectorPanel.getId() + ".submit( 'CANCEL' );");


		// The onclick handlers above address the panel by its id as a script object, so they are
		// set before the base class renders the buttons.
		super.write(out);
	}
}
