package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Component and template keys of the save view as panel. Each value equals its constant name. The
 * component keys name the labels, entries, check box, choice box and radios of the panel and must
 * stay distinct, since the panel maps each one to its own form field; the two template keys fill
 * the selector name and the filter area id into the panel template (as %MANAGEVIEWS_SELECTOR_NAME
 * and %MANAGEVIEWS_FILTER_AREA_ID).
 */
public interface SaveViewAsSelectorKeysInterface
{
	public static final String SAVE_VIEW_AS_NAME_LABEL = "SAVE_VIEW_AS_NAME_LABEL";
	public static final String SAVE_VIEW_AS_DESCRIPTION_LABEL = "SAVE_VIEW_AS_DESCRIPTION_LABEL";
	public static final String SAVE_VIEW_AS_DEFAULT_VIEW_LABEL = "SAVE_VIEW_AS_DEFAULT_VIEW_LABEL";
	public static final String SAVE_VIEW_AS_SAVE_IN_LABEL = "SAVE_VIEW_AS_SAVE_IN_LABEL";

	public static final String SAVE_VIEW_AS_NAME_ENTRY = "SAVE_VIEW_AS_NAME_ENTRY";
	public static final String SAVE_VIEW_AS_DESCRIPTION_ENTRY = "SAVE_VIEW_AS_DESCRIPTION_ENTRY";
	public static final String SAVE_VIEW_AS_DEFAULT_VIEW_CHECKBOX = "SAVE_VIEW_AS_DEFAULT_VIEW_CHECKBOX";
	public static final String SAVE_VIEW_AS_OPEN_DE_CHOICE = "SAVE_VIEW_AS_OPEN_DE_CHOICE";
	public static final String SAVE_VIEW_AS_OPEN_DE_RADIO = "SAVE_VIEW_AS_OPEN_DE_RADIO";
	public static final String SAVE_VIEW_AS_NEW_DE_RADIO = "SAVE_VIEW_AS_NEW_DE_RADIO";
	public static final String SAVE_VIEW_AS_NEW_DE_NAME_FIELD = "SAVE_VIEW_AS_NEW_DE_NAME_FIELD";

	/** Template key of the selector name. */
	public static final String MANAGEVIEWS_SELECTOR_NAME = "MANAGEVIEWS_SELECTOR_NAME";
	/** Template key of the id of the filter area. */
	public static final String MANAGEVIEWS_FILTER_AREA_ID = "MANAGEVIEWS_FILTER_AREA_ID";
}
