// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.form.html.Form;

public class TreeViewFull extends BaseTransformation
{
	public static class RemoteScriptForm extends Form
	{
		public String getRemoteScriptURL()
		{
			return getAction();
		}
	}
}
