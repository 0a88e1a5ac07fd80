package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ralnoro.servlet.util.WebHarness;

/** The navigator panel's member tree; a member's link runs the slicer action (drill on rows, none for a leaf; filter on the slicer). */
public class SlicerSelectorTest
{
	public static String link(String page, String pattern)
	{
		Matcher m = Pattern.compile(pattern).matcher(page);
		assertTrue(pattern, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	static String member(String page, String uniqueName)
	{
		return link(page, "<a href=\"([^\"]*)\"[^>]*data-node=\"" + Pattern.quote(uniqueName) + "\"");
	}

	@Test
	public void memberLinksDrillIntoRowMembersAndFilterOnSlicerMembers() throws Exception
	{
		WebHarness web = new WebHarness();
		String[] url = new String[1];
		String page = QuerySelectorTest.open(web, url);
		String vde = QuerySelectorTest.viewer(page);
		// PRODUCT on the slicer (query panel), then the navigator panel.
		web.get("/MethodInvocationServlet", "CLASS_PARAMETER", QuerySelector.class.getName(), "QUERY_COMMAND", "PROCESS", "sas_viewer_name", vde,
			"role", "slicer", "selectedItems", QuerySelectorTest.node(page, "PRODUCT"), "actionType", "");
		web.get("/MethodInvocationServlet", "CLASS_PARAMETER", QuerySelector.class.getName(), "QUERY_COMMAND", "PROCESS", "sas_viewer_name", vde, "mode", "COMMIT");
		page = web.get(link(web.get(url[0]), "href=\"([^\"]*)\"[^>]*>Navigator<"));
		// Oslo (a row leaf) offers no drill.
		assertEquals("javascript:void(0)", member(page, "[Place].[North].[Oslo]"));

		// North (a row member) drills to Oslo and Bergen (the sums: ViewerActionsTest's drill path).
		page = web.get(member(page, "[Place].[North]"));

		// Ink (a slicer member) filters: only Oslo sold ink (1 unit).
		page = web.get(member(page, "[PRODUCT].[Ink]"));
		assertTrue(page, page.contains("Ink"));
		assertTrue(QuerySelectorTest.cells(page).contains("1.0"));
		assertTrue(!QuerySelectorTest.cells(page).contains("5.0"));
	}
}
