/*
 * Wraps a VisualDataExplorerCustomizerPanel in a selector container that shares its action
 * provider, selector model and form with the panel. At construction the panel is built and wired,
 * the form is named after the panel, and form output is turned off on both. Each write rebuilds
 * the OK and Cancel click handlers as calls to the panel's script object with a command URL, then
 * lets the superclass render.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * The VisualDataExplorerCustomizer displays the data object selection panel.
 * 
 * @see VisualDataExplorerCustomizerPanel
 */
public class VisualDataExplorerCustomizer
    extends AbstractSelectorContainer
{
    /**
     * Its id names the form and prefixes the script calls written into the OK and Cancel buttons.
     */
    protected VisualDataExplorerCustomizerPanel visualDataExplorerCustomizerPanel;
    public static final String RB_KEY = "VisualDataExplorerCustomizer.";
    public static final String SUPPRESS_EMPTY_DATA = "suppressEmptyData";

    //////////////////////////////////////////////////
    //  Constructors
    //////////////////////////////////////////////////

    public VisualDataExplorerCustomizer()
    {
        this ( null );
    }

    public VisualDataExplorerCustomizer( String id )
    {
        // A null id gets a generated one, "VisualDataExplorerCustomizer_" followed by
        // Util.getNumber().
        setId( ( id == null )
                    ? "VisualDataExplorerCustomizer_" + Util.getNumber()
                    : id );
        visualDataExplorerCustomizerPanel = new VisualDataExplorerCustomizerPanel( this );
        HttpActionProvider actionProvider = getActionProvider();
        visualDataExplorerCustomizerPanel.setActionProvider( actionProvider );
        visualDataExplorerCustomizerPanel.setSelectorModel( getSelectorModel() );
        // A panel id "P1" gives the form name "P1_FORM"; the same form object is then passed to
        // the panel.
        getFormObject().setName(  visualDataExplorerCustomizerPanel.getId()+ "_FORM" );
        visualDataExplorerCustomizerPanel.setFormObject( getFormObject() );
        visualDataExplorerCustomizerPanel.setFormEnabled( false );
        setDataSelectorPanel( visualDataExplorerCustomizerPanel );
        setFormEnabled( false );
    }

    /**
     * Handlers are rebuilt on every write, so a changed command id or provider name is picked up.
     */
    public void write( PrintWriter out )
        throws java.io.IOException
    {
        String actionProviderName = getActionProvider().getName();
        // For command id 5 and provider "ap" this is "?CMDID=5&APNAME=ap".
        String baseURL = "?CMDID=" + getCommandId() + "&APNAME=" + actionProviderName;
        // With parameter prefix "p_" this is "&p_mode=COMMIT".
        String postfix = "&" + getActionProvider().getParameterPrefix()
                + "mode=COMMIT";
        BaseButton okButton = (BaseButton) getComponent( "SELECTORCONTAINER_OK_BUTTON" );
        okButton.setOnClick( visualDataExplorerCustomizerPanel.getId() + ".commitAction( '"
                + getFormObject().getName() + "', '"
                + baseURL + postfix + "', '"
                + getActionProvider().getParameterPrefix() + "' );" );
        // Cancel reuses the same base URL and changes only the mode value.
        postfix = "&" + getActionProvider().getParameterPrefix()
                + "mode=CANCEL";
        BaseButton cancelButton = (BaseButton) getComponent( "SELECTORCONTAINER_CANCEL_BUTTON" );
        cancelButton.setOnClick( visualDataExplorerCustomizerPanel.getId() + ".cancelAction( '"
                + getFormObject().getName() + "', '"
                + baseURL + postfix + "', '"
                + getActionProvider().getParameterPrefix() + "' );" );
        // Runs after the handlers are set so the rendered buttons carry them.
        super.write( out );
    }
 }
