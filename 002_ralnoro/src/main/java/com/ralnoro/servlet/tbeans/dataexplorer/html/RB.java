package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

//-----------------------------------------------------------------------------------
//
//	NAME			RB.java
//
//	DESCRIPTION
//
//		This class is the Resource Bundle class for the package.
//		Additional convenience methods have been added to
//		utilize the base RBBase methods.
//
//-----------------------------------------------------------------------------------

public final class RB extends RBBase {

	// handle to singleton object creation
	private static RB rb = new RB();

	/**
	 * This method constructs a new RB object, using the
	 * default bundle "Resources"
	 */
	public RB() {
		// The bundle base name is fixed; every static helper below goes through the single shared
		// instance held in rb.
		super("Resources");
	}

	/**
	 * This method is a convenience to utilize 2 for key
	 * for resource bundle lookups.
	 * 
	 * @param key the first key string to get the properties value for
	 * @param end the second key string to get the properties value for
	 *            that allows arguments to be passed
	 * @return String the internationalized string
	 */
	public final static String getStringResource(String key, String end) {
		// The parts are joined with no separator, so ("VisualDataExplorer.", "queryError.txt")
		// looks up "VisualDataExplorer.queryError.txt"; the first part must carry its own trailing
		// dot.
		return rb._getStringResource(key + end);
	}

	/**
	 * This method is a convenience to utilize 2 for key
	 * for resource bundle lookups with specific locale
	 * 
	 * @param key the first key string to get the properties value for
	 * @param end the second key string to get the properties value for
	 *            that allows arguments to be passed
	 * @param locale the locale to use for this resource bundle lookup
	 *               for internationalization support
	 * @return an internationalized string
	 */
	public final static String getStringResource(String key, String end, 
		Locale locale) {
		// Same joining rule as above, but the lookup uses the given locale instead of the default.
		return rb._getStringResource(key + end, locale);
	}

	/**
	 * This method is just a convenience to simplify the code.
	 * It delegates to the RBBase base class.
	 */
	public final static String getStringResource(String key) {
		// Single-key lookup through the shared instance.
		return rb._getStringResource(key);
	}

	/**
	 * This method is just a convenience to simplify the code.
	 * It delegates to the RBBase base class.
	 * 
	 * @param locale the locale to use for this resource bundle lookup
	 *               for internationalization support
	 */
	public final static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * This method returns the ResourceBundle object for this classs
	 * 
	 * @return the internationalized resource bundle for this class
	 */
	public final static ResourceBundle getResources() {
		// Returns the bundle held by the shared instance, not a new one per call.
		return rb._getResources();
	}
}
