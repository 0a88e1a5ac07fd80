// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.EventListener;

public interface GraphActionListener extends EventListener
{
	void actionPerformed(GraphActionEvent evt);
}
