// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.event.MouseEvent;

// What a mouse action on a chart hit: here the mouse event itself.
public class PickInfo
{
	private final MouseEvent mouseEvent;

	public PickInfo(MouseEvent mouseEvent)
	{
		this.mouseEvent = mouseEvent;
	}

	public MouseEvent getMouseEvent()
	{
		return mouseEvent;
	}
}
