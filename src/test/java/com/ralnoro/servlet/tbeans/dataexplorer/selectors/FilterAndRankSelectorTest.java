package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ralnoro.servlet.util.WebHarness;

/**
 * The OLAP table's column header action opens the filter and rank selector (the program's command and
 * panel, installed by the framework's strategy); OK posts its fields to SelectorServlet and the table follows.
 */
public class FilterAndRankSelectorTest
{
	/** Opens the selector from the table's header of that text and commits it with the given fields (name/value pairs). */
	public static String commit(WebHarness web, String frameUrl, String header, String... fields) throws Exception
	{
		String page = web.get(frameUrl);
		String selector = web.get("/" + SlicerSelectorTest.link(page, "<th>" + header + "<a [^>]*openExternalSelector\\('(SelectorServlet\\?[^']*FILTER_AND_RANK_SELECTOR[^']*)'"));
		assertTrue(selector, selector.contains("Based on:") && selector.contains(header));
		String ap = SlicerSelectorTest.link(selector, "name=\"APNAME\" value=\"([^\"]*)\"");
		List<String> post = new ArrayList<String>(Arrays.asList("APNAME", ap, "CMDID", SlicerSelectorTest.link(selector, "name=\"CMDID\" value=\"([^\"]*)\""),
			ap + "_mode", "COMMIT"));
		for (int i = 0; i < fields.length; i += 2)
		{
			post.add(ap + "_" + fields[i]);
			post.add(fields[i + 1]);
		}
		assertTrue(web.get("/SelectorServlet", post.toArray(new String[0])).contains("sas_ModalSelector_close(true)"));
		return web.get(frameUrl);
	}

	@Test
	public void filterThenRankThenClearTheRowsOfTheTable() throws Exception
	{
		WebHarness web = new WebHarness();
		String[] url = new String[1];
		String vde = QuerySelectorTest.viewer(QuerySelectorTest.open(web, url));
		// Units: North 9, South 12.
		String page = commit(web, url[0], "UNITS", "filterType", "FILTER", "filterCondition", "GT", "filterValue", "10");
		assertEquals(Arrays.asList("12.0"), QuerySelectorTest.cells(page));
		assertTrue(page.contains("<th>South<"));
		page = commit(web, url[0], "UNITS", "filterType", "RANK", "rankOrder", "BOTTOM", "rankValue", "1", "rankType", "COUNT");
		assertEquals(Arrays.asList("9.0"), QuerySelectorTest.cells(page));
		assertTrue(page.contains("<th>North<"));
		page = commit(web, url[0], "UNITS", "filterType", "FILTER", "filterValue", "", "clearRow", "Y");
		assertEquals(Arrays.asList("9.0", "12.0"), QuerySelectorTest.cells(page));
		// A value that is not a number makes no step: the table stays as it is.
		page = commit(web, url[0], "UNITS", "filterType", "FILTER", "filterCondition", "GT", "filterValue", "ten");
		assertEquals(Arrays.asList("9.0", "12.0"), QuerySelectorTest.cells(page));

		// PRODUCT in place of Place, AMOUNT beside UNITS: Ink 3, 36; Paper 4, 8; Pens 14, 146. Rank by AMOUNT, by count and by percent.
		QuerySelectorTest.step(web, vde, "role", "row", "selectedItems", QuerySelectorTest.node(page, "PRODUCT"), "actionType", "");
		QuerySelectorTest.step(web, vde, "role", "row", "unselectedItems", "0:row", "actionType", "");
		QuerySelectorTest.step(web, vde, "role", "column", "selectedItems", QuerySelectorTest.node(page, "AMOUNT"), "actionType", "");
		QuerySelectorTest.step(web, vde, "mode", "COMMIT");
		page = commit(web, url[0], "AMOUNT", "filterType", "RANK", "rankOrder", "BOTTOM", "rankValue", "1", "rankType", "COUNT");
		assertEquals(Arrays.asList("4.0", "8.0"), QuerySelectorTest.cells(page));
		page = commit(web, url[0], "AMOUNT", "filterType", "RANK", "rankOrder", "TOP", "rankValue", "50", "rankType", "PERCENT");
		assertEquals(Arrays.asList("14.0", "146.0"), QuerySelectorTest.cells(page));
		String selector = web.get("/" + SlicerSelectorTest.link(page, "<th>AMOUNT<a [^>]*openExternalSelector\\('(SelectorServlet\\?[^']*FILTER_AND_RANK_SELECTOR[^']*)'"));
		assertTrue(selector, selector.contains("Top 50 (Percent) of AMOUNT"));
	}
}
