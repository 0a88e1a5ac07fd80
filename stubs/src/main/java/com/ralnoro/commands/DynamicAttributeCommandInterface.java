// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands;

public interface DynamicAttributeCommandInterface
{
	void setAttribute(String name, Object value);

	Object getAttribute(String name);

	void execute(Object context);
}
