// Stand-in for the framework interface of this name: only the members the program calls.
package com.ralnoro.table;

public interface FormattedInterface
{
	boolean isFormattedDataUsed();

	void setFormattedDataUsed(boolean used);
}
