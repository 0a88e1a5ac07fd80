// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar.html;

public class MenuBar extends BaseHTMLMenuBar
{
	public MenuBar()
	{
	}

	public MenuBar(String id)
	{
		setId(id);
	}
}
