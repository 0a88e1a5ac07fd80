package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

/**
 * Marks the classes that work with the values of the slicer action: "model",
 * "uniqueMemberName" and "memberFilter", read from the action support filter.
 */
public interface SlicerActionValueKeys
{
}
