// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.models;

public interface JavaScriptNodeInterface
{
	void setText(String text);

	void setValue(String value);
}
