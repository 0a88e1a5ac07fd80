/*
 * Defines string constants, each equal to its own name, that serve as keys for looking up styles.
 * Holding them in one interface lets implementing classes refer to them without qualification, and
 * lets a key be renamed in one place.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * StyleKeys interface for FilterSelector and RankSelector
 */
public interface FilterAndRankSelectorStyleKeysInterface
{
    /**
     * Each value repeats its constant's name exactly, so a key printed or logged can be matched
     * straight back to the constant that holds it.
     */
    public static final String FILTERANDRANKSELECTOR_LABEL 
        = "FILTERANDRANKSELECTOR_LABEL";
    public static final String FILTERANDRANKSELECTOR_TEXT 
        = "FILTERANDRANKSELECTOR_TEXT"; 
    public static final String FILTERANDRANKSELECTOR_CHECKBOX 
        = "FILTERANDRANKSELECTOR_CHECKBOX";
    public static final String FILTERANDRANKSELECTOR_CHECKBOX_LABEL = 
        "FILTERANDRANKSELECTOR_CHECKBOX_LABEL";
    public static final String FILTERANDRANKSELECTOR_LIST 
        = "FILTERANDRANKSELECTOR_LIST";
    public static final String FILTERANDRANKSELECTOR_RADIO
        = "FILTERANDRANKSELECTOR_RADIO";
    public static final String FILTERANDRANKSELECTOR_RADIO_LABEL
        = "FILTERANDRANKSELECTOR_RADIO_LABEL";
    public static final String FILTERANDRANKSELECTOR_FILTER_CONDITION_CHOICE 
        = "FILTERANDRANKSELECTOR_FILTER_CONDITION_CHOICE"; 
    public static final String FILTERANDRANKSELECTOR_RANK_TYPE_CHOICE 
        = "FILTERANDRANKSELECTOR_RANK_TYPE_CHOICE"; 
    public static final String FILTERANDRANKSELECTOR_FILTER_VALUE_ENTRY
        = "FILTERANDRANKSELECTOR_FILTER_VALUE_ENTRY";
    public static final String FILTERANDRANKSELECTOR_RANK_VALUE_ENTRY
        = "FILTERANDRANKSELECTOR_RANK_VALUE_ENTRY";
    public static final String FILTERANDRANKSELECTOR_CURRENT_FILTERS
        = "FILTERANDRANKSELECTOR_CURRENT_FILTERS";	
}
