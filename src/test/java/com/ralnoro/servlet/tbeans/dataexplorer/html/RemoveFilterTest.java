package com.ralnoro.servlet.tbeans.dataexplorer.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.ralnoro.servlet.tbeans.dataexplorer.selectors.FilterAndRankSelectorTest;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelectorTest;
import com.ralnoro.servlet.util.WebHarness;

/** A row or column filter that leaves the OLAP table empty; the table's link (performAction REMOVE_ROW_FILTER, REMOVE_COLUMN_FILTER) removes it. */
public class RemoveFilterTest
{
	@Test
	public void theEmptyTablesLinkRemovesTheRowOrColumnFilter() throws Exception
	{
		WebHarness web = new WebHarness();
		String[] url = new String[1];
		String vde = QuerySelectorTest.viewer(QuerySelectorTest.open(web, url));
		String page = FilterAndRankSelectorTest.commit(web, url[0], "UNITS", "filterType", "FILTER", "filterCondition", "GT", "filterValue", "100");
		assertTrue(QuerySelectorTest.cells(page).isEmpty());
		assertTrue(page, page.contains(vde + ".performAction('','REMOVE_ROW_FILTER')"));
		// The page's form (vde_FORM) posts visual, action and replace to the viewer's address.
		page = web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + vde, "visual", "", "action", "REMOVE_ROW_FILTER", "replace", "");
		assertEquals(Arrays.asList("9.0", "12.0"), QuerySelectorTest.cells(page));

		// A row header's filter filters the columns: none with North above 100 units.
		page = FilterAndRankSelectorTest.commit(web, url[0], "North", "filterType", "FILTER", "filterCondition", "GT", "filterValue", "100");
		assertTrue(QuerySelectorTest.cells(page).isEmpty());
		assertTrue(page, page.contains(vde + ".performAction('','REMOVE_COLUMN_FILTER')"));
		page = web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + vde, "visual", "", "action", "REMOVE_COLUMN_FILTER", "replace", "");
		assertEquals(Arrays.asList("9.0", "12.0"), QuerySelectorTest.cells(page));
	}
}
