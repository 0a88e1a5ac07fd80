// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.support.olaptableview;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.support.BaseActionProviderSupport;

import java.util.Iterator;

// Header areas of the OLAP table (index 0 rows, 1 columns); the table's own header actions are the host's.
public abstract class BaseOLAPTableViewSupport extends BaseActionProviderSupport
{
	protected static final String[] HEADER_AREAS = {"ROW_HEADER_AREA", "COLUMN_HEADER_AREA"};
	protected static final String[] TITLE_AREAS = {"ROW_TITLE_AREA", "COLUMN_TITLE_AREA"};

	public BaseOLAPTableViewSupport(Class actionClass)
	{
		super(actionClass);
	}

	public void initialize()
	{
		for (int i = 0; i < HEADER_AREAS.length; i++)
		{
			registerHeaderActions(HEADER_AREAS[i]);
			registerTitleActions(TITLE_AREAS[i]);
			setActionOrderList(getFirstHeaderDropDownList(i), null, HEADER_AREAS[i]);
			setActionOrderList(getFirstTitleDropDownList(i), null, TITLE_AREAS[i]);
		}
	}

	protected void registerHeaderActions(String area)
	{
	}

	protected void registerTitleActions(String area)
	{
	}

	// The actions registered for the header area, in registration order.
	protected ActionOrderList getFirstHeaderDropDownList(int index)
	{
		ActionOrderList list = new ActionOrderList("ROOT_NAME");
		for (Iterator it = getActionOrderList(HEADER_AREAS[index]).getElements().iterator(); it.hasNext();)
		{
			list.add((String)it.next());
		}
		return list;
	}

	protected ActionOrderList getSecondHeaderDropDownList(int index)
	{
		return new ActionOrderList("ROOT_NAME");
	}

	protected ActionOrderList getFirstTitleDropDownList(int index)
	{
		return getActionOrderList(TITLE_AREAS[index]);
	}

	protected ActionOrderList getTitleSortLevelList(int index)
	{
		return new ActionOrderList();
	}

	protected ActionOrderList getTitleMoveListList(int index)
	{
		return new ActionOrderList();
	}
}
