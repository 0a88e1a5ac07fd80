// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.filters;

/** A value a filter can compare with. */
public interface FilterValueInterface
{
	Object getUnformattedValue();
}
