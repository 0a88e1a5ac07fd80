// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk.gl;

public class Legend
{
	private final ElementStyle style = new ElementStyle();

	public ElementStyle getStyle()
	{
		return style;
	}
}
