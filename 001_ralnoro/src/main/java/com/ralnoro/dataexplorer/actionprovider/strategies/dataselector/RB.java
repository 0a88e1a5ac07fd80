/*
 * Static facade over one shared RBBase instance built for "Resources". The two-part overloads join
 * prefix and key with no separator, so the prefix must carry its own trailing dot.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

@SuppressWarnings("serial")
public final class RB extends RBBase {
	private static RB rb = new RB();
	public RB() {
		super("Resources");
	}
	public static String getStringResource(String prefix, String key) {
		return rb._getStringResource(prefix + key);
	}
	
	public static String getStringResource(String prefix, String key, Locale locale) {
		return rb._getStringResource(prefix + key, locale);
	}
	
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}
	
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
