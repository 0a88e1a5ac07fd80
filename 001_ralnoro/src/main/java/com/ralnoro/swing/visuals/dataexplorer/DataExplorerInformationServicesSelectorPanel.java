package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.swing.visuals.remotefileselector.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector.InformationServicesSelectorPanel;

import java.util.Map;

/**
 * Subclass of InformationServicesSelectorPanel the sets BaseRemoteFileSelectorPanel.cancelled
 * to the correct value.
 */
class DataExplorerInformationServicesSelectorPanel extends InformationServicesSelectorPanel {

	/**
	 * Constructor
	 * 
	 * @param str
	 * @param rep
	 * @param map
	 * @param flag
	 */
	public DataExplorerInformationServicesSelectorPanel(java.lang.String str, RepositoryInterface rep, Map map, boolean flag){
		// This runs after the superclass constructor, so it overwrites any value set during
		// construction.
		super(str, rep, map, flag);
		
		// Assume cancelled until the dialog reports otherwise
		BaseRemoteFileSelectorPanel.cancelled=true;
	}
	
	/**
	 * Returns whether the dialog was cancelled
	 */
	public boolean wasCancelled() {
		// cancelled is static and shared by every selector panel, so any panel that writes it
		// changes what this returns.
		return BaseRemoteFileSelectorPanel.cancelled;
	}

}
