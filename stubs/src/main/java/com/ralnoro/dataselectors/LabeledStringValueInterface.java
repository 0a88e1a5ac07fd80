// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors;

/** A value with a label to show for it. */
public interface LabeledStringValueInterface
{
	String getLabel();
}
