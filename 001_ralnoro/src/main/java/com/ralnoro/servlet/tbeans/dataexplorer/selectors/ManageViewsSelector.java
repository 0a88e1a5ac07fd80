/*
 * Selector container around a ManageViewsSelectorPanel with a single button. Cancel is removed,
 * and OK, relabelled with the close.txt text, submits the panel with COMMIT when clicked. Ids
 * follow the container id, so "_mvs_2" gives panel "_mvs_2_panel" and iframe "_mvs_2_RSIFrame".
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

public class ManageViewsSelector extends AbstractSelectorContainer
{
	public static final String RB_KEY = "ManageViewsSelector.";

	public ManageViewsSelector()
	{
		this(null);
	}

	public ManageViewsSelector(String id)
	{
		setId((id == null) ? "_mvs_" + Util.getNumber() : id);

		setVisible(true);		

		dataSelectorPanel = new ManageViewsSelectorPanel(getId() + "_panel");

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

		// We only have a close button
		removeComponent("SELECTORCONTAINER_CANCEL_BUTTON");
		
	}

	protected void setLocaleDependentProperties(Locale locale)
	{
		super.setLocaleDependentProperties(locale);

		BaseButton baseButton = (BaseButton)getComponent("SELECTORCONTAINER_OK_BUTTON");
		// The null check skips relabelling when no OK button is present.
		if (baseButton != null)
		{
			baseButton.setLabel(RB.getStringResource(RB_KEY, "close.txt", locale));
		}
	}


	public void write( PrintWriter out ) throws IOException
	{
		((BaseButton)getComponent("SELECTORCONTAINER_OK_BUTTON")).setOnClick(dataSelectorPanel.getId() + ".submit( 'COMMIT' );");

		// The handler is set just before rendering so that it names the panel's id.
		super.write(out);
	}
}
