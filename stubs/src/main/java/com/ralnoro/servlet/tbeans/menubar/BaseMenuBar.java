// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar;

import com.ralnoro.servlet.tbeans.BaseTransformation;

import java.util.ArrayList;

public class BaseMenuBar extends BaseTransformation
{
	private final ArrayList menus = new ArrayList();

	public ArrayList getMenus()
	{
		return menus;
	}
}
