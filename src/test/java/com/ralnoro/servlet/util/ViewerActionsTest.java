/*
 * Checks the explorer page's viewers and the actions on them by requesting the links and forms the
 * page itself renders. Helpers find a menu link by its strategy's description, find a
 * SelectorServlet address, list the viewer ids in page order, and cut out the part of the page
 * that belongs to one viewer, so assertions can look at a single frame. Other helpers reach into
 * the session's VisualDataExplorer to read chart data models directly, since the charts reach the
 * page only as PNG images. Each test opens a location first, because vde() and dataViewer() need
 * the explorer in the session.
 */
package com.ralnoro.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.graphics.BaseGraph;
import com.ralnoro.stubs.DataFolder;

/**
 * The viewers and view actions of the web page, each from the link or form the page shows,
 * through the servlets, on the shared test data (UNITS North 9, South 12).
 */
public class ViewerActionsTest
{
	/**
	 * Appending the explorer's session attribute name addresses the same explorer that the page
	 * shows.
	 */
	static final String SERVLET = "/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=";

	/** The href of the menu bar link of the strategy's action (its title is the strategy's description). */
	static String link(String page, String strategy)
	{
		// The link is matched by its title: the strategy's description text looked up with the key
		// prefix strategy + "." in the US locale. Changing that resource text changes which link
		// matches.
		String title = com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer.RB.getStringResource(strategy + ".", "description.txt", java.util.Locale.US);
		Matcher m = Pattern.compile("<a class=\"menuItemLink\" href=\"([^\"]*)\" title=\"" + Pattern.quote(title) + "\"").matcher(page);
		assertTrue(title + " in " + page, m.find());
		// Hrefs are HTML-escaped in the page. Turning &amp; back into & gives an address the
		// harness can request.
		return m.group(1).replace("&amp;", "&");
	}

	/** The SelectorServlet URL a menu entry opens (the first argument of SelectorMenuBar_openExternalSelector). */
	static String selector(String page, String marker)
	{
		Matcher m = Pattern.compile("SelectorMenuBar_openExternalSelector\\('([^']*" + Pattern.quote(marker) + "[^']*)'").matcher(page);
		assertTrue(marker + " in " + page, m.find());
		String url = m.group(1).replace("&amp;", "&");
		// Relative addresses get a leading slash so the harness requests them from its root.
		return url.startsWith("/") ? url : "/" + url;
	}

	/** The viewers on the page, in order (ids of their frames). */
	static List<String> viewers(String page)
	{
		List<String> ids = new ArrayList<String>();
		// Viewer frames are divs with ids of the form vde<digits>_dv_<NAME>_EC. Only names made of
		// capitals and underscores match, such as TABLE or BAR_CHART.
		Matcher m = Pattern.compile("<div id=\"vde\\d+_dv_([A-Z_]+)_EC\"").matcher(page);
		while (m.find()) ids.add(m.group(1));
		return ids;
	}

	/** The text of a viewer's frame on the page. */
	static String frame(String page, String viewer)
	{
		Matcher m = Pattern.compile("<div id=\"vde\\d+_dv_" + viewer + "_EC\"").matcher(page);
		assertTrue(viewer + " in " + page, m.find());
		Matcher next = Pattern.compile("<div id=\"vde\\d+_dv_[A-Z_]+_EC\"").matcher(page);
		// The slice runs from this viewer's div to the start of the next viewer's div, or to the
		// end of the page for the last viewer. It is cut by position, so it includes any markup
		// lying between the two divs.
		int end = next.find(m.end()) ? next.start() : page.length();
		return page.substring(m.start(), end);
	}

	/** The numbers in the cells of the data tables (in the given part of the page). */
	static List<String> cells(String page)
	{
		List<String> cells = new ArrayList<String>();
		// Unlike QuerySelectorTest.cells, this pattern accepts further attributes after align.
		Matcher m = Pattern.compile("<td align=\"right\"[^>]*>([^<]*)</td>").matcher(page);
		while (m.find()) cells.add(m.group(1).trim());
		return cells;
	}

	static String vde(WebHarness web)
	{
		// Returns the first session attribute, in key-set order, that holds a VisualDataExplorer.
		// It fails the test if no attribute does.
		for (String name : web.getSessionAttributes().keySet()) if (web.getSessionAttributes().get(name) instanceof VisualDataExplorer) return name;
		throw new AssertionError("no viewer");
	}

	static DataViewer dataViewer(WebHarness web)
	{
		return (DataViewer)((VisualDataExplorer)web.getSessionAttributes().get(vde(web))).getComponent("VISUALDATAEXPLORER_DATAVIEWER");
	}

	/** The values a chart draws (sums, or the y values of a plot), sorted. */
	static double[] chartValues(BaseTransformation chart)
	{
		ChartData d = ((BaseGraph)chart).getGraph().getDataModel().getChartData();
		// When a chart fills ys (the y values of a plot), those are used; otherwise its values are
		// used.
		double[][] values = d.ys != null ? d.ys : d.values;
		// The length is the number of rows times the first row's length, and zero when there are
		// no rows.
		double[] v = new double[values.length * (values.length == 0 ? 0 : values[0].length)];
		for (int i = 0, k = 0; i < values.length; i++) for (int j = 0; j < values[i].length; j++) v[k++] = values[i][j];
		// Sorting ascending puts the largest values last, which is where the tests read them:
		// v[length-1], then v[length-2].
		Arrays.sort(v);
		return v;
	}

	/** Runs the page's form (DataViewer's actions: visual, action, replace) and returns the page. */
	static String perform(WebHarness web, String visual, String action, String replace) throws Exception
	{
		// Sends the same three fields as the page's form, addressed to the explorer found in the
		// session.
		return web.get(SERVLET + vde(web), "visual", visual, "action", action, "replace", replace);
	}

	@Test
	public void viewerTogglesShowTheCubesSums() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.OLAP);
		// A freshly opened cube shows the drill path, the applied filters and the table, in that
		// order.
		assertEquals(Arrays.asList("DRILL_STATE", "APPLIED_FILTERS", "TABLE"), viewers(page));
		assertEquals(Arrays.asList("9.0", "12.0"), cells(frame(page, "TABLE")));
		String[][] toggles = {{"ColorMappedTableViewStrategy", "COLOR_MAPPED_TABLE"}, {"BarChartStrategy", "BAR_CHART"}, {"PieChartStrategy", "PIE_CHART"},
			{"ScatterPlotStrategy", "SCATTER_PLOT"}, {"LinePlotStrategy", "LINE_PLOT"}, {"BarLineChartStrategy", "BARLINE_CHART"},
			{"TileChartStrategy", "TILE_CHART"}, {"LineChartStrategy", "LINE_CHART"}};
		// Each toggle follows a link on the latest page, so every request uses the links that page
		// renders.
		for (String[] t : toggles)
		{
			page = web.get(link(page, t[0]));
			assertTrue(t[1], viewers(page).contains(t[1]));
		}
		assertEquals(Arrays.asList("9.0", "12.0"), cells(frame(page, "COLOR_MAPPED_TABLE")));
		DataViewer dv = dataViewer(web);
		BaseTransformation[] charts = {dv.getBarChart(), dv.getPieChart(), dv.getScatterPlot(), dv.getLinePlot(), dv.getBarLineChart(), dv.getTileChart(), dv.getLineChart()};
		for (BaseTransformation chart : charts)
		{
			double[] v = chartValues(chart);
			// Whatever else a chart holds, its two largest values must be South's 12 and North's
			// 9.
			assertEquals(chart.getClass().getSimpleName(), 12.0, v[v.length - 1], 0);
			assertEquals(chart.getClass().getSimpleName(), 9.0, v[v.length - 2], 0);
		}
		Matcher png = Pattern.compile("<img id=\"vde\\d+_dv_BAR_CHART\"[^>]*src=\"data:image/png;base64,([^\"]*)\"").matcher(page);
		assertTrue(png.find());
		byte[] bytes = Base64.getDecoder().decode(png.group(1));
		// Bytes 1 to 3 of the PNG file signature read "PNG", which shows the decoded image data is
		// a PNG file.
		assertEquals("PNG", new String(bytes, 1, 3, "ISO-8859-1"));
		// The same entry again takes the viewer off the page.
		page = web.get(link(page, "PieChartStrategy"));
		assertFalse(viewers(page).contains("PIE_CHART"));
	}

	@Test
	public void relationalTableAndBarChartShowTheMapsSums() throws Exception
	{
		WebHarness web = new WebHarness();
		VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.RELATIONAL);
		String query = "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector&QUERY_COMMAND=PROCESS&sas_viewer_name=" + vde(web);
		// REGION and then AMOUNT go to the columns. COMMIT answers with script that tells the
		// parent frame's viewer to refresh.
		web.get(query, "role", "column", "selectedItems", "REGION", "actionType", "");
		web.get(query, "role", "column", "selectedItems", "AMOUNT", "actionType", "");
		assertTrue(web.get(query, "mode", "COMMIT").contains("parent." + vde(web) + ".refreshViewer()"));
		String page = web.get(SERVLET + vde(web));
		// Only the last viewer is checked, because the relational page may show other viewers
		// before the table.
		assertEquals(Arrays.asList("TABLE"), viewers(page).subList(viewers(page).size() - 1, viewers(page).size()));
		page = web.get(link(page, "BarChartStrategy"));
		// A second viewer: the table and the charts still show the sums (the page after the first).
		page = web.get(link(page, "PieChartStrategy"));
		assertTrue(page, viewers(page).containsAll(Arrays.asList("TABLE", "BAR_CHART", "PIE_CHART")));
		// (?s) lets .* cross line breaks, so this checks that North, 92, South and 98 appear in
		// that order in the table's frame.
		assertTrue(page, frame(page, "TABLE").matches("(?s).*North.*92.*South.*98.*"));
		assertTrue(frame(page, "BAR_CHART"), frame(page, "BAR_CHART").contains("src=\"data:image/png;base64,iVBOR"));
		for (BaseTransformation chart : new BaseTransformation[] {dataViewer(web).getBarChart(), dataViewer(web).getPieChart()})
		{
			double[] v = chartValues(chart);
			assertEquals(Arrays.toString(v), 98.0, v[v.length - 1], 0);
			assertEquals(Arrays.toString(v), 92.0, v[v.length - 2], 0);
		}
		// Suppressing empty data is for cubes only: the options dialog offers the box disabled.
		Matcher box = Pattern.compile("<input type=\"checkbox\"[^>]*>").matcher(web.get(selector(page, "VISUAL_DATA_EXPLORER_CUSTOMIZER")));
		assertTrue(box.find());
		assertTrue(box.group(), box.group().contains("disabled"));
	}

	@Test
	public void mapShowsForACubeWithAMapService() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.OLAP);
		page = web.get(link(page, "MapStrategy"));
		assertTrue(page, viewers(page).contains("MAP"));
		assertTrue(frame(page, "MAP"), frame(page, "MAP").contains("data:image/png;base64,"));
		// A cube that WebOLAPViewerESRIMapConfig.xml names no map service for shows no map.
		web = new WebHarness();
		page = VisualDataExplorerServletTest.open(web, "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/LIVE(InformationMap)");
		page = web.get(link(page, "MapStrategy"));
		// The map entry adds no viewer, so the list stays as it was on opening.
		assertEquals(Arrays.asList("DRILL_STATE", "APPLIED_FILTERS", "TABLE"), viewers(page));
		// map settings whose join option is off
		java.io.File settings = java.io.File.createTempFile("map", ".xml");
		// A settings file holding only UseJoin false must parse to isUseJoin() returning false.
		java.nio.file.Files.writeString(settings.toPath(), "<WebOLAPViewerESRIMapConfig><UseJoin>false</UseJoin></WebOLAPViewerESRIMapConfig>");
		assertFalse(new ESRIMapConfig(settings.getPath()).isUseJoin());
	}

	@Test
	public void viewMenuRemovesReplacesAndMovesViewers() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.OLAP);
		// The entries the View menu of each viewer shows.
		assertTrue(page, frame(page, "TABLE").contains("performAction('BAR_CHART','REPLACE','TABLE')"));
		// After the two ADDs, the viewers from index 2 on are TABLE, BAR_CHART, PIE_CHART,
		// following DRILL_STATE and APPLIED_FILTERS.
		page = perform(web, "BAR_CHART", "ADD", "");
		page = perform(web, "PIE_CHART", "ADD", "");
		assertTrue(frame(page, "PIE_CHART").contains("performAction('PIE_CHART','UP')"));
		// UP swaps PIE_CHART with the viewer above it (BAR_CHART). DOWN then swaps TABLE with the
		// one below it (PIE_CHART).
		page = perform(web, "PIE_CHART", "UP", "");
		assertEquals(Arrays.asList("TABLE", "PIE_CHART", "BAR_CHART"), viewers(page).subList(2, 5));
		page = perform(web, "TABLE", "DOWN", "");
		assertEquals(Arrays.asList("PIE_CHART", "TABLE", "BAR_CHART"), viewers(page).subList(2, 5));
		// REPLACE puts LINE_CHART in BAR_CHART's place, keeping that position.
		page = perform(web, "LINE_CHART", "REPLACE", "BAR_CHART");
		assertEquals(Arrays.asList("PIE_CHART", "TABLE", "LINE_CHART"), viewers(page).subList(2, 5));
		page = perform(web, "TABLE", "REMOVE", "");
		assertEquals(Arrays.asList("PIE_CHART", "LINE_CHART"), viewers(page).subList(2, 4));
		// The line chart still draws South's 12 after the table it was placed beside is removed.
		double[] v = chartValues(dataViewer(web).getLineChart());
		assertEquals(12.0, v[v.length - 1], 0);
	}

	@Test
	public void appliedFiltersAndDrillPathToggleAndRemove() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.OLAP);
		// Each strategy link toggles one viewer. Following the same two links again brings both
		// viewers back in their original order.
		page = web.get(link(page, "AppliedFiltersStrategy"));
		assertEquals(Arrays.asList("DRILL_STATE", "TABLE"), viewers(page));
		page = web.get(link(page, "DrillStateStrategy"));
		assertEquals(Arrays.asList("TABLE"), viewers(page));
		page = web.get(link(page, "DrillStateStrategy"));
		page = web.get(link(page, "AppliedFiltersStrategy"));
		assertEquals(Arrays.asList("DRILL_STATE", "APPLIED_FILTERS", "TABLE"), viewers(page));
		// Drilling down on North (its link in the navigator panel): the drill path shows the way down.
		page = web.get(link(page, "SlicerPanelStrategy"));
		Matcher north = Pattern.compile("<a href=\"([^\"]*)\"[^>]*data-node=\"\\[Place\\]\\.\\[North\\]\"").matcher(page);
		assertTrue(page, north.find());
		page = web.get(north.group(1).replace("&amp;", "&"));
		// Tags are stripped, but the text stays HTML-escaped, so the separator is matched as &gt;.
		assertTrue(frame(page, "DRILL_STATE"), frame(page, "DRILL_STATE").replaceAll("<[^>]*>", "").matches("(?s).*Place\\s*&gt;\\s*North.*"));
		// Drilling into North shows its two members, 5 and 4, which sum to North's 9.
		assertEquals(Arrays.asList("5.0", "4.0"), cells(frame(page, "TABLE")));
		assertTrue(page, frame(page, "DRILL_STATE").contains("performAction('','REMOVE_DRILLSTATE')"));
		// Then South, beside it: the path is South's own.
		Matcher south = Pattern.compile("<a href=\"([^\"]*)\"[^>]*data-node=\"\\[Place\\]\\.\\[South\\]\"").matcher(page);
		assertTrue(page, south.find());
		page = web.get(south.group(1).replace("&amp;", "&"));
		// The trailing \s* anchors the path at South, so no North step remains after drilling at
		// the same level.
		assertTrue(frame(page, "DRILL_STATE"), frame(page, "DRILL_STATE").replaceAll("<[^>]*>", "").matches("(?s).*Drill Path\\s*Place\\s*&gt;\\s*South\\s*"));
		// South's members are 6 and 6, which sum to South's 12.
		assertEquals(Arrays.asList("6.0", "6.0"), cells(frame(page, "TABLE")));
		page = perform(web, "", "REMOVE_DRILLSTATE", "");
		assertEquals(Arrays.asList("APPLIED_FILTERS", "TABLE"), viewers(page));
		page = perform(web, "", "REMOVE_APPLIEDFILTERS", "");
		assertEquals(Arrays.asList("TABLE"), viewers(page));
		// Removing the drill path and filter viewers leaves the drill itself in force, so the
		// table still shows South's members.
		assertEquals(Arrays.asList("6.0", "6.0"), cells(frame(page, "TABLE")));
	}

	@Test
	public void refreshShowsTheDataAsItIsNow() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/LIVE(InformationMap)");
		// The LIVE table starts at 4 and 5.
		assertEquals(Arrays.asList("4.0", "5.0"), cells(page));
		// Adds a North row of 10 directly in the stub database, behind the explorer's back.
		java.sql.PreparedStatement insert = DataFolder.connection().prepareStatement("INSERT INTO \"TEST\".\"LIVE\" VALUES (?, ?)");
		insert.setString(1, "North");
		insert.setDouble(2, 10);
		insert.executeUpdate();
		page = web.get(SERVLET + vde(web));
		// Reloading the page alone does not query again, so the old sums stay.
		assertEquals(Arrays.asList("4.0", "5.0"), cells(page));
		page = web.get(link(page, "RefreshVDEStrategy"));
		// The refresh action queries again, so North becomes 4 + 10 = 14.
		assertEquals(Arrays.asList("14.0", "5.0"), cells(page));
	}

	@Test
	public void optionsSetTwoColumnsAndSuppressEmptyData() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.OLAP);
		// PRODUCT under Place on the rows (query panel): North has no Paper, an empty row.
		Matcher product = Pattern.compile("data-node=\"([^\"]*)\">PRODUCT<").matcher(page);
		assertTrue(page, product.find());
		String query = "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector&QUERY_COMMAND=PROCESS&sas_viewer_name=" + vde(web);
		web.get(query, "role", "row", "selectedItems", product.group(1), "actionType", "");
		web.get(query, "mode", "COMMIT");
		page = web.get(link(web.get(SERVLET + vde(web)), "BarChartStrategy"));
		// Rows are joined by newlines, with cells separated by |. The first row is the column
		// header, and North / Paper has an empty value.
		assertEquals("|UNITS\nNorth / Ink|1.0\nNorth / Pens|8.0\nNorth / Paper|\nSouth / Ink|2.0\nSouth / Pens|6.0\nSouth / Paper|4.0", VisualDataExplorerServletTest.rows(page));
		String url = selector(page, "VISUAL_DATA_EXPLORER_CUSTOMIZER");
		String dialog = web.get(url);
		assertTrue(dialog, dialog.contains("One Column Layout Type") && dialog.contains("Two Columns Layout Type") && dialog.contains("Suppress Empty Data"));
		// In this URL CMDID comes before APNAME. Every field of the dialog is posted under the
		// name APNAME + "_".
		Matcher cmd = Pattern.compile("CMDID=(\\d+)&APNAME=([^&]*)").matcher(url);
		assertTrue(cmd.find());
		String ap = cmd.group(2);
		web.get("/SelectorServlet?CMDID=" + cmd.group(1) + "&APNAME=" + ap + "&" + ap + "_mode=COMMIT", ap + "_layoutType", "Two Columns Layout Type",
			ap + "_suppressEmptyData", "suppressEmptyData");
		page = web.get(SERVLET + vde(web));
		// With suppression on, the empty North / Paper row is gone, and the other rows keep their
		// values.
		assertEquals("|UNITS\nNorth / Ink|1.0\nNorth / Pens|8.0\nSouth / Ink|2.0\nSouth / Pens|6.0\nSouth / Paper|4.0", VisualDataExplorerServletTest.rows(page));
		// Two columns: the table and the bar chart side by side in one row.
		assertTrue(page, Pattern.compile("_dv_TABLE_EC\".*?visualDataExplorerHorizontalSpacer.*?_dv_BAR_CHART_EC\"", Pattern.DOTALL).matcher(page).find());
		assertFalse(page.substring(page.indexOf("_dv_TABLE_EC\""), page.indexOf("_dv_BAR_CHART_EC\"")).contains("visualDataExplorerVerticalSpacer"));
		// The dialog shows the settings now in force; OK with the box cleared (its script then sends it
		// empty) turns suppression off again.
		dialog = web.get(url);
		// Reopening the dialog shows the box checked and two columns selected, since the dialog
		// reads the settings now in force.
		assertTrue(dialog, dialog.contains("value=\"suppressEmptyData\" checked") && dialog.contains("value=\"Two Columns Layout Type\" selected"));
		web.get("/SelectorServlet?CMDID=" + cmd.group(1) + "&APNAME=" + ap + "&" + ap + "_mode=COMMIT", ap + "_layoutType", "One Column Layout Type",
			ap + "_suppressEmptyData", "");
		page = web.get(SERVLET + vde(web));
		// The empty row returns, and the one-column layout puts a vertical spacer between the
		// table and the chart.
		assertTrue(VisualDataExplorerServletTest.rows(page).contains("North / Paper|\n"));
		assertTrue(page.substring(page.indexOf("_dv_TABLE_EC\""), page.indexOf("_dv_BAR_CHART_EC\"")).contains("visualDataExplorerVerticalSpacer"));
	}

	@Test
	public void tablePropertiesSetRowsAndColumnsPerPage() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = VisualDataExplorerServletTest.open(web, VisualDataExplorerServletTest.OLAP);
		// The Properties entry is taken from inside the table's own frame, not from the menu bar.
		String url = selector(frame(page, "TABLE"), "title=Properties");
		String dialog = web.get(url);
		// The page sizes of WEB-INF/WebOLAPViewerConfig.xml.
		assertTrue(dialog, dialog.contains("value=\"15\"") && dialog.contains("value=\"6\""));
		// Here APNAME comes before CMDID in the URL, the reverse of the customizer's order, so the
		// groups are read the other way round.
		Matcher cmd = Pattern.compile("APNAME=([^&]*)&.*CMDID=(\\d+)").matcher(url);
		assertTrue(cmd.find());
		String ap = cmd.group(1);
		// Allows one row and one column per page.
		web.get("/SelectorServlet?CMDID=" + cmd.group(2) + "&APNAME=" + ap + "&" + ap + "_mode=COMMIT", ap + "_rowsText", "1", ap + "_columnsText", "1");
		page = web.get(SERVLET + vde(web));
		// Only North's 9.0 shows, and "1 - 1 / 2" says the first row of two is on the page.
		assertEquals(Arrays.asList("9.0"), cells(frame(page, "TABLE")));
		assertTrue(frame(page, "TABLE"), frame(page, "TABLE").contains("1 - 1 / 2"));
		// A new query rebuilds the table; it keeps the page size set (PRODUCT under Place: 6 rows).
		Matcher product = Pattern.compile("data-node=\"([^\"]*)\">PRODUCT<").matcher(page);
		assertTrue(page, product.find());
		String query = "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector&QUERY_COMMAND=PROCESS&sas_viewer_name=" + vde(web);
		web.get(query, "role", "row", "selectedItems", product.group(1), "actionType", "");
		web.get(query, "mode", "COMMIT");
		page = web.get(SERVLET + vde(web));
		// The rebuilt table keeps one row per page. With PRODUCT under Place there are 6 rows, and
		// the first cell is North / Ink's 1.0.
		assertEquals(Arrays.asList("1.0"), cells(frame(page, "TABLE")));
		assertTrue(frame(page, "TABLE"), frame(page, "TABLE").contains("1 - 1 / 6"));
	}
}
