// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import com.ralnoro.actionprovider.HttpActionProviderViewInterface;

public class BaseActionTransformation extends BaseTransformation implements HttpActionProviderViewInterface
{
	private String actionSupportType;

	public String getActionSupportType()
	{
		return actionSupportType;
	}

	public void setActionSupportType(String actionSupportType)
	{
		this.actionSupportType = actionSupportType;
	}
}
