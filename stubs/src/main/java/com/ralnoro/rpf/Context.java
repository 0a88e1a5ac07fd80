// Stand-in for the framework class of this name: only the members the program calls.
// A rules context: the exception-highlighting rules kept with a view.
package com.ralnoro.rpf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Context
{
	private final List rules = new ArrayList();

	public void addRule( Object rule )
	{
		rules.add( rule );
	}

	public Collection getRules()
	{
		return rules;
	}
}
