/*
 * Renders an HTML customizer dialog for a visual data explorer, with a checkbox that suppresses
 * empty data and a choice box for a one-column or two-column layout. The constructor creates the
 * widgets, registers them under component keys and fills in their localized text. write() names
 * the widgets after the action provider and sets their state from the selector model's data viewer
 * and business query. It then emits the script include, panel header, hidden form fields, expanded
 * template and footer, and a script that creates and initializes the client-side object. Style
 * defaults come from one static map that all instances share.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.TemplateSupport;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataselectors.SelectorContainerKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorContainerStyleKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;
import com.ralnoro.servlet.tbeans.form.html.ChoiceBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.swing.DefaultComboBoxModel;

/**
 * The implemented key interfaces let the component and style key constants be used unqualified
 * throughout the class.
 */
public class VisualDataExplorerCustomizerPanel extends SelectorPanel implements ContentsChangedListener, 
	    VisualDataExplorerCustomizerPanelStyleKeysInterface, VisualDataExplorerCustomizerPanelKeysInterface,
	    SelectorContainerStyleKeysInterface,SelectorContainerKeysInterface
{
	/**
	 * Passed to setTemplateFileName in the constructor; TemplateSupport.applyTemplate expands this
	 * template during write.
	 */
	public static final String DEFAULT_TEMPLATE_FILE_NAME="VisualDataExplorerCustomizerPanel.html";
	/**
	 * Replaced on every visible write by getFormObject(), so a value set through setFileForm lasts
	 * only until the next render.
	 */
	private Form fileForm;

	protected CheckBox					suppressEmptyDataCheckBox;
	protected DefaultComboBoxModel 		layoutTypeModel;
	protected Label 					layoutTypeLabel;
	protected ChoiceBox 				layoutTypeChoiceBox;

	/**
	 * Localized display strings that are both the choice box items and the values passed to
	 * setSelectedItem in write, so selection works only while they match the model entries.
	 */
	protected String sideBySideLayout;
	protected String topToBottomLayout;
	
	protected TextEntry columnsText;
	
	/**
	 * Raw map shared by every instance and filled once by setupDefaultStyleMap; each panel's style
	 * map falls back to it.
	 */
	private static final HashMap defaultStyleMap = new HashMap();

	private static final ImmutableStyleInfo containerStyle = new ImmutableStyleInfo("dataSelectorPanelContainer");
	private static final ImmutableStyleInfo checkBoxLabelStyle = new ImmutableStyleInfo("selectorCheckBoxLabel");
	private static final ImmutableStyleInfo layoutTypeChoiceBoxStyle = new ImmutableStyleInfo("selectorChoice visualDataExplorerCustomizerLayoutChoiceBox");

	
	//Resource bundle key
	public static final String RB_KEY = "VisualDataExplorerCustomizerPanel.";
	
	/**
	 * Registering the script here lets JavaScriptIncludeHandler.writeIncludes in write emit it for
	 * this class.
	 */
	static
	{
		JavaScriptIncludeHandler.addMapping(
				VisualDataExplorerCustomizerPanel.class,
														"sas_VisualDataExplorerCustomizerPanel.js");
	}

	
	/**
	 * Synchronized, and filled only when empty, so concurrent first constructions fill the shared
	 * map once and later calls do nothing.
	 */
	private static synchronized void setupDefaultStyleMap()
	{
		if(defaultStyleMap.size() ==0) 
		{
			defaultStyleMap.put(	VisualDataExplorerCustomizerPanelStyleKeysInterface.VISUALDATAEXPLORER_PANEL_CONTAINER,
							    		containerStyle
			);
			
			defaultStyleMap.put(	VisualDataExplorerCustomizerPanelStyleKeysInterface.VISUALDATAEXPLORER_SUPPRESS_EMPTY_DATA_CHECKBOX,
					    		checkBoxLabelStyle
			);
			
			defaultStyleMap.put(	VisualDataExplorerCustomizerPanelStyleKeysInterface.VISUALDATAEXPLORER_LAYOUT_CHOICEBOX,
					layoutTypeChoiceBoxStyle
			);
		}
	}
	
	/**
	 * The default style map must be filled before it is installed as the fallback; the cast
	 * requires getStyleMap to return a MapWithDefaults.
	 */
	public VisualDataExplorerCustomizerPanel(AbstractSelectorContainer selector)
	{
		super();
		this.setSelector(selector);
		setupDefaultStyleMap();
		((MapWithDefaults)getStyleMap()).setDefaultMap(defaultStyleMap);
		
		setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);
		
		// Child widget ids derive from this id, for example "<id>_layoutTypeChoice", so it must be
		// set before the widgets are created.
		setId("VisualDataExplorerCustomizerPanel" + Util.getNumber());
		
		suppressEmptyDataCheckBox = new CheckBox();
		suppressEmptyDataCheckBox.setId(getId() + "_suppressEmptyDataCheckBox");
		// The checkbox label is styled through the key CHECKBOX_LABEL in the checkbox's own style
		// map.
		suppressEmptyDataCheckBox.getStyleMap().put("CHECKBOX_LABEL", checkBoxLabelStyle);
		suppressEmptyDataCheckBox.setValue("suppressEmptyData");

		setComponent(SUPPRESS_EMPTY_DATA_CHECKBOX,suppressEmptyDataCheckBox);
		
		layoutTypeLabel = new Label();
		layoutTypeLabel.setId(getId() + "_layoutTypeLabel");
		layoutTypeLabel.setStyleInfo(checkBoxLabelStyle);
		setComponent(LAYOUT_TYPE_LABEL,layoutTypeLabel);
				
		layoutTypeChoiceBox = new ChoiceBox();
		layoutTypeChoiceBox.setVisible(true);
		layoutTypeChoiceBox.setEnabled(true);
		layoutTypeChoiceBox.setId(getId() + "_layoutTypeChoice");
		layoutTypeChoiceBox.setStyleInfo(layoutTypeChoiceBoxStyle);
		
		setComponent(LAYOUT_TYPE_CHOICEBOX, layoutTypeChoiceBox);
		
		// Calls the superclass method and the private helper directly, so a subclass override of
		// setLocaleDependentProperties does not run during construction.
		super.setLocaleDependentProperties(getLocale());
		_setLocaleDependentProperties(getLocale());
	}

	/**
	 * Leaves the selector null; it must be supplied later through setSelector.
	 */
	public VisualDataExplorerCustomizerPanel()
	{		
		this(null);
	}
	
	/**
	 * On a locale change, relabels the superclass parts first, then this panel's widgets and
	 * layout choices.
	 */
	protected void setLocaleDependentProperties(Locale locale)
	{
		super.setLocaleDependentProperties(locale);
		_setLocaleDependentProperties(locale);
	}
	
	/**
	 * The checkbox and label are fetched again from the component map, so a component swapped in
	 * with setComponent is the one that gets relabeled.
	 */
	private void _setLocaleDependentProperties(Locale locale)
	{
		suppressEmptyDataCheckBox = (CheckBox) getComponent(SUPPRESS_EMPTY_DATA_CHECKBOX);
		suppressEmptyDataCheckBox.setText(RB.getStringResource(RB_KEY, "suppressEmptyData.txt", locale));
		layoutTypeLabel =  (Label) getComponent(LAYOUT_TYPE_LABEL);
		layoutTypeLabel.setText(RB.getStringResource(RB_KEY, "layoutType.txt", locale));

		topToBottomLayout = RB.getStringResource(RB_KEY, "oneColumnLayoutType.txt", locale);
		sideBySideLayout = RB.getStringResource(RB_KEY, "twoColumnsLayoutType.txt", locale);

		// A fresh model is built on every call, which drops any earlier selection; write restores
		// it from the explorer's layout style.
		layoutTypeModel = new DefaultComboBoxModel(new Object[]{
										topToBottomLayout,
										sideBySideLayout
								});
		
		layoutTypeChoiceBox.setModel(layoutTypeModel);
	}
	
	/**
	 * Reads no parameters; it only assigns form field names, for example action provider "ap"
	 * gives "ap_suppressEmptyData" and "ap_layoutType".
	 */
	private void processRequestParameters(HttpServletRequest request) throws IOException
	{
		HttpActionProvider actionProvider = getActionProvider();

		suppressEmptyDataCheckBox.setName(actionProvider.getName() + "_suppressEmptyData");
		
		layoutTypeChoiceBox.setName(actionProvider.getName() + "_layoutType");
	}
	
	public void write(PrintWriter out) throws IOException
	{
		// A hidden panel writes nothing but still releases its resources.
		if(!isVisible())
		{			
			cleanUpResources();
			
			return;
		}
		
		// A failure here is only printed, and rendering goes on with the widget names unchanged.
		try
		{
			processRequestParameters(getRequest());
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		VisualDataExplorer visualDataExplorer;
		Object model = getSelectorModel();
		
		// When the model is not a VisualDataExplorer, or has no DataViewer, the widgets keep
		// whatever state they already had.
		if(model instanceof VisualDataExplorer)
		{
			visualDataExplorer = (VisualDataExplorer)model;

			TransformationInterface comp = visualDataExplorer.getComponent
					(VisualDataExplorerKeysInterface.VISUALDATAEXPLORER_DATAVIEWER);
			
			if(comp instanceof DataViewer)
			{				
				DataViewer dataViewer = (DataViewer)comp;
				
				//Layout style 10 places the views side by side
				if(visualDataExplorer.getLayoutStyle() == 10)
				{
					layoutTypeChoiceBox.setSelectedItem(sideBySideLayout);
				}
				else
				{
					layoutTypeChoiceBox.setSelectedItem(topToBottomLayout);
				}
				
				// The checkbox is enabled only when the model is valid, an adapter exists, the
				// explorer is OLAP and the query supports exclude-empty-data; when enabled, its
				// checked state mirrors EXCLUDE_EMPTY_DATA.
				if(dataViewer.isModelValid())
				{
					BusinessQueryProviderInterface businessQueryProvider = null;

					boolean olap = visualDataExplorer.isOLAP();
				
					if(olap)
					{
						businessQueryProvider = dataViewer.getOLAPBusinessQueryAdapter();
					}
					else
					{
						businessQueryProvider = dataViewer.getRelationalBusinessQueryAdapter();
					}
					
					if(businessQueryProvider != null)
					{					
						BusinessQuery query = businessQueryProvider.getBusinessQuery();
											
						// For relational explorers olap is false, so this branch always disables
						// the checkbox.
						if(olap && query.isActionSupported(BusinessQueryActionType.PROPERTY_EXCLUDE_EMPTY_DATA))
						{
							suppressEmptyDataCheckBox.setEnabled(true);
							if(query.getQueryProperty(BusinessQueryProperty.EXCLUDE_EMPTY_DATA))
							{
								suppressEmptyDataCheckBox.setSelected(true);
							}
							else
							{
								suppressEmptyDataCheckBox.setSelected(false);
							}
						}
						else
						{
							//Disable business query action
							suppressEmptyDataCheckBox.setEnabled(false);
						}
					}
					else
					{
						suppressEmptyDataCheckBox.setEnabled(false);
					}
				}
				else
				{
					suppressEmptyDataCheckBox.setEnabled(false);
				}
			}
		}
	
		// Script includes are written ahead of the markup so the constructor called in the
		// trailing script block can run.
		JavaScriptIncludeHandler.writeIncludes(out, VisualDataExplorerCustomizerPanel.class, getRequest());
		
		fileForm = getFormObject();
		fileForm.setRequest(getRequest());
		fileForm.setResponse(getResponse());
		fileForm.setName(getId() + "_FORM");
		fileForm.setId(getId() + "_FORM");
		fileForm.setLocale(getLocale());
		// Submissions from the form are aimed at the panel's iframe.
		fileForm.setTarget(getIframeName());
		//Write the header of this dialog
		writeSelectorPanelHeader(out);
			
		//Write the form 
		writeSelectorForm(out, fileForm);
	
		//Expand the template that includes this SelectorPanel-derived class object
		out.println(TemplateSupport.applyTemplate(this));
	
		//Write footer of the SelectorPanel-derived object
		writeSelectorPanelFooter(out);

		out.println("<script>");
		// For id "Panel7" and prefix "p_", this prints: Panel7 = new
		// sas_VisualDataExplorerCustomizerPanel('Panel7', 'p_'); which makes a script variable
		// named after the id.
		out.println((new StringBuffer()).append(getId()).append(" = new sas_VisualDataExplorerCustomizerPanel(\'").append(getId()).append("\', \'").append(getActionProvider().getParameterPrefix()).append("\');").toString());
		out.println((new StringBuffer()).append(getId()).append(".initialize();").toString());
		out.println("</script>");
		
		// The visible path releases resources too, so every call to write ends with
		// cleanUpResources.
		cleanUpResources();
		
	}
	/**
	 * Writes no remote scripting commands.
	 * 
	 * @param out PrintWriter to send side effect commands to.
	 * @exception IOException
	 *     Any exception thrown when the server tried to write the output string to the 
	 *     object.
	 */
	public void writeRemoteScriptCommands(PrintWriter out) throws IOException
	{
	}

	/**
	 * Write form
	 */
	protected void writeSelectorForm(PrintWriter out, Form form) throws IOException
	{
		//This is the data selector panel identifier, if provided
		String command_id = getCommandId();
		// A missing command id becomes an empty CMDID value rather than the text "null".
		if(command_id == null)
		{
			command_id = "";
		}
		
		//Use a stringbuffer
		StringBuffer sb = new StringBuffer(200);

		//The HttpActionProvider
		HttpActionProvider actionProvider = getActionProvider();
		// Without an action provider, the ACTIONPROVIDERNAME and APNAME fields are left out, and
		// only CMDID, METHOD_PARAMETER and the encoding field are written.
		if(actionProvider != null)
		{
			//Add the action provider identifier
			sb.append("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"").append(actionProvider.getName()).append("\">\n");
		
			//Add the apname key
			sb.append("<input type=hidden name=\"APNAME\" value=\"").append(actionProvider.getName()).append("\">\n");
		}

		//The command identifier
		sb.append("<input type=hidden name=\"CMDID\" value=\"").append(command_id).append("\">\n");

		//Generic reserved method parameter
		sb.append("<input type=hidden name=\"METHOD_PARAMETER\" value=\"").append("").append("\">\n");

		//Character encoding of the output
		sb.append("<input type=hidden name=\"").append("sas_charEncoding").append("\" value=\"").append(BaseUtil.getOutputCharacterEncoding(getRequest())).append("\">\n");
		
		// All hidden fields go out in one println; the form argument is not used by this method.
		out.println(sb.toString());

	}
	
	/**
	 * Returns the form from the most recent visible write, or whatever setFileForm stored.
	 */
	protected Form getFileForm()
	{
	    return fileForm;
	}
	
	/**
	 * Gets overwritten the next time write renders a visible panel.
	 */
	protected void setFileForm(Form fileForm)
	{
	    this.fileForm = fileForm;
	}

}
