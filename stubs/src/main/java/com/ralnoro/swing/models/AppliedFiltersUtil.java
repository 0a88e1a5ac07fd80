// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.ralnoro.dataselectors.filters.FilterValueFormatter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;

/* The filters applied to a business query, as text lines ("Region in East, West"). */
public class AppliedFiltersUtil
{
	/* The words used between a filtered item and its values. */
	public static Map getFormatMap(Locale locale, String kind)
	{
		// This stub uses fixed English words and ignores locale and kind.
		Map symbols = new HashMap();
		symbols.put("MEMBER_FILTER", "in");
		symbols.put("QUERY_FILTER", "");
		return symbols;
	}

	/**
	 * In this stub, the only lines built are from member filters and the labels of the query's
	 * filters. The arguments unused, none, formatter, separator and style are ignored, and members
	 * are always joined with ", ".
	 */
	public static List getAppliedFilters(Object model, Locale locale, boolean unused, Object none, Map formatMap, FilterValueFormatter formatter, String separator, int style)
	{
		List lines = new ArrayList();
		BusinessQuery query = model instanceof BusinessQueryProviderInterface ? ((BusinessQueryProviderInterface) model).getBusinessQuery()
			: model instanceof BusinessQuery ? (BusinessQuery) model : null;
		if (query == null)
			return lines;
		String in = formatMap != null && formatMap.get("MEMBER_FILTER") != null ? (String) formatMap.get("MEMBER_FILTER") : "in";
		List items = query.getResultItems();
		for (int i = 0; items != null && i < items.size(); i++)
		{
			if (!(items.get(i) instanceof DataItem))
				continue;
			DataItem item = (DataItem) items.get(i);
			List steps = item.getSteps();
			for (int j = 0; j < steps.size(); j++)
			{
				if (steps.get(j) instanceof DataItemMemberFilter)
				{
					String[] members = ((DataItemMemberFilter) steps.get(j)).getMembers();
					StringBuffer values = new StringBuffer();
					for (int k = 0; members != null && k < members.length; k++)
						values.append(k > 0 ? ", " : "").append(memberLabel(members[k]));
					lines.add(item.getLabel() + " " + in + " " + values);
				}
			}
		}
		List filters = query.getFilters();
		for (int i = 0; filters != null && i < filters.size(); i++)
		{
			Object filter = filters.get(i);
			String label = filter instanceof BusinessItem ? ((BusinessItem) filter).getLabel() : String.valueOf(filter);
			if (label != null && label.length() > 0)
				lines.add(label);
		}
		return lines;
	}

	private static String memberLabel(String member)
	{
		if (member == null)
			return "";
		String s = member.trim();
		if (s.endsWith("]") && s.lastIndexOf('[') >= 0)
			return s.substring(s.lastIndexOf('[') + 1, s.length() - 1);
		int cut = Math.max(s.lastIndexOf('/'), Math.max(s.lastIndexOf('.'), s.lastIndexOf(':')));
		return cut >= 0 && cut < s.length() - 1 ? s.substring(cut + 1) : s;
	}
}
