/*
 * Drives the query panel end to end through one WebHarness session. open logs on, asks the
 * explorer for the CUBE location and follows the frameset's frame to the main page. The other
 * helpers use regular expressions to pull the viewer id, tree node ids and right-aligned table
 * cells out of that page. step posts one query step to MethodInvocationServlet, and the steps
 * build up in the session until a COMMIT applies them or a CANCEL drops them. Each test calls open
 * first, because the other helpers work on the page and session it sets up.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ralnoro.servlet.util.WebHarness;

/** The query panel's steps as the page's script posts them (MethodInvocationServlet -> QuerySelector), then Apply or Restore. */
public class QuerySelectorTest
{
	static final String CUBE = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/ORDERS(InformationMap)";

	/** Logs on, opens the cube and returns the main page; the frame's address is kept in url[0]. */
	public static String open(WebHarness web, String[] url) throws Exception
	{
		web.get("/logon");
		String frameset = web.get("/VisualDataExplorerServlet?SESSIONCONTEXTNAME=sas_SessionContext&fullyQualifiedLocation=" + URLEncoder.encode(CUBE, "UTF-8"));
		Matcher m = Pattern.compile("<frame [^>]*src=\"([^\"]*)\"").matcher(frameset);
		assertTrue(frameset, m.find());
		// The frame's src is HTML-escaped in the frameset, so &amp; is turned back into & before
		// the address is requested. url[0] is the caller's out parameter, fetched again after each
		// step to see the table.
		url[0] = m.group(1).replace("&amp;", "&");
		return web.get(url[0]);
	}

	public static String viewer(String page)
	{
		// Takes the id from the first panel container on the page: vde followed by digits. The
		// test fails if there is none.
		Matcher m = Pattern.compile("id=\"(vde\\d+)_panel_container\"").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

	public static List<String> cells(String page)
	{
		List<String> cells = new ArrayList<String>();
		// Matches only right-aligned cells with no markup inside, in page order, so the list runs
		// row by row. For example, it gives 9.0 then 12.0 for North and South.
		Matcher m = Pattern.compile("<td align=\"right\">([^<]*)</td>").matcher(page);
		while (m.find()) cells.add(m.group(1).trim());
		return cells;
	}

	/** The node name (item id) the tree writes for a label. */
	static String node(String page, String label)
	{
		// The label is quoted so it matches literally. The first anchor whose whole text is the
		// label supplies the node id.
		Matcher m = Pattern.compile("data-node=\"([^\"]*)\"[^>]*>" + Pattern.quote(label) + "</a>").matcher(page);
		assertTrue(label, m.find());
		return m.group(1);
	}

	static String step(WebHarness web, String vde, String... fields) throws Exception
	{
		// The fixed class, command and viewer pairs go first. The caller's name/value pairs (role,
		// items, indexes, actionType or mode) follow them.
		List<String> p = new ArrayList<String>(Arrays.asList("CLASS_PARAMETER", QuerySelector.class.getName(), "QUERY_COMMAND", "PROCESS", "sas_viewer_name", vde));
		p.addAll(Arrays.asList(fields));
		return web.get("/MethodInvocationServlet", p.toArray(new String[0]));
	}

	@Test
	public void addRemoveAndMoveThenApplyChangesTheTableAndRestoreDropsPendingSteps() throws Exception
	{
		WebHarness web = new WebHarness();
		String[] url = new String[1];
		String page = open(web, url);
		String vde = viewer(page);
		assertEquals(Arrays.asList("9.0", "12.0"), cells(page));

		// AMOUNT to columns (after UNITS), moved up, UNITS (now second) removed; Apply.
		String answer = step(web, vde, "role", "column", "selectedItems", node(page, "AMOUNT"), "actionType", "");
		assertTrue(answer, answer.contains("setAvailableTreeNodesEnabled"));
		// AMOUNT was added at index 1, after UNITS. Moving it up puts it at 0, so UNITS is then at
		// 1, which is what "1:column" removes next.
		step(web, vde, "role", "column", "selectedIndexes", "1", "actionType", "up");
		step(web, vde, "role", "column", "unselectedItems", "1:column", "actionType", "");
		assertTrue(step(web, vde, "mode", "COMMIT").contains(".refreshViewer()"));
		page = web.get(url[0]);
		// Only AMOUNT is on the columns now, so the sums are 92 for North and 98 for South.
		assertEquals(Arrays.asList("92.0", "98.0"), cells(page));

		// PRODUCT to rows is pending; Restore leaves the applied query.
		step(web, vde, "role", "row", "selectedItems", node(page, "PRODUCT"), "actionType", "");
		assertTrue(step(web, vde, "mode", "CANCEL").contains(".refreshViewer()"));
		page = web.get(url[0]);
		assertEquals(Arrays.asList("92.0", "98.0"), cells(page));
		// The search starts at the target tree's marker, so PRODUCT's entry in the available tree
		// does not count.
		assertFalse(page.substring(page.indexOf("_QueryDualTree_target")).contains(">PRODUCT</a>"));

		// Applied, PRODUCT on rows crosses Place: North/Pens 80, North/Ink 12, South/Pens 66, ...
		step(web, vde, "role", "row", "selectedItems", node(page, "PRODUCT"), "actionType", "");
		step(web, vde, "mode", "COMMIT");
		assertTrue(cells(web.get(url[0])).containsAll(Arrays.asList("80.0", "12.0", "66.0", "24.0", "8.0")));
	}

	@Test
	public void applyingAQueryWithItemsOnlyOnTheSlicerIsRefusedAndTheAppliedQueryKept() throws Exception
	{
		WebHarness web = new WebHarness();
		String[] url = new String[1];
		String page = open(web, url);
		String vde = viewer(page);
		// Removing the only row item and the only column item leaves PRODUCT on the slicer alone,
		// which COMMIT refuses with an alert.
		step(web, vde, "role", "row", "unselectedItems", "0:row", "actionType", "");
		step(web, vde, "role", "column", "unselectedItems", "0:column", "actionType", "");
		step(web, vde, "role", "slicer", "selectedItems", node(page, "PRODUCT"), "actionType", "");
		String answer = step(web, vde, "mode", "COMMIT");
		assertTrue(answer, answer.contains("alert(\"Place at least one data item on rows or columns.\")"));
		assertEquals(Arrays.asList("9.0", "12.0"), cells(web.get(url[0])));
	}
}
