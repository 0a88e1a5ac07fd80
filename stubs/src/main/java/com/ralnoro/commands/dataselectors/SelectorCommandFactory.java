// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors;

// The framework's own selector commands (calculated item and the like) are the host's: a plain selector command stands in.
public class SelectorCommandFactory
{
	public static BaseSelectorCommand newSelectorCommandInstance(String key)
	{
		return new BaseSelectorCommand(key);
	}
}
