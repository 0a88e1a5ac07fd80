package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the save view as panel. Each value equals its constant name; the views property
 * panel uses the same VIEWPROPERTYSELECTOR_ keys, so both panels share their styles.
 */
public interface SaveViewAsSelectorStyleKeysInterface
{
	public static final String VIEWPROPERTYSELECTOR_LABEL = "VIEWPROPERTYSELECTOR_LABEL";
	public static final String VIEWPROPERTYSELECTOR_TEXT_ENTRY = "VIEWPROPERTYSELECTOR_TEXT_ENTRY";
	public static final String VIEWPROPERTYSELECTOR_TEXT_AREA = "VIEWPROPERTYSELECTOR_TEXT_AREA";
	public static final String VIEWPROPERTYSELECTOR_CHECKBOX = "VIEWPROPERTYSELECTOR_CHECKBOX";
	public static final String VIEWPROPERTYSELECTOR_CHOICE = "VIEWPROPERTYSELECTOR_CHOICE";
	public static final String VIEWPROPERTYSELECTOR_RADIO = "VIEWPROPERTYSELECTOR_RADIO";
	public static final String VIEWPROPERTYSELECTOR_RADIO_LABEL = "VIEWPROPERTYSELECTOR_RADIO_LABEL";
}
