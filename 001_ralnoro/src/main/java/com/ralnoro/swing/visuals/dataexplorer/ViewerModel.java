package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.visuals.Resources;

import java.awt.Image;
import java.util.MissingResourceException;

import org.w3c.dom.Element;

/**
 * Model used to store viewer data (e.g. data used by table view, graphs)
 * 
 */
class ViewerModel {

	/**
	 * The resource bundle key used to look up localized viewer model values
	 */
	public static final String RB_KEY = "Viewer.";

	/**
	 * The label for this viewer model
	 */
	private String label;
	
	/**
	 * The OLAPClass
	 */
	private Class olapClass;
	
	/**
	 * The relational class
	 */
	private Class relationalClass;
	
	/**
	 * The icon for this viewer model
	 */
	private Image icon;

	/**
	 * Information about the viewer (e.g. class) 
	 * 
	 * @param label
	 * @param olapClassName
	 * @param relationalClassName
	 * @param iconName
	 */
	public ViewerModel(String label, String olapClassName, String relationalClassName, String iconName) {
		this.label = label;
		try {
			// If no resource is found, the raw label passed in is kept.
			this.label = RB.getStringResource(RB_KEY, label + ".txt");
		} catch (MissingResourceException e) {
		}

		try {
			// An unknown class name leaves the field null, and a null name throws
			// NullPointerException, which is not caught. A null relational class later fails in
			// addViewer when its name is read.
			olapClass = Class.forName(olapClassName);
		} catch (ClassNotFoundException e) {
		}

		try {
			relationalClass = Class.forName(relationalClassName);
		} catch (ClassNotFoundException e) {
		}

		icon = Resources.getImage(iconName, 16);
	}

	/**
	 * define a viewer model using the model info (label, class, OLAP class, 
	 * relational class, icon information) provided by the element e
	 * 
	 * @param e
	 *            the element holding this particular viewer model information
	 */
	public ViewerModel(Element e) {
		label = e.getAttribute("label");
		try {
			// If no resource is found, the attribute value is kept as the label.
			label = RB.getStringResource(RB_KEY, label + ".txt");
		} catch (java.util.MissingResourceException ex) {
		}
		try {
			olapClass = Class.forName(e.getAttribute("OLAPClass"));
		} catch (ClassNotFoundException ex) {
		}
		try {
			relationalClass = Class.forName(e.getAttribute("RelationalClass"));
		} catch (ClassNotFoundException ex) {
		}

		// 16 is used when iconSize is absent. A non-numeric value throws NumberFormatException,
		// which is not caught.
		int iconSize = 16;
		// a missing attribute is returned as an empty string
		if (e.getAttribute("iconSize") != null && e.getAttribute("iconSize").length() > 0) {
			iconSize = Integer.parseInt(e.getAttribute("iconSize"));
		}
		icon = Resources.getImage(e.getAttribute("icon"), iconSize);
	}
	
	/**
	 * @return the label for this viewer model
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returns the OLAPClass
	 */
	public Class getOLAPClass() {
		return olapClass;
	}
	
	/**
	 * Returns the icon for this viewer model
	 */
	public Image getIcon() {
		return icon;
	}
	
	/**
	 * Returns the class to instantiate
	 */
	public Class getRelationalClass() {
		return relationalClass;
	}
}
