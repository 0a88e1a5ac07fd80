package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;

/** 
 * The SaveViewAsSelector class is a selector container that
 * displays a SaveViewAsPanel.
 */

public class SaveViewAsSelector extends AbstractSelectorContainer {

 /**
  * Default constructor.
  */
 public SaveViewAsSelector() {
  this( null );
 }

 /**
  * Constructor that gives this component an ID.
  *
  * @param id the ID of this component, or null to generate one
  */
 public SaveViewAsSelector( String id ) {
  // generate an ID when none is given
  if ( id == null ) {
   // With no ID given, one is formed from the "_svas_" prefix plus a number from Util.getNumber.
   id = "_svas_" + Util.getNumber();
  }

  // Set the ID before the panel is built, because the panel ID and the iframe name below are both
  // derived from getId().
  setId( id );

  setVisible( true );

  // now build the panel we will display
  super.dataSelectorPanel = new SaveViewAsPanel( getId() + "_panel" );
  HttpActionProvider la = getActionProvider();
  dataSelectorPanel.setActionProvider( la );

  Object savedModel = getSelectorModel();

  // if we have been given a model we will set it onto the panel now
  // that we have created it
  if ( savedModel != null ) {
   dataSelectorPanel.setSelectorModel( savedModel );
  }
  dataSelectorPanel.setFormObject( getFormObject() );
  dataSelectorPanel.setFormEnabled( false );
  dataSelectorPanel.setIframeName( getId() + "_RSIFrame" );

  setDataSelectorPanel( dataSelectorPanel );
  setFormEnabled( false );
 }

 public void write( PrintWriter out )
  throws IOException {
  BaseButton okButton = 
   (BaseButton) getComponent( "SELECTORCONTAINER_OK_BUTTON" );
  // The buttons are wired at write time, after the panel and its ID exist. Each button submits the
  // panel with COMMIT or CANCEL, so the casts require these keys to hold BaseButton components.
  okButton.setOnClick( dataSelectorPanel.getId() 
                       + ".submit( 'COMMIT' );" );

  BaseButton cancelButton = 
   (BaseButton) getComponent( "SELECTORCONTAINER_CANCEL_BUTTON" );
  cancelButton.setOnClick( dataSelectorPanel.getId() 
                           + ".submit( 'CANCEL' );" );

  super.write( out );
 }
}
