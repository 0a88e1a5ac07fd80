/*
 * Constants holding resource bundle keys for the filter and rank selector, mostly as pairs of a
 * label key and a control key; each value is a string with no other meaning in the shown code.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Interface for FilterAndRankSelector RB keys.
 *
 */
public interface FilterAndRankSelectorKeysInterface
{	
	//	define the string keys to lookup the text values of the selectors elements in
	//	the resource bundle.
	public static final String FAR_FILTER_ON_LABEL = "FAR_FILTER_ON_LABEL";
	public static final String FAR_FILTER_ON = "FAR_FILTER_ON";
	public static final String FAR_FILTER_TYPE_LABEL = "FAR_FILTER_TYPE_LABEL";
	public static final String FAR_FILTER_TYPE = "FAR_FILTER_TYPE";
	public static final String FAR_BASED_ON_LABEL = "FAR_BASED_ON_LABEL";
	public static final String FAR_BASED_ON = "FAR_BASED_ON";
	public static final String FAR_FILTER_CONDITION_LABEL = "FAR_FILTER_CONDITION_LABEL";
	public static final String FAR_FILTER_CONDITION = "FAR_FILTER_CONDITION";
	public static final String FAR_FILTER_VALUE_LABEL = "FAR_FILTER_VALUE_LABEL";
	public static final String FAR_FILTER_VALUE = "FAR_FILTER_VALUE";
	public static final String FAR_FILTER_VALUE_EDIT_BUTTON = "FAR_FILTER_VALUE_EDIT_BUTTON";
	 
	/**
	 * This constant's value is FAR_RANK_OPERATOR, not its own name, so lookups must go through the
	 * constant rather than a copy of its name.
	 */
	public static final String FAR_RANK_TYPE = "FAR_RANK_OPERATOR";
	public static final String FAR_RANK_VALUE = "FAR_RANK_VALUE";
	/**
	 * This constant's value is FAR_RANK_TYPE, which matches the name of the constant above but not
	 * that constant's value, so the two keys stay distinct.
	 */
	public static final String FAR_RANK_ORDER = "FAR_RANK_TYPE";
	public static final String FAR_RANK_OPTION = "FAR_RANK_OPTION";

	 
	public static final String FAR_CURRENT_FILTERS_LABEL = "FAR_CURRENT_FILTERS_LABEL";
	public static final String FAR_CURRENT_FILTERS = "FAR_CURRENT_FILTERS";
	public static final String FAR_CLEAR_BUTTON = "FAR_CLEAR_BUTTON";
	public static final String FAR_CLEAR_ALL_BUTTON = "FAR_CLEAR_ALL_BUTTON";
}
