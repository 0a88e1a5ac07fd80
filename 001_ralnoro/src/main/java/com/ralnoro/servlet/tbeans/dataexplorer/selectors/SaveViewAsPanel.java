package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.model.omr.Utilities;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.servlet.tbeans.BaseLabel;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.servlet.tbeans.form.BaseCheckBox;
import com.ralnoro.servlet.tbeans.form.BaseChoiceBox;
import com.ralnoro.servlet.tbeans.form.BaseFormElement;
import com.ralnoro.servlet.tbeans.form.BaseRadio;
import com.ralnoro.servlet.tbeans.form.BaseTextArea;
import com.ralnoro.servlet.tbeans.form.BaseTextEntry;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;
import com.ralnoro.servlet.tbeans.form.html.ChoiceBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.Radio;
import com.ralnoro.servlet.tbeans.form.html.TextArea;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.models.Item;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class SaveViewAsPanel extends com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel
                             implements SaveViewAsSelectorKeysInterface
                                      , SaveViewAsSelectorStyleKeysInterface
                                      , PropertyChangeListener
{
	/**
	 * Prefix passed with every resource key in this class, so a key such as "nameLabel.txt" is
	 * looked up under this panel's entries.
	 */
	public static final String RB_KEY = "SaveViewAsPanel.";

	// Constants
	public static final String         DEFAULT_MANAGE_VIEWS_SELECTOR_NAME = "_mvs_panel";
	public static final String         DEFAULT_TEMPLATE_FILE_NAME      = "VisualDataExplorerSaveViewAsSelectorPanel.html";
	public static final String         DEFAULT_REMOTE_SCRIPT_URL       = "SelectorServlet";

	protected Form                     remoteScriptForm;
	protected String                   remoteScriptURL;
	protected int                      browserType;

	private Object errorMessage;

	/**
	 * Maps component keys to the form field names set at write time. Both radios map to the same
	 * field name, so in the browser they act as one radio group.
	 */
	private static final Map formNameMap = new HashMap();
	static {
		// Ties this class to its client script; write() emits the include through this mapping
		// together with the two fast-click scripts.
		JavaScriptIncludeHandler.addMapping( com.ralnoro.servlet.tbeans.dataexplorer.selectors.SaveViewAsPanel.class, "sas_VisualDataExplorerSaveViewAsPanel.js" );    //$NON-NLS-1$ //$NON-NLS-2$
		JavaScriptIncludeHandler.addMapping( "FastClick", "sas_FastClickProtection.js" );                                                                           //$NON-NLS-1$ //$NON-NLS-2$
		JavaScriptIncludeHandler.addMapping( "FastClickCustom", "sas_FastClickProtection_CustomFunctions.js" );                                                     //$NON-NLS-1$ //$NON-NLS-2$

		// map from component keys to the names of their form fields.
		formNameMap.put( SAVE_VIEW_AS_NAME_ENTRY,             "nameValue" );                 //$NON-NLS-1$
		formNameMap.put( SAVE_VIEW_AS_DESCRIPTION_ENTRY,      "descriptionValue" );          //$NON-NLS-1$
		formNameMap.put( SAVE_VIEW_AS_DEFAULT_VIEW_CHECKBOX,  "defaultViewValue" );          //$NON-NLS-1$
		formNameMap.put( SAVE_VIEW_AS_OPEN_DE_CHOICE,         "dataExplorationValue" );      //$NON-NLS-1$
		formNameMap.put( SAVE_VIEW_AS_OPEN_DE_RADIO,          "dataExplorationTypeValue" );  //$NON-NLS-1$
		formNameMap.put( SAVE_VIEW_AS_NEW_DE_RADIO,           "dataExplorationTypeValue" );  //$NON-NLS-1$
		formNameMap.put( SAVE_VIEW_AS_NEW_DE_NAME_FIELD,      "dataExplorationNameValue" );  //$NON-NLS-1$
	}

	// Construction
	public SaveViewAsPanel()
	{
		this( Util.getName( DEFAULT_MANAGE_VIEWS_SELECTOR_NAME ) );
	}

	public SaveViewAsPanel( String s )
	{
		setId( s );
		initSelector();
	}

	// Initialization
	private void initSelector()
	{
		setTemplateFileName( DEFAULT_TEMPLATE_FILE_NAME );
		setVisible( true );
		remoteScriptURL = null;
		browserType = 4;

		initRemoteScriptForm();

		((MapWithDefaults)getStyleMap()).setDefaultMap( getDefaultStyleMap() );
		addComponentMap( getDefaultComponentMap() );

		// Runs after the components are added, because it looks them up and casts them without
		// null checks.
		setLocaleDependentProperties( getLocale() );
	}

	private void initRemoteScriptForm()
	{
		remoteScriptForm = new Form();
		remoteScriptForm.setAction( getRemoteScriptURL() );
	}

	// Getter/Setters
	public String getRemoteScriptURL()
	{
		// Computed once and cached in the field. The first call decides the value, and only
		// setRemoteScriptURL replaces it. Without a request or context path, the bare servlet name
		// is used.
		if ( remoteScriptURL == null )
		{
			remoteScriptURL = DEFAULT_REMOTE_SCRIPT_URL;
			if ( getRequest() != null )
			{
				String contextPath = getRequest().getContextPath();
				if ( contextPath != null )
				{
					remoteScriptURL = new StringBuffer().append( contextPath ).append( '/' ).append( DEFAULT_REMOTE_SCRIPT_URL ).toString();
				}
			}
		}
		return remoteScriptURL;
	}

	public void setRemoteScriptURL( String s )
	{
		// Compares references, not text, so a different String with equal contents still fires a
		// change event.
		if ( s != remoteScriptURL )
		{
			String oldScriptURL = remoteScriptURL;
			remoteScriptURL = s;
			remoteScriptForm.setAction(getRemoteScriptURL());
			firePropertyChange( "remoteScriptURL", oldScriptURL, s );
		}
	}

	/**
	 * Gets the component map used by default
	 */
	public Map getDefaultComponentMap()
	{
		// Builds a new set of components on every call. The names given here are overwritten with
		// prefixed names from formNameMap when the panel is written.
		HashMap componentMap = new HashMap();

		componentMap.put( SAVE_VIEW_AS_NAME_LABEL,               newLabel((StyleInfo) getStyleMap().get(VIEWPROPERTYSELECTOR_LABEL)) );
		componentMap.put( SAVE_VIEW_AS_DESCRIPTION_LABEL,        newLabel((StyleInfo) getStyleMap().get(VIEWPROPERTYSELECTOR_LABEL)) );
		componentMap.put( SAVE_VIEW_AS_DEFAULT_VIEW_LABEL,       newLabel((StyleInfo) getStyleMap().get(VIEWPROPERTYSELECTOR_LABEL)) );
		componentMap.put( SAVE_VIEW_AS_SAVE_IN_LABEL,            newLabel((StyleInfo) getStyleMap().get(VIEWPROPERTYSELECTOR_LABEL)) );

		TextEntry textEntry = new TextEntry();
		textEntry.setName( "nameValue" ); //$NON-NLS-1$
		textEntry.setStyleInfo( ( (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_TEXT_ENTRY ) ) );
		componentMap.put( SAVE_VIEW_AS_NAME_ENTRY, textEntry );

		TextArea textArea = new TextArea();
		textArea.setName( "descriptionValue" ); //$NON-NLS-1$
		textArea.setRows( 3 );
		textArea.setStyleInfo( ( (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_TEXT_AREA ) ) );
		componentMap.put( SAVE_VIEW_AS_DESCRIPTION_ENTRY, textArea );

		CheckBox checkBox = new CheckBox();
		checkBox.setName( "defaultViewValue" ); //$NON-NLS-1$
		Map checkBoxStyleMap = checkBox.getStyleMap();
		if ( checkBoxStyleMap != null )
		{
			checkBoxStyleMap.put( CheckBox.CHECKBOX_LABEL, (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_CHECKBOX ) );
		}
		componentMap.put( SAVE_VIEW_AS_DEFAULT_VIEW_CHECKBOX, checkBox );

		ChoiceBox choiceBox = new ChoiceBox();
		choiceBox.setName( "openDataExplorationChoice" ); //$NON-NLS-1$
		choiceBox.setStyleInfo( ( (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_CHOICE ) ) );
		componentMap.put( SAVE_VIEW_AS_OPEN_DE_CHOICE, choiceBox );

		// Each radio is its own component with a one-item model ("open" here, "new" below). They
		// share a name so the browser lets only one be selected.
		Radio radio = new Radio();
		radio.setName( "saveInRadio" ); //$NON-NLS-1$
		radio.setHorizontalAlignment( false );
		radio.getStyleMap().put( Radio.RADIO_BOX, (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_RADIO ) );
		radio.getStyleMap().put( Radio.RADIO_LABEL, (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_RADIO_LABEL ) );
		radio.setLabelOrientation( 4 );
		// Calls the script object that getConstructionJavaScript assigns to a variable named by
		// this id, so the id must be usable as a script identifier.
		radio.setOnClick( new StringBuffer().append( getId() ).append( ".setEnabledState(this.value)" ).toString() );
		componentMap.put( SAVE_VIEW_AS_OPEN_DE_RADIO, radio );

		radio = new Radio();
		radio.setName( "saveInRadio" ); //$NON-NLS-1$
		radio.setHorizontalAlignment( false );
		radio.getStyleMap().put( Radio.RADIO_BOX, (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_RADIO ) );
		radio.getStyleMap().put( Radio.RADIO_LABEL, (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_RADIO_LABEL ) );
		radio.setLabelOrientation( 4 );
		radio.setOnClick( new StringBuffer().append( getId() ).append( ".setEnabledState(this.value)" ).toString() );
		componentMap.put( SAVE_VIEW_AS_NEW_DE_RADIO, radio );

		textEntry = new TextEntry();
		textEntry.setName( "dataExplorationNameValue" ); //$NON-NLS-1$
		textEntry.setStyleInfo( ( (StyleInfo)getStyleMap().get( VIEWPROPERTYSELECTOR_TEXT_ENTRY ) ) );
		componentMap.put( SAVE_VIEW_AS_NEW_DE_NAME_FIELD, textEntry );

		return componentMap;
	}

	private Label newLabel( StyleInfo styleInfo )
	{
		Label label = new Label();
		label.setStyleInfo( styleInfo );
		return label;
	}

	/**
	 * This is called when setLocale is called
	 */
	protected void setLocaleDependentProperties( Locale loc )
	{
		super.setLocaleDependentProperties( loc );

		setLabelText( SAVE_VIEW_AS_NAME_LABEL,                   "nameLabel.txt", loc );            //$NON-NLS-1$
		setLabelText( SAVE_VIEW_AS_DESCRIPTION_LABEL,            "descriptionLabel.txt",  loc );   //$NON-NLS-1$
		setLabelText( SAVE_VIEW_AS_DEFAULT_VIEW_LABEL,           "defaultViewLabel.txt",  loc );  //$NON-NLS-1$
		setLabelText( SAVE_VIEW_AS_SAVE_IN_LABEL,                "saveInLabel.txt",  loc );       //$NON-NLS-1$

		// Throws if the default-view component was replaced by something that is not a check box
		// or was removed.
		BaseCheckBox checkBox = (BaseCheckBox)getComponent( SAVE_VIEW_AS_DEFAULT_VIEW_CHECKBOX );
		checkBox.setText( RB.getStringResource( RB_KEY, "defaultViewCheckBoxLabel.txt", loc ) );     //$NON-NLS-1$

		// set the radio button models using locale dependant strings
		setRadioModel( SAVE_VIEW_AS_OPEN_DE_RADIO, getSaveInModel( loc ) );
		setRadioModel( SAVE_VIEW_AS_NEW_DE_RADIO, getSaveInNewModel( loc ) );

		// Also runs at construction, when there may be no selector model yet. Then the choice box
		// only gets an empty model.
		setSelectorModelLocaleDependantProperties( loc );
	}

	/**
	 * Gets the model for the save in radio button.
	 * @param loc The locale to base the string resources off of.
	 * @return A DefaultListModel for the save in radio button.
	 */
	private ListModel getSaveInModel( Locale loc )
	{
		DefaultListModel model = new DefaultListModel();
		// The value "open" is the one write() selects when at least one data exploration exists.
		model.addElement( new Item( RB.getStringResource( RB_KEY, "openDataExplorationLabel.txt", loc ), "open" ) );
		return model;
	}

	private ListModel getSaveInNewModel( Locale loc )
	{
		DefaultListModel model = new DefaultListModel();
		// The value "new" is the one write() selects when no data exploration is listed.
		model.addElement( new Item( RB.getStringResource( RB_KEY, "newDataExplorationLabel.txt", loc ), "new" ) );
		return model;
	}

	/**
	 * Gets the model for the open data exploration ChoiceBox.
	 * @return A DefaultComboBoxModel using the data exploration names.
	 */
	private ComboBoxModel getOpenDataExplorations()
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Returns an empty model for any other model type, or when no map ID is found. An empty
		// model makes write() select "new" and disable the open option.
		if ( getSelectorModel() instanceof VisualDataExplorerBookmarkingInterface )
		{
			VisualDataExplorerBookmarkingInterface vdeModel =
				(VisualDataExplorerBookmarkingInterface) getSelectorModel();

			//create item pairs using the data exploration names and IDs from the vdeModel.
			String mapID = com.ralnoro.dataexplorer.Util.getMapID( vdeModel );
			if ( mapID != null )
			{
				try
				{
					List dataExplorationList = vdeModel.getDataExplorationList();
					if ( dataExplorationList != null )
					{
						for( Iterator iter = dataExplorationList.iterator(); iter.hasNext(); )
						{
							// Each entry holds the display name at index 0 and the data
							// exploration ID at index 1. Only explorations whose information map
							// ID matches the current map ID are listed.
							String[] deInfo = (String[])iter.next();
							if ( Strings.equal( mapID, vdeModel.getDataExploration( deInfo[ 1 ] ).getInformationMapId(), true, true ) )
							{
								model.addElement( new Item( deInfo[0], deInfo[1] ) ); // the two strings here are: display, value
							}
						}
					}
				}
				catch( RemoteException remEx )
				{
					// Checked failures are rethrown unchecked with the cause kept, so setLocale
					// and setSelectorModel callers need no throws clause.
					IllegalStateException ise = new IllegalStateException();
					ise.initCause( remEx );
					throw ise;
				}
				catch( ServiceException svcEx )
				{
					IllegalStateException ise = new IllegalStateException();
					ise.initCause( svcEx );
					throw ise;
				}
				catch( MdException mdEx )
				{
					IllegalStateException ise = new IllegalStateException();
					ise.initCause( mdEx );
					throw ise;
				}
			}
		}
		return model;
	}

	/**
	 * Sets a model on a choice box.
	 * @param id The ID of the choice box.
	 * @param model The model to set on the choice box.
	 * @return True is the model has been set.
	 */
	protected boolean setChoiceBoxModel( String id, ComboBoxModel model )
	{
		// Returns false, leaving everything unchanged, when the id has no component or the
		// component is not a choice box.
		boolean ret = false;
		TransformationInterface component = getComponent( id );
		if (component instanceof BaseChoiceBox)
		{
			BaseChoiceBox choiceBox = (BaseChoiceBox)component;
			choiceBox.setModel(model);
			ret = true;
		}
		return ret;
	}

	/**
	 * This method sets all properties on a dynamic template that depend upon
	 *	the user's locale and the data source (model).
	 */
	private void setSelectorModelLocaleDependantProperties( Locale loc )
	{
		setChoiceBoxModel( SAVE_VIEW_AS_OPEN_DE_CHOICE, getOpenDataExplorations() );

		if ( getSelectorModel() instanceof VisualDataExplorerBookmarkingInterface )
		{
			VisualDataExplorerBookmarkingInterface vdeModel =
				(VisualDataExplorerBookmarkingInterface) getSelectorModel();

			// set the default selected item of the open choice box
			TransformationInterface component = getComponent( SAVE_VIEW_AS_OPEN_DE_CHOICE );
			if (component instanceof BaseChoiceBox)
			{
				BaseChoiceBox choiceBox = (BaseChoiceBox)component;
				BookmarkInterface activeBookmark = vdeModel.getActiveBookmark();
				if ( activeBookmark != null )
				{
					String deID = activeBookmark.getDataExplorationID();
					try
					{
						// Selects by ID, which matches the item values built in
						// getOpenDataExplorations. If selection fails, the choice box keeps its
						// default selection.
						choiceBox.setSelectedItem( deID );
					}
					catch( IOException ignore )
					{
						// ignored
					}
				}
			}

			// set the default bookmark name
			BaseTextEntry textEntry = (BaseTextEntry)getComponent( SAVE_VIEW_AS_NAME_ENTRY );
			// Overwrites any name already typed whenever the model or locale changes.
			textEntry.setText( RB.getStringResource( RB_KEY, "untitledBookmark.txt", loc ) );

			// set the default data exploration name value
			textEntry = (BaseTextEntry)getComponent( SAVE_VIEW_AS_NEW_DE_NAME_FIELD );
			try
			{
				// Proposes the next unused data exploration name in the user's personal folder.
				// The model must also be a VisualDataExplorer for the cast to succeed. On failure
				// the stack trace is printed and the field keeps its previous text.
				String name = Utilities.getNextDataExplorationName(
					com.ralnoro.dataexplorer.Util.getFolderForPath(
						((VisualDataExplorer)getSelectorModel()).getSessionContext(),
						new PathUrl( vdeModel.getPersonalFolder() ), false ),
					RB.getStringResource( RB_KEY, "dataExploration.txt", loc ) );
				textEntry.setText( name );
			}
			catch( RemoteException remEx )
			{
				remEx.printStackTrace();
			}
			catch( ServiceException svcEx )
			{
				svcEx.printStackTrace();
			}
		}
	}

    /**
     * Sets text of a label based on a resource string.
     * @param id The ID of the label to set
     * @param key The resource key holding the string.
     * @param loc The locale of the string resource.
     * @return True is the text has been set.
     */
    protected boolean setLabelText( String id, String key, Locale loc )
    {
        boolean ret = false;
        TransformationInterface component = getComponent( id );
        if ( component instanceof BaseLabel )
        {
            ((BaseLabel)component).setText( RB.getStringResource( RB_KEY, key, loc ) );
            ret = true;
        }
        return ret;
    }

	/**
	 * Sets a model on a radio.
	 * @param id The ID of the radio component.
	 * @param model The model to set.
	 * @return True is the model has been set.
	 */
	protected boolean setRadioModel( String id, ListModel model )
	{
		boolean ret = false;
		TransformationInterface component = getComponent( id );
		if ( component instanceof BaseRadio )
		{
			BaseRadio radio = (BaseRadio)component;
			radio.setModel( model );
			ret = true;
		}
		return ret;
	}

	/**
	 * Adds every component of the map that has a String key to this panel.
	 */
	private void addComponentMap( Map componentMap )
	{
		// A null map adds nothing. Entries without a String key or a TransformationInterface value
		// are skipped.
		if ( componentMap == null )
		{
			return;
		}

		Iterator it = componentMap.entrySet().iterator();
		while ( it.hasNext() )
		{
			Map.Entry entry = (Map.Entry)it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if ( key instanceof String && value instanceof TransformationInterface )
			{
				setComponent( (String)key, (TransformationInterface)value );
			}
		}
	}

	/**
	 * Get the default style info maps that are pertinant to this panel.
	 *	Sub-classes should override this method and return a map filled with
	 *	the pertinent values.
	 */
	public Map getDefaultStyleMap()
	{
		HashMap map = new HashMap();
		map.put( VIEWPROPERTYSELECTOR_LABEL,               new com.ralnoro.servlet.tbeans.ImmutableStyleInfo( "selectorLabel" ) );                                                //$NON-NLS-1$
		map.put( VIEWPROPERTYSELECTOR_TEXT_ENTRY,          new ImmutableStyleInfo( "selectorTextEntry fullWidth" ) );                                                        //$NON-NLS-1$
		map.put( VIEWPROPERTYSELECTOR_TEXT_AREA,           new ImmutableStyleInfo( "selectorTextArea fullWidth" ) );                                                         //$NON-NLS-1$
		map.put( VIEWPROPERTYSELECTOR_CHECKBOX,            new ImmutableStyleInfo( "selectorCheckBox selectorCheckBoxLabel fullWidth" ) );                                   //$NON-NLS-1$
		map.put( VIEWPROPERTYSELECTOR_CHOICE,              new ImmutableStyleInfo( "selectorChoice fullWidth" ) );                                                           //$NON-NLS-1$
		map.put( VIEWPROPERTYSELECTOR_RADIO,               new ImmutableStyleInfo( "selectorRadio" ) );                                                                      //$NON-NLS-1$
		map.put( VIEWPROPERTYSELECTOR_RADIO_LABEL,         new ImmutableStyleInfo( "selectorRadioLabel" ) );                                                                 //$NON-NLS-1$
		return map;
	}

	/**
	 * Get the default HTML template dictionary that is pertinant to this panel.
	 *	Sub-classes should override this method and return a map filled with
	 *	the pertinent values.
	 */
	public HashMap getDefaultTemplateDictionary()
	{
		String selectorName = getId();
		HashMap templateDictionary = new HashMap();
		templateDictionary.put( MANAGEVIEWS_SELECTOR_NAME,   selectorName );
		// With id "p1" this gives "p1_filterArea".
		templateDictionary.put( MANAGEVIEWS_FILTER_AREA_ID,  new StringBuffer().append( selectorName ).append( "_filterArea" ).toString() ); //$NON-NLS-1$
		return templateDictionary;
	}

	/**
	 * Sets the name and id values of various components.
	 */
	protected void setComponentValues()
	{
		// Runs on every write so names and ids follow the current action provider prefix and panel
		// id.
		final HttpActionProvider ap = getActionProvider();
		final String id = getId();

		String apPrefix = ""; //$NON-NLS-1$
		if ( null != ap )
		{
			apPrefix = ap.getParameterPrefix();
		}

		// using the constant values map to set the names and ids
		Iterator it = formNameMap.entrySet().iterator();
		while( it.hasNext() )
		{
			Map.Entry entry = (Map.Entry)it.next();
			TransformationInterface ti = getComponent( (String)entry.getKey() );
			if ( null != ti )
			{
				String fieldName = (String)entry.getValue();
				if ( ti instanceof BaseFormElement )
				{
					// Only form elements get a name. With prefix "ap_" the name entry becomes
					// "ap_nameValue", which is the field the action provider reads.
					ti.setName( new StringBuffer().append( apPrefix ).append( fieldName ).toString() );
				}
				// Radios get no id because both share one field name, and id plus field name would
				// repeat the same id. Other components with id "p1" get ids like "p1nameValue".
				if ( !( ti instanceof BaseRadio ) )
				{
					ti.setId( new StringBuffer().append( id ).append( fieldName ).toString() );
				}
			}
		}
	}

	/**
	 * Write out the panel.
	 */
	public void write( PrintWriter writer ) throws IOException
	{
		// A hidden panel writes nothing but still releases its resources.
		if ( !isVisible() )
		{
			cleanUpResources();
			return;
		}
		JavaScriptIncludeHandler.writeIncludes( writer,
												com.ralnoro.servlet.tbeans.dataexplorer.selectors.SaveViewAsPanel.class, getRequest() );

		JavaScriptIncludeHandler.writeIncludes( writer, "FastClickCustom", getRequest() );   //$NON-NLS-1$
		JavaScriptIncludeHandler.writeIncludes( writer, "FastClick", getRequest() );         //$NON-NLS-1$

		// Must run before the components are rendered by applyTemplate below.
		setComponentValues();

		// The casts require the default component types under these keys. Which radio starts
		// selected depends on how many data explorations the choice box lists: none selects "new"
		// and disables the open radio and the choice box; otherwise "open" is selected and the
		// new-name field is disabled.
		BaseChoiceBox choiceBox = (BaseChoiceBox)getComponent( SAVE_VIEW_AS_OPEN_DE_CHOICE );
		BaseTextEntry dataNameField = (BaseTextEntry)getComponent( SAVE_VIEW_AS_NEW_DE_NAME_FIELD );
		// DISABLE the open selection if there are no explorations.
		if ( choiceBox.getModel().getSize() == 0 )
		{
			// select the new option, disable the open option and the data exploration choice box
			((BaseRadio)getComponent( SAVE_VIEW_AS_NEW_DE_RADIO )).setSelectedItem( "new" );
			((BaseRadio)getComponent( SAVE_VIEW_AS_OPEN_DE_RADIO )).setEnabled( false );
			choiceBox.setEnabled( false );
		}
		else
		{
			((BaseRadio)getComponent( SAVE_VIEW_AS_OPEN_DE_RADIO )).setSelectedItem( "open" );
			// DISABLE the new data exploration name text field
			dataNameField.setEnabled( false );
		}

		HashMap defaultTemplateDictionary = getDefaultTemplateDictionary();
		HashMap tempDictionary = getTemplateDictionary();
		if ( tempDictionary != null )
		{
			// Entries set by the caller override the defaults with the same key.
			defaultTemplateDictionary.putAll( tempDictionary );
		}
		setTemplateDictionary( defaultTemplateDictionary );

		// Make the form.
		Form form = getFormObject();
		// Name and id are the panel id plus "_FORM". The form posts to the remote script URL into
		// the panel's iframe.
		form.setName( new StringBuffer().append( getId() ).append( "_FORM" ).toString() ); //$NON-NLS-1$
		form.setId( new StringBuffer().append( getId() ).append( "_FORM" ).toString() ); //$NON-NLS-1$
		form.setAction( remoteScriptForm.getAction() );
		form.setTarget( getIframeName() );
		// The same test guards the footer below, so a form header that is written is always closed
		// around the template output.
		if ( isFormEnabled() && form.isVisible() )
		{
			writeSelectorForm( writer, form );
		}

		writer.println( applyTemplate( this ) );

		if ( isFormEnabled() && form.isVisible() )
		{
			form.writeFooter( writer );
		}

		// Write out javascript to construct this object
		writer.println( getConstructionJavaScript() );

		cleanUpResources();
	}

	/**
	 * Returns the in-lined JavaScript used to construct a
	 *	javascript object that acts like this GUI object.
	 */
	protected String getConstructionJavaScript()
	{
		final String id = getId();
		// The script body is wrapped in an HTML comment inside the script tag.
		StringBuffer sb = new StringBuffer("<script><!--\n");
		final HttpActionProvider ap = getActionProvider();
		String apPrefix = "";
		if ( null != ap )
		{
			apPrefix = ap.getParameterPrefix();
		}
		// Emits "p1 = new sas_VisualDataExplorerSaveViewAsPanel('p1', 'ap_');" for id "p1" and
		// prefix "ap_", creating the variable that the radio click handlers call.
		sb.append( id ).append( " = new sas_VisualDataExplorerSaveViewAsPanel('" )
		  .append( id ).append( "', '" )
		  .append( apPrefix ).append( "');\n" );

		// Highlight the name entry field.
		sb.append( "sas_VDESaveViewAsPanel_highlight(" ).append( id ).append(".nameEntry").append( ");\n" );

		// Handle Fast Click Protection, if present.
		sb.append(" if ( sas_FastClick_createFastClickManager != null " +
					  "&& typeof sas_FastClick_createFastClickManager == 'function' )" ).append(" { ");
		// Requires a request. The typeof test in the emitted script skips fast-click setup when
		// that script is not loaded. Secure requests pass a no-op URL to the manager; others use
		// its default.
		if ( getRequest().isSecure() )
		{
			// pass in a no-op URL
			sb.append( " sas_FastClick_createFastClickManager('\\StreamContentServlet?NOOP=true');" );
		}
		else
		{
			sb.append( " sas_FastClick_createFastClickManager();" );
		}
		sb.append( " } " );

		// add final js stuff
		sb.append("\n--></script>\n");
		return sb.toString();
	}

	/**
	 * Write out the form used to activate a new data exploration.
	 */
	private void writeRemoteScriptForm( PrintWriter writer ) throws IOException
	{
		if ( remoteScriptForm == null )
		{
			initRemoteScriptForm();
		}
		remoteScriptForm.setAction( getRemoteScriptURL() );

		remoteScriptForm.setRequest( getRequest() );
		remoteScriptForm.setResponse( getResponse() );
		remoteScriptForm.setLocale( getLocale() );

		remoteScriptForm.writeHeader( writer );

		String actionProviderName = ""; //$NON-NLS-1$
		String prefix = ""; //$NON-NLS-1$
		if ( getActionProvider() != null )
		{
			actionProviderName = getActionProvider().getName();
			prefix = getActionProvider().getParameterPrefix();
		}
		writer.println( new StringBuffer( "<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"" ).append( actionProviderName ).append( "\">" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
		writer.println( new StringBuffer( "<input type=hidden name=\"APNAME\" value=\"" ).append( actionProviderName ).append( "\">" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
		writer.print( "<input type=hidden name=\"CMDID\" value=\"" ); //$NON-NLS-1$
		if ( getCommandId() != null )
		{
			writer.print( getCommandId() );
		}
		writer.println( "\">" ); //$NON-NLS-1$

		// this data field can be used to send additional information to the servlet
		writer.println( "<input type=hidden name=\"data\" value=\"\">" ); //$NON-NLS-1$
		// the omrID can be used to set the data exploration OMR
		writer.println( "<input type=hidden name=\"omrId\" value=\"\">" ); //$NON-NLS-1$
		// this is set to process for the action provider to get and process the data
		writer.println( new StringBuffer().append( "<input type=hidden name=\"" ).append( prefix ).append( "mode\" value=\"process\">" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
		writer.println( new StringBuffer().append( "<input type=hidden id=\"" ).append( getId() ).append( "_tempAction\" name=\"temp\" value=\"\">" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$

		writer.println( "<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">" ); //$NON-NLS-1$

		final String charEnc = BaseUtil.getOutputCharacterEncoding( getRequest() );
		writer.println( new StringBuffer( "<input type=hidden name=\"" ).append( "sas_charEncoding" ).append( "\" value=\"" ).append( charEnc ).append( "\">" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
		remoteScriptForm.writeFooter( writer );
	}

	/**
	 * Write out the form used to hold information about the selector
	 * panel.  This form requires action provider info to be present.
	 */
	protected void writeSelectorForm( PrintWriter writer, Form form ) throws IOException
	{
		String apPrefix = ""; //$NON-NLS-1$
		String commandId = getCommandId();
		// A missing command id is sent as an empty CMDID value.
		if ( commandId == null )
		{
			commandId = ""; //$NON-NLS-1$
		}

		// Configure form object
		form.setRequest( getRequest() );
		form.setResponse( getResponse() );
		form.setLocale( getRequestLocale() );

		form.writeHeader( writer );

		StringBuffer sb = new StringBuffer( 200 );
		HttpActionProvider ap = getActionProvider();
		if ( ap != null )
		{
			apPrefix = ap.getParameterPrefix();
			sb.append( new StringBuffer( "<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"" ).append( ap.getName() ).append( "\">\n" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append( new StringBuffer( "<input type=hidden name=\"APNAME\" value=\"" ).append( ap.getName() ).append( "\">\n" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		sb.append( "<input type=hidden name=\"CMDID\" value=\"" ).append( commandId ).append( "\">\n" ); //$NON-NLS-1$ //$NON-NLS-2$
		// The "mode" field carries the action provider prefix, like the component names, so the
		// provider finds it with its other parameters.
		sb.append( "<input type=hidden name=\"" ).append( apPrefix ).append( "mode\" value=\"process\">\n" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append( "<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">\n" );  //$NON-NLS-1$

		sb.append( "<input type=hidden name=\"omrId\" value=\"\">\n" );

		sb.append( "<input type=hidden name=\"" ); //$NON-NLS-1$
		sb.append( "sas_charEncoding" );
		sb.append( "\" value=\"" ).append( BaseUtil.getOutputCharacterEncoding( getRequest() ) ).append( "\">\n" ); //$NON-NLS-1$ //$NON-NLS-2$

		sb.append( "<input type=hidden name=\"" ).append( apPrefix ).append( "clearCol\" value=\"\">\n" ); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append( "<input type=hidden name=\"" ).append( apPrefix ).append( "clearRow\" value=\"\">\n" ); //$NON-NLS-1$ //$NON-NLS-2$

		// Only the form header and hidden fields are written here. The caller must write the form
		// footer, as write() does.
		writer.println( sb.toString() );   // Don't forget to close this form!
	}

	/**
	 * Sets the model for this panel.
	 * @param selectorModel The model to use.  (ideally a VisualDataExplorerBookmarkingInterface)
	 */
	public void setSelectorModel( Object selectorModel )
	{
		// Refreshes the choice list, the selected data exploration and the default names for the
		// new model in the current locale.
		super.setSelectorModel( selectorModel );
		setSelectorModelLocaleDependantProperties( getLocale() );
	}

	/**
	 * Handle the ActionProviderEvents.
	 */
	public void contentsChanged( ContentsChangedEvent event )
	{
		if ( (Object)event instanceof ActionProviderEvent )
		{
			ActionProviderEvent apEvent = (ActionProviderEvent)(Object)event;
			Map eventInfo = apEvent.getEventInfo();
			// Events without a response in their event info are ignored, so no error message is
			// stored from them.
			if ( null == ((HttpServletResponse)eventInfo.get( "response" ) ) )
			{
				// We will not handle the event if we are not able to forward content to
				// the client browser.
				return;
			}
			// An event without "errorMessage" leaves any earlier stored message in place.
			if ( eventInfo.containsKey( "errorMessage" ) )
			{
				errorMessage = eventInfo.get( "errorMessage" );
			}
		}
	}

	/**
	 * Writes out any JavaScript commands necessary to update the panel
	 * after an action has been reported to the contentsChanged method.
	 * @param writer The writer the script is written to.
	 */
	public void writeRemoteScriptCommands( PrintWriter writer ) throws IOException
	{
		writer.println( "<script>" ); //$NON-NLS-1$
		if ( errorMessage != null )
		{
			String errorString = errorMessage.toString();
			// Escapes the text and turns newlines into "\n" so the message stays a valid one-line
			// string inside alert("...").
			errorString = Strings.replace( BaseUtil.escapeSpecialCharacters( errorString ), 0, -1, "\n", "\\n" );     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			writer.println( new StringBuffer().append( "alert(\"" ).append( errorString ).append( "\");" ).toString() ); //$NON-NLS-1$ //$NON-NLS-2$
			// Releases the fast-click lock in the parent frame so the page accepts input again
			// after the failed action.
			writer.println( "if ( parent.fastClickManager != null) parent.fastClickManager.unprotectPage();" );        //$NON-NLS-1$
		}
		writer.println( "</script>" ); //$NON-NLS-1$

		// Cleared after writing so each error is alerted only once.
		if ( errorMessage != null )
		{
			errorMessage = null;
		}
	}

	/**
	 * Passes property changes on to the superclass.
	 */
	public void propertyChange( PropertyChangeEvent event )
	{
		super.propertyChange( event );
	}
}
