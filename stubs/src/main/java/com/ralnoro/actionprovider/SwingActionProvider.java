// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.collection.ContentsChangedListener;

import java.util.ArrayList;
import java.util.List;

// The desktop provider: keeps the listeners told when an action changed the data.
public class SwingActionProvider
{
	private List listeners = new ArrayList();

	public synchronized void addContentsChangedListener(ContentsChangedListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
}
