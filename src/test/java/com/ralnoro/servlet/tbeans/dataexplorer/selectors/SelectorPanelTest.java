/*
 * Posts COLLAPSE and then EXPAND for the opened viewer to MethodInvocationServlet, naming
 * SelectorPanel as the class. After each command it reloads the frame page from url[0] and checks
 * the panel container's display style and the arrow image the page shows.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralnoro.servlet.util.WebHarness;

/** The left panel's collapse and expand, posted by the page's script to MethodInvocationServlet (SelectorPanel). */
public class SelectorPanelTest
{
	@Test
	public void collapseHidesTheLeftPanelOnTheNextPageAndExpandShowsIt() throws Exception
	{
		WebHarness web = new WebHarness();
		String[] url = new String[1];
		String vde = QuerySelectorTest.viewer(QuerySelectorTest.open(web, url));
		web.get("/MethodInvocationServlet", "CLASS_PARAMETER", SelectorPanel.class.getName(), "EXPAND_COLLAPSE_COMMAND", "COLLAPSE", "VIEWER_NAME", vde);
		String page = web.get(url[0]);
		// The collapsed state is checked on the next page fetched, not in the command's own
		// answer.
		assertTrue(page, page.contains("id=\"" + vde + "_panel_container\" style=\"display: none;\""));
		assertTrue(page.contains("CollapseRight.gif"));
		web.get("/MethodInvocationServlet", "CLASS_PARAMETER", SelectorPanel.class.getName(), "EXPAND_COLLAPSE_COMMAND", "EXPAND", "VIEWER_NAME", vde);
		page = web.get(url[0]);
		assertTrue(page.contains("id=\"" + vde + "_panel_container\" style=\"display: block;\""));
		assertTrue(page.contains("CollapseLeft.gif"));
	}
}
