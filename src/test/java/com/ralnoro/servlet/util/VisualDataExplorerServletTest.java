package com.ralnoro.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

/**
 * The web program as Jetty starts it (servlets of web.xml, one session), from the log-on
 * stand-in through the frameset to the main page, on the shared test data (TEST.ORDERS).
 */
public class VisualDataExplorerServletTest
{
	static final String OLAP = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/ORDERS(InformationMap)";
	static final String RELATIONAL = "SBIP://Foundation/BIP Tree/Shared Data/TEST/ORDERS(InformationMap)";

	/** Logs on, opens the location and returns the frame's page (the main page). */
	static String open(WebHarness web, String location) throws Exception
	{
		web.get("/logon");
		String frameset = web.get("/VisualDataExplorerServlet?SESSIONCONTEXTNAME=sas_SessionContext&fullyQualifiedLocation=" + URLEncoder.encode(location, "UTF-8"));
		Matcher m = Pattern.compile("<frame [^>]*src=\"([^\"]*)\"").matcher(frameset);
		assertTrue(frameset, m.find());
		return web.get(m.group(1).replace("&amp;", "&"));
	}

	static String viewerId(String page)
	{
		Matcher m = Pattern.compile("new sas_VisualDataExplorer\\('([^']*)'").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** The numeric cells of a page, in order. */
	static java.util.List<String> cells(String page)
	{
		java.util.List<String> cells = new java.util.ArrayList<String>();
		Matcher m = Pattern.compile("<td align=\"right\"[^>]*>([^<]*)</td>").matcher(page);
		while (m.find()) cells.add(m.group(1).trim());
		return cells;
	}

	/** The data table's rows as "cell|cell|..." texts. */
	static String rows(String page)
	{
		Matcher t = Pattern.compile("<table id=\"(OLAP)?TableView_[^>]*>(.*?)</table>", Pattern.DOTALL).matcher(page);
		assertTrue(page, t.find());
		return t.group(2).replaceAll("</t[dh]><t[dh][^>]*>", "|").replaceAll("<[^>]+>", "").replaceAll("\\s*&#9662;[^|\\n]*", "").replaceAll(" +(\\||\n|$)", "$1").trim();
	}

	@Test
	public void cubeOpensOnTheMainPageAsConfigured() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = open(web, OLAP);
		// header and footer from WEB-INF/WebOLAPViewerConfig.xml, map label as secondary text
		assertTrue(page, page.contains(">Visual Data Explorer</span>") && page.contains(">ORDERS</span>") && page.contains(">Data from the data folder</span>"));
		// menu bar, left (query) panel, default table: the sample query sums UNITS by REGION
		assertTrue(page, page.contains("SelectorMenuBar_openExternalSelector") && page.contains("Available Items"));
		assertEquals("|UNITS\nNorth|9.0\nSouth|12.0", rows(page));
		VisualDataExplorer viewer = (VisualDataExplorer)web.getSessionAttributes().get(viewerId(page));
		assertEquals(VisualDataExplorer.QUERY_PANEL, viewer.getCurrentPanel());
		com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer dv = (com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer)viewer.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
		com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView table = (com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView)dv.getTable().getComponent("OLAPTABLEVIEW_TABLEDATA");
		assertEquals(15, table.getRowPageSize());
		assertEquals(6, table.getColumnPageSize());
		// the map service of WebOLAPViewerESRIMapConfig.xml for cube ORDERS
		assertEquals("World", viewer.getMapService());
		assertEquals("Cities", viewer.getLevelToLayerMap().get("CITY"));
	}

	@Test
	public void relationalMapOpensWithAnEmptyTable() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = open(web, RELATIONAL);
		assertFalse(page, rows(page).split("\n", 2)[1].matches("(?s).*\\d.*"));
	}

	@Test
	public void wrongLocationShowsTheErrorPageAndCleanUpEndsTheViewer() throws Exception
	{
		WebHarness web = new WebHarness();
		String page = open(web, "SBIP://Foundation/BIP Tree/Shared Data/TEST/NOSUCH(InformationMap)");
		String id = viewerId(page);
		assertTrue(page, page.contains("An error occurred while processing the request.") && page.contains("Open another information map"));
		assertFalse(page, page.contains("<table id=\"TableView_"));

		// a request that fails on the servlet's path forwards to the error page, whose Restore goes back
		web.getSessionAttributes().remove("sas_SessionContext");
		String error = web.get("/VisualDataExplorerServlet?SESSIONCONTEXTNAME=sas_SessionContext&sas_VisualDataExplorerServlet=" + id + "&fullyQualifiedLocation=" + URLEncoder.encode(OLAP, "UTF-8"));
		assertTrue(error, error.contains("The session holds no session context of that name.") && error.contains(">Restore</button>")
			&& error.contains("location.href='/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + id + "'"));

		String closed = web.get("/VisualDataExplorerServlet?sas_VisualDataExplorerServlet=" + id + "&CLEAN_UP=YES");
		assertTrue(closed, closed.contains("window.close()"));
		assertNull(web.getSessionAttributes().get(id));
		for (Object o : web.getSessionAttributes().values())
		{
			assertFalse(String.valueOf(o), o instanceof com.ralnoro.actionprovider.HttpActionProvider);
		}
	}
}
