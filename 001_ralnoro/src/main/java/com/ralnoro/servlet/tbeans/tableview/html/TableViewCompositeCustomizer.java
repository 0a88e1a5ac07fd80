package com.ralnoro.servlet.tbeans.tableview.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Selector container that wraps exactly one TableViewCompositeCustomizerPanel and points its OK
 * and Cancel buttons at that panel's client-side object.
 */
public class TableViewCompositeCustomizer
    extends AbstractSelectorContainer
{
    protected TableViewCompositeCustomizerPanel TableViewCompositeCustomizerPanel;
    public static final String RB_KEY = "TableViewCompositeCustomizer.";

    public TableViewCompositeCustomizer()
    {
    	this( null );
    }
        
    public TableViewCompositeCustomizer(String id)
    {
        super();
        // A null id yields "TableViewCompositeCustomizer_" followed by a number from
        // Util.getNumber().
        setId( id == null ? "TableViewCompositeCustomizer_" + Util.getNumber() : id );
              
         // Create the panel
         TableViewCompositeCustomizerPanel = new TableViewCompositeCustomizerPanel( this );
        
         HttpActionProvider ap = getActionProvider();
         TableViewCompositeCustomizerPanel.setActionProvider(ap);
         TableViewCompositeCustomizerPanel.setSelectorModel(getSelectorModel());
         // The panel reuses this form object, and its write renames it to the panel id plus
         // "_FORM", so the name set here matches it.
         getFormObject().setName( TableViewCompositeCustomizerPanel.getId() + "_FORM" );
         TableViewCompositeCustomizerPanel.setFormObject(getFormObject());
         TableViewCompositeCustomizerPanel.setFormEnabled(false); // default: no form

         // This is the wrapper around a single instance:
         setDataSelectorPanel(TableViewCompositeCustomizerPanel);
        
         // Finally, one last cleanup step:
         setFormEnabled( false ); // set to false, our included items have separate forms.
    }
    /**
     * The handlers are built at render time so they pick up the current command id and action
     * provider. The action provider must be non-null, and both button components must exist.
     */
    public void write(PrintWriter writer) throws IOException
    {       
        

         // Point the OK button's onClick() at the commit action, passing CMDID and APNAME
        String query = "?" + "CMDID" + "=" + getCommandId() + "&" + "APNAME" + "=" + getActionProvider().getName();
        // Both buttons send the same query and differ only in the mode value. For example, command
        // id 5, provider "ap" and prefix "p_" give "?CMDID=5&APNAME=ap&p_mode=COMMIT".
        String mode = "&" + getActionProvider().getParameterPrefix() + "mode" + "=" + "COMMIT";
        ((BaseButton)getComponent( "SELECTORCONTAINER_OK_BUTTON" )).setOnClick( TableViewCompositeCustomizerPanel.getId() + ".commitAction( '" + getFormObject().getName() + "', '" +  query + mode + "', '" + getActionProvider().getParameterPrefix() + "' );" );

        // Point the Cancel button's onClick() at the cancel action, passing CMDID and APNAME
        mode = "&" + getActionProvider().getParameterPrefix() + "mode" + "=" + "CANCEL";
        ((BaseButton)getComponent( "SELECTORCONTAINER_CANCEL_BUTTON" )).setOnClick( TableViewCompositeCustomizerPanel.getId() + ".cancelAction( '" + getFormObject().getName() + "', '" +  query + mode + "', '" + getActionProvider().getParameterPrefix() + "' );" );
        
         // Now render HTML
        super.write(writer);
    }
}
