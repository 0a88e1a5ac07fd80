package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * The UI dialog for filters and rank in the Data Explorer Tag Bean.
 * 
 *
 */
public class FilterAndRankSelector extends AbstractSelectorContainer
{
	/**
	 * FilterAndRankSelector class constructor.
	 *
	 */
	public FilterAndRankSelector()
	{
		super();

		//		set default values
		setName("FilterAndRankSelector");
		setVisible(true);

		//		create and set the DataSelectorPanel used by this selector container.
		dataSelectorPanel = new FilterAndRankSelectorPanel();
		
		HttpActionProvider httpActionProvider = getActionProvider();
		dataSelectorPanel.setActionProvider(httpActionProvider);
		
		Object  selectorModel = getSelectorModel();

		if(selectorModel != null)
			dataSelectorPanel.setSelectorModel(selectorModel);
		
		Form formObject = getFormObject();

        dataSelectorPanel.setFormObject(formObject);
        dataSelectorPanel.setFormEnabled(false);    
        // The panel submits into an iframe named after the container's name at construction,
        // "FilterAndRankSelector_RSIFrame".
        dataSelectorPanel.setIframeName( getName()+"_RSIFrame");
                
        setDataSelectorPanel(dataSelectorPanel);
        
		setFormEnabled(false);
	}

	/**
	 * Write the HTML associated with this component.
	 * 
	 * @param out
	 *            the PrintWriter.
	 */
	public void write(PrintWriter out) throws IOException
	{
		// The includes are written first, so the panel script exists before the buttons reference
		// it.
		JavaScriptIncludeHandler.writeIncludes(out, this.getClass(), getRequest());

		// The handlers are set on every write, so they follow the panel's current name. OK submits
		// COMMIT and Cancel submits CANCEL.
		BaseButton okButton = (BaseButton) getComponent("SELECTORCONTAINER_OK_BUTTON");
		okButton.setOnClick(dataSelectorPanel.getName() + ".submit( 'COMMIT' );");

		BaseButton cancelButton = (BaseButton) getComponent("SELECTORCONTAINER_CANCEL_BUTTON");
        cancelButton.setOnClick(dataSelectorPanel.getName() + ".submit( 'CANCEL' );");
		
		super.write(out);
	}
	
	static
	{
		// write looks up includes by getClass(), so a subclass needs its own mapping.
		JavaScriptIncludeHandler.addMapping( 
				FilterAndRankSelector.class,
				"sas_FilterAndRankSelector.js" );
	}

}
