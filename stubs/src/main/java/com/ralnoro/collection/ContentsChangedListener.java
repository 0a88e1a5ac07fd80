// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.collection;

import java.util.EventListener;

public interface ContentsChangedListener extends EventListener
{
	void contentsChanged( ContentsChangedEvent event );
}
