// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.support.olaptableview;

import java.util.Map;

public class HttpOLAPTableViewSupport extends BaseOLAPTableViewSupport
{
	public HttpOLAPTableViewSupport(Class actionClass)
	{
		super(actionClass);
	}

	protected Map getAreaScopeAttributeMap(com.ralnoro.actionprovider.ActionSupportFilter filter)
	{
		Map map = super.getAreaScopeAttributeMap(filter);
		map.put("model", filter.getAttribute("model"));
		map.put("tupleElement", filter.getAttribute("tupleElement"));
		return map;
	}
}
