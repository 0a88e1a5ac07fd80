// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors;

/** A selector (dialog or panel) working on a model. */
public interface DataSelectorInterface
{
	void setSelectorModel( Object model );

	Object getSelectorModel();
}
