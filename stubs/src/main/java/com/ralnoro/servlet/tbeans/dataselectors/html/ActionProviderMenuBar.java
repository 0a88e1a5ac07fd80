// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.dataselectors.html;

import com.ralnoro.servlet.tbeans.BaseActionTransformation;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class ActionProviderMenuBar extends BaseActionTransformation
{
	private final MenuBar menuBar = new MenuBar();

	public ArrayList getMenus()
	{
		return menuBar.getMenus();
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			menuBar.write(out);
		}
	}
}
