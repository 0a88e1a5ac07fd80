// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.olaptableview;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;

/*
 * The drill path of an OLAP data set built from a business query: the drill (navigation) steps of its items.
 * Each entry of getOLAPDrillStateInfo is a list: item id, item label, member names drilled into, and the labels
 * of the path (item label first, then the members).
 */
public class OLAPDrillStateUtil
{
	public static List getOLAPDrillStateInfo(OLAPDataSetInterface model, boolean unused)
	{
		List info = new ArrayList();
		if (!(model instanceof BusinessQueryProviderInterface))
			return info;
		BusinessQuery query = ((BusinessQueryProviderInterface) model).getBusinessQuery();
		List items = query == null ? null : query.getResultItems();
		for (int i = 0; items != null && i < items.size(); i++)
		{
			if (!(items.get(i) instanceof DataItem))
				continue;
			DataItem item = (DataItem) items.get(i);
			List members = path(item);
			if (members.isEmpty())
				continue;
			List labels = new ArrayList();
			labels.add(item.getLabel());
			for (int j = 0; j < members.size(); j++)
				labels.add(memberLabel((String) members.get(j)));
			List entry = new ArrayList();
			try
			{
				entry.add(item.getID());
			}
			catch (Exception e)
			{
				entry.add(null);
			}
			entry.add(item.getLabel());
			entry.add(members);
			entry.add(labels);
			info.add(entry);
		}
		return info;
	}

	/* The members drilled into, from the top: a drill down (type 4) goes into its member, whose own ancestry is then the path; any other drill goes up one. */
	private static List path(DataItem item)
	{
		List members = new ArrayList();
		List steps = item.getSteps();
		for (int j = 0; j < steps.size(); j++)
		{
			if (!(steps.get(j) instanceof DataItemNavigationFilter))
				continue;
			DataItemNavigationFilter step = (DataItemNavigationFilter) steps.get(j);
			if (step.getType() == 4)
			{
				List<String> parts = BusinessQueryToOLAPDataSetAdapter.parse(step.getMember());
				members.clear();
				for (int k = 2; k <= parts.size(); k++)
					members.add(BusinessQueryToOLAPDataSetAdapter.uniqueName(parts.get(0), parts.subList(1, k)));
			}
			else if (!members.isEmpty())
				members.remove(members.size() - 1);
		}
		return members;
	}

	/* Replaces the item's drill steps by one drill into each member of the path, from the top (none for an empty path). */
	private static void drillTo(DataItem item, List members)
	{
		List steps = new ArrayList();
		for (int j = 0; j < item.getSteps().size(); j++)
			if (!(item.getSteps().get(j) instanceof DataItemNavigationFilter))
				steps.add(item.getSteps().get(j));
		for (int j = 0; j < members.size(); j++)
			steps.add(new DataItemNavigationFilter(4, (String) members.get(j)));
		item.setSteps(steps);
	}

	/* The last part of a member name such as [Time].[2020].[Q1] or Time/2020/Q1. */
	static String memberLabel(String member)
	{
		if (member == null)
			return "";
		String s = member.trim();
		if (s.endsWith("]") && s.lastIndexOf('[') >= 0)
			return s.substring(s.lastIndexOf('[') + 1, s.length() - 1);
		int cut = Math.max(s.lastIndexOf('/'), Math.max(s.lastIndexOf('.'), s.lastIndexOf(':')));
		return cut >= 0 && cut < s.length() - 1 ? s.substring(cut + 1) : s;
	}

	/* Drills down into a member with children, or up one level from a member without children. */
	static void drill(OLAPDataSetInterface model, TupleElementInterface element)
	{
		if (element == null || !(model instanceof BusinessQueryProviderInterface))
			return;
		try
		{
			BusinessQueryProviderInterface provider = (BusinessQueryProviderInterface) model;
			BusinessQuery query = provider.getBusinessQuery();
			String member = element.getName();
			DataItem item = BusinessQueryToOLAPDataSetAdapter.findDataItem(query, model, member, 2);
			if (item == null)
				return;
			List members = path(item);
			if (element.getChildCount() > 0)
				members.add(member);
			else if (!members.isEmpty())
				members.remove(members.size() - 1);
			else
				return;
			drillTo(item, members);
			provider.refreshBusinessQuery(query);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/* Goes back up the drill path of the item with this id so that only the first keep members stay drilled into. */
	static void drillUp(OLAPDataSetInterface model, Object itemId, int keep)
	{
		if (!(model instanceof BusinessQueryProviderInterface))
			return;
		try
		{
			BusinessQueryProviderInterface provider = (BusinessQueryProviderInterface) model;
			BusinessQuery query = provider.getBusinessQuery();
			List items = query.getResultItems();
			for (int i = 0; i < items.size(); i++)
			{
				DataItem item = (DataItem) items.get(i);
				if (itemId != null && itemId.equals(item.getID()))
				{
					List members = path(item);
					drillTo(item, members.subList(0, keep > 0 && keep <= members.size() ? keep : 0));
					provider.refreshBusinessQuery(query);
					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
